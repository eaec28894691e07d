/*
 * Fetches the likes on one topic and stores them locally. It reads the highest like SeqID already
 * stored for the current user and topic, sends it with the request, inserts each returned like
 * whose SeqID is not yet stored, and recomputes whether the current user has liked the topic. The
 * topic row is saved only when the reply lists at least one like, and the result carries that
 * liked flag.
 */
package com.common.chat.http.task;

import android.app.Activity;

import com.common.chat.http.reponse.GetLikesResponse;
import com.common.log.Logger;
import com.common.task.CommonResult;
import com.common.util.DateUtils;
import com.common.util2.JsonParser;
import com.common.util2.StringUtils;
import com.elsavo.yezhu.dbutil.DaoSessionHolder;
import com.elsavo.yezhu.db.FCFavour;
import com.elsavo.yezhu.db.FCTopic;
import com.elsavo.yezhu.db.dao.FCFavourDao;
import com.elsavo.yezhu.http.request.ApiRequests;
import com.elsavo.yezhu.helper.UserSession;

import java.util.List;

public class GetLikesTask extends com.common.task.ContextAsyncTask {

    public GetLikesTask(Activity context) {
        super(context);
    }

    // 查询赞，写数据库
    protected CommonResult getLikes(final FCTopic... params) {
        /* 调用API接口“获取点赞” */
        try {
            FCTopic fcTopic = params[0];
            String sTopicID = fcTopic.getTopicServID();
            FCFavourDao fcFavourDao = DaoSessionHolder.getDaoSession(getContext()).
                    getFCFavourDao();
            // Sorted by SeqID descending so element 0 holds the highest stored value; only that
            // first row is used.
            List<FCFavour> fcFavourList = fcFavourDao.queryBuilder().where(
                    FCFavourDao.Properties.OwnerId.eq(UserSession.getUserId()),
                    FCFavourDao.Properties.TopicServID.eq(sTopicID)).orderDesc(
                            FCFavourDao.Properties.SeqID).limit(2).list();
            // Stays 0 when no like is stored yet for this user and topic, as on a first load.
            long seqID = 0;
            if (!StringUtils.isEmpty(fcFavourList)) {
                seqID = fcFavourList.get(0).getSeqID();
            }
            String response = ApiRequests.getLikes(getContext(), sTopicID, seqID).execute();
            GetLikesResponse ret = JsonParser.getInstance().fromJson(response, GetLikesResponse.class);
            boolean isFavour = false;
            // A null flag counts as not liked; a topic already liked stays liked, because the loop
            // below only ever sets the flag to true.
            if (fcTopic.getIsFavourComment() != null) {
                isFavour = fcTopic.getIsFavourComment();
            }
            if (!StringUtils.isEmpty(ret.GetLikesResponse.TopicLists))  {
                for (int i = 0; i < ret.GetLikesResponse.TopicLists.size(); i++) {
                    GetLikesResponse.GetLikesResponseEntity.TopicListsEntity topicListsEntity =
                            ret.GetLikesResponse.TopicLists.get(i);
                    if (!isFavour) {
                        if (UserSession.getUserId() == topicListsEntity.LikerUserID) {
                            // 点赞状态
                            isFavour = true;
                        }
                    }
                    // Duplicates are checked by owner and SeqID only, not by topic: if SeqID 7 is
                    // stored for topic A, a like with SeqID 7 for topic B is not inserted.
                    List<FCFavour> sameSeqFavours = fcFavourDao.queryBuilder().where(
                            FCFavourDao.Properties.OwnerId.eq(UserSession.getUserId()),
                            FCFavourDao.Properties.SeqID.eq(topicListsEntity.SeqID)).list();
                    if (StringUtils.isEmpty(sameSeqFavours)) {
                        FCFavour fcFavour = new FCFavour();
                        fcFavour.setOwnerId(UserSession.getUserId());
                        // TopicID holds the local FCTopic row ID, while TopicServID below keeps
                        // the server's topic ID.
                        fcFavour.setTopicID(fcTopic.getId());
                        fcFavour.setUserID(topicListsEntity.LikerUserID);
                        fcFavour.setUserName(topicListsEntity.LikerUserName);
                        fcFavour.setPublishTime(DateUtils.parseDate(
                                topicListsEntity.LikeTime));
                        fcFavour.setSeqID(topicListsEntity.SeqID);
                        fcFavour.setTopicServID(sTopicID);
                        fcFavourDao.insert(fcFavour);
                    }
                }
                // This runs only inside the non-empty branch, so an empty or missing list leaves
                // the topic row untouched while isFavour is still returned.
                fcTopic.setIsFavourComment(isFavour);
                DaoSessionHolder.getDaoSession(getContext()).getFCTopicDao().
                        update(fcTopic);
            }
            // The third value is the Boolean liked flag rather than a list.
            return new CommonResult(ret.GetLikesResponse.ResultCode,
                    ret.GetLikesResponse.ResultDesc, isFavour);
        } catch (Exception ex) {
            Logger.error(tag, ex.getMessage(), ex);
            return null;
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return getLikes((FCTopic[])params);
    }
}
