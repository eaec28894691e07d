/*
 * Carries a consult-submit reply's result and identifiers; its entity is a non-static inner class
 * that needs an enclosing instance.
 */
package com.elsavo.yezhu.http.response;

public class CommitConsultResponse {

    public CommitConsultResponseEntity CommitConsultResponse;

    public class CommitConsultResponseEntity {
        public String CALLID;
        public String ResultDesc;
        public String ServerID;
        public int ResultCode;
        public String APPID;
        public String ServerTime;
    }
}
