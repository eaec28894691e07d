/*
 * Plain data holder for an order-summary reply. It holds status fields plus a description, an
 * integer fee, a status and a payment type.
 */
package com.elsavo.yezhu.http.response;

public class GetOrderInfoResponse{
public GetOrderInfoResponseEntity GetOrderInfoResponse;
 
public static class GetOrderInfoResponseEntity{
	public String APPID;
	public String CALLID;
	public String ServerTime;
	public String ServerID;
	public String OrderDesc;
	public int ResultCode;
	public String ResultDesc;
	public int Fee;
	public String Status;
	public String PayType;
}
}
