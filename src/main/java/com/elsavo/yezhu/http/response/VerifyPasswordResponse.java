/*
 * Password-check reply whose entity adds result code, description and server details to
 * BaseUserInfoRespEntity, without APPID or CALLID.
 */
package com.elsavo.yezhu.http.response;

public class VerifyPasswordResponse{
public VerifyPasswordResponseEntity VerifyPasswordResponse;
 
public static class VerifyPasswordResponseEntity extends BaseUserInfoRespEntity{
	public String ServerTime;
	public String ServerID;
	public int ResultCode;
	public String ResultDesc;
}
}
