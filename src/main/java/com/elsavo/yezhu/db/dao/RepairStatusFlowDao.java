/*
 * Maps RepairStatusFlow entities to rows of a five-column SQLite table for the greenDAO framework,
 * which calls these methods when it writes and loads rows. bindValues fills a prepared statement
 * from the entity's getters, and readKey and the two readEntity methods pull columns back out of a
 * cursor. The Properties ordinals, the column order in createTable, the bind indexes and the
 * cursor offsets must all agree: column n is read at offset + n and bound at index n + 1. After an
 * insert, updateKeyAfterInsert stores the new row id on the entity.
 */
package com.elsavo.yezhu.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.elsavo.yezhu.db.RepairStatusFlow;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/** 
 * DAO for table "REPAIR_STATUS_FLOW".
*/
public class RepairStatusFlowDao extends AbstractDao<RepairStatusFlow, Long> {

    /**
     * Must match the quoted table name used in the create and drop statements below.
     */
    public static final String TABLENAME = "REPAIR_STATUS_FLOW";

    /**
     * Properties of entity RepairStatusFlow.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column ordinal, which is also the cursor offset used in
         * readEntity, and the true flag marks the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property RepairId = new Property(1, Long.class, "RepairId", false, "REPAIR_ID");
        public final static Property Status = new Property(2, String.class, "Status", false, "STATUS");
        public final static Property UpdateTime = new Property(3, Date.class, "UpdateTime", false, "UPDATE_TIME");
        public final static Property Remark = new Property(4, String.class, "Remark", false, "REMARK");
    }


    public RepairStatusFlowDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public RepairStatusFlowDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // An id left null on insert lets SQLite's AUTOINCREMENT assign the next row id. No column
        // has a NOT NULL constraint, so every field may be stored as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"REPAIR_STATUS_FLOW\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"REPAIR_ID\" INTEGER," + // 1: RepairId
                "\"STATUS\" TEXT," + // 2: Status
                "\"UPDATE_TIME\" INTEGER," + // 3: UpdateTime
                "\"REMARK\" TEXT);"); // 4: Remark
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REPAIR_STATUS_FLOW\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, RepairStatusFlow entity) {
        // The statement may be reused between entities, so old bindings are cleared first. A null
        // field is then simply skipped, and its slot stays NULL instead of keeping the previous
        // entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long RepairId = entity.getRepairId();
        if (RepairId != null) {
            stmt.bindLong(2, RepairId);
        }
 
        String Status = entity.getStatus();
        if (Status != null) {
            stmt.bindString(3, Status);
        }
 
        Date UpdateTime = entity.getUpdateTime();
        if (UpdateTime != null) {
            // Stored as getTime() milliseconds, and readEntity turns the same number back into a
            // Date, so a Date 1500 ms after the epoch round-trips as 1500.
            stmt.bindLong(4, UpdateTime.getTime());
        }
 
        String Remark = entity.getRemark();
        if (Remark != null) {
            stmt.bindString(5, Remark);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, RepairStatusFlow entity) {
        // Same binding as the DatabaseStatement overload above, but for a plain Android
        // SQLiteStatement; the two must be changed together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long RepairId = entity.getRepairId();
        if (RepairId != null) {
            stmt.bindLong(2, RepairId);
        }
 
        String Status = entity.getStatus();
        if (Status != null) {
            stmt.bindString(3, Status);
        }
 
        Date UpdateTime = entity.getUpdateTime();
        if (UpdateTime != null) {
            stmt.bindLong(4, UpdateTime.getTime());
        }
 
        String Remark = entity.getRemark();
        if (Remark != null) {
            stmt.bindString(5, Remark);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin, so the key is read at
        // offset + 0; for offset 3 the id is column 3 and Remark is column 7.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public RepairStatusFlow readEntity(Cursor cursor, int offset) {
        RepairStatusFlow entity = new RepairStatusFlow( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // RepairId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // Status
            cursor.isNull(offset + 3) ? null : new Date(cursor.getLong(offset + 3)), // UpdateTime
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // Remark
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RepairStatusFlow entity, int offset) {
        // Refreshes an existing instance in place instead of building a new one. It uses the same
        // null checks and offsets as the constructor-based readEntity above, so a NULL column
        // overwrites the field with null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRepairId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setStatus(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUpdateTime(cursor.isNull(offset + 3) ? null : new Date(cursor.getLong(offset + 3)));
        entity.setRemark(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(RepairStatusFlow entity, long rowId) {
        // Writes the row id SQLite generated back onto the entity, so later updates and deletes
        // address the right row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(RepairStatusFlow entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(RepairStatusFlow entity) {
        // Unlike getKey, this dereferences entity directly, so callers must pass a non-null
        // entity.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
