/*
 * Holds a car-wash billing reply with the usual result metadata plus Money, seconds and Balance as
 * ints, which read 0 when not assigned.
 */
package com.elsavo.yezhu.http.response;

public class CarWashBillingResponse {
    public CarWashBillingResponseEntity CarWashBillingResponse;

    public static class CarWashBillingResponseEntity {
        public String ResultDesc;
        public int ResultCode;
        public String APPID;
        public String CALLID;
        public String ServerTime;
        public String ServerID;
        public int Money;
        public int seconds;
        public int Balance;

    }
}
