/*
 * Plain data holder for a topic label-list reply. It holds status fields plus a list of entries,
 * each pairing a label code with a label name.
 */
package com.elsavo.yezhu.http.response;

import java.util.List;

public class GetTopicLableResponse{
public GetTopicLableResponseEntity GetTopicLableResponse;
 
public static class GetTopicLableResponseEntity{
	public String APPID;
	public String CALLID;
	public String ServerTime;
	public String ServerID;
	public int ResultCode;
	public String ResultDesc;
	public List<LableListEntity> LableList;
 
public static class LableListEntity{
	public String LabelCode;
	public String LabelName;
	public LableListEntity(){}
}
}
}
