/*
 * Plain data holder for one notification's details. Unlike the list replies, the notice fields sit
 * directly on the status entity: subject, content, publish and expiry dates, staff ID and
 * attachment flag. Attachments come in RIDList.
 */
package com.elsavo.yezhu.http.response;

import java.util.List;

public class GetNotificationDetailResponse{
public GetNotificationDetailResponseEntity GetNotificationDetailResponse;
 
public static class GetNotificationDetailResponseEntity{
	public String APPID;
	public String CALLID;
	public String ServerTime;
	public String ServerID;
	public int ResultCode;
	public String ResultDesc;
	public String ExpireDate;
	public String Content;
	public int SeqID;
	public String NoticeID;
	public String Subject;
	public String AttachFlag;
	public String StaffID;
	public String PublicDate;
	public List<RIDListEntity> RIDList;
 
public static class RIDListEntity{
	public String DownLoadURL;
	public String ResourceType;
	public String AttachmentID;
}
}
}
