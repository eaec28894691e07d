/*
 * Models a digest feed reply: result metadata, a count of new messages, the latest notification,
 * the latest repair info and a list of digest topics.
 */
package com.elsavo.yezhu.http.response;

import java.util.List;

public class DigestTopicListResponse {
    public DigestTopicListResponseEntity DigestTopicListResponse;

    public static class DigestTopicListResponseEntity {
        public String ResultDesc;
        public int ResultCode;
        public String APPID;
        public String CALLID;
        public String ServerTime;
        public String ServerID;
        public int NewMessageCount;
        /**
         * These are single nested objects, not lists; each stays null when not assigned, so
         * readers must check before use.
         */
        public NewNotificationEntity NewNotification;
        public NewRepairInfoEntity NewRepairInfo;
        /**
         * Each entry carries a topic id, subject, digest and resource types, and poster details
         * such as a head photo id and nickname.
         */
        public List<DigestListEntity> DigestList;

        public static class DigestListEntity {

            public int SeqID;
            public String PublicDate;
            public String TopicID;
            public String Subject;
            public String DigestType;
            public String ResourceType;
            public String HeadPhotoID;
            public String NickName;
            public String RID;

        }

        public static class NewRepairInfoEntity {

            public String OrderID;
            public String RepairContent;
            public String Status;

        }

        /**
         * Has SeqID and PublicDate like DigestListEntity, but adds the notice body in Content.
         */
        public static class NewNotificationEntity {

            public int SeqID;
            public String PublicDate;
            public String NoticeID;
            public String Subject;
            public String Content;
        }
    }
}
