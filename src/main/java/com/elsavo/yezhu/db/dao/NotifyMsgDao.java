/*
 * Maps NotifyMsg objects to rows of an SQLite table through greenDAO's AbstractDao, keyed by a
 * Long id. The ordinal of each entry in Properties drives the rest of the class: createTable lays
 * out columns in ordinal order, bindValues binds field n at parameter n + 1, and both readEntity
 * methods read field n from cursor column offset + n. After an insert, updateKeyAfterInsert copies
 * the new row id into the entity, and getKey and hasKey hand that id back to the base class. Dates
 * are stored as millisecond counts in INTEGER columns.
 */
package com.elsavo.yezhu.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.elsavo.yezhu.db.NotifyMsg;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "NOTIFY_MSG".
*/
public class NotifyMsgDao extends AbstractDao<NotifyMsg, Long> {

    /**
     * Must match the quoted table name written out in createTable and dropTable, since those
     * statements spell the name themselves instead of reading this constant.
     */
    public static final String TABLENAME = "NOTIFY_MSG";

    /**
     * Properties of entity NotifyMsg.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the field's column position, the boolean marks the primary key
         * (set only here), and the last argument is the SQL column name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property OwnerUserID = new Property(1, Long.class, "OwnerUserID", false, "OWNER_USER_ID");
        public final static Property PublisherUserName = new Property(2, String.class, "PublisherUserName", false, "PUBLISHER_USER_NAME");
        /**
         * A Date field whose column holds Date.getTime(), that is, milliseconds since the epoch,
         * as bindValues and readEntity show.
         */
        public final static Property PublishTime = new Property(3, Date.class, "PublishTime", false, "PUBLISH_TIME");
        public final static Property Title = new Property(4, String.class, "Title", false, "TITLE");
        public final static Property Content = new Property(5, String.class, "Content", false, "CONTENT");
        public final static Property MsgType = new Property(6, String.class, "MsgType", false, "MSG_TYPE");
        public final static Property MsgId = new Property(7, String.class, "MsgId", false, "MSG_ID");
    }


    public NotifyMsgDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    /**
     * Besides the config, this constructor passes the DaoSession on to AbstractDao.
     */
    public NotifyMsgDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "NOTIFY_MSG" (...),
        // so running it against a database that already has the table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must follow the Properties ordinals, because bind indexes and cursor
        // offsets elsewhere in this class are fixed numbers derived from those ordinals. "_id" is
        // an INTEGER PRIMARY KEY, which SQLite treats as the rowid, and AUTOINCREMENT stops SQLite
        // from reusing the id of a deleted row.
        db.execSQL("CREATE TABLE " + constraint + "\"NOTIFY_MSG\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"OWNER_USER_ID\" INTEGER," + // 1: OwnerUserID
                "\"PUBLISHER_USER_NAME\" TEXT," + // 2: PublisherUserName
                "\"PUBLISH_TIME\" INTEGER," + // 3: PublishTime
                "\"TITLE\" TEXT," + // 4: Title
                "\"CONTENT\" TEXT," + // 5: Content
                "\"MSG_TYPE\" TEXT," + // 6: MsgType
                "\"MSG_ID\" TEXT);"); // 7: MsgId
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error instead of
        // doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NOTIFY_MSG\"";
        db.execSQL(sql);
    }

    /**
     * Parameter indexes are 1-based, so column position n is bound at n + 1. A field that is null
     * is skipped, so its parameter keeps whatever the statement holds after stmt.clearBindings().
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, NotifyMsg entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id.longValue());
        }
 
        Long OwnerUserID = entity.getOwnerUserID();
        if (OwnerUserID != null) {
            stmt.bindLong(2, OwnerUserID.longValue());
        }
 
        String PublisherUserName = entity.getPublisherUserName();
        if (PublisherUserName != null) {
            stmt.bindString(3, PublisherUserName);
        }
 
        Date PublishTime = entity.getPublishTime();
        if (PublishTime != null) {
            // Binds the Date as its millisecond count, so a Date 1500 ms after the epoch is stored
            // as 1500.
            stmt.bindLong(4, PublishTime.getTime());
        }
 
        String Title = entity.getTitle();
        if (Title != null) {
            stmt.bindString(5, Title);
        }
 
        String Content = entity.getContent();
        if (Content != null) {
            stmt.bindString(6, Content);
        }
 
        String MsgType = entity.getMsgType();
        if (MsgType != null) {
            stmt.bindString(7, MsgType);
        }
 
        String MsgId = entity.getMsgId();
        if (MsgId != null) {
            stmt.bindString(8, MsgId);
        }
    }

    /**
     * Does the same binding as the DatabaseStatement overload, but on Android's own
     * SQLiteStatement. The two must stay identical, or rows written through one path would read
     * back differently. Here Long values are auto-unboxed instead of going through longValue().
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, NotifyMsg entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long OwnerUserID = entity.getOwnerUserID();
        if (OwnerUserID != null) {
            stmt.bindLong(2, OwnerUserID);
        }
 
        String PublisherUserName = entity.getPublisherUserName();
        if (PublisherUserName != null) {
            stmt.bindString(3, PublisherUserName);
        }
 
        Date PublishTime = entity.getPublishTime();
        if (PublishTime != null) {
            stmt.bindLong(4, PublishTime.getTime());
        }
 
        String Title = entity.getTitle();
        if (Title != null) {
            stmt.bindString(5, Title);
        }
 
        String Content = entity.getContent();
        if (Content != null) {
            stmt.bindString(6, Content);
        }
 
        String MsgType = entity.getMsgType();
        if (MsgType != null) {
            stmt.bindString(7, MsgType);
        }
 
        String MsgId = entity.getMsgId();
        if (MsgId != null) {
            stmt.bindString(8, MsgId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the first of this entity's columns. A SQL NULL there yields null instead
        // of a numeric value.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public NotifyMsg readEntity(Cursor cursor, int offset) {
        // Builds a new entity from columns offset through offset + 7. With offset 3, Title
        // (ordinal 4) is read from cursor column 7. Each isNull check keeps a SQL NULL as a Java
        // null instead of a zero or an empty value.
        NotifyMsg entity = new NotifyMsg( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // OwnerUserID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // PublisherUserName
            cursor.isNull(offset + 3) ? null : new Date(cursor.getLong(offset + 3)), // PublishTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // Title
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // Content
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // MsgType
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // MsgId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, NotifyMsg entity, int offset) {
        // Overwrites every field of an existing entity in place, using the same column layout as
        // the readEntity that builds a new entity. A NULL column therefore resets the matching
        // field to null instead of leaving its old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOwnerUserID(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setPublisherUserName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPublishTime(cursor.isNull(offset + 3) ? null : new Date(cursor.getLong(offset + 3)));
        entity.setTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMsgType(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMsgId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(NotifyMsg entity, long rowId) {
        // Because "_id" is the rowid, the rowId SQLite reports after an insert becomes the
        // entity's id, and the same value is returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(NotifyMsg entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(NotifyMsg entity) {
        // True once an id is set, either by the caller before an insert or by updateKeyAfterInsert
        // after one.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Always true, whatever the entity's state, reporting to AbstractDao that this entity type
        // may be updated.
        return true;
    }
    
}
