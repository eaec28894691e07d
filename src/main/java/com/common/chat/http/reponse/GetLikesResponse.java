/*
 * Mirrors the JSON reply listing the likes on a topic; GetLikesTask stores each entry as a local
 * FCFavour row and checks whether the current user is among the likers.
 */
package com.common.chat.http.reponse;

import java.util.List;

public class GetLikesResponse {
    public GetLikesResponseEntity GetLikesResponse;

    public static class GetLikesResponseEntity {

        public String APPID;
        public String CALLID;
        public String ServerTime;
        public int ResultCode;
        public String ResultDesc;
        public String ServerID;

        public List<TopicListsEntity> TopicLists;

        public static class TopicListsEntity {
            /**
             * Kept as long, unlike the int SeqID in the other replies, and copied directly into
             * FCFavour's SeqID.
             */
            public long SeqID;
            public int LikerUserID;
            public String LikerUserName;
            public String LikeTime;
        }
    }
}
