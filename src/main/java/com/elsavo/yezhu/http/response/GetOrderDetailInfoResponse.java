/*
 * Plain data holder for an order's bill breakdown. It holds status fields plus lines, each with an
 * account type, a description, a fee and a coupon number.
 */
package com.elsavo.yezhu.http.response;

import java.util.List;

public class GetOrderDetailInfoResponse{
public GetOrderDetailInfoResponseEntity GetOrderDetailInfoResponse;
 
public static class GetOrderDetailInfoResponseEntity{
	public String APPID;
	public String CALLID;
	public String ServerTime;
	public String ServerID;
	public int ResultCode;
	public String ResultDesc;
	public List<BillDetailListEntity> BillDetailList;
 
public static class BillDetailListEntity{
	public String AccountType;
	public String AccountDesc;
	/**
	 * Fee is a string here, while the order-level fee fields in the other order replies are ints.
	 */
	public String Fee;
	public String CouponNumber;
}
}
}
