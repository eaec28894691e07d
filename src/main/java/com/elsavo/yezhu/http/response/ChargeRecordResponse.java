/*
 * Models a charge history reply: a balance, cash and card amounts, a list of years and a list of
 * charge records.
 */
package com.elsavo.yezhu.http.response;

import java.util.List;

public class ChargeRecordResponse {
    public ChargeRecordResponseEntity ChargeRecordResponse;

    public static class ChargeRecordResponseEntity {
        public String ResultDesc;
        public int ResultCode;
        public String APPID;
        public String CALLID;
        public String ServerTime;
        public String ServerID;
        /**
         * Balance is a string here, while CashMoney and CardMoney are ints that read 0 when unset.
         */
        public String Balance;
        public int CashMoney;
        public int CardMoney;
        public List<YearsListEntity> YearsList;
        public List<ChargeRecordListEntity> ChargeRecordList;

        /**
         * Declared separately from CarWashRecordResponse.YearsListEntity, so the two are distinct
         * types and cannot be used in each other's place.
         */
        public static class YearsListEntity {

            public String Year;
        }

        public static class ChargeRecordListEntity {

            public int SeqID;
            public String ChargeTime;
            public String ChargeDesc;
            public String ChargeFee;
            public String ChargePixIdx;
            public String ChargeType;

        }
    }
}
