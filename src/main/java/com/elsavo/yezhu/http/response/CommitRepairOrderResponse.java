/*
 * Carries a repair-order submit reply that holds only the shared result code, description and
 * identifier fields.
 */
package com.elsavo.yezhu.http.response;

public class CommitRepairOrderResponse {
    public CommitRepairOrderResponseEntity CommitRepairOrderResponse;

    public static class CommitRepairOrderResponseEntity {
        public String ResultDesc;
        public int ResultCode;
        public String APPID;
        public String CALLID;
        public String ServerTime;
        public String ServerID;
    }
}
