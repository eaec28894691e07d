/*
 * Holds a single washer's status reply: work status, balance and bill flag as strings, with Times
 * and Price as ints that read 0 if unset.
 */
package com.elsavo.yezhu.http.response;

public class GetCarWasherInfoResponse {

    public GetCarWasherInfoResponseEntity GetCarWasherInfoResponse;

    public static class GetCarWasherInfoResponseEntity {

        public String ResultDesc;
        public int ResultCode;
        public String APPID;
        public String CALLID;
        public String ServerTime;
        public String ServerID;
        public String WorkStatus;
        public String Balance;
        public String BillFlag;
        public int Times;
        public int Price;

    }
}
