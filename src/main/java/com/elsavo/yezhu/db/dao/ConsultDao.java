/*
 * Persists Consult objects in the CONSULT table through greenDAO's AbstractDao base class, using
 * eleven columns in one fixed order shared by Properties, createTable, the two bindValues
 * overloads and the two readEntity methods. Saving binds the fields into statement slots 1 to 11
 * and, after an insert, copies the SQLite row id back into the entity. Loading reads the same
 * columns back from a cursor. The three Date fields are kept as epoch milliseconds and the Boolean
 * DelFlag as 0 or 1, all in INTEGER columns.
 */
package com.elsavo.yezhu.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.elsavo.yezhu.db.Consult;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/** 
 * DAO for table CONSULT.
 */
public class ConsultDao extends AbstractDao<Consult, Long> {

    /**
     * Must equal the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "CONSULT";

    /**
     * Properties of entity Consult.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Property ordinals run 0 to 10 and give the cursor offset used when reading; bind slots
         * are ordinal + 1, so DelFlag, ordinal 9, is read at offset + 9 and bound at slot 10.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property OwnerUserID = new Property(1, Long.class, "OwnerUserID", false, "OWNER_USER_ID");
        public final static Property ServID = new Property(2, Integer.class, "ServID", false, "SERV_ID");
        public final static Property Content = new Property(3, String.class, "Content", false, "CONTENT");
        public final static Property ConsultDate = new Property(4, Date.class, "ConsultDate", false, "CONSULT_DATE");
        public final static Property FeedbackContent = new Property(5, String.class, "FeedbackContent", false, "FEEDBACK_CONTENT");
        public final static Property ReplyerID = new Property(6, Integer.class, "ReplyerID", false, "REPLYER_ID");
        public final static Property ReplyerName = new Property(7, String.class, "ReplyerName", false, "REPLYER_NAME");
        public final static Property FeedbackTime = new Property(8, Date.class, "FeedbackTime", false, "FEEDBACK_TIME");
        /**
         * SQLite has no boolean column type, so DelFlag is declared INTEGER in createTable and
         * holds 1 or 0.
         */
        public final static Property DelFlag = new Property(9, Boolean.class, "DelFlag", false, "DEL_FLAG");
        public final static Property DelDate = new Property(10, Date.class, "DelDate", false, "DEL_DATE");
    }


    /**
     * Builds the DAO without a DaoSession; the other constructor hands its session to the base
     * class.
     */
    public ConsultDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public ConsultDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // The IF NOT EXISTS prefix lets this run on a database that already has the table without
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only _id carries a constraint; every other column accepts NULL, matching the Java
        // wrapper types, which may be null.
        db.execSQL("CREATE TABLE " + constraint + "\"CONSULT\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"OWNER_USER_ID\" INTEGER," + // 1: OwnerUserID
                "\"SERV_ID\" INTEGER," + // 2: ServID
                "\"CONTENT\" TEXT," + // 3: Content
                "\"CONSULT_DATE\" INTEGER," + // 4: ConsultDate
                "\"FEEDBACK_CONTENT\" TEXT," + // 5: FeedbackContent
                "\"REPLYER_ID\" INTEGER," + // 6: ReplyerID
                "\"REPLYER_NAME\" TEXT," + // 7: ReplyerName
                "\"FEEDBACK_TIME\" INTEGER," + // 8: FeedbackTime
                "\"DEL_FLAG\" INTEGER," + // 9: DelFlag
                "\"DEL_DATE\" INTEGER);"); // 10: DelDate
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // Without ifExists, dropping a missing table is an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONSULT\"";
        db.execSQL(sql);
    }

    /**
     * Entity fields are bound in Property order at slots 1 to 11; after clearBindings, any slot
     * whose field is null stays NULL.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Consult entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long OwnerUserID = entity.getOwnerUserID();
        if (OwnerUserID != null) {
            stmt.bindLong(2, OwnerUserID);
        }
 
        Integer ServID = entity.getServID();
        if (ServID != null) {
            // The Integer ServID is widened to long, since bindLong is the only integer bind;
            // readEntity reads it back with getInt.
            stmt.bindLong(3, ServID);
        }
 
        String Content = entity.getContent();
        if (Content != null) {
            stmt.bindString(4, Content);
        }
 
        Date ConsultDate = entity.getConsultDate();
        if (ConsultDate != null) {
            // ConsultDate is stored as getTime() milliseconds, and FeedbackTime and DelDate below
            // follow the same rule.
            stmt.bindLong(5, ConsultDate.getTime());
        }
 
        String FeedbackContent = entity.getFeedbackContent();
        if (FeedbackContent != null) {
            stmt.bindString(6, FeedbackContent);
        }
 
        Integer ReplyerID = entity.getReplyerID();
        if (ReplyerID != null) {
            stmt.bindLong(7, ReplyerID);
        }
 
        String ReplyerName = entity.getReplyerName();
        if (ReplyerName != null) {
            stmt.bindString(8, ReplyerName);
        }
 
        Date FeedbackTime = entity.getFeedbackTime();
        if (FeedbackTime != null) {
            stmt.bindLong(9, FeedbackTime.getTime());
        }
 
        Boolean DelFlag = entity.getDelFlag();
        if (DelFlag != null) {
            // A true DelFlag binds 1 and a false one binds 0; a null DelFlag stays NULL, so the
            // column has three states.
            stmt.bindLong(10, DelFlag ? 1L: 0L);
        }
 
        Date DelDate = entity.getDelDate();
        if (DelDate != null) {
            stmt.bindLong(11, DelDate.getTime());
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for Android's SQLiteStatement; slot numbers and
     * conversions must stay identical in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Consult entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long OwnerUserID = entity.getOwnerUserID();
        if (OwnerUserID != null) {
            stmt.bindLong(2, OwnerUserID);
        }
 
        Integer ServID = entity.getServID();
        if (ServID != null) {
            stmt.bindLong(3, ServID);
        }
 
        String Content = entity.getContent();
        if (Content != null) {
            stmt.bindString(4, Content);
        }
 
        Date ConsultDate = entity.getConsultDate();
        if (ConsultDate != null) {
            stmt.bindLong(5, ConsultDate.getTime());
        }
 
        String FeedbackContent = entity.getFeedbackContent();
        if (FeedbackContent != null) {
            stmt.bindString(6, FeedbackContent);
        }
 
        Integer ReplyerID = entity.getReplyerID();
        if (ReplyerID != null) {
            stmt.bindLong(7, ReplyerID);
        }
 
        String ReplyerName = entity.getReplyerName();
        if (ReplyerName != null) {
            stmt.bindString(8, ReplyerName);
        }
 
        Date FeedbackTime = entity.getFeedbackTime();
        if (FeedbackTime != null) {
            stmt.bindLong(9, FeedbackTime.getTime());
        }
 
        Boolean DelFlag = entity.getDelFlag();
        if (DelFlag != null) {
            stmt.bindLong(10, DelFlag ? 1L: 0L);
        }
 
        Date DelDate = entity.getDelDate();
        if (DelDate != null) {
            stmt.bindLong(11, DelDate.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset lets this entity's columns start anywhere in the cursor; only _id is read, and
        // NULL gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Rebuilds a Consult from columns offset + 0 to offset + 10 in Property order, turning each
     * SQL NULL into null.
     */
    @Override
    public Consult readEntity(Cursor cursor, int offset) {
        // DelFlag is read with getShort and compared to 0, so any nonzero stored value gives true,
        // not just 1; a stored 2, for example, reads as true.
        Consult entity = new Consult(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // OwnerUserID
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // ServID
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // Content
            cursor.isNull(offset + 4) ? null : new Date(cursor.getLong(offset + 4)), // ConsultDate
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // FeedbackContent
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // ReplyerID
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // ReplyerName
            cursor.isNull(offset + 8) ? null : new Date(cursor.getLong(offset + 8)), // FeedbackTime
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // DelFlag
            cursor.isNull(offset + 10) ? null : new Date(cursor.getLong(offset + 10)) // DelDate
        );
        return entity;
    }
     
    /**
     * Fills an existing Consult in place; a NULL column overwrites its field with null.
     */
    @Override
    public void readEntity(Cursor cursor, Consult entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOwnerUserID(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setServID(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setConsultDate(cursor.isNull(offset + 4) ? null : new Date(cursor.getLong(offset + 4)));
        entity.setFeedbackContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setReplyerID(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setReplyerName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setFeedbackTime(cursor.isNull(offset + 8) ? null : new Date(cursor.getLong(offset + 8)));
        // Follows the same boolean rule as the constructor path: 0 gives false and any other
        // number gives true.
        entity.setDelFlag(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setDelDate(cursor.isNull(offset + 10) ? null : new Date(cursor.getLong(offset + 10)));
     }
    
    /**
     * Stores the id SQLite assigned on insert in the entity and returns it as the key.
     */
    @Override
    protected final Long updateKeyAfterInsert(Consult entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * A null entity gives null; otherwise this returns the id, which is null until one is set.
     */
    @Override
    public Long getKey(Consult entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * entity must be non-null here, since getId is called without a check.
     */
    @Override
    public boolean hasKey(Consult entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true reports to the AbstractDao base that Consult rows can be updated.
     */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
