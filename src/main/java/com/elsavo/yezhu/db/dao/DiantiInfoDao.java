/*
 * Maps DiantiInfo entities to rows of the DIANTI_INFO SQLite table for greenDAO's AbstractDao,
 * keyed by a Long row id. Writes go through bindValues, which puts each entity field in the
 * statement parameter numbered by its Properties ordinal plus one. Reads go through readKey and
 * readEntity, which take the same field from cursor column offset plus that ordinal. createTable
 * fixes the column order, so the CREATE statement, the Properties ordinals, both bindValues
 * overloads and both readEntity methods must change together. After an insert,
 * updateKeyAfterInsert writes the new row id back into the entity.
 */
package com.elsavo.yezhu.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.elsavo.yezhu.db.DiantiInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "DIANTI_INFO".
 */
public class DiantiInfoDao extends AbstractDao<DiantiInfo, Long> {

    /**
     * Same string as the quoted table name written out in createTable and dropTable, so renaming
     * the table means changing all three.
     */
    public static final String TABLENAME = "DIANTI_INFO";

    /**
     * Properties of entity DiantiInfo, referencing the column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, property name, primary-key flag and column name.
         * Ordinal 0 means the id is read at cursor offset + 0 and bound to parameter 1, and it is
         * the only property flagged as the key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property OwnerUserID = new Property(1, Long.class, "OwnerUserID", false, "OWNER_USER_ID");
        public final static Property EstateID = new Property(2, String.class, "EstateID", false, "ESTATE_ID");
        public final static Property BuildingID = new Property(3, String.class, "BuildingID", false, "BUILDING_ID");
        public final static Property UnitID = new Property(4, String.class, "UnitID", false, "UNIT_ID");
        public final static Property DeviceID = new Property(5, String.class, "DeviceID", false, "DEVICE_ID");
        public final static Property Role = new Property(6, String.class, "Role", false, "ROLE");
        public final static Property BlueToothName = new Property(7, String.class, "BlueToothName", false, "BLUE_TOOTH_NAME");
        public final static Property LiftName = new Property(8, String.class, "LiftName", false, "LIFT_NAME");
        public final static Property MacAddr = new Property(9, String.class, "MacAddr", false, "MAC_ADDR");
        /**
         * SignalLevel has the last ordinal, 10, so it sits in cursor column offset + 10 and
         * statement parameter 11; a property added after it would take ordinal 11.
         */
        public final static Property SignalLevel = new Property(10, Integer.class, "SignalLevel", false, "SIGNAL_LEVEL");
    }


    public DiantiInfoDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    /**
     * Passes the DaoSession up to AbstractDao along with the config; the config-only constructor
     * leaves the session out.
     */
    public DiantiInfoDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "DIANTI_INFO"
        // (...), so running it against an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so an insert with no bound id gets a fresh row
        // id from SQLite. No other column is NOT NULL, which lets every null field be stored as
        // NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"DIANTI_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"OWNER_USER_ID\" INTEGER," + // 1: OwnerUserID
                "\"ESTATE_ID\" TEXT," + // 2: EstateID
                "\"BUILDING_ID\" TEXT," + // 3: BuildingID
                "\"UNIT_ID\" TEXT," + // 4: UnitID
                "\"DEVICE_ID\" TEXT," + // 5: DeviceID
                "\"ROLE\" TEXT," + // 6: Role
                "\"BLUE_TOOTH_NAME\" TEXT," + // 7: BlueToothName
                "\"LIFT_NAME\" TEXT," + // 8: LiftName
                "\"MAC_ADDR\" TEXT," + // 9: MacAddr
                "\"SIGNAL_LEVEL\" INTEGER);"); // 10: SignalLevel
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail; true turns
        // that case into a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DIANTI_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DiantiInfo entity) {
        // Clearing first resets every parameter to NULL. A field skipped below because it is null
        // then stores NULL, not the value bound for the previous entity on a reused statement.
        stmt.clearBindings();

        // A null id is left unbound, so _id gets NULL on insert and SQLite chooses the row id; a
        // set id is written as given.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long OwnerUserID = entity.getOwnerUserID();
        if (OwnerUserID != null) {
            stmt.bindLong(2, OwnerUserID);
        }

        String EstateID = entity.getEstateID();
        if (EstateID != null) {
            stmt.bindString(3, EstateID);
        }

        String BuildingID = entity.getBuildingID();
        if (BuildingID != null) {
            stmt.bindString(4, BuildingID);
        }

        String UnitID = entity.getUnitID();
        if (UnitID != null) {
            stmt.bindString(5, UnitID);
        }

        String DeviceID = entity.getDeviceID();
        if (DeviceID != null) {
            stmt.bindString(6, DeviceID);
        }

        String Role = entity.getRole();
        if (Role != null) {
            stmt.bindString(7, Role);
        }

        String BlueToothName = entity.getBlueToothName();
        if (BlueToothName != null) {
            stmt.bindString(8, BlueToothName);
        }

        String LiftName = entity.getLiftName();
        if (LiftName != null) {
            stmt.bindString(9, LiftName);
        }

        String MacAddr = entity.getMacAddr();
        if (MacAddr != null) {
            stmt.bindString(10, MacAddr);
        }

        Integer SignalLevel = entity.getSignalLevel();
        if (SignalLevel != null) {
            // The Integer is widened to long for bindLong. SQLite keeps it in the INTEGER column,
            // and readEntity narrows it back with getInt.
            stmt.bindLong(11, SignalLevel);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DiantiInfo entity) {
        // Makes the same bindings as the DatabaseStatement overload, but on Android's
        // SQLiteStatement; the two must keep identical parameter indexes.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long OwnerUserID = entity.getOwnerUserID();
        if (OwnerUserID != null) {
            stmt.bindLong(2, OwnerUserID);
        }

        String EstateID = entity.getEstateID();
        if (EstateID != null) {
            stmt.bindString(3, EstateID);
        }

        String BuildingID = entity.getBuildingID();
        if (BuildingID != null) {
            stmt.bindString(4, BuildingID);
        }

        String UnitID = entity.getUnitID();
        if (UnitID != null) {
            stmt.bindString(5, UnitID);
        }

        String DeviceID = entity.getDeviceID();
        if (DeviceID != null) {
            stmt.bindString(6, DeviceID);
        }

        String Role = entity.getRole();
        if (Role != null) {
            stmt.bindString(7, Role);
        }

        String BlueToothName = entity.getBlueToothName();
        if (BlueToothName != null) {
            stmt.bindString(8, BlueToothName);
        }

        String LiftName = entity.getLiftName();
        if (LiftName != null) {
            stmt.bindString(9, LiftName);
        }

        String MacAddr = entity.getMacAddr();
        if (MacAddr != null) {
            stmt.bindString(10, MacAddr);
        }

        Integer SignalLevel = entity.getSignalLevel();
        if (SignalLevel != null) {
            stmt.bindLong(11, SignalLevel);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is in column offset + 0. A NULL there yields null rather than the number getLong
        // would return.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DiantiInfo readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row: with offset 3, the id
        // comes from column 3 and SignalLevel from column 13. Each column is tested with isNull
        // first, so NULL becomes a null field rather than 0.
        DiantiInfo entity = new DiantiInfo(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // OwnerUserID
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // EstateID
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // BuildingID
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // UnitID
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // DeviceID
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // Role
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // BlueToothName
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // LiftName
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // MacAddr
                cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10) // SignalLevel
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DiantiInfo entity, int offset) {
        // Refills an existing entity in place with the same column-to-field mapping as the
        // constructing form, overwriting every field, nulls included.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOwnerUserID(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setEstateID(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBuildingID(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUnitID(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDeviceID(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRole(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setBlueToothName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLiftName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setMacAddr(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSignalLevel(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
    }

    @Override
    protected final Long updateKeyAfterInsert(DiantiInfo entity, long rowId) {
        // rowId is the id SQLite gave the inserted row. Storing it in the entity makes hasKey true
        // afterwards, so later updates can find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DiantiInfo entity) {
        // Tolerates a null entity by returning null.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DiantiInfo entity) {
        // Unlike getKey, this calls entity.getId() directly, so entity must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true declares that the entity has setters, which the in-place readEntity
        // depends on.
        return true;
    }

}
