/*
 * Plain data holder for a logon reply. The entity adds status fields and a nickname to whatever it
 * inherits from BaseUserInfoRespEntity.
 */
package com.elsavo.yezhu.http.response;

public class LogonResponse{
public LogonResponseEntity LogonResponse;
 
public static class LogonResponseEntity extends BaseUserInfoRespEntity{
	public String APPID;
	public String CALLID;
	public String NickName;
	public String ServerTime;
	public String ServerID;
	public int ResultCode;
	public String ResultDesc;
}
}
