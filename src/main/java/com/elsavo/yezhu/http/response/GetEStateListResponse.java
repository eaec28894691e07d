/*
 * Plain data holder for a building-list reply. Its single wrapper field holds the result code, the
 * description, server details and a list of building name and ID pairs.
 */
package com.elsavo.yezhu.http.response;

import java.util.List;

public class GetEStateListResponse{
public GetEStateListResponseEntity GetEStateListResponse;
 
public static class GetEStateListResponseEntity{
	public String APPID;
	public String CALLID;
	public String ServerTime;
	public String ServerID;
	public int ResultCode;
	public String ResultDesc;
	public List<BuildingListEntity> BuildingList;
 
public static class BuildingListEntity{
	public String BuildingName;
	public String BuildingID;
}
}
}
