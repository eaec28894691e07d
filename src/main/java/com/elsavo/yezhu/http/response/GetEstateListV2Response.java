/*
 * Plain data holder for an estate-list reply. Its single wrapper field holds the result code, the
 * description, server details and a list of estate name and ID pairs.
 */
package com.elsavo.yezhu.http.response;

import java.util.List;

public class GetEstateListV2Response{
public GetEstateListV2ResponseEntity GetEstateListV2Response;
 
public static class GetEstateListV2ResponseEntity{
	public String APPID;
	public String CALLID;
	public String ServerTime;
	public String ServerID;
	public int ResultCode;
	public String ResultDesc;
	public List<EstateListEntity> EstateList;
 
public static class EstateListEntity{
	public String EStateName;
	public String EstateID;
}
}
}
