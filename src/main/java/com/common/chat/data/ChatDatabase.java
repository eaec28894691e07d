/*
 * Gives chat code one static entry point to the app's greenDAO session and writable SQLite
 * database. Both calls delegate to DaoSessionHolder for the given context.
 */
package com.common.chat.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.elsavo.yezhu.dbutil.DaoSessionHolder;
import com.elsavo.yezhu.db.dao.DaoSession;

public final class ChatDatabase {
    private static String databaseName = "chat";
    private static DaoSession daoSession;
    private static Object lock = new Object();

    public static DaoSession getDaoSession(Context context) {
        return DaoSessionHolder.getDaoSession(context);
    }
    
    /**
     * Goes through the shared open helper, so the first call may create or upgrade the database
     * before returning.
     */
    public static SQLiteDatabase getDatabase(Context context) {
        return DaoSessionHolder.getDevOpenHelper(context).getWritableDatabase();
    }
}
