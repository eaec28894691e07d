/*
 * Refreshes the topic list from the server and merges it into the local database. params carry an
 * Integer sequence ID and an operation-type string, both passed through to the request. On result
 * code 0 each returned topic is matched to a local FCTopic row by current user and SeqID, created
 * if absent, overwritten with the server's fields and label name, then inserted or updated, and
 * pictures are stored only for topics inserted here. Any exception is logged and yields null.
 */
package com.common.chat.http.task;

import android.app.Activity;
import android.content.Context;

import com.common.chat.cache.EntityCache;
import com.common.chat.data.ChatDatabase;
import com.common.chat.http.reponse.RefreshTopicListResponse;
import com.common.log.Logger;
import com.common.task.CommonResult;
import com.common.util.DateUtils;
import com.common.util2.JsonParser;
import com.common.util2.StringUtils;
import com.elsavo.yezhu.dbutil.DaoSessionHolder;
import com.elsavo.yezhu.db.FCTopic;
import com.elsavo.yezhu.db.Picture;
import com.elsavo.yezhu.db.TopicLabel;
import com.elsavo.yezhu.db.dao.FCTopicDao;
import com.elsavo.yezhu.db.dao.PictureDao;
import com.elsavo.yezhu.http.request.ApiRequests;
import com.elsavo.yezhu.helper.UserSession;

import java.lang.ref.WeakReference;
import java.util.List;

public class RefreshTopicListTask extends com.common.task.ContextAsyncTask {

    private WeakReference<Context> contextRef;

    public RefreshTopicListTask(Activity context) {
        super(context);
        contextRef = new WeakReference<Context>(context);
    }

    protected CommonResult refreshTopicList(final Object... params) {
        /* 1、调用API接口“刷新主题列表” */
        try {
            // Index 0 must be an Integer and index 1 a String; a wrong type or too few values
            // throws inside the try and gives null.
            int seqId = (Integer)params[0];
            String opType = (String)params[1];
            String reponse = ApiRequests.refreshTopicList(
                    getContext(), seqId, opType).execute();
            RefreshTopicListResponse ret = JsonParser.getInstance().fromJson(reponse, RefreshTopicListResponse.class);
            // Any nonzero code skips every database write but is still returned with its
            // description.
            if (ret.RefreshTopicListResponse.ResultCode == 0) {
                // 2、写数据库
                FCTopicDao topicDao = DaoSessionHolder.getDaoSession(getContext())
                        .getFCTopicDao();
                if (!StringUtils.isEmpty(ret.RefreshTopicListResponse.TopicLists)) {
                    for (int i = 0; i < ret.RefreshTopicListResponse.TopicLists.size(); i++) {
                        RefreshTopicListResponse.RefreshTopicListResponseEntity.TopicListsEntity topicListsEntity =
                                ret.RefreshTopicListResponse.TopicLists.get(i);
                        // Matching uses owner plus TopicSeqID rather than the server topic ID, so
                        // a topic counts as new whenever its SeqID has no row for this user.
                        List<FCTopic> topicList = topicDao.queryBuilder().where(
                                FCTopicDao.Properties.OwnerId.eq(UserSession.getUserId()),
                                FCTopicDao.Properties.TopicSeqID.eq(topicListsEntity.SeqID)).list();
                        FCTopic topic = null;
                        // For a new row the liked flag starts false; an existing row keeps the
                        // flag that CommitLikeTask or GetLikesTask last set, since nothing below
                        // changes it.
                        if (StringUtils.isEmpty(topicList)) {
                            // 服务端主题不存在本地数据库表中
                            topic = new FCTopic();
                            topic.setOwnerId(UserSession.getUserId());
                            // 初始化“是否赞或评论”字段
                            topic.setIsFavourComment(false);
                        } else {
                            // If several rows share owner and SeqID, only the first is updated.
                            topic = topicList.get(0);
                        }
                        // 主题SeqID
                        topic.setTopicSeqID(topicListsEntity.SeqID);
                        // 服务端主题ID（sTopicID）
                        topic.setTopicServID(topicListsEntity.TopicID);
                        // 作者ID
                        topic.setAuthorID(topicListsEntity.UserID);
                        // 作者名
                        topic.setAuthorName(topicListsEntity.NickName);
                        // 作者头像
                        topic.setAuthorHeadImage(topicListsEntity.HeadPhotoID);
                        // 主题正文
                        topic.setContent(topicListsEntity.Subject);
                        // 赞数量
                        topic.setFavourCount(topicListsEntity.LikeNums);
                        // 评论数量
                        topic.setCommentCount(topicListsEntity.CommentNums);
                        // 转发次数
                        topic.setShareTimes(topicListsEntity.ShareNums);
                        // 发布时间
                        topic.setPublishTime(DateUtils.parseDate(topicListsEntity.PublicDate));
                        // 标签编号
                        topic.setLabelCode(topicListsEntity.LabelCode);
                        // 获取标签名称
                        TopicLabel topicLabel = EntityCache.getTopicLabel(getContext(), topicListsEntity.LabelCode);
                        // When no label is found the name is left as it was: a new row gets none,
                        // and an existing row keeps its earlier name even if the code changed.
                        if (null != topicLabel) {
                            topic.setLableName(topicLabel.getLableName());
                        }

                        // A null ID marks a row never saved; the insert comes before the picture
                        // loop so that topic.getId() is read after the row is stored and used as
                        // BelongID.
                        if (topic.getId() == null) {
                            topicDao.insert(topic);
                            // 插入主题图片列表到主题图片表
                            if (!StringUtils.isEmpty(topicListsEntity.RIDList)) {
                                // Pictures go through ChatDatabase's DAO session, while topics go
                                // through DaoSessionHolder's.
                                PictureDao pictureDao = ChatDatabase.getDaoSession(getContext()).getPictureDao();
                                for (int j = 0; j < topicListsEntity.RIDList.size(); j++) {
                                    String downUrl = topicListsEntity.RIDList.get(j).DownLoadURL;
                                    Picture picture = new Picture();
                                    picture.setOwnerId(UserSession.getUserId());
                                    // “是否主题图片”
                                    picture.setType(1);
                                    // “所属主题ID”
                                    picture.setBelongID(topic.getId());
                                    picture.setUrlNormal(downUrl);
                                    pictureDao.insert(picture);
                                }
                            }
                        } else {
                            // Updating an existing topic leaves its stored pictures as they are; a
                            // changed RIDList is not applied.
                            topicDao.update(topic);
                        }
                    }
                }
            }
            return new CommonResult(ret.RefreshTopicListResponse.ResultCode,
                    ret.RefreshTopicListResponse.ResultDesc);
        } catch (Exception ex) {
            Logger.error(tag, ex.getMessage(), ex);
            return null;
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The Object array is passed on without a cast, unlike the other tasks, and the casts
        // happen inside refreshTopicList's try.
        return refreshTopicList(params);
    }
}
