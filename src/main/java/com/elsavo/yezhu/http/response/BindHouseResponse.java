/*
 * Carries a bind-house reply: the result code and description plus app, call and server
 * identifiers, nested under a field named like the class.
 */
package com.elsavo.yezhu.http.response;

public class BindHouseResponse {

    public BindHouseResponseEntity BindHouseResponse;

    public static class BindHouseResponseEntity {
        public String ResultDesc;
        public int ResultCode;
        public String APPID;
        public String CALLID;
        public String ServerTime;
        public String ServerID;
    }
}
