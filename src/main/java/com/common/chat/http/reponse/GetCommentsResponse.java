/*
 * Mirrors the JSON reply listing a topic's comments; GetCommentsTask passes the result code,
 * description and TopicLists on inside its CommonResult.
 */
package com.common.chat.http.reponse;

import java.util.List;

public class GetCommentsResponse {
    public GetCommentsResponseEntity GetCommentsResponse;

    public static class GetCommentsResponseEntity {

        public String APPID;
        public String CALLID;
        public String ServerTime;
        public int ResultCode;
        public String ResultDesc;
        public String ServerID;

        /**
         * Each entry in this list is one comment, with its author, head photo, content, terminal
         * type and time.
         */
        public List<TopicListsEntity> TopicLists;

        public static class TopicListsEntity {
            public int SeqID;
            public int CommentUserID;
            public String CommentUserName;
            public String HeadPhotoID;
            public String Content;
            public String TerminalType;
            public String CommentTime;
        }
    }
}
