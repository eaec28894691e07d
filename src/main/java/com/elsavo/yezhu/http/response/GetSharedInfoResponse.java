/*
 * Plain data holder for a share-content reply. It holds status fields plus a title, a share
 * description and a share URL.
 */
package com.elsavo.yezhu.http.response;

public class GetSharedInfoResponse{
public GetSharedInfoResponseEntity GetSharedInfoResponse;
 
public static class GetSharedInfoResponseEntity{
	public String APPID;
	public String CALLID;
	public String ServerTime;
	public String ServerID;
	public int ResultCode;
	public String ResultDesc;
	public String Title;
	public String ShareDesc;
	public String ShareURL;
}
}
