/*
 * Mirrors the JSON reply to a topic upload, wrapping one reply object with the same result fields
 * as the comment and like replies.
 */
package com.common.chat.http.reponse;

public class CommitTopicResponse {

    public CommitTopicResponseEntity CommitTopicResponse;

    public static class CommitTopicResponseEntity {
        public String APPID;
        public String CALLID;
        public String ServerTime;
        public int ResultCode;
        public String ResultDesc;
        public String ServerID;
        public int SeqID;
    }
}
