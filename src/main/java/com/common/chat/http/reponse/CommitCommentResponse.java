/*
 * Mirrors the JSON reply to a comment upload; CommitCommentTask turns ResultCode and ResultDesc of
 * the wrapped object into its result.
 */
package com.common.chat.http.reponse;

public class CommitCommentResponse {

    public CommitCommentResponseEntity CommitCommentResponse;

    public static class CommitCommentResponseEntity {
        public String APPID;
        public String CALLID;
        public String ServerTime;
        public int ResultCode;
        public String ResultDesc;
        public String ServerID;
        public int SeqID;
    }
}
