/*
 * Plain data holder for a second order reply. It holds a barcode, a times count, start and finish
 * times, and separate integer fee, coupon fee, total fee and real fee values.
 */
package com.elsavo.yezhu.http.response;

public class GetOrderInfoV2Response{
public GetOrderInfoV2ResponseEntity GetOrderInfoV2Response;
 
public static class GetOrderInfoV2ResponseEntity{
	public String APPID;
	public String CALLID;
	public String ServerTime;
	public String ServerID;
	public int ResultCode;
	public String ResultDesc;
	public String BarCode;
	public int Times;
	public int CouponFee;
	public String Status;
	public String StartTime;
	public int Fee;
	public int TotalFee;
	public String FinishTime;
	public int RealFee;
}
}
