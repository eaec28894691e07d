/*
 * Plain data holder for a visitor-upload reply that holds only app and call IDs, server details,
 * result code and description.
 */
package com.elsavo.yezhu.http.response;

public class UploadVisitorResponse{
public UploadVisitorResponseEntity UploadVisitorResponse;
 
public static class UploadVisitorResponseEntity{
	public String APPID;
	public String CALLID;
	public String ServerTime;
	public String ServerID;
	public int ResultCode;
	public String ResultDesc;
}
}
