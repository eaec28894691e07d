/*
 * Models a car-wash account reply: cash, card and total amounts as ints, plus a list of account or
 * coupon entries.
 */
package com.elsavo.yezhu.http.response;

import java.util.List;

public class GetCarWashAccountInfoResponse {
    public GetCarWashAccountInfoResponseEntity GetCarWashAccountInfoResponse;

    public static class GetCarWashAccountInfoResponseEntity {
        public String ResultDesc;
        public int ResultCode;
        public String APPID;
        public String CALLID;
        public String ServerTime;
        public String ServerID;
        public int CashMoney;
        public int CardMoney;
        public int TotalMoey;
        public List<AccountInfoListEntity> AccountInfoList;

        /**
         * One account entry with all fields held as strings; CardChargeResponse reuses this class
         * for its own list, so edits here affect both replies.
         */
        public static class AccountInfoListEntity {

            public String CouponDesc;
            public String CouponName;
            public String CouponNumber;
            public String Balance;
            public String ExpireDate;
            public String STATUS;
            public String AccountType;
            public String ColorValue;
        }
    }
}
