/*
 * Wraps the CommitTermInfo reply behind a setter and a getter; its entity keeps private fields
 * with accessors and a non-zero default result code.
 */
package com.elsavo.yezhu.http.response;

public class CommitTermInfoResponse {

    /**
     * Null until setCommitTermInfoResponse runs, so callers must check the getter's result before
     * reading any field.
     */
    private CommitTermInfoResponseEntity CommitTermInfoResponse;

    public void setCommitTermInfoResponse(CommitTermInfoResponseEntity CommitTermInfoResponse) {
        this.CommitTermInfoResponse = CommitTermInfoResponse;
    }

    public CommitTermInfoResponseEntity getCommitTermInfoResponse() {
        return CommitTermInfoResponse;
    }

    /**
     * A non-static inner class, separate from CommitTermInfoRespEntity despite the similar name;
     * it needs an enclosing CommitTermInfoResponse to be created.
     */
    public class CommitTermInfoResponseEntity {
        private String ResultDesc;
        private String ServerID;
        /**
         * Starts at -1, so an entity whose code is never set reports -1 from getResultCode instead
         * of 0. For example, a new entity with only ResultDesc set still returns -1.
         */
        private int ResultCode = -1;
        private String APPID;
        private String ServerTime;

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
