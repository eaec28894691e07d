/*
 * Carries a washer status-change reply: the standard result metadata plus an OrderID string, all
 * public fields under a wrapper named like the class.
 */
package com.elsavo.yezhu.http.response;

public class ChangeWasherStatusResponse {
    public ChangeWasherStatusResponseEntity ChangeWasherStatusResponse;

    public static class ChangeWasherStatusResponseEntity {
        public String ResultDesc;
        public int ResultCode;
        public String APPID;
        public String CALLID;
        public String ServerTime;
        public String ServerID;
        public String OrderID;
    }
}
