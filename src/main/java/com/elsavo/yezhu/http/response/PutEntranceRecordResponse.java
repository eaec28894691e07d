/*
 * Plain data holder whose entity carries only the app and call IDs, server time and ID, result
 * code and description.
 */
package com.elsavo.yezhu.http.response;

public class PutEntranceRecordResponse{
public PutEntranceRecordResponseEntity PutEntranceRecordResponse;
 
public static class PutEntranceRecordResponseEntity{
	public String APPID;
	public String CALLID;
	public String ServerTime;
	public String ServerID;
	public int ResultCode;
	public String ResultDesc;
}
}
