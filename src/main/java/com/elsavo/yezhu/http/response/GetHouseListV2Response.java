/*
 * Plain data holder for a shorter house-list reply whose entries give only house ID and name.
 * Unlike the other list replies here, its status entity has no ServerTime field.
 */
package com.elsavo.yezhu.http.response;

import java.util.List;

public class GetHouseListV2Response{
public GetHouseListV2ResponseEntity GetHouseListV2Response;
 
public static class GetHouseListV2ResponseEntity{
	public String APPID;
	public String CALLID;
	public String ServerID;
	public int ResultCode;
	public String ResultDesc;
	public List<HouseListEntity> HouseList;
 
public static class HouseListEntity{
	public String HouseID;
	public String HouseName;
}
}
}
