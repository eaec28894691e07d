/*
 * Holds a version-check reply: whether a newer build exists, its version, URL, description, size,
 * date and update flag, all as strings, next to the result fields and an AccessToken.
 */
package com.elsavo.yezhu.http.response;

public class CheckVersionResponse {

    public CheckVersionResponseEntity CheckVersionResponse;


    /**
     * Non-static, so every instance needs an enclosing CheckVersionResponse.
     */
    public class CheckVersionResponseEntity {

        public String IsNew;
        public String NewVerion;
        public String URL;
        public String Description;
        public String Space;
        public String PublicDate;
        public String UpdateMust;
        public String ResultDesc;
        public int ResultCode;
        public String APPID;
        public String CALLID;
        public String ServerTime;
        public String ServerID;
        public String AccessToken;

    }
}
