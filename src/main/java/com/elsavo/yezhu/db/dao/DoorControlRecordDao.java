/*
 * Maps DoorControlRecord objects to and from rows of a seven-column SQLite table through
 * greenDAO's AbstractDao, keyed by a Long id. createTable and dropTable manage the schema,
 * bindValues writes an entity into a prepared insert or update statement, and the readKey and
 * readEntity methods rebuild entities from a query cursor. All of them rely on one column order:
 * the Properties ordinals, the column order in createTable, the 1-based parameter indexes in
 * bindValues and the cursor offsets in readEntity. A column added or moved in one place must be
 * changed in all of them. After an insert, updateKeyAfterInsert copies the new row id back into
 * the entity.
 */
package com.elsavo.yezhu.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.elsavo.yezhu.db.DoorControlRecord;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "DOOR_CONTROL_RECORD".
*/
public class DoorControlRecordDao extends AbstractDao<DoorControlRecord, Long> {

    /**
     * The same name is written again inside the SQL strings of createTable and dropTable, so a
     * rename has to change all three.
     */
    public static final String TABLENAME = "DOOR_CONTROL_RECORD";

    /**
     * Properties of entity DoorControlRecord.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
    	/**
    	 * The first constructor argument is the column position used by bindValues (position + 1)
    	 * and readEntity (offset + position); true marks the primary key, which is stored in the
    	 * "_id" column.
    	 */
    	public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property OwnerUserID = new Property(1, Long.class, "OwnerUserID", false, "OWNER_USER_ID");
        public final static Property DeviceID = new Property(2, String.class, "DeviceID", false, "DEVICE_ID");
        public final static Property DeviceCode = new Property(3, String.class, "DeviceCode", false, "DEVICE_CODE");
        public final static Property MacAddr = new Property(4, String.class, "MacAddr", false, "MAC_ADDR");
        public final static Property OpTime = new Property(5, String.class, "OpTime", false, "OP_TIME");
         /**
          * OpStatus is the last column at position 6, so its statement parameter is 7 and its
          * cursor index is offset + 6.
          */
         public final static Property OpStatus = new Property(6, String.class, "OpStatus", false, "OP_STATUS");
    };


    public DoorControlRecordDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public DoorControlRecordDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists false the prefix is empty, and SQLite raises an error if the table
        // already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column except _id accepts NULL, which matches bindValues leaving parameters
        // unbound for null fields; AUTOINCREMENT makes SQLite pick an id when none is bound and
        // never reuse the id of a deleted row.
        db.execSQL("CREATE TABLE " + constraint + "\"DOOR_CONTROL_RECORD\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"OWNER_USER_ID\" INTEGER," + // 1: OwnerUserID
                "\"DEVICE_ID\" TEXT," + // 2: DeviceID
                "\"DEVICE_CODE\" TEXT," + // 3: DeviceCode
                "\"MAC_ADDR\" TEXT," + // 4: MacAddr
                "\"OP_TIME\" TEXT," + // 5: OpTime
                "\"OP_STATUS\" TEXT);"); // 6: OpStatus
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOOR_CONTROL_RECORD\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, DoorControlRecord entity) {
        // The statement may be reused across entities, so bindings are cleared first; otherwise a
        // null field, which is skipped below, would keep the previous entity's value instead of
        // becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, so SQLite assigns the next id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
       
        Long ownerUserID = entity.getOwnerUserID();
        if (ownerUserID != null) {
            stmt.bindLong(2, ownerUserID);
        }
 
        String deviceID = entity.getDeviceID();
        if (deviceID != null) {
            stmt.bindString(3, deviceID);
        }
 
        String deviceCode = entity.getDeviceCode();
        if (deviceCode != null) {
            stmt.bindString(4, deviceCode);
        }
 
        String macAddr = entity.getMacAddr();
        if (macAddr != null) {
            stmt.bindString(5, macAddr);
        }
        // Each parameter index is the property position plus one because SQLite parameters start
        // at 1: OpTime has position 5 and binds to parameter 6.
        String opTime = entity.getOpTime();
        if (opTime != null) {
            stmt.bindString(6, opTime);
        }
        
        String opStatus = entity.getOpStatus();
        if (opStatus != null) {
            stmt.bindString(7, opStatus);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DoorControlRecord entity) {
        // Performs the same binding as the DatabaseStatement overload but on the Android statement
        // type; the two bodies must stay identical.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
       
        Long ownerUserID = entity.getOwnerUserID();
        if (ownerUserID != null) {
            stmt.bindLong(2, ownerUserID);
        }
 
        String deviceID = entity.getDeviceID();
        if (deviceID != null) {
            stmt.bindString(3, deviceID);
        }
 
        String deviceCode = entity.getDeviceCode();
        if (deviceCode != null) {
            stmt.bindString(4, deviceCode);
        }
 
        String macAddr = entity.getMacAddr();
        if (macAddr != null) {
            stmt.bindString(5, macAddr);
        }
        String opTime = entity.getOpTime();
        if (opTime != null) {
            stmt.bindString(6, opTime);
        }
        
        String opStatus = entity.getOpStatus();
        if (opStatus != null) {
            stmt.bindString(7, opStatus);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns, which start at offset; the isNull check
        // keeps a NULL id as null rather than reading a number from it.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DoorControlRecord readEntity(Cursor cursor, int offset) {
    	// Column i of the entity is read at offset + i, so with offset 3 the id comes from cursor
    	// column 3 and OpStatus from column 9; the constructor arguments must stay in property
    	// order.
    	DoorControlRecord entity = new DoorControlRecord(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // OwnerUserID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // DeviceID
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // DeviceCode
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // MacAddr
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // OpTime
             cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // OpStatus
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DoorControlRecord entity, int offset) {
        // Overwrites every field of an existing instance, including setting to null any field
        // whose column is NULL, using the same offsets as the constructing readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOwnerUserID(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setDeviceID(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDeviceCode(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMacAddr(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOpTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setOpStatus(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(DoorControlRecord entity, long rowId) {
        // Writing the database row id back means hasKey returns true afterwards, so later updates
        // and deletes of this object address the inserted row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DoorControlRecord entity) {
        // Returns null for a null entity instead of failing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(DoorControlRecord entity) {
        // Unlike getKey this calls getId directly, so the entity must not be null.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
