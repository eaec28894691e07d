/*
 * Plain data holder for a token reply. It holds status fields plus an AccessToken string and a
 * ValidDate string.
 */
package com.elsavo.yezhu.http.response;

public class UpdateTokenResponse{
public UpdateTokenResponseEntity UpdateTokenResponse;
public static class UpdateTokenResponseEntity{
	public String APPID;
	public String CALLID;
	public String ServerTime;
	public String ServerID;
	public int ResultCode;
	public String ResultDesc;
	public String AccessToken;
	public String ValidDate;
}
}
