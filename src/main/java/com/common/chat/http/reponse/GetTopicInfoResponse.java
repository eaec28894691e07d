/*
 * Mirrors the JSON reply describing a single topic: author, text, label, counters, publish date
 * and its attachment list, all inside one wrapped object.
 */
package com.common.chat.http.reponse;

import java.util.List;

public class GetTopicInfoResponse {

    public GetTopicInfoResponseEntity GetTopicInfoResponse;

    public static class GetTopicInfoResponseEntity {

        public String APPID;
        public String CALLID;
        public String ServerTime;
        public int ResultCode;
        public String ResultDesc;
        public int SeqID;
        public String ServerID;

        public int UserID;
        public String NickName;
        public String HeadPhotoID;
        public String Subject;

        /**
         * Spelled LableCode here, whereas RefreshTopicListResponse uses LabelCode for the same
         * kind of value.
         */
        public String LableCode;

        public String HasAttachment;
        public String PublicDate;
        public int LikeNums;
        public int CommentTimes;
        public int ShareTimes;
        /**
         * Each attachment carries its resource type, download URL and attachment ID.
         */
        public List<RIDListEntity> RIDList;

        public static class RIDListEntity {
            public String ResourceType;
            public String DownLoadURL;
            public String AttachmentID;
        }
    }
}
