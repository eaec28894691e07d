/*
 * Maps Yijian entities to and from the YIJIAN SQLite table through greenDAO's AbstractDao, keyed
 * by a Long id, across eleven columns. Each property's ordinal fixes its place in createTable, its
 * bind position (ordinal + 1) in both bindValues overloads and its cursor index (offset + ordinal)
 * in readKey and both readEntity forms, so adding or moving a column means changing all of these
 * together. Date fields PutDate and ReplyDate are kept as INTEGER milliseconds since the epoch.
 * Inserting with a null id lets SQLite assign the row id, which updateKeyAfterInsert copies back
 * into the entity so later getKey, hasKey and updates use it.
 */
package com.elsavo.yezhu.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.elsavo.yezhu.db.Yijian;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "YIJIAN".
*/
public class YijianDao extends AbstractDao<Yijian, Long> {

    public static final String TABLENAME = "YIJIAN";

    /**
     * Properties of entity Yijian.<br/>
     * Can be used for referencing column names.
    */
    public static class Properties {
        /**
         * Primary key at ordinal 0 in the "_id" column; bind position 1 and cursor offset + 0.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property OwnerUserID = new Property(1, Long.class, "OwnerUserID", false, "OWNER_USER_ID");
        public final static Property ServSeqID = new Property(2, Integer.class, "ServSeqID", false, "SERV_SEQ_ID");
        /**
         * Integer properties such as this one live in INTEGER columns, are bound with bindLong
         * after widening and are read back with getInt.
         */
        public final static Property PublishUserID = new Property(3, Integer.class, "PublishUserID", false, "PUBLISH_USER_ID");
        public final static Property SuggestionType = new Property(4, String.class, "SuggestionType", false, "SUGGESTION_TYPE");
        public final static Property SuggestionContent = new Property(5, String.class, "SuggestionContent", false, "SUGGESTION_CONTENT");
        /**
         * Date in an INTEGER column as milliseconds since the epoch; ReplyDate at ordinal 8 is
         * handled the same way.
         */
        public final static Property PutDate = new Property(6, Date.class, "PutDate", false, "PUT_DATE");
        public final static Property ReplyContent = new Property(7, String.class, "ReplyContent", false, "REPLY_CONTENT");
        public final static Property ReplyDate = new Property(8, Date.class, "ReplyDate", false, "REPLY_DATE");
        public final static Property ReplyerID = new Property(9, Integer.class, "ReplyerID", false, "REPLYER_ID");
        /**
         * Last ordinal, 10, so the highest bind position is 11 and readEntity reads up to offset +
         * 10.
         */
        public final static Property ReplyerName = new Property(10, String.class, "ReplyerName", false, "REPLYER_NAME");
    };


    public YijianDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public YijianDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // ifNotExists switches to CREATE TABLE IF NOT EXISTS, which does nothing when the table
        // already exists instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the property ordinals, since the cursor code reads columns
        // by position rather than by name.
        db.execSQL("CREATE TABLE " + constraint + "\"YIJIAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"OWNER_USER_ID\" INTEGER," + // 1: OwnerUserID
                "\"SERV_SEQ_ID\" INTEGER," + // 2: ServSeqID
                "\"PUBLISH_USER_ID\" INTEGER," + // 3: PublishUserID
                "\"SUGGESTION_TYPE\" TEXT," + // 4: SuggestionType
                "\"SUGGESTION_CONTENT\" TEXT," + // 5: SuggestionContent
                "\"PUT_DATE\" INTEGER," + // 6: PutDate
                "\"REPLY_CONTENT\" TEXT," + // 7: ReplyContent
                "\"REPLY_DATE\" INTEGER," + // 8: ReplyDate
                "\"REPLYER_ID\" INTEGER," + // 9: ReplyerID
                "\"REPLYER_NAME\" TEXT);"); // 10: ReplyerName
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // ifExists adds IF EXISTS so that dropping a table that is not there does not raise an
        // error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"YIJIAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Yijian entity) {
        // Null fields are skipped below rather than bound as NULL, so clearing first is what makes
        // them NULL and stops a previous entity's values from carrying over.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // When the id is null position 1 stays NULL, and SQLite assigns the next AUTOINCREMENT
        // value as the row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long OwnerUserID = entity.getOwnerUserID();
        if (OwnerUserID != null) {
            stmt.bindLong(2, OwnerUserID);
        }
 
        Integer ServSeqID = entity.getServSeqID();
        if (ServSeqID != null) {
            // The Integer unboxes and widens to long for binding; the column holds it as a plain
            // integer.
            stmt.bindLong(3, ServSeqID);
        }
 
        Integer PublishUserID = entity.getPublishUserID();
        if (PublishUserID != null) {
            stmt.bindLong(4, PublishUserID);
        }
 
        String SuggestionType = entity.getSuggestionType();
        if (SuggestionType != null) {
            stmt.bindString(5, SuggestionType);
        }
 
        String SuggestionContent = entity.getSuggestionContent();
        if (SuggestionContent != null) {
            stmt.bindString(6, SuggestionContent);
        }
 
        Date PutDate = entity.getPutDate();
        if (PutDate != null) {
            // getTime gives milliseconds since the epoch; a Date two seconds after the epoch is
            // stored as 2000.
            stmt.bindLong(7, PutDate.getTime());
        }
 
        String ReplyContent = entity.getReplyContent();
        if (ReplyContent != null) {
            // A reply that has no content yet leaves this position NULL, as do the other reply
            // fields when unset.
            stmt.bindString(8, ReplyContent);
        }
 
        Date ReplyDate = entity.getReplyDate();
        if (ReplyDate != null) {
            stmt.bindLong(9, ReplyDate.getTime());
        }
 
        Integer ReplyerID = entity.getReplyerID();
        if (ReplyerID != null) {
            stmt.bindLong(10, ReplyerID);
        }
 
        String ReplyerName = entity.getReplyerName();
        if (ReplyerName != null) {
            stmt.bindString(11, ReplyerName);
        }
    }

    /**
     * Same eleven bindings as the DatabaseStatement overload but for Android's SQLiteStatement;
     * any change to one must be made in the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Yijian entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long OwnerUserID = entity.getOwnerUserID();
        if (OwnerUserID != null) {
            stmt.bindLong(2, OwnerUserID);
        }
 
        Integer ServSeqID = entity.getServSeqID();
        if (ServSeqID != null) {
            stmt.bindLong(3, ServSeqID);
        }
 
        Integer PublishUserID = entity.getPublishUserID();
        if (PublishUserID != null) {
            stmt.bindLong(4, PublishUserID);
        }
 
        String SuggestionType = entity.getSuggestionType();
        if (SuggestionType != null) {
            stmt.bindString(5, SuggestionType);
        }
 
        String SuggestionContent = entity.getSuggestionContent();
        if (SuggestionContent != null) {
            stmt.bindString(6, SuggestionContent);
        }
 
        Date PutDate = entity.getPutDate();
        if (PutDate != null) {
            stmt.bindLong(7, PutDate.getTime());
        }
 
        String ReplyContent = entity.getReplyContent();
        if (ReplyContent != null) {
            stmt.bindString(8, ReplyContent);
        }
 
        Date ReplyDate = entity.getReplyDate();
        if (ReplyDate != null) {
            stmt.bindLong(9, ReplyDate.getTime());
        }
 
        Integer ReplyerID = entity.getReplyerID();
        if (ReplyerID != null) {
            stmt.bindLong(10, ReplyerID);
        }
 
        String ReplyerName = entity.getReplyerName();
        if (ReplyerName != null) {
            stmt.bindString(11, ReplyerName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the row; with offset 0 the id is
        // column 0, with offset 5 it is column 5.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Yijian readEntity(Cursor cursor, int offset) {
        // Builds a new entity in constructor order, matching the ordinals; isNull is checked per
        // column so SQL NULL maps to Java null, and date columns are rebuilt with new Date(long),
        // so 2000 becomes a Date two seconds after the epoch.
        Yijian entity = new Yijian(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // OwnerUserID
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // ServSeqID
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // PublishUserID
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // SuggestionType
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // SuggestionContent
            cursor.isNull(offset + 6) ? null : new Date(cursor.getLong(offset + 6)), // PutDate
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // ReplyContent
            cursor.isNull(offset + 8) ? null : new Date(cursor.getLong(offset + 8)), // ReplyDate
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // ReplyerID
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // ReplyerName
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Yijian entity, int offset) {
        // Overwrites all eleven fields of the supplied entity, the id included, instead of
        // allocating a new object.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOwnerUserID(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setServSeqID(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setPublishUserID(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setSuggestionType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSuggestionContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // Inverse of PutDate.getTime in bindValues; a NULL column leaves the field null rather
        // than creating a Date at the epoch.
        entity.setPutDate(cursor.isNull(offset + 6) ? null : new Date(cursor.getLong(offset + 6)));
        entity.setReplyContent(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setReplyDate(cursor.isNull(offset + 8) ? null : new Date(cursor.getLong(offset + 8)));
        entity.setReplyerID(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setReplyerName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Yijian entity, long rowId) {
        // Writes the row id from the insert into the entity so it carries its key from then on.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Yijian entity) {
        // Returns null for a null entity; hasKey below has no such check and calls getId directly.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(Yijian entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows stored rows to be updated by the id kept on the entity.
        return true;
    }

}
