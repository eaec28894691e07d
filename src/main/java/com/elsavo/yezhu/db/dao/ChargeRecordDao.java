/*
 * Maps ChargeRecord objects to rows of the CHARGE_RECORD SQLite table for greenDAO's AbstractDao
 * base class. When saving, the base calls bindValues to copy the eight fields into statement slots
 * 1 to 8. After an insert it calls updateKeyAfterInsert to store the new row id, and when loading
 * it calls readEntity to rebuild objects from cursor columns. Properties, createTable, both
 * bindValues overloads and both readEntity methods share one column order, so a column change must
 * be made in all of them.
 */
package com.elsavo.yezhu.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.elsavo.yezhu.db.ChargeRecord;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/** 
 * DAO for table CHARGE_RECORD.
 */
public class ChargeRecordDao extends AbstractDao<ChargeRecord, Long> {

    public static final String TABLENAME = "CHARGE_RECORD";

    /**
     * Properties of entity ChargeRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property holds an ordinal, Java type, property name, primary-key flag and column
         * name. The ordinal is the cursor offset that readEntity uses and is one less than the
         * bind slot, so OwnerUserID, ordinal 1, is read at offset + 1 and bound at slot 2.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property OwnerUserID = new Property(1, Long.class, "OwnerUserID", false, "OWNER_USER_ID");
        public final static Property SeqID = new Property(2, Integer.class, "SeqID", false, "SEQ_ID");
        public final static Property ChargeTime = new Property(3, Date.class, "ChargeTime", false, "CHARGE_TIME");
        /**
         * ChargeFee is a String in a TEXT column, so SQL ordering on it is textual: "100" sorts
         * before "20".
         */
        public final static Property ChargeFee = new Property(4, String.class, "ChargeFee", false, "CHARGE_FEE");
        public final static Property ChargeType = new Property(5, String.class, "ChargeType", false, "CHARGE_TYPE");
        public final static Property ChargePixIdx = new Property(6, String.class, "ChargePixIdx", false, "CHARGE_PIX_IDX");
        public final static Property ChargeDesc = new Property(7, String.class, "ChargeDesc", false, "CHARGE_DESC");
    }


    public ChargeRecordDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public ChargeRecordDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true this becomes CREATE TABLE IF NOT EXISTS, which does nothing on a
        // database that already has the table instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Dates go to INTEGER columns as milliseconds and Strings go to TEXT; an insert that
        // leaves _id NULL gets a new id from AUTOINCREMENT.
        db.execSQL("CREATE TABLE " + constraint + "\"CHARGE_RECORD\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"OWNER_USER_ID\" INTEGER," + // 1: OwnerUserID
                "\"SEQ_ID\" INTEGER," + // 2: SeqID
                "\"CHARGE_TIME\" INTEGER," + // 3: ChargeTime
                "\"CHARGE_FEE\" TEXT," + // 4: ChargeFee
                "\"CHARGE_TYPE\" TEXT," + // 5: ChargeType
                "\"CHARGE_PIX_IDX\" TEXT," + // 6: ChargePixIdx
                "\"CHARGE_DESC\" TEXT);"); // 7: ChargeDesc
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // IF EXISTS makes dropping an absent table a no-op instead of an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHARGE_RECORD\"";
        db.execSQL(sql);
    }

    /**
     * Bind slots are 1-based, one more than the Property ordinal. The SQLiteStatement overload
     * below does the same on Android's own statement class and must stay identical.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ChargeRecord entity) {
        // Clearing resets every slot to NULL, so a null field, which the checks below skip, is
        // stored as NULL rather than keeping a value from the statement's previous use.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id stays unbound, so SQLite assigns the id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long OwnerUserID = entity.getOwnerUserID();
        if (OwnerUserID != null) {
            stmt.bindLong(2, OwnerUserID);
        }
 
        Integer SeqID = entity.getSeqID();
        if (SeqID != null) {
            stmt.bindLong(3, SeqID);
        }
 
        Date ChargeTime = entity.getChargeTime();
        if (ChargeTime != null) {
            // getTime() gives milliseconds since the epoch: a Date one second after it is stored
            // as 1000, and readEntity rebuilds it with new Date(1000).
            stmt.bindLong(4, ChargeTime.getTime());
        }
 
        String ChargeFee = entity.getChargeFee();
        if (ChargeFee != null) {
            stmt.bindString(5, ChargeFee);
        }
 
        String ChargeType = entity.getChargeType();
        if (ChargeType != null) {
            stmt.bindString(6, ChargeType);
        }
 
        String ChargePixIdx = entity.getChargePixIdx();
        if (ChargePixIdx != null) {
            stmt.bindString(7, ChargePixIdx);
        }
 
        String ChargeDesc = entity.getChargeDesc();
        if (ChargeDesc != null) {
            stmt.bindString(8, ChargeDesc);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ChargeRecord entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long OwnerUserID = entity.getOwnerUserID();
        if (OwnerUserID != null) {
            stmt.bindLong(2, OwnerUserID);
        }
 
        Integer SeqID = entity.getSeqID();
        if (SeqID != null) {
            stmt.bindLong(3, SeqID);
        }
 
        Date ChargeTime = entity.getChargeTime();
        if (ChargeTime != null) {
            stmt.bindLong(4, ChargeTime.getTime());
        }
 
        String ChargeFee = entity.getChargeFee();
        if (ChargeFee != null) {
            stmt.bindString(5, ChargeFee);
        }
 
        String ChargeType = entity.getChargeType();
        if (ChargeType != null) {
            stmt.bindString(6, ChargeType);
        }
 
        String ChargePixIdx = entity.getChargePixIdx();
        if (ChargePixIdx != null) {
            stmt.bindString(7, ChargePixIdx);
        }
 
        String ChargeDesc = entity.getChargeDesc();
        if (ChargeDesc != null) {
            stmt.bindString(8, ChargeDesc);
        }
    }

    /**
     * offset is the cursor column where this entity's columns begin; only the _id column is read,
     * and the isNull check turns SQL NULL into null.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Constructor arguments follow the Property ordinals, offset + 0 to offset + 7, with each NULL
     * column becoming a Java null.
     */
    @Override
    public ChargeRecord readEntity(Cursor cursor, int offset) {
        ChargeRecord entity = new ChargeRecord(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // OwnerUserID
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // SeqID
            cursor.isNull(offset + 3) ? null : new Date(cursor.getLong(offset + 3)), // ChargeTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // ChargeFee
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // ChargeType
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // ChargePixIdx
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // ChargeDesc
        );
        return entity;
    }
     
    /**
     * Refreshes an existing entity instead of allocating one; a NULL column sets its field to
     * null, so no earlier value survives.
     */
    @Override
    public void readEntity(Cursor cursor, ChargeRecord entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOwnerUserID(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setSeqID(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setChargeTime(cursor.isNull(offset + 3) ? null : new Date(cursor.getLong(offset + 3)));
        entity.setChargeFee(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setChargeType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setChargePixIdx(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setChargeDesc(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    /**
     * Receives the row id SQLite assigned and writes it into the entity, so getKey and hasKey
     * report it from then on.
     */
    @Override
    protected final Long updateKeyAfterInsert(ChargeRecord entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ChargeRecord entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this dereferences entity without a check, so entity must not be null; the
     * result is true once an id is set.
     */
    @Override
    public boolean hasKey(ChargeRecord entity) {
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
