/*
 * Plain data holder for the owner's property-list reply. Each entry places one house within a
 * building, estate, area and company. Each entry also carries an audit status and description and
 * nests a list of attachments with download URLs.
 */
package com.elsavo.yezhu.http.response;

import java.util.List;

public class GetOwnerEstateResponse{
public GetOwnerEstateResponseEntity GetOwnerEstateResponse;
 
public static class GetOwnerEstateResponseEntity{
	public String APPID;
	public String CALLID;
	public String ServerTime;
	public String ServerID;
	public int ResultCode;
	public String ResultDesc;
	public List<EStateListEntity> EStateList;
 
public static class EStateListEntity{
	public String BuildingName;
	/**
	 * AuditStatus and AuditDesc stay as received strings, and nothing in this class interprets
	 * them.
	 */
	public String AuditStatus;
	public String AuditDesc;
	public String AreaName;
	public List<AttachListEntity> AttachList;
	public String CompanyID;
	public String HouseID;
	public String AreaCode;
	public String EStateName;
	public String CompanyName;
	public String HouseName;
	public String BuildingID;
	public String EStateID;
	public String BuildingType;
 
public static class AttachListEntity{
	public String ResourceType;
	public String AttachmentID;
	public String DownLoadURL;
	public AttachListEntity(){}
}
}
}
}
