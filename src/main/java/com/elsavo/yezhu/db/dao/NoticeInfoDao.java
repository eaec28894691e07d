/*
 * Stores NoticeInfo objects in the NOTICE_INFO SQLite table for greenDAO, keyed by an
 * auto-incremented _id. Each ordinal in Properties is the cursor offset used by readKey and
 * readEntity and, plus one, the parameter index used by bindValues, so those lists and the CREATE
 * TABLE columns must share one order. ExpireDate is kept as epoch milliseconds and Visiable as 1
 * or 0, while PublicDate stays a plain string with no conversion. After an insert,
 * updateKeyAfterInsert puts the new row id on the entity.
 */
package com.elsavo.yezhu.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.elsavo.yezhu.db.NoticeInfo;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "NOTICE_INFO".
 */
public class NoticeInfoDao extends AbstractDao<NoticeInfo, Long> {

    /**
     * Table name; it matches the quoted name that createTable and dropTable use.
     */
    public static final String TABLENAME = "NOTICE_INFO";

    /**
     * Properties of entity NoticeInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the only property flagged true as primary key, mapped to _id. Each later
         * ordinal is that column's position within this entity's part of a query row.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property OwnerUserID = new Property(1, Long.class, "OwnerUserID", false, "OWNER_USER_ID");
        public final static Property ServSeqID = new Property(2, Integer.class, "ServSeqID", false, "SERV_SEQ_ID");
        public final static Property NoticeID = new Property(3, String.class, "NoticeID", false, "NOTICE_ID");
        /**
         * A String in a TEXT column, stored and read back unchanged, unlike ExpireDate, which is a
         * Date held as INTEGER milliseconds.
         */
        public final static Property PublicDate = new Property(4, String.class, "PublicDate", false, "PUBLIC_DATE");
        public final static Property Subject = new Property(5, String.class, "Subject", false, "SUBJECT");
        public final static Property Content = new Property(6, String.class, "Content", false, "CONTENT");
        public final static Property ExpireDate = new Property(7, Date.class, "ExpireDate", false, "EXPIRE_DATE");
        public final static Property StaffID = new Property(8, String.class, "StaffID", false, "STAFF_ID");
        public final static Property MCName = new Property(9, String.class, "MCName", false, "MCNAME");
        /**
         * Boolean kept in an INTEGER column as 1 or 0.
         */
        public final static Property Visiable = new Property(10, Boolean.class, "Visiable", false, "VISIABLE");
    };


    /**
     * Builds the DAO from its config alone; the next constructor also hands the base class a
     * DaoSession.
     */
    public NoticeInfoDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public NoticeInfoDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // Example: with ifNotExists true the SQL begins CREATE TABLE IF NOT EXISTS "NOTICE_INFO",
        // so an existing table causes no failure.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"NOTICE_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"OWNER_USER_ID\" INTEGER," + // 1: OwnerUserID
                "\"SERV_SEQ_ID\" INTEGER," + // 2: ServSeqID
                "\"NOTICE_ID\" TEXT," + // 3: NoticeID
                "\"PUBLIC_DATE\" TEXT," + // 4: PublicDate
                "\"SUBJECT\" TEXT," + // 5: Subject
                "\"CONTENT\" TEXT," + // 6: Content
                "\"EXPIRE_DATE\" INTEGER," + // 7: ExpireDate
                "\"STAFF_ID\" TEXT," + // 8: StaffID
                "\"MCNAME\" TEXT," + // 9: MCName
                "\"VISIABLE\" INTEGER);"); // 10: Visiable
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL fail; with true it does
        // nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NOTICE_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NoticeInfo entity) {
        // If the statement is reused, clearing makes each field skipped below bind as NULL instead
        // of keeping the previous entity's value.
        stmt.clearBindings();
 
        // A null id stays unbound, so SQLite assigns the next row id on insert. Property ordinal n
        // binds at 1-based index n + 1.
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
 
        String NoticeID = entity.getNoticeID();
        if (NoticeID != null) {
            stmt.bindString(4, NoticeID);
        }
 
        String PublicDate = entity.getPublicDate();
        if (PublicDate != null) {
            stmt.bindString(5, PublicDate);
        }
 
        String Subject = entity.getSubject();
        if (Subject != null) {
            stmt.bindString(6, Subject);
        }
 
        String Content = entity.getContent();
        if (Content != null) {
            stmt.bindString(7, Content);
        }
 
        java.util.Date ExpireDate = entity.getExpireDate();
        if (ExpireDate != null) {
            // Example: an ExpireDate two seconds after the epoch is stored as 2000.
            stmt.bindLong(8, ExpireDate.getTime());
        }
 
        String StaffID = entity.getStaffID();
        if (StaffID != null) {
            stmt.bindString(9, StaffID);
        }
 
        String MCName = entity.getMCName();
        if (MCName != null) {
            stmt.bindString(10, MCName);
        }
 
        Boolean Visiable = entity.getVisiable();
        if (Visiable != null) {
            // true is stored as 1 and false as 0.
            stmt.bindLong(11, Visiable ? 1L: 0L);
        }
    }

    /**
     * Same binding for a raw Android SQLiteStatement; keep both overloads identical when a column
     * changes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, NoticeInfo entity) {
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
 
        String NoticeID = entity.getNoticeID();
        if (NoticeID != null) {
            stmt.bindString(4, NoticeID);
        }
 
        String PublicDate = entity.getPublicDate();
        if (PublicDate != null) {
            stmt.bindString(5, PublicDate);
        }
 
        String Subject = entity.getSubject();
        if (Subject != null) {
            stmt.bindString(6, Subject);
        }
 
        String Content = entity.getContent();
        if (Content != null) {
            stmt.bindString(7, Content);
        }
 
        java.util.Date ExpireDate = entity.getExpireDate();
        if (ExpireDate != null) {
            stmt.bindLong(8, ExpireDate.getTime());
        }
 
        String StaffID = entity.getStaffID();
        if (StaffID != null) {
            stmt.bindString(9, StaffID);
        }
 
        String MCName = entity.getMCName();
        if (MCName != null) {
            stmt.bindString(10, MCName);
        }
 
        Boolean Visiable = entity.getVisiable();
        if (Visiable != null) {
            stmt.bindLong(11, Visiable ? 1L: 0L);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset. NULL yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public NoticeInfo readEntity(Cursor cursor, int offset) {
        // offset is where this entity's 11 columns begin in the row. Each NULL column becomes
        // null, and arguments follow the constructor order, which must match the ordinals.
        NoticeInfo entity = new NoticeInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // OwnerUserID
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // ServSeqID
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // NoticeID
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // PublicDate
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // Subject
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // Content
            cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)), // ExpireDate
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // StaffID
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // MCName
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0 // Visiable
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, NoticeInfo entity, int offset) {
        // Overwrites every field of the given instance from the row, setting fields to null where
        // columns are NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOwnerUserID(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setServSeqID(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setNoticeID(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPublicDate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSubject(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setContent(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setExpireDate(cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)));
        entity.setStaffID(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setMCName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        // Any non-zero value reads as true, so a stored 1 gives true.
        entity.setVisiable(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
     }
    
    /**
     * Copies the row id the database assigned onto the entity and returns it as the key. Example:
     * row 7 leaves getId() returning 7.
     */
    @Override
    protected final Long updateKeyAfterInsert(NoticeInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(NoticeInfo entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(NoticeInfo entity) {
        // Calls getId() on entity directly, so entity must not be null here, unlike in getKey.
        return entity.getId() != null;
    }

    /**
     * Reports that NoticeInfo instances can be changed in place, as updateKeyAfterInsert and the
     * three-argument readEntity do through the setters.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
