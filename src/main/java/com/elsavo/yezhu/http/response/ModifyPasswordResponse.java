/*
 * Plain data holder for a password-change reply carrying only status fields. Its entity is a
 * non-static inner class.
 */
package com.elsavo.yezhu.http.response;

public class ModifyPasswordResponse{
public ModifyPasswordResponseEntity ModifyPasswordResponse;
 
public class ModifyPasswordResponseEntity{
	public String APPID;
	public String CALLID;
	public String ServerTime;
	public String ServerID;
	public int ResultCode;
	public String ResultDesc;
}
}
