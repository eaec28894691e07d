/*
 * Maps DoorControl entities to rows of the DOOR_CONTROL SQLite table for greenDAO's AbstractDao,
 * keyed by a Long row id. bindValues writes each field to statement parameter ordinal + 1, and
 * readKey and readEntity read it back from cursor column offset + ordinal. Both use the ordinals
 * in Properties and the column order in createTable, so those and both bindValues and readEntity
 * methods must change together. The two Date fields are stored as INTEGER milliseconds and rebuilt
 * as new Date objects on read, while the hour fields stay as text. updateKeyAfterInsert copies the
 * row id SQLite assigns back into the entity.
 */
package com.elsavo.yezhu.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.elsavo.yezhu.db.DoorControl;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "DOOR_CONTROL".
 */
public class DoorControlDao extends AbstractDao<DoorControl, Long> {

    /**
     * Same string as the quoted table name written out in createTable and dropTable, so renaming
     * the table means changing all three.
     */
    public static final String TABLENAME = "DOOR_CONTROL";

    /**
     * Properties of entity DoorControl, referencing the column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, property name, primary-key flag and column name.
         * Ordinal 0 puts the id at cursor offset + 0 and parameter 1, and it is the only property
         * flagged as the key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property OwnerUserID = new Property(1, Long.class, "OwnerUserID", false, "OWNER_USER_ID");
        public final static Property DeviceName = new Property(2, String.class, "DeviceName", false, "DEVICE_NAME");
        public final static Property DeviceID = new Property(3, String.class, "DeviceID", false, "DEVICE_ID");
        public final static Property DeviceCode = new Property(4, String.class, "DeviceCode", false, "DEVICE_CODE");
        public final static Property MacAddr = new Property(5, String.class, "MacAddr", false, "MAC_ADDR");
        public final static Property OpenKey = new Property(6, String.class, "OpenKey", false, "OPEN_KEY");
        /**
         * Declared as Date, but createTable gives the column INTEGER type. The value moves in and
         * out as milliseconds since the epoch, and ExpireTime below is handled the same way.
         */
        public final static Property EffectTime = new Property(7, Date.class, "EffectTime", false, "EFFECT_TIME");
        public final static Property ExpireTime = new Property(8, Date.class, "ExpireTime", false, "EXPIRE_TIME");
        /**
         * EffectHour and ExpireHour are separate String properties in TEXT columns; nothing in
         * this class converts them or relates them to the Date fields.
         */
        public final static Property EffectHour = new Property(9, String.class, "EffectHour", false, "EFFECT_HOUR");
        public final static Property ExpireHour = new Property(10, String.class, "ExpireHour", false, "EXPIRE_HOUR");
        public final static Property SignalLevel = new Property(11, Integer.class, "SignalLevel", false, "SIGNAL_LEVEL");
        public final static Property Direction = new Property(12, String.class, "Direction", false, "DIRECTION");
        /**
         * DeviceType has the last ordinal, 13, so it is cursor column offset + 13 and statement
         * parameter 14; a property added after it would take ordinal 14.
         */
        public final static Property DeviceType = new Property(13, String.class, "DeviceType", false, "DEVICE_TYPE");
    }


    public DoorControlDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }

    /**
     * Passes the DaoSession up to AbstractDao along with the config; the config-only constructor
     * leaves the session out.
     */
    public DoorControlDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "DOOR_CONTROL"
        // (...), so running it against an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so an insert with no bound id gets a fresh row
        // id from SQLite. No column is NOT NULL, so every null field, including null dates, is
        // stored as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"DOOR_CONTROL\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"OWNER_USER_ID\" INTEGER," + // 1: OwnerUserID
                "\"DEVICE_NAME\" TEXT," + // 2: DeviceName
                "\"DEVICE_ID\" TEXT," + // 3: DeviceID
                "\"DEVICE_CODE\" TEXT," + // 4: DeviceCode
                "\"MAC_ADDR\" TEXT," + // 5: MacAddr
                "\"OPEN_KEY\" TEXT," + // 6: OpenKey
                "\"EFFECT_TIME\" INTEGER," + // 7: EffectTime
                "\"EXPIRE_TIME\" INTEGER," + // 8: ExpireTime
                "\"EFFECT_HOUR\" TEXT," + // 9: EffectHour
                "\"EXPIRE_HOUR\" TEXT," + // 10: ExpireHour
                "\"SIGNAL_LEVEL\" INTEGER," + // 11: SignalLevel
                "\"DIRECTION\" TEXT," + // 12: Direction
                "\"DEVICE_TYPE\" TEXT);"); // 13: DeviceType
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail; true turns
        // that case into a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOOR_CONTROL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DoorControl entity) {
        // Clearing first resets every parameter to NULL. A field skipped below because it is null
        // then stores NULL, not the value left from the previous entity on a reused statement.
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

        String DeviceName = entity.getDeviceName();
        if (DeviceName != null) {
            stmt.bindString(3, DeviceName);
        }

        String DeviceID = entity.getDeviceID();
        if (DeviceID != null) {
            stmt.bindString(4, DeviceID);
        }

        String DeviceCode = entity.getDeviceCode();
        if (DeviceCode != null) {
            stmt.bindString(5, DeviceCode);
        }

        String MacAddr = entity.getMacAddr();
        if (MacAddr != null) {
            stmt.bindString(6, MacAddr);
        }

        String OpenKey = entity.getOpenKey();
        if (OpenKey != null) {
            stmt.bindString(7, OpenKey);
        }

        // getTime gives milliseconds since the epoch. A Date one second after the epoch is bound
        // as 1000, and readEntity turns 1000 back into new Date(1000). Times before the epoch are
        // stored as negative numbers the same way.
        java.util.Date EffectTime = entity.getEffectTime();
        if (EffectTime != null) {
            stmt.bindLong(8, EffectTime.getTime());
        }

        java.util.Date ExpireTime = entity.getExpireTime();
        if (ExpireTime != null) {
            stmt.bindLong(9, ExpireTime.getTime());
        }

        String EffectHour = entity.getEffectHour();
        if (EffectHour != null) {
            stmt.bindString(10, EffectHour);
        }

        String ExpireHour = entity.getExpireHour();
        if (ExpireHour != null) {
            stmt.bindString(11, ExpireHour);
        }

        Integer SignalLevel = entity.getSignalLevel();
        if (SignalLevel != null) {
            // The Integer is widened to long for bindLong. SQLite keeps it in the INTEGER column,
            // and readEntity narrows it back with getInt.
            stmt.bindLong(12, SignalLevel);
        }

        String Direction = entity.getDirection();
        if (Direction != null) {
            stmt.bindString(13, Direction);
        }

        String DeviceType = entity.getDeviceType();
        if (DeviceType != null) {
            stmt.bindString(14, DeviceType);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DoorControl entity) {
        // Makes the same bindings as the DatabaseStatement overload, but on Android's
        // SQLiteStatement. Both must keep identical indexes, including parameters 8 and 9 for the
        // millisecond dates.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long OwnerUserID = entity.getOwnerUserID();
        if (OwnerUserID != null) {
            stmt.bindLong(2, OwnerUserID);
        }

        String DeviceName = entity.getDeviceName();
        if (DeviceName != null) {
            stmt.bindString(3, DeviceName);
        }

        String DeviceID = entity.getDeviceID();
        if (DeviceID != null) {
            stmt.bindString(4, DeviceID);
        }

        String DeviceCode = entity.getDeviceCode();
        if (DeviceCode != null) {
            stmt.bindString(5, DeviceCode);
        }

        String MacAddr = entity.getMacAddr();
        if (MacAddr != null) {
            stmt.bindString(6, MacAddr);
        }

        String OpenKey = entity.getOpenKey();
        if (OpenKey != null) {
            stmt.bindString(7, OpenKey);
        }

        java.util.Date EffectTime = entity.getEffectTime();
        if (EffectTime != null) {
            stmt.bindLong(8, EffectTime.getTime());
        }

        java.util.Date ExpireTime = entity.getExpireTime();
        if (ExpireTime != null) {
            stmt.bindLong(9, ExpireTime.getTime());
        }

        String EffectHour = entity.getEffectHour();
        if (EffectHour != null) {
            stmt.bindString(10, EffectHour);
        }

        String ExpireHour = entity.getExpireHour();
        if (ExpireHour != null) {
            stmt.bindString(11, ExpireHour);
        }

        Integer SignalLevel = entity.getSignalLevel();
        if (SignalLevel != null) {
            stmt.bindLong(12, SignalLevel);
        }

        String Direction = entity.getDirection();
        if (Direction != null) {
            stmt.bindString(13, Direction);
        }

        String DeviceType = entity.getDeviceType();
        if (DeviceType != null) {
            stmt.bindString(14, DeviceType);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is in column offset + 0. A NULL there yields null rather than the number getLong
        // would return.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DoorControl readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row: with offset 2, the id
        // comes from column 2 and DeviceType from column 15. Each column is tested with isNull
        // first, so NULL becomes a null field. A stored date gets a new Date built from its
        // milliseconds, so a null date never turns into the epoch.
        DoorControl entity = new DoorControl(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // OwnerUserID
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // DeviceName
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // DeviceID
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // DeviceCode
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // MacAddr
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // OpenKey
                cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)), // EffectTime
                cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)), // ExpireTime
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // EffectHour
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // ExpireHour
                cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // SignalLevel
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // Direction
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13) // DeviceType
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DoorControl entity, int offset) {
        // Refills an existing entity in place with the same column-to-field mapping as the
        // constructing form, overwriting every field, nulls included.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOwnerUserID(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setDeviceName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDeviceID(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDeviceCode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMacAddr(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setOpenKey(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // Each read makes a fresh Date from the stored milliseconds rather than changing the Date
        // the entity already holds.
        entity.setEffectTime(cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)));
        entity.setExpireTime(cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
        entity.setEffectHour(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setExpireHour(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setSignalLevel(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setDirection(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setDeviceType(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
    }

    @Override
    protected final Long updateKeyAfterInsert(DoorControl entity, long rowId) {
        // rowId is the id SQLite gave the inserted row. Storing it in the entity makes hasKey true
        // afterwards, so later updates can find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DoorControl entity) {
        // Tolerates a null entity by returning null.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DoorControl entity) {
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
