/*
 * Maps CarWashRecord objects to rows of an eleven-column SQLite table through greenDAO's
 * AbstractDao, using a Long row id as the key. Fields go out through bindValues into 1-based
 * statement slots and come back through readEntity from cursor columns starting at offset; both
 * follow the order of the Properties ordinals and the CREATE TABLE columns. WashTime is the one
 * field that is converted: a Date is stored as its millisecond count in an INTEGER column and
 * rebuilt with new Date on read. SeqID is an Integer that is widened through bindLong and read
 * with getInt. Money and the two group fields are plain TEXT, and no parsing happens here. After
 * an insert, updateKeyAfterInsert puts the new row id on the entity.
 */
package com.elsavo.yezhu.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.elsavo.yezhu.db.CarWashRecord;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/** 
 * DAO for table "CAR_WASH_RECORD".
*/
public class CarWashRecordDao extends AbstractDao<CarWashRecord, Long> {

    /**
     * Table name that the quoted names in createTable and dropTable must match.
     */
    public static final String TABLENAME = "CAR_WASH_RECORD";

    /**
     * Properties of entity CarWashRecord.
    */
    public static class Properties {
        /**
         * The first argument is the column ordinal, and the same number is the cursor offset used
         * in readEntity. Only Id is the primary key, stored in _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property OwnerUserID = new Property(1, Long.class, "OwnerUserID", false, "OWNER_USER_ID");
        public final static Property SeqID = new Property(2, Integer.class, "SeqID", false, "SEQ_ID");
        public final static Property Location = new Property(3, String.class, "Location", false, "LOCATION");
        /**
         * WashTime is typed Date here, but the column is INTEGER, which holds Date.getTime()
         * milliseconds.
         */
        public final static Property WashTime = new Property(4, Date.class, "WashTime", false, "WASH_TIME");
        public final static Property WashPeriod = new Property(5, String.class, "WashPeriod", false, "WASH_PERIOD");
        public final static Property Money = new Property(6, String.class, "Money", false, "MONEY");
        public final static Property DateGroup = new Property(7, String.class, "DateGroup", false, "DATE_GROUP");
        public final static Property YearMonthGroup = new Property(8, String.class, "YearMonthGroup", false, "YEAR_MONTH_GROUP");
        public final static Property Status = new Property(9, String.class, "Status", false, "STATUS");
        public final static Property OrderId = new Property(10, String.class, "OrderId", false, "ORDER_ID");
    };


    public CarWashRecordDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public CarWashRecordDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true, a second call does nothing. With false, SQLite raises an error
        // when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is AUTOINCREMENT, so a NULL id on insert gets a new id above any the table has used.
        // WASH_TIME is INTEGER because it stores milliseconds, not a date string.
        db.execSQL("CREATE TABLE " + constraint + "\"CAR_WASH_RECORD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"OWNER_USER_ID\" INTEGER," + // 1: OwnerUserID
                "\"SEQ_ID\" INTEGER," + // 2: SeqID
                "\"LOCATION\" TEXT," + // 3: Location
                "\"WASH_TIME\" INTEGER," + // 4: WashTime
                "\"WASH_PERIOD\" TEXT," + // 5: WashPeriod
                "\"MONEY\" TEXT," + // 6: Money
                "\"DATE_GROUP\" TEXT," + // 7: DateGroup
                "\"YEAR_MONTH_GROUP\" TEXT," + // 8: YearMonthGroup
                "\"STATUS\" TEXT," + // 9: Status
                "\"ORDER_ID\" TEXT);"); // 10: OrderId
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes SQLite raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CAR_WASH_RECORD\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, CarWashRecord entity) {
        // Every slot is reset to NULL first, so a null field can't leave the previous entity's
        // value bound in that slot.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves slot 1 NULL, and on insert SQLite picks the next _id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long OwnerUserID = entity.getOwnerUserID();
        if (OwnerUserID != null) {
            stmt.bindLong(2, OwnerUserID);
        }
 
        Integer SeqID = entity.getSeqID();
        if (SeqID != null) {
            // The Integer unboxes and widens to long. SEQ_ID is INTEGER, so SeqID 7 is stored as
            // 7.
            stmt.bindLong(3, SeqID);
        }
 
        String Location = entity.getLocation();
        if (Location != null) {
            stmt.bindString(4, Location);
        }
 
        Date WashTime = entity.getWashTime();
        if (WashTime != null) {
            // The Date is stored as milliseconds since the epoch. For example, new Date(1000)
            // binds 1000 and reads back as new Date(1000).
            stmt.bindLong(5, WashTime.getTime());
        }
 
        String WashPeriod = entity.getWashPeriod();
        if (WashPeriod != null) {
            stmt.bindString(6, WashPeriod);
        }
 
        String Money = entity.getMoney();
        if (Money != null) {
            stmt.bindString(7, Money);
        }
 
        String DateGroup = entity.getDateGroup();
        if (DateGroup != null) {
            stmt.bindString(8, DateGroup);
        }
 
        String YearMonthGroup = entity.getYearMonthGroup();
        if (YearMonthGroup != null) {
            stmt.bindString(9, YearMonthGroup);
        }
 
        String Status = entity.getStatus();
        if (Status != null) {
            stmt.bindString(10, Status);
        }
 
        String OrderId = entity.getOrderId();
        if (OrderId != null) {
            stmt.bindString(11, OrderId);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CarWashRecord entity) {
        // Same eleven slots and order as the DatabaseStatement overload above, for the Android
        // SQLiteStatement type; any column change must be made in both methods.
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
 
        String Location = entity.getLocation();
        if (Location != null) {
            stmt.bindString(4, Location);
        }
 
        Date WashTime = entity.getWashTime();
        if (WashTime != null) {
            stmt.bindLong(5, WashTime.getTime());
        }
 
        String WashPeriod = entity.getWashPeriod();
        if (WashPeriod != null) {
            stmt.bindString(6, WashPeriod);
        }
 
        String Money = entity.getMoney();
        if (Money != null) {
            stmt.bindString(7, Money);
        }
 
        String DateGroup = entity.getDateGroup();
        if (DateGroup != null) {
            stmt.bindString(8, DateGroup);
        }
 
        String YearMonthGroup = entity.getYearMonthGroup();
        if (YearMonthGroup != null) {
            stmt.bindString(9, YearMonthGroup);
        }
 
        String Status = entity.getStatus();
        if (Status != null) {
            stmt.bindString(10, Status);
        }
 
        String OrderId = entity.getOrderId();
        if (OrderId != null) {
            stmt.bindString(11, OrderId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, so offset+0 is _id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CarWashRecord readEntity(Cursor cursor, int offset) {
        // Constructor arguments must follow column order. The isNull checks keep NULL columns as
        // null, and a non-null WASH_TIME of 1000 becomes new Date(1000).
        CarWashRecord entity = new CarWashRecord( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // OwnerUserID
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // SeqID
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // Location
            cursor.isNull(offset + 4) ? null : new Date(cursor.getLong(offset + 4)), // WashTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // WashPeriod
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // Money
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // DateGroup
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // YearMonthGroup
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // Status
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // OrderId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CarWashRecord entity, int offset) {
        // Refills an existing object in place and overwrites all eleven fields, so a NULL column
        // clears any earlier value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOwnerUserID(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setSeqID(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setLocation(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // Builds a new Date from the stored milliseconds instead of changing the entity's existing
        // Date object.
        entity.setWashTime(cursor.isNull(offset + 4) ? null : new Date(cursor.getLong(offset + 4)));
        entity.setWashPeriod(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMoney(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDateGroup(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setYearMonthGroup(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setStatus(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setOrderId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(CarWashRecord entity, long rowId) {
        // rowId is the id SQLite gave the inserted row. Writing it back lets later updates and
        // deletes find this row by key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CarWashRecord entity) {
        // A null entity gives a null key instead of an exception; hasKey below needs a non-null
        // entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(CarWashRecord entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // true lets AbstractDao run updates by key for this entity.
        return true;
    }
    
}
