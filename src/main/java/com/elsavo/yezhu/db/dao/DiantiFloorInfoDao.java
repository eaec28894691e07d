/*
 * Maps DiantiFloorInfo objects to a four-column SQLite table keyed by an autoincrement Long id.
 * createTable and dropTable manage the schema. bindValues writes an entity's fields into statement
 * parameters 1 to 4, and readEntity reads the same columns back from a cursor at offset+0 to
 * offset+3. The key methods let greenDAO's base class assign and read the id. Column order in
 * Properties, createTable, both bindValues methods and both readEntity methods must stay the same,
 * because every one of them addresses columns only by position.
 */
package com.elsavo.yezhu.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.elsavo.yezhu.db.DiantiFloorInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DIANTI_FLOOR_INFO".
*/
public class DiantiFloorInfoDao extends AbstractDao<DiantiFloorInfo, Long> {

    /**
     * Used by the statements inherited from the base class. The quoted name in createTable and
     * dropTable must match it.
     */
    public static final String TABLENAME = "DIANTI_FLOOR_INFO";

    /**
     * Properties of entity DiantiFloorInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column's position, which the cursor offsets below
         * rely on. Only Id is flagged as the primary key, and it is stored in column "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DiantInfoID = new Property(1, Long.class, "DiantInfoID", false, "DIANT_INFO_ID");
        public final static Property Floor = new Property(2, Integer.class, "Floor", false, "FLOOR");
        public final static Property IsOftenUsed = new Property(3, String.class, "IsOftenUsed", false, "IS_OFTEN_USED");
    }


    public DiantiFloorInfoDao(DaoConfig config) {
        super(config);
    }
    
    public DiantiFloorInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this on a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DIANTI_FLOOR_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DIANT_INFO_ID\" INTEGER," + // 1: DiantInfoID
                "\"FLOOR\" INTEGER," + // 2: Floor
                "\"IS_OFTEN_USED\" TEXT);"); // 3: IsOftenUsed
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DIANTI_FLOOR_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DiantiFloorInfo entity) {
        // Statements are reused across entities. Clearing first means a null field leaves its
        // parameter unbound, which SQLite stores as NULL, instead of keeping the value bound for
        // the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // When id is null, parameter 1 stays unbound. On insert the AUTOINCREMENT column then
        // receives the next rowid, which updateKeyAfterInsert copies back into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long DiantInfoID = entity.getDiantInfoID();
        if (DiantInfoID != null) {
            stmt.bindLong(2, DiantInfoID);
        }
 
        Integer Floor = entity.getFloor();
        if (Floor != null) {
            // The Integer floor is widened to long; SQLite INTEGER holds it unchanged. For
            // example, 12 is bound as 12L.
            stmt.bindLong(3, Floor);
        }
 
        String IsOftenUsed = entity.getIsOftenUsed();
        if (IsOftenUsed != null) {
            stmt.bindString(4, IsOftenUsed);
        }
    }

    /**
     * This is the same binding as the DatabaseStatement version, written for the raw Android
     * statement type. The two must be changed together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DiantiFloorInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long DiantInfoID = entity.getDiantInfoID();
        if (DiantInfoID != null) {
            stmt.bindLong(2, DiantInfoID);
        }
 
        Integer Floor = entity.getFloor();
        if (Floor != null) {
            stmt.bindLong(3, Floor);
        }
 
        String IsOftenUsed = entity.getIsOftenUsed();
        if (IsOftenUsed != null) {
            stmt.bindString(4, IsOftenUsed);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row. With offset 0 the id is column
        // 0; with offset 4 it is column 4.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DiantiFloorInfo readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first, so SQL NULL becomes a Java null rather than 0
        // or an empty value.
        DiantiFloorInfo entity = new DiantiFloorInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // DiantInfoID
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // Floor
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // IsOftenUsed
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DiantiFloorInfo entity, int offset) {
        // Overwrites every field of an existing instance in place, including nulls, so no value
        // from before the read survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDiantInfoID(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setFloor(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setIsOftenUsed(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(DiantiFloorInfo entity, long rowId) {
        // Stores the rowid SQLite assigned into the entity, so it gains its key right after an
        // insert.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DiantiFloorInfo entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DiantiFloorInfo entity) {
        // Unlike getKey, this calls getId directly, so the entity passed in must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
