/*
 * Mirrors the JSON reply to a topic-list refresh; RefreshTopicListTask walks TopicLists and merges
 * each entry into the local FCTopic table, matching rows by owner and this SeqID.
 */
package com.common.chat.http.reponse;

import java.util.List;

public class RefreshTopicListResponse {
    public RefreshTopicListResponseEntity RefreshTopicListResponse;

    public static class RefreshTopicListResponseEntity {

        public String APPID;
        public String CALLID;
        public String ServerTime;
        public int ResultCode;
        public String ResultDesc;
        public String ServerID;

        public List<TopicListsEntity> TopicLists;

        public static class TopicListsEntity {
            /**
             * RefreshTopicListTask looks up local topics by this value plus the current user ID,
             * so it is what identifies a topic row locally.
             */
            public int SeqID;
            public String TopicID;
            public int UserID;
            public String NickName;
            public String HeadPhotoID;
            public String Subject;

            public String LabelCode;

            public String HasAttachment;
            public String ObjectScopeType;
            public String PublicDate;
            public int LikeNums;
            public int CommentNums;
            public int ShareNums;

            /**
             * Only DownLoadURL is read from these entries, one Picture row per entry, and only
             * when the topic is inserted for the first time.
             */
            public List<RIDListEntity> RIDList;

            public static class RIDListEntity {
                public String ResourceType;
                public String DownLoadURL;
                public String AttachmentID;
            }
        }
    }
}
