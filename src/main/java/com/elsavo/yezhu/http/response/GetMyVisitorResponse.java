/*
 * Plain data holder for a visitor-list reply. It holds status fields plus entries with a visitor
 * phone, an entry token, creation and expiry times and a sequence ID. The times are kept as
 * unparsed strings.
 */
package com.elsavo.yezhu.http.response;

import java.util.List;

public class GetMyVisitorResponse{
public GetMyVisitorResponseEntity GetMyVisitorResponse;
 
public static class GetMyVisitorResponseEntity{
	public String APPID;
	public String CALLID;
	public String ServerTime;
	public String ServerID;
	public int ResultCode;
	public String ResultDesc;
	public List<VisitorListEntity> VisitorList;
 
public static class VisitorListEntity{
	public String VisitorPhone;
	public String EntryToken;
	public String CreateTime;
	public String ExpireTime;
	public int SeqID;
	public VisitorListEntity(){}
}
}
}
