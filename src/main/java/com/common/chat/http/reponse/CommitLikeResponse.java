/*
 * Mirrors the JSON reply to a like upload; CommitLikeTask treats ResultCode 0 as success and
 * returns it with ResultDesc.
 */
package com.common.chat.http.reponse;

public class CommitLikeResponse {

    public CommitLikeResponseEntity CommitLikeResponse;

    public static class CommitLikeResponseEntity {
        public String APPID;
        public String CALLID;
        public String ServerTime;
        public int ResultCode;
        public String ResultDesc;
        public String ServerID;
        public int SeqID;
    }
}
