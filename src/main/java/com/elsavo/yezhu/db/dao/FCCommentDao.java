/*
 * Maps FCComment objects to rows of the SQLite table FCCOMMENT and back for the greenDAO
 * framework, whose AbstractDao base class calls these methods. createTable defines eight columns,
 * the bindValues overloads copy an entity into a prepared statement, the readEntity methods
 * rebuild one from a cursor row, and updateKeyAfterInsert writes the generated row id back. All of
 * them rely on one column order: the Properties ordinals, the CREATE TABLE order, the bind indexes
 * minus one and the cursor offsets must stay identical, so adding or moving a column means
 * changing every one of them.
 */
package com.elsavo.yezhu.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.elsavo.yezhu.db.FCComment;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * DAO for table FCCOMMENT.
 */
public class FCCommentDao extends AbstractDao<FCComment, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "FCCOMMENT";

    /**
     * Properties of entity FCComment.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the only property flagged as primary key, mapped to "_id"; each ordinal
         * equals the cursor offset used in readEntity and is one less than the bind index.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property OwnerId = new Property(1, Long.class, "OwnerId", false, "OWNER_ID");
        public final static Property TopicID = new Property(2, Long.class, "TopicID", false, "TOPIC_ID");
        public final static Property CommServID = new Property(3, Integer.class, "CommServID", false, "COMM_SERV_ID");
        public final static Property Comment = new Property(4, String.class, "Comment", false, "COMMENT");
        public final static Property CommUserID = new Property(5, Integer.class, "CommUserID", false, "COMM_USER_ID");
        public final static Property CommUserName = new Property(6, String.class, "CommUserName", false, "COMM_USER_NAME");
        /**
         * The Date is kept in an INTEGER column as milliseconds, so query conditions on it compare
         * long values.
         */
        public final static Property CommTime = new Property(7, Date.class, "CommTime", false, "COMM_TIME");
    }


    public FCCommentDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public FCCommentDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so a repeated call
        // on an existing table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so it aliases SQLite's rowid, and AUTOINCREMENT keeps ids of
        // deleted rows from being handed out again.
        db.execSQL("CREATE TABLE " + constraint + "\"FCCOMMENT\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"OWNER_ID\" INTEGER," + // 1: OwnerId
                "\"TOPIC_ID\" INTEGER," + // 2: TopicID
                "\"COMM_SERV_ID\" INTEGER," + // 3: CommServID
                "\"COMMENT\" TEXT," + // 4: Comment
                "\"COMM_USER_ID\" INTEGER," + // 5: CommUserID
                "\"COMM_USER_NAME\" TEXT," + // 6: CommUserName
                "\"COMM_TIME\" INTEGER);"); // 7: CommTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FCCOMMENT\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, FCComment entity) {
        // Statements are reused across entities, so old bindings are cleared first; a null field
        // below is then skipped and stays SQL NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves _id NULL, so SQLite picks the next row id on insert.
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
 
        Integer CommServID = entity.getCommServID();
        if (CommServID != null) {
            // The Integer is widened to long, since integers are bound through bindLong.
            stmt.bindLong(4, CommServID);
        }
 
        String Comment = entity.getComment();
        if (Comment != null) {
            stmt.bindString(5, Comment);
        }
 
        Integer CommUserID = entity.getCommUserID();
        if (CommUserID != null) {
            stmt.bindLong(6, CommUserID);
        }
 
        String CommUserName = entity.getCommUserName();
        if (CommUserName != null) {
            stmt.bindString(7, CommUserName);
        }
 
        Date CommTime = entity.getCommTime();
        if (CommTime != null) {
            // For example, a Date whose getTime() is 1500 is stored as 1500 and read back as new
            // Date(1500).
            stmt.bindLong(8, CommTime.getTime());
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FCComment entity) {
        // Same binding as the DatabaseStatement overload, but on Android's own SQLiteStatement;
        // the two must be kept in step.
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
 
        Integer CommServID = entity.getCommServID();
        if (CommServID != null) {
            stmt.bindLong(4, CommServID);
        }
 
        String Comment = entity.getComment();
        if (Comment != null) {
            stmt.bindString(5, Comment);
        }
 
        Integer CommUserID = entity.getCommUserID();
        if (CommUserID != null) {
            stmt.bindLong(6, CommUserID);
        }
 
        String CommUserName = entity.getCommUserName();
        if (CommUserName != null) {
            stmt.bindString(7, CommUserName);
        }
 
        Date CommTime = entity.getCommTime();
        if (CommTime != null) {
            stmt.bindLong(8, CommTime.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row: a plain query passes 0,
        // while a row carrying other columns first passes a larger start, e.g. offset 8 reads the
        // key from column 8.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FCComment readEntity(Cursor cursor, int offset) {
        // Each column is tested with isNull first so that SQL NULL stays null in the boxed field
        // instead of becoming a primitive value.
        FCComment entity = new FCComment(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // OwnerId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // TopicID
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // CommServID
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // Comment
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // CommUserID
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // CommUserName
            cursor.isNull(offset + 7) ? null : new Date(cursor.getLong(offset + 7)) // CommTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FCComment entity, int offset) {
        // Fills an existing instance in place using the same offsets as the constructor path;
        // every field is assigned, nulls included.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOwnerId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTopicID(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setCommServID(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setComment(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCommUserID(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setCommUserName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCommTime(cursor.isNull(offset + 7) ? null : new Date(cursor.getLong(offset + 7)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(FCComment entity, long rowId) {
        // rowId is what SQLite returned for the insert, and because _id aliases the rowid it is
        // the new primary key; e.g. if the largest id ever used is 41, rowId is 42 and is stored
        // into the entity.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(FCComment entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(FCComment entity) {
        // An entity whose id is still null has not been inserted or given a key.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
