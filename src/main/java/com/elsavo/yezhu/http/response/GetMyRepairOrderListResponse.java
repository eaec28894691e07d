/*
 * Plain data holder for a repair-order list reply. The wrapper field holds the status entity,
 * which carries an order count and a list of orders. Each order nests its own list of status-flow
 * steps and a list of attachments with download URLs.
 */
package com.elsavo.yezhu.http.response;

import java.util.List;

public class GetMyRepairOrderListResponse{
public GetMyRepairOrderListResponseEntity GetMyRepairOrderListResponse;
 
public static class GetMyRepairOrderListResponseEntity{
	public String APPID;
	public String CALLID;
	public String ServerTime;
	/**
	 * OrderNum arrives separately from RepairList, and nothing here checks it against the list's
	 * size.
	 */
	public int OrderNum;
	public String ServerID;
	public int ResultCode;
	public String ResultDesc;
	public List<RepairListEntity> RepairList;
 
public static  class RepairListEntity{
	public String Status;
	public int UserID;
	public String ApplyTime;
	public String CommenterUserID;
	public String CommentContent;
	public String OrderID;
	public String CommentName;
	public String CommentTime;
	public String RepairContent;
	public String RepairType;
	public String AttachFlag;
	/**
	 * Each step keeps its own status, remark and update time as strings, so the order's current
	 * Status is stored apart from this history.
	 */
	public List<StatusFlowListEntity> StatusFlowList;
	public List<AttachListEntity> AttachList;
 
public static class StatusFlowListEntity{
	public String UpdateTime;
	public String Remark;
	public String Status;
	public StatusFlowListEntity(){}
}
 
public static class AttachListEntity{
	public String DownLoadURL;
	public String ResourceType;
	public String AttachmentID;
}
}
}
}
