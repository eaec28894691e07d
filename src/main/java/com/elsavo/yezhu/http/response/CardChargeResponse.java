/*
 * Holds a card-charge reply with a bar code, a charge fee string and a list of account entries.
 */
package com.elsavo.yezhu.http.response;

import java.util.List;

public class CardChargeResponse {
    public CardChargeResponseEntity CardChargeResponse;

    public static class CardChargeResponseEntity {
        public String ResultDesc;
        public int ResultCode;
        public String APPID;
        public String CALLID;
        public String ServerTime;
        public String ServerID;
        public String BarCode;
        public String ChargeFee;
        /**
         * Reuses AccountInfoListEntity from GetCarWashAccountInfoResponse, so any change to that
         * class also changes the entries of this reply.
         */
        public List<GetCarWashAccountInfoResponse.GetCarWashAccountInfoResponseEntity.AccountInfoListEntity> AccountInfoList;
    }
}
