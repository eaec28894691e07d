/*
 * Fetches property-management notices and stores the new ones. requestNotices sets seqId and
 * opType and starts the task, and doInBackground reads those fields for the request. On result
 * code 0 with a non-empty list, each notice the current user does not already have (by NoticeID)
 * is inserted along with its module-type-1 attachments. The result code and description come back
 * as a CommonResult, or null after logging any exception.
 */
package com.elsavo.yezhu.http.request;

import android.app.Activity;

import com.common.log.Logger;
import com.common.task.CommonResult;
import com.common.task.ContextAsyncTask;
import com.common.task.ResultCallback;
import com.common.util.DateUtils;
import com.common.util2.JsonParser;
import com.common.util2.StringUtils;
import com.elsavo.yezhu.db.Attachment;
import com.elsavo.yezhu.db.NoticeInfo;
import com.elsavo.yezhu.db.dao.AttachmentDao;
import com.elsavo.yezhu.db.dao.NoticeInfoDao;
import com.elsavo.yezhu.dbutil.CodeClassifier;
import com.elsavo.yezhu.dbutil.DaoSessionHolder;
import com.elsavo.yezhu.helper.UserSession;
import com.elsavo.yezhu.http.response.RefreshNotificationListResponse;
import com.elsavo.yezhu.http.response.RefreshNotificationListResponse.RefreshNotificationListResponseEntity.NotificationListEntity;
import com.elsavo.yezhu.http.response.RefreshNotificationListResponse.RefreshNotificationListResponseEntity.NotificationListEntity.RIDListEntity;

/**
 * 拉取物管通知，新通知及其附件存入本地库
 */
public class RefreshNotificationTask extends ContextAsyncTask<Void, Void, CommonResult> {

    private int seqId;

    private String opType;

    public RefreshNotificationTask(Activity activity) {
        super(activity);
    }

    @Override
    public RefreshNotificationTask setCallback(ResultCallback callback) {
        super.setCallback(callback);
        return this;
    }

    /**
     * @param seqId  消息ID
     * @param opType 0首屏，1向上，2向下
     */
    public void requestNotices(int seqId, String opType) {
        // The fields must be set before executeCompat starts the task, because doInBackground
        // reads them on the background thread.
        this.seqId = seqId;
        this.opType = opType;
        executeCompat();
    }

    @Override
    protected CommonResult doInBackground(Void... params) {
        try {
            String json = ApiRequests.refreshNotificationList(getContext(), seqId, opType).execute();
            RefreshNotificationListResponse response = JsonParser.getInstance().fromJson(json, RefreshNotificationListResponse.class);
            RefreshNotificationListResponse.RefreshNotificationListResponseEntity entity = response.RefreshNotificationListResponse;
            // A non-zero code or an empty list stores nothing, but the code and description are
            // still returned to the callback.
            if (entity.ResultCode == 0 && !StringUtils.isEmpty(entity.NotificationList)) {
                NoticeInfoDao noticeInfoDao = DaoSessionHolder.getDaoSession(getContext()).getNoticeInfoDao();
                AttachmentDao attachmentDao = DaoSessionHolder.getDaoSession(getContext()).getAttachmentDao();
                for (NotificationListEntity item : entity.NotificationList) {
                    // Notices already stored for this user are skipped together with their
                    // attachments, so loading overlapping pages creates no duplicates.
                    long count = noticeInfoDao.queryBuilder()
                            .where(NoticeInfoDao.Properties.OwnerUserID.eq(UserSession.getUserId()),
                                    NoticeInfoDao.Properties.NoticeID.eq(item.NoticeID))
                            .count();
                    if (count > 0) {
                        continue;
                    }
                    NoticeInfo notice = new NoticeInfo();
                    notice.setOwnerUserID(UserSession.getUserId());
                    notice.setServSeqID(item.SeqID);
                    notice.setNoticeID(item.NoticeID);
                    notice.setPublicDate(item.PublicDate);
                    notice.setSubject(item.Subject);
                    notice.setContent(item.Content);
                    // Only ExpireDate is parsed into a date; PublicDate is kept as the server sent
                    // it.
                    notice.setExpireDate(DateUtils.parseDate(item.ExpireDate));
                    notice.setStaffID(item.StaffID);
                    notice.setMCName(item.MCName);
                    notice.setVisiable(true);
                    // Inserting sets the notice's row id, which BelongID below links the
                    // attachments to.
                    noticeInfoDao.insert(notice);

                    if (!StringUtils.isEmpty(item.RIDList)) {
                        for (RIDListEntity rid : item.RIDList) {
                            Attachment attachment = new Attachment();
                            attachment.setOwnerUserID(UserSession.getUserId());
                            attachment.setAttachType(CodeClassifier.classifyCode(rid.ResourceType));
                            // Module type 1 marks notice attachments, while EstateLoader uses type
                            // 2 for house photos.
                            attachment.setModuleType(1);
                            attachment.setBelongID(notice.getId());
                            attachment.setAttachServId(rid.AttachmentID);
                            attachment.setUrlNormal(rid.DownLoadURL);
                            attachment.setUrlSmall("");
                            attachment.setExtend(rid.ResourceType);
                            attachmentDao.insert(attachment);
                        }
                    }
                }
            }
            return new CommonResult(entity.ResultCode, entity.ResultDesc);
        } catch (Exception e) {
            Logger.error(tag, e.getMessage(), e);
        }
        return null;
    }
}
