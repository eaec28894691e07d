/*
 * Plain data holder for a notification-list reply. The status entity holds a list of notices, each
 * with subject, content, publish and expiry dates, staff ID, MCName and attachment flag. Each
 * notice nests its own RIDList of attachments with download URLs.
 */
package com.elsavo.yezhu.http.response;

import java.util.List;

public class RefreshNotificationListResponse{
public RefreshNotificationListResponseEntity RefreshNotificationListResponse;
 
public static class RefreshNotificationListResponseEntity{
	public String APPID;
	public String CALLID;
	public String ServerTime;
	public String ServerID;
	public int ResultCode;
	public String ResultDesc;
	public List<NotificationListEntity> NotificationList;
 
public static class NotificationListEntity{
	public String MCName ;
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
	public String ResourceType;
	public String AttachmentID;
	public String DownLoadURL;
	public RIDListEntity(){}
}
}
}
}
