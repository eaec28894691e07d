/*
 * Saves a locally created notification row for the user held in the XMPP user cache, through the
 * shared DaoSession.
 */
package com.elsavo.yezhu.dbutil;

import android.content.Context;

import com.common.xmpp.helper.XmppHelper;
import com.elsavo.yezhu.db.NotifyMsg;
import com.elsavo.yezhu.db.UserCache;
import com.elsavo.yezhu.db.dao.DaoSession;
import com.elsavo.yezhu.db.dao.NotifyMsgDao;

import java.util.Date;

/**
 * 最新通知。
 */
public class NotifyMsgHelper
{
    public static void insertNotifyMsg(Context context, String title, String content, String msgType,
            String msgId)
    {
        UserCache cache = XmppHelper.getUserCache(context);
        // Without a cached user there is no owner id, so the call returns quietly and nothing is
        // stored.
        if (cache == null)
        {
            return;
        }
        NotifyMsg msg = new NotifyMsg();
        msg.setOwnerUserID(cache.getUserId());
        msg.setPublisherUserName("");
        // The publish time is the moment of this call.
        msg.setPublishTime(new Date());
        // The owner comes from the cached user.
        msg.setTitle(title);
        msg.setContent(content);
        msg.setMsgType(msgType);
        msg.setMsgId(msgId);

        DaoSession session = DaoSessionHolder.getDaoSession(context);
        NotifyMsgDao notifyMsgDao = session.getNotifyMsgDao();
        // Plain insert, with no lookup by msgId first.
        notifyMsgDao.insert(msg);
    }
}
