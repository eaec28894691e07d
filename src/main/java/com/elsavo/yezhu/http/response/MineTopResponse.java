/*
 * Plain data holder for a personal summary reply. It holds status fields plus wash counts, a
 * coupon count, several integer money totals and an order percent kept as a string.
 */
package com.elsavo.yezhu.http.response;

public class MineTopResponse{
public MineTopResponseEntity MineTopResponse;
 
public static class MineTopResponseEntity{
	public String APPID;
	public String OrderPercent ;
	public int AllWashTimes;
	public int CouponMoney;
	public int VBMoney;
	public String CALLID;
	public int MyCouponNumbers;
	public String ServerTime;
	public String ServerID;
	public int CashMoney;
	public int ResultCode;
	public int CurrentMonthWashTimes;
	public String ResultDesc;
}
}
