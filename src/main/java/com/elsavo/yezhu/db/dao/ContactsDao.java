/*
 * Maps Contacts objects to rows of the CONTACTS SQLite table for greenDAO's AbstractDao, which
 * calls these methods during inserts, updates and queries. Properties fixes each field's ordinal
 * and column name. The same ordinal is the column's position in createTable and its cursor offset
 * in readEntity, and it is one less than its bind slot in bindValues, so all three must change
 * together. A null id is left unbound so SQLite assigns the key, and updateKeyAfterInsert copies
 * that key back into the entity. Other null fields bind nothing and read back as null.
 */
package com.elsavo.yezhu.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.elsavo.yezhu.db.Contacts;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * DAO for table CONTACTS.
 */
public class ContactsDao extends AbstractDao<Contacts, Long> {

    /**
     * Must match the table name written into the CREATE and DROP statements below.
     */
    public static final String TABLENAME = "CONTACTS";

    /**
     * Properties of entity Contacts.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the pk flag true makes this the primary key; every later ordinal is that
         * field's column index in createTable and its cursor offset in readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property OwnerId = new Property(1, Long.class, "OwnerId", false, "OWNER_ID");
        /**
         * Held as Integer, bound through bindLong and read back with getInt, so only int-sized
         * values go in or come out.
         */
        public final static Property UserId = new Property(2, Integer.class, "UserId", false, "USER_ID");
        public final static Property HeadImageUrl = new Property(3, String.class, "HeadImageUrl", false, "HEAD_IMAGE_URL");
        public final static Property BuildingID = new Property(4, String.class, "BuildingID", false, "BUILDING_ID");
        public final static Property HouseID = new Property(5, String.class, "HouseID", false, "HOUSE_ID");
        public final static Property HouseName = new Property(6, String.class, "HouseName", false, "HOUSE_NAME");
        public final static Property OnlineFlag = new Property(7, Integer.class, "OnlineFlag", false, "ONLINE_FLAG");
        public final static Property NickName = new Property(8, String.class, "NickName", false, "NICK_NAME");
        public final static Property Gender = new Property(9, Integer.class, "Gender", false, "GENDER");
        public final static Property Province = new Property(10, String.class, "Province", false, "PROVINCE");
        public final static Property City = new Property(11, String.class, "City", false, "CITY");
        public final static Property ProfileIntro = new Property(12, String.class, "ProfileIntro", false, "PROFILE_INTRO");
        public final static Property MobileNumber = new Property(13, String.class, "MobileNumber", false, "MOBILE_NUMBER");
        /**
         * Ordinal 14 is the last, so a Contacts row spans 15 columns starting at the cursor
         * offset.
         */
        public final static Property RemarkNickName = new Property(14, String.class, "RemarkNickName", false, "REMARK_NICK_NAME");
    };

    /**
     * Both constructors hand straight to AbstractDao; this one passes no DaoSession.
     */
    public ContactsDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    /**
     * Also passes the DaoSession on to AbstractDao.
     */
    public ContactsDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // a database that already has CONTACTS does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on _id makes SQLite choose a key higher than any used before whenever the
        // id is left NULL; every other column is nullable and has no default.
        db.execSQL("CREATE TABLE " + constraint + "\"CONTACTS\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"OWNER_ID\" INTEGER," + // 1: OwnerId
                "\"USER_ID\" INTEGER," + // 2: UserId
                "\"HEAD_IMAGE_URL\" TEXT," + // 3: HeadImageUrl
                "\"BUILDING_ID\" TEXT," + // 4: BuildingID
                "\"HOUSE_ID\" TEXT," + // 5: HouseID
                "\"HOUSE_NAME\" TEXT," + // 6: HouseName
                "\"ONLINE_FLAG\" INTEGER," + // 7: OnlineFlag
                "\"NICK_NAME\" TEXT," + // 8: NickName
                "\"GENDER\" INTEGER," + // 9: Gender
                "\"PROVINCE\" TEXT," + // 10: Province
                "\"CITY\" TEXT," + // 11: City
                "\"PROFILE_INTRO\" TEXT," + // 12: ProfileIntro
                "\"MOBILE_NUMBER\" TEXT," + // 13: MobileNumber
                "\"REMARK_NICK_NAME\" TEXT);"); // 14: RemarkNickName
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists true this yields DROP TABLE IF EXISTS "CONTACTS", which succeeds even when
        // the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTACTS\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Contacts entity) {
        // Clearing first matters because the statement is reused: a field that is null now would
        // otherwise keep the value bound for the previous entity instead of becoming NULL.
        stmt.clearBindings();
 
        // A null id leaves slot 1 NULL, so on insert SQLite assigns the key through AUTOINCREMENT.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long OwnerId = entity.getOwnerId();
        if (OwnerId != null) {
            stmt.bindLong(2, OwnerId);
        }
 
        // Bind slots are ordinal + 1, e.g. UserId with ordinal 2 goes to slot 3; the Integer is
        // widened to a long for bindLong.
        Integer UserId = entity.getUserId();
        if (UserId != null) {
            stmt.bindLong(3, UserId);
        }
 
        String HeadImageUrl = entity.getHeadImageUrl();
        if (HeadImageUrl != null) {
            stmt.bindString(4, HeadImageUrl);
        }
 
        String BuildingID = entity.getBuildingID();
        if (BuildingID != null) {
            stmt.bindString(5, BuildingID);
        }
 
        String HouseID = entity.getHouseID();
        if (HouseID != null) {
            stmt.bindString(6, HouseID);
        }
 
        String HouseName = entity.getHouseName();
        if (HouseName != null) {
            stmt.bindString(7, HouseName);
        }
 
        Integer OnlineFlag = entity.getOnlineFlag();
        if (OnlineFlag != null) {
            stmt.bindLong(8, OnlineFlag);
        }
 
        String NickName = entity.getNickName();
        if (NickName != null) {
            stmt.bindString(9, NickName);
        }
 
        Integer Gender = entity.getGender();
        if (Gender != null) {
            stmt.bindLong(10, Gender);
        }
 
        String Province = entity.getProvince();
        if (Province != null) {
            stmt.bindString(11, Province);
        }
 
        String City = entity.getCity();
        if (City != null) {
            stmt.bindString(12, City);
        }
 
        String ProfileIntro = entity.getProfileIntro();
        if (ProfileIntro != null) {
            stmt.bindString(13, ProfileIntro);
        }
 
        String MobileNumber = entity.getMobileNumber();
        if (MobileNumber != null) {
            stmt.bindString(14, MobileNumber);
        }
 
        // Slot 15 is the last, matching the 15 columns of the table.
        String RemarkNickName = entity.getRemarkNickName();
        if (RemarkNickName != null) {
            stmt.bindString(15, RemarkNickName);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Contacts entity) {
        // Same bindings as the DatabaseStatement overload but on Android's SQLiteStatement; the
        // two must keep identical slot numbers and null handling.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long OwnerId = entity.getOwnerId();
        if (OwnerId != null) {
            stmt.bindLong(2, OwnerId);
        }
 
        Integer UserId = entity.getUserId();
        if (UserId != null) {
            stmt.bindLong(3, UserId);
        }
 
        String HeadImageUrl = entity.getHeadImageUrl();
        if (HeadImageUrl != null) {
            stmt.bindString(4, HeadImageUrl);
        }
 
        String BuildingID = entity.getBuildingID();
        if (BuildingID != null) {
            stmt.bindString(5, BuildingID);
        }
 
        String HouseID = entity.getHouseID();
        if (HouseID != null) {
            stmt.bindString(6, HouseID);
        }
 
        String HouseName = entity.getHouseName();
        if (HouseName != null) {
            stmt.bindString(7, HouseName);
        }
 
        Integer OnlineFlag = entity.getOnlineFlag();
        if (OnlineFlag != null) {
            stmt.bindLong(8, OnlineFlag);
        }
 
        String NickName = entity.getNickName();
        if (NickName != null) {
            stmt.bindString(9, NickName);
        }
 
        Integer Gender = entity.getGender();
        if (Gender != null) {
            stmt.bindLong(10, Gender);
        }
 
        String Province = entity.getProvince();
        if (Province != null) {
            stmt.bindString(11, Province);
        }
 
        String City = entity.getCity();
        if (City != null) {
            stmt.bindString(12, City);
        }
 
        String ProfileIntro = entity.getProfileIntro();
        if (ProfileIntro != null) {
            stmt.bindString(13, ProfileIntro);
        }
 
        String MobileNumber = entity.getMobileNumber();
        if (MobileNumber != null) {
            stmt.bindString(14, MobileNumber);
        }
 
        String RemarkNickName = entity.getRemarkNickName();
        if (RemarkNickName != null) {
            stmt.bindString(15, RemarkNickName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the given offset without building an entity, giving null
        // when the stored id is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Contacts readEntity(Cursor cursor, int offset) {
        // Field i is read from cursor column offset + i, so a caller whose rows put other columns
        // first passes their count as offset; with offset 3, UserId comes from column 5.
        Contacts entity = new Contacts(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // OwnerId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // UserId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // HeadImageUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // BuildingID
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // HouseID
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // HouseName
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // OnlineFlag
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // NickName
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // Gender
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // Province
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // City
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // ProfileIntro
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // MobileNumber
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14) // RemarkNickName
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Contacts entity, int offset) {
        // Overwrites every field of an existing entity in place, setting a field to null whenever
        // its column is NULL, so no earlier value survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOwnerId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setHeadImageUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBuildingID(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setHouseID(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setHouseName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setOnlineFlag(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setNickName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setGender(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setProvince(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCity(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setProfileIntro(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setMobileNumber(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setRemarkNickName(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Contacts entity, long rowId) {
        // For an INTEGER PRIMARY KEY column SQLite's row id equals _id, so storing rowId here
        // gives the entity the key the insert produced.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Contacts entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(Contacts entity) {
        // Unlike getKey this dereferences entity, so it must not be null; an entity whose id is
        // still null reports no key.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true reports entities of this type as updateable; updateKeyAfterInsert and the
        // three-argument readEntity both change existing entities through their setters.
        return true;
    }
    
}
