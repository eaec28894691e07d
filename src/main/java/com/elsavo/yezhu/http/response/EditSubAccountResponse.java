/*
 * Carries a sub-account edit reply plus an Owner string; the entity is non-static and needs an
 * enclosing instance.
 */
package com.elsavo.yezhu.http.response;

public class EditSubAccountResponse {

    public EditSubAccountResponseEntity EditSubAccountResponse;

    public class EditSubAccountResponseEntity {
        public String ResultDesc;
        public int ResultCode;
        public String APPID;
        public String CALLID;
        public String ServerTime;
        public String ServerID;
        public String Owner;
    }
}
