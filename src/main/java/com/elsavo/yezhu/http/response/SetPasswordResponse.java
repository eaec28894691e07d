/*
 * Plain data holder for a set-password reply whose entity adds status fields to
 * BaseUserInfoRespEntity. UserRegResponse reuses this same entity.
 */
package com.elsavo.yezhu.http.response;

public class SetPasswordResponse{
public SetPasswordResponseEntity SetPasswordResponse;
 
public static class SetPasswordResponseEntity extends BaseUserInfoRespEntity{
	public String APPID;
	public String CALLID;
	public String ServerTime;
	public String ServerID;
	public int ResultCode;
	public String ResultDesc;
}
}
