/*
 * Maps Conversations objects to rows of the CONVERSATIONS table through the same AbstractDao
 * hooks, with Properties ordinals fixing column order, bind slots (ordinal + 1) and cursor
 * offsets. Two fields need conversion. IsGroup is stored as INTEGER 1 or 0 and read back as true
 * for any nonzero value. LastMsgTime is stored as its millisecond time value and rebuilt as a new
 * Date. Null fields stay NULL, a null id lets AUTOINCREMENT pick the key, and updateKeyAfterInsert
 * writes the row id back.
 */
package com.elsavo.yezhu.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.elsavo.yezhu.db.Conversations;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * DAO for table CONVERSATIONS.
 */
public class ConversationsDao extends AbstractDao<Conversations, Long> {

    /**
     * Must match the table name written into the CREATE and DROP statements below.
     */
    public static final String TABLENAME = "CONVERSATIONS";

    /**
     * Properties of entity Conversations.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property OwnerId = new Property(1, Long.class, "OwnerId", false, "OWNER_ID");
        public final static Property FromName = new Property(2, String.class, "FromName", false, "FROM_NAME");
        public final static Property Recipient = new Property(3, String.class, "Recipient", false, "RECIPIENT");
        /**
         * Boolean in the entity but an INTEGER column; bindValues and readEntity do the
         * conversion.
         */
        public final static Property IsGroup = new Property(4, Boolean.class, "IsGroup", false, "IS_GROUP");
        public final static Property HeadImageUrl = new Property(5, String.class, "HeadImageUrl", false, "HEAD_IMAGE_URL");
        public final static Property ShortInfo = new Property(6, String.class, "ShortInfo", false, "SHORT_INFO");
        /**
         * Date in the entity but an INTEGER column holding milliseconds.
         */
        public final static Property LastMsgTime = new Property(7, Date.class, "LastMsgTime", false, "LAST_MSG_TIME");
        public final static Property UnreadMsgCount = new Property(8, Integer.class, "UnreadMsgCount", false, "UNREAD_MSG_COUNT");
        /**
         * Ordinal 9 is the last, so a Conversations row spans 10 columns starting at the cursor
         * offset.
         */
        public final static Property Draft = new Property(9, String.class, "Draft", false, "DRAFT");
    };

    /**
     * Both constructors hand straight to AbstractDao; this one passes no DaoSession.
     */
    public ConversationsDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    /**
     * Also passes the DaoSession on to AbstractDao.
     */
    public ConversationsDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // IS_GROUP and LAST_MSG_TIME are INTEGER because Boolean and Date are stored as numbers;
        // all columns except _id are nullable.
        db.execSQL("CREATE TABLE " + constraint + "\"CONVERSATIONS\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"OWNER_ID\" INTEGER," + // 1: OwnerId
                "\"FROM_NAME\" TEXT," + // 2: FromName
                "\"RECIPIENT\" TEXT," + // 3: Recipient
                "\"IS_GROUP\" INTEGER," + // 4: IsGroup
                "\"HEAD_IMAGE_URL\" TEXT," + // 5: HeadImageUrl
                "\"SHORT_INFO\" TEXT," + // 6: ShortInfo
                "\"LAST_MSG_TIME\" INTEGER," + // 7: LastMsgTime
                "\"UNREAD_MSG_COUNT\" INTEGER," + // 8: UnreadMsgCount
                "\"DRAFT\" TEXT);"); // 9: Draft
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists true the drop succeeds even when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONVERSATIONS\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Conversations entity) {
        // Clearing first keeps values from the previously bound entity out of slots whose fields
        // are now null.
        stmt.clearBindings();
 
        // A null id leaves slot 1 NULL, so on insert SQLite assigns the key through AUTOINCREMENT.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long OwnerId = entity.getOwnerId();
        if (OwnerId != null) {
            stmt.bindLong(2, OwnerId);
        }
 
        String FromName = entity.getFromName();
        if (FromName != null) {
            stmt.bindString(3, FromName);
        }
 
        String Recipient = entity.getRecipient();
        if (Recipient != null) {
            stmt.bindString(4, Recipient);
        }
 
        // True binds 1 and false binds 0; a null IsGroup stays NULL, which reads back as null
        // rather than false.
        Boolean IsGroup = entity.getIsGroup();
        if (IsGroup != null) {
            stmt.bindLong(5, IsGroup ? 1L: 0L);
        }
 
        String HeadImageUrl = entity.getHeadImageUrl();
        if (HeadImageUrl != null) {
            stmt.bindString(6, HeadImageUrl);
        }
 
        String ShortInfo = entity.getShortInfo();
        if (ShortInfo != null) {
            stmt.bindString(7, ShortInfo);
        }
 
        // Stored as getTime(), milliseconds since the epoch, so a Date 1500 ms after the epoch
        // binds 1500.
        java.util.Date LastMsgTime = entity.getLastMsgTime();
        if (LastMsgTime != null) {
            stmt.bindLong(8, LastMsgTime.getTime());
        }
 
        Integer UnreadMsgCount = entity.getUnreadMsgCount();
        if (UnreadMsgCount != null) {
            stmt.bindLong(9, UnreadMsgCount);
        }
 
        String Draft = entity.getDraft();
        if (Draft != null) {
            stmt.bindString(10, Draft);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Conversations entity) {
        // Same bindings as the DatabaseStatement overload but on Android's SQLiteStatement; the
        // two must keep identical slots and conversions.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long OwnerId = entity.getOwnerId();
        if (OwnerId != null) {
            stmt.bindLong(2, OwnerId);
        }
 
        String FromName = entity.getFromName();
        if (FromName != null) {
            stmt.bindString(3, FromName);
        }
 
        String Recipient = entity.getRecipient();
        if (Recipient != null) {
            stmt.bindString(4, Recipient);
        }
 
        Boolean IsGroup = entity.getIsGroup();
        if (IsGroup != null) {
            stmt.bindLong(5, IsGroup ? 1L: 0L);
        }
 
        String HeadImageUrl = entity.getHeadImageUrl();
        if (HeadImageUrl != null) {
            stmt.bindString(6, HeadImageUrl);
        }
 
        String ShortInfo = entity.getShortInfo();
        if (ShortInfo != null) {
            stmt.bindString(7, ShortInfo);
        }
 
        java.util.Date LastMsgTime = entity.getLastMsgTime();
        if (LastMsgTime != null) {
            stmt.bindLong(8, LastMsgTime.getTime());
        }
 
        Integer UnreadMsgCount = entity.getUnreadMsgCount();
        if (UnreadMsgCount != null) {
            stmt.bindLong(9, UnreadMsgCount);
        }
 
        String Draft = entity.getDraft();
        if (Draft != null) {
            stmt.bindString(10, Draft);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the given offset, giving null when the stored id is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Conversations readEntity(Cursor cursor, int offset) {
        // Field i comes from column offset + i; IsGroup is getShort(...) != 0, so 1 gives true, 0
        // gives false, and any other nonzero value also gives true.
        Conversations entity = new Conversations(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // OwnerId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // FromName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // Recipient
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // IsGroup
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // HeadImageUrl
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // ShortInfo
            cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)), // LastMsgTime
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // UnreadMsgCount
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // Draft
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Conversations entity, int offset) {
        // Overwrites every field of an existing entity in place, setting fields to null where
        // their columns are NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOwnerId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setFromName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRecipient(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsGroup(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setHeadImageUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setShortInfo(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // Builds a new Date from the stored milliseconds, e.g. 1500 gives the Date 1.5 seconds
        // after the epoch.
        entity.setLastMsgTime(cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)));
        entity.setUnreadMsgCount(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setDraft(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Conversations entity, long rowId) {
        // For an INTEGER PRIMARY KEY column SQLite's row id equals _id, so this stores the key the
        // insert produced.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Conversations entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(Conversations entity) {
        // Unlike getKey this dereferences entity, so it must not be null; a null id means no key.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true reports entities of this type as updateable; updateKeyAfterInsert and the
        // three-argument readEntity both change existing entities through their setters.
        return true;
    }
    
}
