/*
 * Plain data holder for a house-list reply. The wrapper field carries the result code, the
 * description and server details. Each list entry pairs a house with a user ID, mobile number,
 * nickname, integer online flag and head photo ID.
 */
package com.elsavo.yezhu.http.response;

import java.util.List;

public class GetHouseListResponse{
public GetHouseListResponseEntity GetHouseListResponse;
 
public static class GetHouseListResponseEntity{
	public String APPID;
	public String CALLID;
	public String ServerTime;
	public String ServerID;
	public int ResultCode;
	public String ResultDesc;
	public List<HouseListEntity> HouseList;
 
public static class HouseListEntity{
	public String HouseName;
	public String Mobile;
	public int OnlineFlag;
	public String NickName;
	public String HouseID;
	public int UserID;
	public String HeadPhotoID;
}
}
}
