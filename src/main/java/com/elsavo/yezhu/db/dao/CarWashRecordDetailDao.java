/*
 * Maps CarWashRecordDetail objects to rows of a seven-column SQLite table through greenDAO's
 * AbstractDao, using a Long row id as the key. bindValues writes fields into 1-based statement
 * slots 1 to 7, and readEntity reads them back from cursor columns offset+0 to offset+6. Both
 * follow the same order as the Properties ordinals and the CREATE TABLE columns. RecordSeqId and
 * RecordOrderId are plain INTEGER and TEXT columns, and the DDL declares no foreign key or index
 * on them. After an insert, updateKeyAfterInsert sets the entity's id from the new row id.
 */
package com.elsavo.yezhu.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.elsavo.yezhu.db.CarWashRecordDetail;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/** 
 * DAO for table "CAR_WASH_RECORD_DETAIL".
*/
public class CarWashRecordDetailDao extends AbstractDao<CarWashRecordDetail, Long> {

    /**
     * Table name that the quoted names in createTable and dropTable must match.
     */
    public static final String TABLENAME = "CAR_WASH_RECORD_DETAIL";

    /**
     * Properties of entity CarWashRecordDetail.
    */
    public static class Properties {
        /**
         * The first argument is the column ordinal and the cursor offset used in readEntity. Only
         * Id is the primary key, stored in _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * RecordSeqId is an Integer stored in an INTEGER column, and it is read back with getInt.
         */
        public final static Property RecordSeqId = new Property(1, Integer.class, "RecordSeqId", false, "RECORD_SEQ_ID");
        public final static Property RecordOrderId = new Property(2, String.class, "RecordOrderId", false, "RECORD_ORDER_ID");
        public final static Property AccountType = new Property(3, String.class, "AccountType", false, "ACCOUNT_TYPE");
        public final static Property CouponNumber = new Property(4, String.class, "CouponNumber", false, "COUPON_NUMBER");
        public final static Property AccountDesc = new Property(5, String.class, "AccountDesc", false, "ACCOUNT_DESC");
        /**
         * Fee is kept as TEXT, so ordering by it compares strings: "10" sorts before "9".
         */
        public final static Property Fee = new Property(6, String.class, "Fee", false, "FEE");
    };


    public CarWashRecordDetailDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public CarWashRecordDetailDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true, a second call does nothing. With false, SQLite raises an error
        // when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is AUTOINCREMENT, so a NULL id on insert gets a new id above any the table has used.
        // No constraint links RECORD_SEQ_ID or RECORD_ORDER_ID to another table.
        db.execSQL("CREATE TABLE " + constraint + "\"CAR_WASH_RECORD_DETAIL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"RECORD_SEQ_ID\" INTEGER," + // 1: RecordSeqId
                "\"RECORD_ORDER_ID\" TEXT," + // 2: RecordOrderId
                "\"ACCOUNT_TYPE\" TEXT," + // 3: AccountType
                "\"COUPON_NUMBER\" TEXT," + // 4: CouponNumber
                "\"ACCOUNT_DESC\" TEXT," + // 5: AccountDesc
                "\"FEE\" TEXT);"); // 6: Fee
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes SQLite raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CAR_WASH_RECORD_DETAIL\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, CarWashRecordDetail entity) {
        // Every slot is reset to NULL first, so a null field can't leave the previous entity's
        // value bound in that slot.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves slot 1 NULL, and on insert SQLite picks the next _id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer RecordSeqId = entity.getRecordSeqId();
        if (RecordSeqId != null) {
            // The Integer unboxes and widens to long for bindLong; RecordSeqId 3 is stored as 3.
            stmt.bindLong(2, RecordSeqId);
        }
 
        String RecordOrderId = entity.getRecordOrderId();
        if (RecordOrderId != null) {
            stmt.bindString(3, RecordOrderId);
        }
 
        String AccountType = entity.getAccountType();
        if (AccountType != null) {
            stmt.bindString(4, AccountType);
        }
 
        String CouponNumber = entity.getCouponNumber();
        if (CouponNumber != null) {
            stmt.bindString(5, CouponNumber);
        }
 
        String AccountDesc = entity.getAccountDesc();
        if (AccountDesc != null) {
            stmt.bindString(6, AccountDesc);
        }
 
        String Fee = entity.getFee();
        if (Fee != null) {
            stmt.bindString(7, Fee);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CarWashRecordDetail entity) {
        // Same seven slots and order as the DatabaseStatement overload above, for the Android
        // SQLiteStatement type; any column change must be made in both methods.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer RecordSeqId = entity.getRecordSeqId();
        if (RecordSeqId != null) {
            stmt.bindLong(2, RecordSeqId);
        }
 
        String RecordOrderId = entity.getRecordOrderId();
        if (RecordOrderId != null) {
            stmt.bindString(3, RecordOrderId);
        }
 
        String AccountType = entity.getAccountType();
        if (AccountType != null) {
            stmt.bindString(4, AccountType);
        }
 
        String CouponNumber = entity.getCouponNumber();
        if (CouponNumber != null) {
            stmt.bindString(5, CouponNumber);
        }
 
        String AccountDesc = entity.getAccountDesc();
        if (AccountDesc != null) {
            stmt.bindString(6, AccountDesc);
        }
 
        String Fee = entity.getFee();
        if (Fee != null) {
            stmt.bindString(7, Fee);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, so offset+0 is _id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CarWashRecordDetail readEntity(Cursor cursor, int offset) {
        // Constructor arguments must follow column order, and isNull keeps NULL columns as null.
        // For example, a row with only _id 5 set gives id 5 and six null fields.
        CarWashRecordDetail entity = new CarWashRecordDetail( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // RecordSeqId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // RecordOrderId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // AccountType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // CouponNumber
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // AccountDesc
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // Fee
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CarWashRecordDetail entity, int offset) {
        // Refills an existing object in place and overwrites all seven fields, so a NULL column
        // clears any earlier value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRecordSeqId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setRecordOrderId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAccountType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCouponNumber(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAccountDesc(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFee(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(CarWashRecordDetail entity, long rowId) {
        // rowId is the id SQLite gave the inserted row. Writing it back lets later updates and
        // deletes find this row by key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CarWashRecordDetail entity) {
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
    public boolean hasKey(CarWashRecordDetail entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // true lets AbstractDao run updates by key for this entity.
        return true;
    }
    
}
