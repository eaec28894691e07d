/*
 * Plain data holder for a receiving-account reply. It holds status fields plus a list of merchant
 * entries, each with an app ID, partner ID, communication key, bank type and account.
 */
package com.elsavo.yezhu.http.response;

import java.util.List;

public class GetReceiveAccountInfoListResponse{
public GetReceiveAccountInfoListResponseEntity GetReceiveAccountInfoListResponse;

public static class GetReceiveAccountInfoListResponseEntity{
	public String APPID;
	public String CALLID;
	public String ServerTime;
	public String ServerID;
	public int ResultCode;
	public String ResultDesc;
	public List<MerchantInfoEntity> MerchantInfo;

public static class MerchantInfoEntity{
	public String MAppID;
	public String PartnerID;
	public String CommunicationKey;
	public String BankType;
	public String MAccount;
}
}
}
