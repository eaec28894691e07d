/*
 * Maps AD entities to and from the SQLite table "AD" for greenDAO, which calls these methods when
 * it inserts, updates, loads and refreshes rows. The Properties ordinals, the column order in
 * createTable, the statement bind positions (ordinal plus one) and the cursor offsets in both
 * readEntity methods all describe the same twelve columns in the same order, so a column that is
 * added or moved must be changed in all of them together. Dates travel as INTEGER milliseconds,
 * null fields are stored as SQL NULL, and an insert writes the generated row id back into the
 * entity.
 */
package com.elsavo.yezhu.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.elsavo.yezhu.db.AD;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/** 
* DAO for table "AD".
*/
public class ADDao extends AbstractDao<AD, Long> {

    /**
     * Must stay equal to the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "AD";

    /**
     * Properties of entity AD.
    */
    public static class Properties {
        /**
         * Each Property gives the ordinal, Java type, entity field name, primary-key flag and
         * column name; only Id is the key, stored in the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property OwnerUserID = new Property(1, Long.class, "OwnerUserID", false, "OWNER_USER_ID");
        public final static Property AttachmentID = new Property(2, String.class, "AttachmentID", false, "ATTACHMENT_ID");
        public final static Property ResourceType = new Property(3, String.class, "ResourceType", false, "RESOURCE_TYPE");
        public final static Property DownLoadURL = new Property(4, String.class, "DownLoadURL", false, "DOWN_LOAD_URL");
        public final static Property OpenURL = new Property(5, String.class, "OpenURL", false, "OPEN_URL");
        /**
         * StartTime and EndTime are Date fields but have INTEGER columns, which hold the
         * Date.getTime() milliseconds.
         */
        public final static Property StartTime = new Property(6, Date.class, "StartTime", false, "START_TIME");
        public final static Property EndTime = new Property(7, Date.class, "EndTime", false, "END_TIME");
        public final static Property ShowTimes = new Property(8, Integer.class, "ShowTimes", false, "SHOW_TIMES");
        public final static Property ShowType = new Property(9, Integer.class, "ShowType", false, "SHOW_TYPE");
        public final static Property CloseType = new Property(10, Integer.class, "CloseType", false, "CLOSE_TYPE");
        public final static Property Delay = new Property(11, Integer.class, "Delay", false, "DELAY");
    };


    public ADDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    /**
     * Variant used when the DAO belongs to a DaoSession; both constructors leave all setup to
     * AbstractDao.
     */
    public ADDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement starts CREATE TABLE IF NOT EXISTS "AD", so calling
        // it on an existing database does nothing; with false, SQLite rejects it if the table
        // already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on _id keeps SQLite from reusing the ids of deleted rows; the trailing
        // comments give each column's Property ordinal.
        db.execSQL("CREATE TABLE " + constraint + "\"AD\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"OWNER_USER_ID\" INTEGER," + // 1: OwnerUserID
                "\"ATTACHMENT_ID\" TEXT," + // 2: AttachmentID
                "\"RESOURCE_TYPE\" TEXT," + // 3: ResourceType
                "\"DOWN_LOAD_URL\" TEXT," + // 4: DownLoadURL
                "\"OPEN_URL\" TEXT," + // 5: OpenURL
                "\"START_TIME\" INTEGER," + // 6: StartTime
                "\"END_TIME\" INTEGER," + // 7: EndTime
                "\"SHOW_TIMES\" INTEGER," + // 8: ShowTimes
                "\"SHOW_TYPE\" INTEGER," + // 9: ShowType
                "\"CLOSE_TYPE\" INTEGER," + // 10: CloseType
                "\"DELAY\" INTEGER);"); // 11: Delay
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // For ifExists true this builds DROP TABLE IF EXISTS "AD"; otherwise dropping a missing
        // table fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AD\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, AD entity) {
        // Clearing first matters because the statement is reused: a field that is null now is
        // skipped below, and without this its slot would keep the previous entity's value instead
        // of NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind positions are one-based, so ordinal 0 binds at 1; a null id leaves the slot
            // NULL and SQLite assigns a new id on insert.
            stmt.bindLong(1, id);
        }
 
        Long OwnerUserID = entity.getOwnerUserID();
        if (OwnerUserID != null) {
            stmt.bindLong(2, OwnerUserID);
        }
 
        String AttachmentID = entity.getAttachmentID();
        if (AttachmentID != null) {
            stmt.bindString(3, AttachmentID);
        }
 
        String ResourceType = entity.getResourceType();
        if (ResourceType != null) {
            stmt.bindString(4, ResourceType);
        }
 
        String DownLoadURL = entity.getDownLoadURL();
        if (DownLoadURL != null) {
            stmt.bindString(5, DownLoadURL);
        }
 
        String OpenURL = entity.getOpenURL();
        if (OpenURL != null) {
            stmt.bindString(6, OpenURL);
        }
 
        Date StartTime = entity.getStartTime();
        if (StartTime != null) {
            // A Date is stored as its epoch milliseconds, so one set to one second after the epoch
            // binds 1000.
            stmt.bindLong(7, StartTime.getTime());
        }
 
        Date EndTime = entity.getEndTime();
        if (EndTime != null) {
            stmt.bindLong(8, EndTime.getTime());
        }
 
        Integer ShowTimes = entity.getShowTimes();
        if (ShowTimes != null) {
            // Integer values are bound through bindLong, which widens them to long; readEntity
            // narrows them back with getInt.
            stmt.bindLong(9, ShowTimes);
        }
 
        Integer ShowType = entity.getShowType();
        if (ShowType != null) {
            stmt.bindLong(10, ShowType);
        }
 
        Integer CloseType = entity.getCloseType();
        if (CloseType != null) {
            stmt.bindLong(11, CloseType);
        }
 
        Integer Delay = entity.getDelay();
        if (Delay != null) {
            stmt.bindLong(12, Delay);
        }
    }

    /**
     * Does the same binding as the DatabaseStatement overload, for the platform SQLiteStatement;
     * both must use identical positions.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, AD entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long OwnerUserID = entity.getOwnerUserID();
        if (OwnerUserID != null) {
            stmt.bindLong(2, OwnerUserID);
        }
 
        String AttachmentID = entity.getAttachmentID();
        if (AttachmentID != null) {
            stmt.bindString(3, AttachmentID);
        }
 
        String ResourceType = entity.getResourceType();
        if (ResourceType != null) {
            stmt.bindString(4, ResourceType);
        }
 
        String DownLoadURL = entity.getDownLoadURL();
        if (DownLoadURL != null) {
            stmt.bindString(5, DownLoadURL);
        }
 
        String OpenURL = entity.getOpenURL();
        if (OpenURL != null) {
            stmt.bindString(6, OpenURL);
        }
 
        Date StartTime = entity.getStartTime();
        if (StartTime != null) {
            stmt.bindLong(7, StartTime.getTime());
        }
 
        Date EndTime = entity.getEndTime();
        if (EndTime != null) {
            stmt.bindLong(8, EndTime.getTime());
        }
 
        Integer ShowTimes = entity.getShowTimes();
        if (ShowTimes != null) {
            stmt.bindLong(9, ShowTimes);
        }
 
        Integer ShowType = entity.getShowType();
        if (ShowType != null) {
            stmt.bindLong(10, ShowType);
        }
 
        Integer CloseType = entity.getCloseType();
        if (CloseType != null) {
            stmt.bindLong(11, CloseType);
        }
 
        Integer Delay = entity.getDelay();
        if (Delay != null) {
            stmt.bindLong(12, Delay);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the key is read from
        // the first of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public AD readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order, and each column is tested with isNull first so that a
        // SQL NULL becomes a Java null rather than a primitive read.
        AD entity = new AD(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // OwnerUserID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // AttachmentID
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // ResourceType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // DownLoadURL
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // OpenURL
            cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)), // StartTime
            cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)), // EndTime
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // ShowTimes
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // ShowType
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // CloseType
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11) // Delay
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AD entity, int offset) {
        // Refreshes an existing object in place, overwriting every field, the id included, with
        // the row's values; NULL columns set fields to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOwnerUserID(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setAttachmentID(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setResourceType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDownLoadURL(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOpenURL(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // Stored milliseconds are turned back into a new Date object.
        entity.setStartTime(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
        entity.setEndTime(cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)));
        entity.setShowTimes(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setShowType(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setCloseType(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setDelay(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(AD entity, long rowId) {
        // Copies the row id SQLite generated on insert into the entity, so later updates and
        // deletes on it target that row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AD entity) {
        // Returns null both for a null entity and for one not yet inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(AD entity) {
        // Unlike getKey, this reads entity directly, so entity must not be null.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true allows greenDAO to run UPDATE statements for AD entities.
        return true;
    }
    
}
