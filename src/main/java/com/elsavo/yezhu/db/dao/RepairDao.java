/*
 * Maps Repair objects to rows of an eleven-column SQLite table through greenDAO's AbstractDao,
 * keyed by a Long id. Each Properties ordinal fixes one column position: createTable declares
 * columns in that order, bindValues binds field n at parameter n + 1, and readEntity reads field n
 * at cursor column offset + n. The two Date fields are stored as millisecond counts, and
 * CommenterUserID, an Integer, is written as a long and read back with getInt. After an insert,
 * updateKeyAfterInsert writes the new row id into the entity, and getKey and hasKey expose it to
 * the base class.
 */
package com.elsavo.yezhu.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.elsavo.yezhu.db.Repair;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "REPAIR".
*/
public class RepairDao extends AbstractDao<Repair, Long> {

    /**
     * Must match the quoted table name that createTable and dropTable spell out themselves;
     * renaming only this constant leaves those statements unchanged.
     */
    public static final String TABLENAME = "REPAIR";

    /**
     * Properties of entity Repair.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * Only Id has the primary-key flag (the boolean argument); its ordinal 0 places it first
         * in the cursor and at bind parameter 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property OwnerUserID = new Property(1, Long.class, "OwnerUserID", false, "OWNER_USER_ID");
        public final static Property CommentContent = new Property(2, String.class, "CommentContent", false, "COMMENT_CONTENT");
        /**
         * Stored as a millisecond count in an INTEGER column, the same encoding ApplyTime uses at
         * ordinal 7.
         */
        public final static Property CommentTime = new Property(3, Date.class, "CommentTime", false, "COMMENT_TIME");
        /**
         * The only Integer field. It is written through bindLong and read with getInt, so its
         * column stays INTEGER while the Java type stays int-sized.
         */
        public final static Property CommenterUserID = new Property(4, Integer.class, "CommenterUserID", false, "COMMENTER_USER_ID");
        public final static Property CommentName = new Property(5, String.class, "CommentName", false, "COMMENT_NAME");
        public final static Property OrderID = new Property(6, String.class, "OrderID", false, "ORDER_ID");
        public final static Property ApplyTime = new Property(7, Date.class, "ApplyTime", false, "APPLY_TIME");
        public final static Property Status = new Property(8, String.class, "Status", false, "STATUS");
        public final static Property RepairContent = new Property(9, String.class, "RepairContent", false, "REPAIR_CONTENT");
        public final static Property RepairType = new Property(10, String.class, "RepairType", false, "REPAIR_TYPE");
    }


    public RepairDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    /**
     * Besides the config, this constructor passes the DaoSession on to AbstractDao.
     */
    public RepairDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // Prepends IF NOT EXISTS only when asked, so repeated creation fails only when ifNotExists
        // is false.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The eleven columns must appear in ordinal order, because every bind index and cursor
        // offset in this class is a hard-coded position derived from the ordinal. "_id" as INTEGER
        // PRIMARY KEY is SQLite's rowid, and AUTOINCREMENT keeps the ids of deleted rows from
        // being reused.
        db.execSQL("CREATE TABLE " + constraint + "\"REPAIR\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"OWNER_USER_ID\" INTEGER," + // 1: OwnerUserID
                "\"COMMENT_CONTENT\" TEXT," + // 2: CommentContent
                "\"COMMENT_TIME\" INTEGER," + // 3: CommentTime
                "\"COMMENTER_USER_ID\" INTEGER," + // 4: CommenterUserID
                "\"COMMENT_NAME\" TEXT," + // 5: CommentName
                "\"ORDER_ID\" TEXT," + // 6: OrderID
                "\"APPLY_TIME\" INTEGER," + // 7: ApplyTime
                "\"STATUS\" TEXT," + // 8: Status
                "\"REPAIR_CONTENT\" TEXT," + // 9: RepairContent
                "\"REPAIR_TYPE\" TEXT);"); // 10: RepairType
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is missing raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REPAIR\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Repair entity) {
        // Clearing first matters because the statement can be reused. Any parameter skipped below
        // because its field is null stays cleared, instead of keeping the value bound for a
        // previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id.longValue());
        }
 
        Long OwnerUserID = entity.getOwnerUserID();
        if (OwnerUserID != null) {
            stmt.bindLong(2, OwnerUserID.longValue());
        }
 
        String CommentContent = entity.getCommentContent();
        if (CommentContent != null) {
            stmt.bindString(3, CommentContent);
        }
 
        Date CommentTime = entity.getCommentTime();
        if (CommentTime != null) {
            // Dates are bound as Date.getTime(), so a CommentTime 2000 ms after the epoch is
            // stored as 2000.
            stmt.bindLong(4, CommentTime.getTime());
        }
 
        Integer CommenterUserID = entity.getCommenterUserID();
        if (CommenterUserID != null) {
            // intValue() is widened to long by bindLong, so 42 is bound as 42L; the column holds
            // the same number either way.
            stmt.bindLong(5, CommenterUserID.intValue());
        }
 
        String CommentName = entity.getCommentName();
        if (CommentName != null) {
            stmt.bindString(6, CommentName);
        }
 
        String OrderID = entity.getOrderID();
        if (OrderID != null) {
            stmt.bindString(7, OrderID);
        }
 
        Date ApplyTime = entity.getApplyTime();
        if (ApplyTime != null) {
            // ApplyTime uses the same millisecond encoding as CommentTime, which lets readEntity
            // rebuild both with new Date(long).
            stmt.bindLong(8, ApplyTime.getTime());
        }
 
        String Status = entity.getStatus();
        if (Status != null) {
            stmt.bindString(9, Status);
        }
 
        String RepairContent = entity.getRepairContent();
        if (RepairContent != null) {
            stmt.bindString(10, RepairContent);
        }
 
        String RepairType = entity.getRepairType();
        if (RepairType != null) {
            stmt.bindString(11, RepairType);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload for Android's SQLiteStatement, and the two must keep
     * the same indexes and conversions. Here Long and Integer values are auto-unboxed instead of
     * converted explicitly.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Repair entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long OwnerUserID = entity.getOwnerUserID();
        if (OwnerUserID != null) {
            stmt.bindLong(2, OwnerUserID);
        }
 
        String CommentContent = entity.getCommentContent();
        if (CommentContent != null) {
            stmt.bindString(3, CommentContent);
        }
 
        Date CommentTime = entity.getCommentTime();
        if (CommentTime != null) {
            stmt.bindLong(4, CommentTime.getTime());
        }
 
        Integer CommenterUserID = entity.getCommenterUserID();
        if (CommenterUserID != null) {
            // The Integer is unboxed to int and widened to long for bindLong, giving the same
            // stored value as the intValue() call in the other overload.
            stmt.bindLong(5, CommenterUserID);
        }
 
        String CommentName = entity.getCommentName();
        if (CommentName != null) {
            stmt.bindString(6, CommentName);
        }
 
        String OrderID = entity.getOrderID();
        if (OrderID != null) {
            stmt.bindString(7, OrderID);
        }
 
        Date ApplyTime = entity.getApplyTime();
        if (ApplyTime != null) {
            stmt.bindLong(8, ApplyTime.getTime());
        }
 
        String Status = entity.getStatus();
        if (Status != null) {
            stmt.bindString(9, Status);
        }
 
        String RepairContent = entity.getRepairContent();
        if (RepairContent != null) {
            stmt.bindString(10, RepairContent);
        }
 
        String RepairType = entity.getRepairType();
        if (RepairType != null) {
            stmt.bindString(11, RepairType);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the id column at offset + 0 and maps a SQL NULL to null instead of a numeric
        // value.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Repair readEntity(Cursor cursor, int offset) {
        // Creates a Repair from columns offset through offset + 10. With offset 2, Status (ordinal
        // 8) is read from cursor column 10. Every column is checked with isNull first, so NULL
        // becomes a Java null instead of a default value.
        Repair entity = new Repair( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // OwnerUserID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // CommentContent
            cursor.isNull(offset + 3) ? null : new Date(cursor.getLong(offset + 3)), // CommentTime
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // CommenterUserID
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // CommentName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // OrderID
            cursor.isNull(offset + 7) ? null : new Date(cursor.getLong(offset + 7)), // ApplyTime
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // Status
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // RepairContent
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // RepairType
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Repair entity, int offset) {
        // Refreshes an existing entity in place with the same column layout as the constructor
        // path. Each setter runs, so a NULL column clears the field to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOwnerUserID(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCommentContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCommentTime(cursor.isNull(offset + 3) ? null : new Date(cursor.getLong(offset + 3)));
        entity.setCommenterUserID(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setCommentName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setOrderID(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setApplyTime(cursor.isNull(offset + 7) ? null : new Date(cursor.getLong(offset + 7)));
        entity.setStatus(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setRepairContent(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setRepairType(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Repair entity, long rowId) {
        // SQLite's rowId for the new row is the "_id" value, so it is stored on the entity and
        // also returned as its key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Repair entity) {
        // Returns null for a null entity instead of dereferencing it.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(Repair entity) {
        // True once the entity carries an id, whether the caller set it or updateKeyAfterInsert
        // did after an insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Always returns true, whatever the entity's state, telling AbstractDao that Repair rows
        // may be updated.
        return true;
    }
    
}
