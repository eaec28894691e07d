/*
 * Reads and writes the XMPP login rows in the greenDAO UserCache table and logs the Smack version
 * at start-up. Each query fetches the DAO afresh through DaoSessionHolder. The save path keeps one
 * row per UserId by reusing the stored row's id, so insertOrReplace overwrites that row instead of
 * adding one.
 */
package com.common.xmpp.helper;

import android.content.Context;

import com.common.log.Logger;
import com.elsavo.yezhu.db.UserCache;
import com.elsavo.yezhu.db.dao.UserCacheDao;
import com.elsavo.yezhu.dbutil.DaoSessionHolder;
import com.elsavo.yezhu.helper.UserSession;

import org.jivesoftware.smack.SmackConfiguration;

import java.util.List;

/**
 * XMPP 账号（UserCache 表）的读写，以及 Smack 的初始化
 */
public class XmppHelper {

    private static final String TAG = "XmppHelper";

    /**
     * 加载 Smack 的配置，运行它的启动类（Java 7 编码器、TCP、扩展的解析器等）
     */
    public static void init(Context context) {
        Logger.info(TAG, "smack " + SmackConfiguration.getVersion());
    }

    /**
     * 最近一次登录保存的账号，没有时返回 null
     */
    public static UserCache getLastLoginUser(Context context) {
        // Sorting by login time descending and keeping one row gives the newest login of any user;
        // an empty table yields null.
        List<UserCache> list = getDao(context).queryBuilder()
                .orderDesc(UserCacheDao.Properties.LoginTimeInMullis).limit(1).list();
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * 当前登录用户的账号，没有时返回 null
     */
    public static UserCache getUserCache(Context context) {
        // UserSession.getUserId() returns 0 after logout or before any login, so this then looks
        // for rows whose UserId is 0.
        List<UserCache> list = getDao(context).queryBuilder()
                .where(UserCacheDao.Properties.UserId.eq(UserSession.getUserId()))
                .orderDesc(UserCacheDao.Properties.LoginTimeInMullis).limit(1).list();
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * 登录成功后保存账号：同一 UserId 只留一行，登录时间为空时取当前时间
     */
    public static void saveUserCache(Context context, UserCache cache) {
        UserCacheDao dao = getDao(context);
        // If more than one row has this UserId, only the first one's id is reused, so only that
        // row gets overwritten.
        List<UserCache> list = dao.queryBuilder()
                .where(UserCacheDao.Properties.UserId.eq(cache.getUserId())).list();
        if (!list.isEmpty()) {
            // Taking over the stored primary key makes insertOrReplace overwrite that row; with a
            // null id a new row is inserted.
            cache.setId(list.get(0).getId());
        }
        // UserSession.saveLogin sets the time itself, so this default only fills in for a cache
        // object built without one.
        if (cache.getLoginTimeInMullis() == null) {
            cache.setLoginTimeInMullis(System.currentTimeMillis());
        }
        dao.insertOrReplace(cache);
    }

    private static UserCacheDao getDao(Context context) {
        return DaoSessionHolder.getDaoSession(context).getUserCacheDao();
    }
}
