/*
 * Lazily builds one greenDAO DaoSession and one open helper, both cached in static fields for the
 * life of the process. getDaoSession gets the helper from getDevOpenHelper, opens a writable
 * database from it, wraps that in a DaoMaster and stores the session. Each cache has its own lock
 * object.
 */
package com.elsavo.yezhu.dbutil;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.elsavo.yezhu.db.dao.DaoMaster;
import com.elsavo.yezhu.db.dao.DaoSession;

import org.greenrobot.greendao.database.DatabaseOpenHelper;

public final class DaoSessionHolder
{
    private static String databaseName = "yezhu";

    private static DaoSession daoSession = null;
    private static Object sessionLock = new Object();
    private static Object helperLock = new Object();
    private static DatabaseOpenHelper devOpenHelper;

    public static DaoSession getDaoSession(Context context)
    {
        // 先判断是否存在，如果不存在再加锁处理
        if (daoSession != null)
        {
            return daoSession;
        }

        synchronized (sessionLock)
        {
            // Re-checked under the lock so threads that both passed the first test create only one
            // session.
            if (daoSession == null)
            {
                // 1. 获得Dao会话之前必须要获得SQLiteDatabase对象
                SQLiteDatabase db = getDevOpenHelper(context)
                    .getWritableDatabase();

                // 2. 创建DaoMaster对象
                DaoMaster daoMaster = new DaoMaster(db);

                // 3. 创建DaoSession
                daoSession = daoMaster.newSession();

            }
            return daoSession;
        }
    }

    public static DatabaseOpenHelper getDevOpenHelper(Context context)
    {
        if (devOpenHelper == null)
        {
            synchronized (helperLock)
            {
                if (devOpenHelper == null)
                {
                    // Fully qualified so that this package's subclass, with its own upgrade rule,
                    // is built instead of greenDAO's base type.
                    devOpenHelper = new com.elsavo.yezhu.dbutil.DatabaseOpenHelper(context, databaseName, null);
                }
            }
        }

        return devOpenHelper;
    }

}
