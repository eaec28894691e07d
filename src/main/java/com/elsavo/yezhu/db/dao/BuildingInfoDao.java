/*
 * Maps BuildingInfo objects to rows of a five-column SQLite table through greenDAO's AbstractDao,
 * using a Long row id as the key. The Properties ordinals, the CREATE TABLE column order, the
 * 1-based bind slots and the cursor offsets all follow one order: bindValues writes fields into
 * slots 1 to 5, and readEntity reads them back from columns offset+0 to offset+4. After an insert,
 * updateKeyAfterInsert copies the new row id into the entity, so getKey and hasKey then see it as
 * stored. Null fields stay null in both directions.
 */
package com.elsavo.yezhu.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.elsavo.yezhu.db.BuildingInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/** 
 * DAO for table "BUILDING_INFO".
*/
public class BuildingInfoDao extends AbstractDao<BuildingInfo, Long> {

    /**
     * Table name that the quoted names in createTable and dropTable must match.
     */
    public static final String TABLENAME = "BUILDING_INFO";

    /**
     * Properties of entity BuildingInfo.
    */
    public static class Properties {
        /**
         * The first argument is the column ordinal and must equal the column's position in
         * createTable and its cursor offset in readEntity. The true flag marks id as the primary
         * key, which is stored in the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property OwnerUserID = new Property(1, Long.class, "OwnerUserID", false, "OWNER_USER_ID");
        public final static Property EStateID = new Property(2, String.class, "EStateID", false, "ESTATE_ID");
        public final static Property BuildingID = new Property(3, String.class, "BuildingID", false, "BUILDING_ID");
        public final static Property BuildingName = new Property(4, String.class, "BuildingName", false, "BUILDING_NAME");
    };


    public BuildingInfoDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public BuildingInfoDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true, a second call does nothing. With false, SQLite raises an error
        // when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is AUTOINCREMENT, so inserting a NULL id makes SQLite pick one above every id the
        // table has used before, and ids of deleted rows are not reused.
        db.execSQL("CREATE TABLE " + constraint + "\"BUILDING_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"OWNER_USER_ID\" INTEGER," + // 1: OwnerUserID
                "\"ESTATE_ID\" TEXT," + // 2: EStateID
                "\"BUILDING_ID\" TEXT," + // 3: BuildingID
                "\"BUILDING_NAME\" TEXT);"); // 4: BuildingName
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes SQLite raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BUILDING_INFO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, BuildingInfo entity) {
        // Every slot is reset to NULL first, so a reused statement can't keep the previous
        // entity's value in a slot whose field is null now.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves slot 1 NULL, and on insert SQLite assigns the next _id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long OwnerUserID = entity.getOwnerUserID();
        if (OwnerUserID != null) {
            stmt.bindLong(2, OwnerUserID);
        }
 
        String EStateID = entity.getEStateID();
        if (EStateID != null) {
            stmt.bindString(3, EStateID);
        }
 
        String BuildingID = entity.getBuildingID();
        if (BuildingID != null) {
            stmt.bindString(4, BuildingID);
        }
 
        String BuildingName = entity.getBuildingName();
        if (BuildingName != null) {
            stmt.bindString(5, BuildingName);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BuildingInfo entity) {
        // Same slots and order as the DatabaseStatement overload above, for the Android
        // SQLiteStatement type; a column change must be made in both methods.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long OwnerUserID = entity.getOwnerUserID();
        if (OwnerUserID != null) {
            stmt.bindLong(2, OwnerUserID);
        }
 
        String EStateID = entity.getEStateID();
        if (EStateID != null) {
            stmt.bindString(3, EStateID);
        }
 
        String BuildingID = entity.getBuildingID();
        if (BuildingID != null) {
            stmt.bindString(4, BuildingID);
        }
 
        String BuildingName = entity.getBuildingName();
        if (BuildingName != null) {
            stmt.bindString(5, BuildingName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, so offset+0 is _id; a
        // NULL _id gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public BuildingInfo readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order. The isNull checks keep a NULL column as null
        // instead of turning it into a number. For example, a row with OWNER_USER_ID NULL gives
        // OwnerUserID null.
        BuildingInfo entity = new BuildingInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // OwnerUserID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // EStateID
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // BuildingID
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // BuildingName
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BuildingInfo entity, int offset) {
        // Refills an existing object in place and overwrites every field, so a NULL column clears
        // a value that was set before.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOwnerUserID(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setEStateID(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBuildingID(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBuildingName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(BuildingInfo entity, long rowId) {
        // rowId is the id SQLite gave the new row. It is written back so the caller's object now
        // has its key; the first insert into a new table gets 1.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(BuildingInfo entity) {
        // A null entity gives a null key instead of an exception; hasKey below reads getId
        // directly and needs a non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(BuildingInfo entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // true lets AbstractDao run updates by key for this entity.
        return true;
    }
    
}
