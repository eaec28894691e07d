/*
 * Wraps a verification-code check reply; unlike most of its siblings it keeps the entity and its
 * fields private behind setters and getters.
 */
package com.elsavo.yezhu.http.response;

public class CheckVCodeResponse {

    /**
     * Null until setCheckVCodeResponse is called, so getCheckVCodeResponse can return null.
     */
    private CheckVCodeResponseEntity CheckVCodeResponse;

    public void setCheckVCodeResponse(CheckVCodeResponseEntity CheckVCodeResponse) {
        this.CheckVCodeResponse = CheckVCodeResponse;
    }

    public CheckVCodeResponseEntity getCheckVCodeResponse() {
        return CheckVCodeResponse;
    }

    /**
     * A non-static inner class, so creating one requires an enclosing CheckVCodeResponse, e.g.
     * outer.new CheckVCodeResponseEntity().
     */
    public class CheckVCodeResponseEntity {
        private String CALLID;
        private String ResultDesc;
        private String ServerID;
        /**
         * Defaults to 0 when never set, so a fresh entity reports ResultCode 0.
         */
        private int ResultCode;
        private String APPID;
        private String ServerTime;

        /**
         * Each setter only assigns its field; none of them validates or trims the value.
         */
        public void setCALLID(String CALLID) {
            this.CALLID = CALLID;
        }

        public void setResultDesc(String ResultDesc) {
            this.ResultDesc = ResultDesc;
        }

        public void setServerID(String ServerID) {
            this.ServerID = ServerID;
        }

        public void setResultCode(int ResultCode) {
            this.ResultCode = ResultCode;
        }

        public void setAPPID(String APPID) {
            this.APPID = APPID;
        }

        public void setServerTime(String ServerTime) {
            this.ServerTime = ServerTime;
        }

        public String getCALLID() {
            return CALLID;
        }

        public String getResultDesc() {
            return ResultDesc;
        }

        public String getServerID() {
            return ServerID;
        }

        public int getResultCode() {
            return ResultCode;
        }

        public String getAPPID() {
            return APPID;
        }

        public String getServerTime() {
            return ServerTime;
        }
    }


}
