/*
 * Plain data holder for a visitor-update reply that has only the standard status fields and no
 * other payload.
 */
package com.elsavo.yezhu.http.response;

public class UpdateVisitorResponse{
public UpdateVisitorResponseEntity UpdateVisitorResponse;
 
public static class UpdateVisitorResponseEntity{
	public String APPID;
	public String CALLID;
	public String ServerTime;
	public String ServerID;
	public int ResultCode;
	public String ResultDesc;
}
}
