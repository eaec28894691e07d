/*
 * Plain data holder for a sub-account list reply. It holds status fields plus entries with a sub
 * ID, account, relation and update time.
 */
package com.elsavo.yezhu.http.response;

import java.util.List;

public class GetSubAccountResponse{
public GetSubAccountResponseEntity GetSubAccountResponse;
 
/**
 * This is a non-static inner class, as is SAListEntity, so instances need an enclosing outer
 * instance.
 */
public class GetSubAccountResponseEntity{
	public String APPID;
	public String CALLID;
	public String ServerTime;
	public String ServerID;
	public int ResultCode;
	public String ResultDesc;
	public List<SAListEntity> SAList;
 
public class SAListEntity{
	public String UpdateTime;
	public int SubID;
	public String Account;
	public String Relation;
}
}
}
