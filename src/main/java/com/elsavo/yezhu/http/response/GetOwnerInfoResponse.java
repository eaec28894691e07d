/*
 * Plain data holder for an owner-profile reply. It holds status fields plus a nickname, user type,
 * head photo ID and owner name, all as strings.
 */
package com.elsavo.yezhu.http.response;

public class GetOwnerInfoResponse{
public GetOwnerInfoResponseEntity GetOwnerInfoResponse;
 
public static class GetOwnerInfoResponseEntity{
	public String APPID;
	public String CALLID;
	public String ServerTime;
	public String ServerID;
	public int ResultCode;
	public String ResultDesc;
	public String Nickname;
	public String UserType;
	public String HeadPhotoID;
	public String OwnerName;
}
}
