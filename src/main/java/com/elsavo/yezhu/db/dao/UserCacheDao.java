/*
 * Maps UserCache entities to and from the USER_CACHE SQLite table through greenDAO's AbstractDao,
 * keyed by a Long id. The Properties ordinals, the column order in createTable, the bind positions
 * in both bindValues overloads and the cursor offsets in readKey and readEntity must stay in step:
 * the column at ordinal n is bound at position n + 1 and read at offset + n. On insert a null id
 * is left unbound so SQLite picks the row id, which updateKeyAfterInsert then copies back into the
 * entity.
 */
package com.elsavo.yezhu.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.elsavo.yezhu.db.UserCache;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "USER_CACHE".
*/
public class UserCacheDao extends AbstractDao<UserCache, Long> {

    public static final String TABLENAME = "USER_CACHE";

    /**
     * Properties of entity UserCache.<br/>
     * Can be used for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 and the primary-key flag tie this property to the "_id" column; each ordinal
         * is also the cursor offset and one less than the bind position.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property XmppUserName = new Property(1, String.class, "XmppUserName", false, "XMPP_USER_NAME");
        public final static Property Password = new Property(2, String.class, "Password", false, "PASSWORD");
        public final static Property UserId = new Property(3, Long.class, "UserId", false, "USER_ID");
        public final static Property LoginTimeInMullis = new Property(4, Long.class, "LoginTimeInMullis", false, "LOGIN_TIME_IN_MULLIS");
    };


    public UserCacheDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public UserCacheDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER_CACHE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"XMPP_USER_NAME\" TEXT," + // 1: XmppUserName
                "\"PASSWORD\" TEXT," + // 2: Password
                "\"USER_ID\" INTEGER," + // 3: UserId
                "\"LOGIN_TIME_IN_MULLIS\" INTEGER);"); // 4: LoginTimeInMullis
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_CACHE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserCache entity) {
        // Null fields below are skipped rather than bound, so clearing first leaves them NULL;
        // otherwise a statement bound earlier would keep the previous entity's values there.
        stmt.clearBindings();
 
        // A null id leaves position 1 as NULL, and SQLite then assigns a new value for the INTEGER
        // PRIMARY KEY AUTOINCREMENT column.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String XmppUserName = entity.getXmppUserName();
        if (XmppUserName != null) {
            stmt.bindString(2, XmppUserName);
        }
 
        String Password = entity.getPassword();
        if (Password != null) {
            stmt.bindString(3, Password);
        }
 
        Long UserId = entity.getUserId();
        if (UserId != null) {
            stmt.bindLong(4, UserId);
        }
 
        Long LoginTimeInMullis = entity.getLoginTimeInMullis();
        if (LoginTimeInMullis != null) {
            stmt.bindLong(5, LoginTimeInMullis);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, but against Android's SQLiteStatement;
     * positions and null checks must match between the two.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserCache entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String XmppUserName = entity.getXmppUserName();
        if (XmppUserName != null) {
            stmt.bindString(2, XmppUserName);
        }
 
        String Password = entity.getPassword();
        if (Password != null) {
            stmt.bindString(3, Password);
        }
 
        Long UserId = entity.getUserId();
        if (UserId != null) {
            stmt.bindLong(4, UserId);
        }
 
        Long LoginTimeInMullis = entity.getLoginTimeInMullis();
        if (LoginTimeInMullis != null) {
            stmt.bindLong(5, LoginTimeInMullis);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the row, so with offset 3 the id
        // comes from column 3 and XmppUserName from column 4.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public UserCache readEntity(Cursor cursor, int offset) {
        // Checks isNull for each column first, so a NULL column stays null in the boxed field
        // instead of being read as a number.
        UserCache entity = new UserCache(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // XmppUserName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // Password
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // UserId
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // LoginTimeInMullis
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserCache entity, int offset) {
        // Fills an existing entity instead of allocating one, overwriting all five fields, the id
        // included.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setXmppUserName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPassword(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setLoginTimeInMullis(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UserCache entity, long rowId) {
        // Stores the row id from the insert so the entity carries its key afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UserCache entity) {
        // Tolerates a null entity, whereas hasKey below calls getId directly and so needs a
        // non-null one.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(UserCache entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets existing rows be updated by the key that updateKeyAfterInsert keeps
        // on the entity.
        return true;
    }

}
