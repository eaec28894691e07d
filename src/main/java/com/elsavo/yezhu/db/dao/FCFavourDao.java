/*
 * Stores FCFavour objects in the SQLite table FCFAVOUR through greenDAO in the same way: schema
 * creation and removal, binding an entity into statements, rebuilding it from cursor rows and
 * taking the generated key after insert. Its eight columns mix integer ids, a text user name, a
 * millisecond publish time, a long sequence number and a text topic server id. The Properties
 * ordinals, the CREATE TABLE order, the bind indexes (ordinal plus one) and the cursor offsets
 * share one order and must change together.
 */
package com.elsavo.yezhu.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.elsavo.yezhu.db.FCFavour;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * DAO for table FCFAVOUR.
 */
public class FCFavourDao extends AbstractDao<FCFavour, Long> {

    /**
     * Must match the quoted name in createTable and dropTable.
     */
    public static final String TABLENAME = "FCFAVOUR";

    /**
     * Properties of entity FCFavour.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only Id carries the primary-key flag; every other property is a plain nullable column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property OwnerId = new Property(1, Long.class, "OwnerId", false, "OWNER_ID");
        public final static Property TopicID = new Property(2, Long.class, "TopicID", false, "TOPIC_ID");
        public final static Property UserID = new Property(3, Integer.class, "UserID", false, "USER_ID");
        public final static Property UserName = new Property(4, String.class, "UserName", false, "USER_NAME");
        public final static Property PublishTime = new Property(5, Date.class, "PublishTime", false, "PUBLISH_TIME");
        public final static Property SeqID = new Property(6, Long.class, "SeqID", false, "SEQ_ID");
        /**
         * Unlike TopicID this id is text, so it is bound with bindString and read with getString.
         */
        public final static Property TopicServID = new Property(7, String.class, "TopicServID", false, "TOPIC_SERV_ID");
    }


    public FCFavourDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public FCFavourDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // Empty when ifNotExists is false, and creating a table that already exists then fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id aliases the rowid; the other columns have no NOT NULL rule, matching the null checks
        // in bindValues.
        db.execSQL("CREATE TABLE " + constraint + "\"FCFAVOUR\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"OWNER_ID\" INTEGER," + // 1: OwnerId
                "\"TOPIC_ID\" INTEGER," + // 2: TopicID
                "\"USER_ID\" INTEGER," + // 3: UserID
                "\"USER_NAME\" TEXT," + // 4: UserName
                "\"PUBLISH_TIME\" INTEGER," + // 5: PublishTime
                "\"SEQ_ID\" INTEGER," + // 6: SeqID
                "\"TOPIC_SERV_ID\" TEXT);"); // 7: TopicServID
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes SQLite raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FCFAVOUR\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, FCFavour entity) {
        // Clearing first matters because the statement is reused: a null field is skipped below,
        // and without the clear it would keep the value bound for the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long OwnerId = entity.getOwnerId();
        if (OwnerId != null) {
            stmt.bindLong(2, OwnerId);
        }
 
        Long TopicID = entity.getTopicID();
        if (TopicID != null) {
            stmt.bindLong(3, TopicID);
        }
 
        Integer UserID = entity.getUserID();
        if (UserID != null) {
            // UserID is an Integer widened to long here and narrowed back with getInt when read.
            stmt.bindLong(4, UserID);
        }
 
        String UserName = entity.getUserName();
        if (UserName != null) {
            stmt.bindString(5, UserName);
        }
 
        Date PublishTime = entity.getPublishTime();
        if (PublishTime != null) {
            // PublishTime is stored as getTime() milliseconds, matching the INTEGER column.
            stmt.bindLong(6, PublishTime.getTime());
        }
 
        Long SeqID = entity.getSeqID();
        if (SeqID != null) {
            stmt.bindLong(7, SeqID);
        }
 
        String TopicServID = entity.getTopicServID();
        if (TopicServID != null) {
            stmt.bindString(8, TopicServID);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FCFavour entity) {
        // Mirror of the DatabaseStatement overload for Android's SQLiteStatement; any column
        // change must be made in both.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long OwnerId = entity.getOwnerId();
        if (OwnerId != null) {
            stmt.bindLong(2, OwnerId);
        }
 
        Long TopicID = entity.getTopicID();
        if (TopicID != null) {
            stmt.bindLong(3, TopicID);
        }
 
        Integer UserID = entity.getUserID();
        if (UserID != null) {
            stmt.bindLong(4, UserID);
        }
 
        String UserName = entity.getUserName();
        if (UserName != null) {
            stmt.bindString(5, UserName);
        }
 
        Date PublishTime = entity.getPublishTime();
        if (PublishTime != null) {
            stmt.bindLong(6, PublishTime.getTime());
        }
 
        Long SeqID = entity.getSeqID();
        if (SeqID != null) {
            stmt.bindLong(7, SeqID);
        }
 
        String TopicServID = entity.getTopicServID();
        if (TopicServID != null) {
            stmt.bindString(8, TopicServID);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the given start, e.g. offset 0 reads _id from column 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FCFavour readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order, so offset 3 feeds UserID and offset 7 feeds
        // TopicServID; a NULL column gives a null argument.
        FCFavour entity = new FCFavour(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // OwnerId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // TopicID
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // UserID
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // UserName
            cursor.isNull(offset + 5) ? null : new Date(cursor.getLong(offset + 5)), // PublishTime
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // SeqID
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // TopicServID
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FCFavour entity, int offset) {
        // In-place variant for an instance that already exists; every field is overwritten,
        // including with null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOwnerId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTopicID(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setUserID(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setUserName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPublishTime(cursor.isNull(offset + 5) ? null : new Date(cursor.getLong(offset + 5)));
        entity.setSeqID(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setTopicServID(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(FCFavour entity, long rowId) {
        // The rowId SQLite returned for the insert becomes the entity's id, so later calls that
        // need the key find it on the object.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FCFavour entity) {
        // Returns null for a null entity; otherwise the stored id, which is null until one is set
        // or assigned by an insert.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(FCFavour entity) {
        // True once an id is set, either by the caller or by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
