/*
 * Maps VisitorToken entities to and from the VISITOR_TOKEN SQLite table through greenDAO's
 * AbstractDao, keyed by a Long id. Property ordinals, the createTable column order, bind positions
 * (ordinal + 1) and cursor offsets (offset + ordinal) must stay in step across both bindValues
 * overloads and both readEntity forms. The two Date fields are stored in INTEGER columns as
 * milliseconds since the epoch through getTime and rebuilt with new Date(long) on read. A null id
 * is left unbound on insert so SQLite chooses the row id, and updateKeyAfterInsert writes it back
 * into the entity.
 */
package com.elsavo.yezhu.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.elsavo.yezhu.db.VisitorToken;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "VISITOR_TOKEN".
*/
public class VisitorTokenDao extends AbstractDao<VisitorToken, Long> {

    public static final String TABLENAME = "VISITOR_TOKEN";

    /**
     * Properties of entity VisitorToken.<br/>
     * Can be used for referencing column names.
    */
    public static class Properties {
        /**
         * Primary-key property at ordinal 0, backed by the "_id" column; it is bound at position 1
         * and read at offset + 0.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property OwnerUserID = new Property(1, Long.class, "OwnerUserID", false, "OWNER_USER_ID");
        /**
         * Integer field in an INTEGER column: bound through bindLong by widening and read back
         * with getInt.
         */
        public final static Property ServSeqID = new Property(2, Integer.class, "ServSeqID", false, "SERV_SEQ_ID");
        public final static Property EntryToken = new Property(3, String.class, "EntryToken", false, "ENTRY_TOKEN");
        public final static Property VisitorPhone = new Property(4, String.class, "VisitorPhone", false, "VISITOR_PHONE");
        /**
         * SQLite has no date column type, so both Date properties sit in INTEGER columns as
         * millisecond counts.
         */
        public final static Property CreateTime = new Property(5, Date.class, "CreateTime", false, "CREATE_TIME");
        public final static Property ExpireTime = new Property(6, Date.class, "ExpireTime", false, "EXPIRE_TIME");
    };


    public VisitorTokenDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public VisitorTokenDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // ifNotExists adds IF NOT EXISTS, so the call does nothing on a table that is already
        // there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"VISITOR_TOKEN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"OWNER_USER_ID\" INTEGER," + // 1: OwnerUserID
                "\"SERV_SEQ_ID\" INTEGER," + // 2: ServSeqID
                "\"ENTRY_TOKEN\" TEXT," + // 3: EntryToken
                "\"VISITOR_PHONE\" TEXT," + // 4: VisitorPhone
                "\"CREATE_TIME\" INTEGER," + // 5: CreateTime
                "\"EXPIRE_TIME\" INTEGER);"); // 6: ExpireTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // ifExists adds IF EXISTS, so dropping a table that is missing does not fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VISITOR_TOKEN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, VisitorToken entity) {
        // Unset fields are skipped rather than bound, so clearing first makes them NULL instead of
        // leaving an earlier entity's values in place.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Leaving the id unbound makes it NULL, so SQLite assigns the next AUTOINCREMENT id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long OwnerUserID = entity.getOwnerUserID();
        if (OwnerUserID != null) {
            stmt.bindLong(2, OwnerUserID);
        }
 
        Integer ServSeqID = entity.getServSeqID();
        if (ServSeqID != null) {
            // The Integer unboxes and widens to long; a value of 7 is stored as the integer 7.
            stmt.bindLong(3, ServSeqID);
        }
 
        String EntryToken = entity.getEntryToken();
        if (EntryToken != null) {
            stmt.bindString(4, EntryToken);
        }
 
        String VisitorPhone = entity.getVisitorPhone();
        if (VisitorPhone != null) {
            stmt.bindString(5, VisitorPhone);
        }
 
        Date CreateTime = entity.getCreateTime();
        if (CreateTime != null) {
            // Stored as milliseconds since the epoch; a Date one second after the epoch becomes
            // 1000.
            stmt.bindLong(6, CreateTime.getTime());
        }
 
        Date ExpireTime = entity.getExpireTime();
        if (ExpireTime != null) {
            stmt.bindLong(7, ExpireTime.getTime());
        }
    }

    /**
     * Mirror of the DatabaseStatement overload for Android's SQLiteStatement; positions and null
     * handling must match it exactly.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, VisitorToken entity) {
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
 
        String EntryToken = entity.getEntryToken();
        if (EntryToken != null) {
            stmt.bindString(4, EntryToken);
        }
 
        String VisitorPhone = entity.getVisitorPhone();
        if (VisitorPhone != null) {
            stmt.bindString(5, VisitorPhone);
        }
 
        Date CreateTime = entity.getCreateTime();
        if (CreateTime != null) {
            stmt.bindLong(6, CreateTime.getTime());
        }
 
        Date ExpireTime = entity.getExpireTime();
        if (ExpireTime != null) {
            stmt.bindLong(7, ExpireTime.getTime());
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the row, and the id is the first of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public VisitorToken readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull so SQL NULL becomes a Java null; a stored 1000 in a
        // date column comes back as a Date one second after the epoch, the inverse of getTime in
        // bindValues.
        VisitorToken entity = new VisitorToken(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // OwnerUserID
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // ServSeqID
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // EntryToken
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // VisitorPhone
            cursor.isNull(offset + 5) ? null : new Date(cursor.getLong(offset + 5)), // CreateTime
            cursor.isNull(offset + 6) ? null : new Date(cursor.getLong(offset + 6)) // ExpireTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, VisitorToken entity, int offset) {
        // Overwrites every field of the given entity, id included, instead of creating a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOwnerUserID(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setServSeqID(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setEntryToken(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setVisitorPhone(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreateTime(cursor.isNull(offset + 5) ? null : new Date(cursor.getLong(offset + 5)));
        entity.setExpireTime(cursor.isNull(offset + 6) ? null : new Date(cursor.getLong(offset + 6)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(VisitorToken entity, long rowId) {
        // Copies the row id from the insert into the entity so getKey and hasKey see it
        // afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(VisitorToken entity) {
        // Null-tolerant, unlike hasKey, which dereferences entity directly.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(VisitorToken entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows existing rows to be updated by their id.
        return true;
    }

}
