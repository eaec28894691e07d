/*
 * Plain data holder for a visitor-token reply. It holds status fields plus an EntryToken string.
 */
package com.elsavo.yezhu.http.response;

public class GetVisitorTokenResponse{
public GetVisitorTokenResponseEntity GetVisitorTokenResponse;
 
public static class GetVisitorTokenResponseEntity{
	public String APPID;
	public String CALLID;
	public String ServerTime;
	public String EntryToken;
	public String ServerID;
	public int ResultCode;
	public String ResultDesc;
}
}
