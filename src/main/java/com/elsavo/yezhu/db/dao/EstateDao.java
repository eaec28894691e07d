/*
 * Maps Estate objects to and from rows of a twenty-column SQLite table through greenDAO's
 * AbstractDao, keyed by a Long id in the "_id" column. The schema methods create and drop the
 * table. The two bindValues overloads copy an entity's fields into statement parameters 1 to 20,
 * and the readEntity methods copy cursor columns back into a new or existing Estate. Each field
 * keeps the same position in Properties, in the CREATE TABLE column list, in the parameter indexes
 * and in the cursor offsets, and that shared order is what connects writes to reads. Apart from
 * the id, every column is a nullable Long or String.
 */
package com.elsavo.yezhu.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.elsavo.yezhu.db.Estate;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "ESTATE".
*/
public class EstateDao extends AbstractDao<Estate, Long> {

    /**
     * The name is repeated literally in the SQL of createTable and dropTable, so those strings
     * must change together with this constant.
     */
    public static final String TABLENAME = "ESTATE";

    /**
     * Properties of entity Estate.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
    	/**
    	 * The first argument is the field's position among the columns; true marks the primary
    	 * key, mapped to the "_id" column rather than to a column named after the field.
    	 */
    	public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property OwnerUserId = new Property(1, Long.class, "OwnerUserId", false, "OWNER_USER_ID");
        /**
         * The Java name EStateID maps to the column ESTATE_ID; the column name, not the field
         * name, appears in SQL and in query conditions.
         */
        public final static Property EStateID = new Property(2, String.class, "EStateID", false, "ESTATE_ID");
        public final static Property EStateName = new Property(3, String.class, "EStateName", false, "ESTATE_NAME");
        public final static Property AreaCode = new Property(4, String.class, "AreaCode", false, "AREA_CODE");
        public final static Property AreaName = new Property(5, String.class, "AreaName", false, "AREA_NAME");
        public final static Property BuildingID = new Property(6, String.class, "BuildingID", false, "BUILDING_ID");
        public final static Property BuildingName = new Property(7, String.class, "BuildingName", false, "BUILDING_NAME");
        public final static Property HouseID = new Property(8, String.class, "HouseID", false, "HOUSE_ID");
        public final static Property HouseName = new Property(9, String.class, "HouseName", false, "HOUSE_NAME");
        /**
         * Position 10 places BuildingType at statement parameter 11 and at cursor index offset +
         * 10.
         */
        public final static Property BuildingType = new Property(10, String.class, "BuildingType", false, "BUILDING_TYPE");
        public final static Property CompanyID = new Property(11, String.class, "CompanyID", false, "COMPANY_ID");
        public final static Property CompanyName = new Property(12, String.class, "CompanyName", false, "COMPANY_NAME");
        public final static Property AuditStatus = new Property(13, String.class, "AuditStatus", false, "AUDIT_STATUS");
        public final static Property AuditDesc = new Property(14, String.class, "AuditDesc", false, "AUDIT_DESC");
        /**
         * The five Extend properties, positions 15 to 19, are plain nullable text columns in the
         * same pattern as the other fields.
         */
        public final static Property Extend1 = new Property(15, String.class, "Extend1", false, "EXTEND1");
        public final static Property Extend2 = new Property(16, String.class, "Extend2", false, "EXTEND2");
        public final static Property Extend3 = new Property(17, String.class, "Extend3", false, "EXTEND3");
        public final static Property Extend4 = new Property(18, String.class, "Extend4", false, "EXTEND4");
         /**
          * Extend5 is the last column at position 19, which makes 20 the highest parameter index
          * bound and offset + 19 the highest cursor index read.
          */
         public final static Property Extend5 = new Property(19, String.class, "Extend5", false, "EXTEND5");
    };


    public EstateDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public EstateDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // An empty prefix means creating a table that already exists raises an SQLite error;
        // passing true makes the call a no-op in that case.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only _id carries a constraint; the remaining nineteen columns accept NULL, which
        // bindValues relies on when it skips null fields, and AUTOINCREMENT lets SQLite choose ids
        // that are never reused after deletion.
        db.execSQL("CREATE TABLE " + constraint + "\"ESTATE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"OWNER_USER_ID\" INTEGER," + // 1: OwnerUserId
                "\"ESTATE_ID\" TEXT," + // 2: EStateID
                "\"ESTATE_NAME\" TEXT," + // 3: EStateName
                "\"AREA_CODE\" TEXT," + // 4: AreaCode
                "\"AREA_NAME\" TEXT," + // 5: AreaName
                "\"BUILDING_ID\" TEXT," + // 6: BuildingID
                "\"BUILDING_NAME\" TEXT," + // 7: BuildingName
                "\"HOUSE_ID\" TEXT," + // 8: HouseID
                "\"HOUSE_NAME\" TEXT," + // 9: HouseName
                "\"BUILDING_TYPE\" TEXT," + // 10: BuildingType
                "\"COMPANY_ID\" TEXT," + // 11: CompanyID
                "\"COMPANY_NAME\" TEXT," + // 12: CompanyName
                "\"AUDIT_STATUS\" TEXT," + // 13: AuditStatus
                "\"AUDIT_DESC\" TEXT," + // 14: AuditDesc
                "\"EXTEND1\" TEXT," + // 15: Extend1
                "\"EXTEND2\" TEXT," + // 16: Extend2
                "\"EXTEND3\" TEXT," + // 17: Extend3
                "\"EXTEND4\" TEXT," + // 18: Extend4
                "\"EXTEND5\" TEXT);"); // 19: Extend5
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ESTATE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Estate entity) {
        // Clearing first resets every parameter to NULL, so any field skipped below because it is
        // null is written as NULL rather than as a value left over from an earlier use of the same
        // statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // When the id is null, parameter 1 stays NULL and SQLite generates the id on insert;
        // updateKeyAfterInsert then stores it on the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }
       
        // The owner id is the only field other than the id that is bound as a long; all later
        // fields are bound as strings.
        Long ownerUserId = entity.getOwnerUserId();
        if (ownerUserId != null) {
            stmt.bindLong(2, ownerUserId);
        }
 
        // Parameter indexes are the property position plus one, because SQLite parameters count
        // from 1 while positions count from 0: EStateID at position 2 binds to parameter 3.
        String eStateID = entity.getEStateID();
        if (eStateID != null) {
            stmt.bindString(3, eStateID);
        }
 
        String eStateName = entity.getEStateName();
        if (eStateName != null) {
            stmt.bindString(4, eStateName);
        }
 
        String areaCode = entity.getAreaCode();
        if (areaCode != null) {
            stmt.bindString(5, areaCode);
        }
 
        String areaName = entity.getAreaName();
        if (areaName != null) {
            stmt.bindString(6, areaName);
        }
 
        String buildingID = entity.getBuildingID();
        if (buildingID != null) {
            stmt.bindString(7, buildingID);
        }
 
        String buildingName = entity.getBuildingName();
        if (buildingName != null) {
            stmt.bindString(8, buildingName);
        }
 
        String houseID = entity.getHouseID();
        if (houseID != null) {
            stmt.bindString(9, houseID);
        }
 
        String houseName = entity.getHouseName();
        if (houseName != null) {
            stmt.bindString(10, houseName);
        }
 
        // BuildingType, position 10, binds to parameter 11; shifting any earlier column would put
        // every later value into the wrong column.
        String buildingType = entity.getBuildingType();
        if (buildingType != null) {
            stmt.bindString(11, buildingType);
        }
 
        String companyID = entity.getCompanyID();
        if (companyID != null) {
            stmt.bindString(12, companyID);
        }
 
        String companyName = entity.getCompanyName();
        if (companyName != null) {
            stmt.bindString(13, companyName);
        }
 
        String auditStatus = entity.getAuditStatus();
        if (auditStatus != null) {
            stmt.bindString(14, auditStatus);
        }
 
        String auditDesc = entity.getAuditDesc();
        if (auditDesc != null) {
            stmt.bindString(15, auditDesc);
        }
 
        String extend1 = entity.getExtend1();
        if (extend1 != null) {
            stmt.bindString(16, extend1);
        }
 
        String extend2 = entity.getExtend2();
        if (extend2 != null) {
            stmt.bindString(17, extend2);
        }
 
        String extend3 = entity.getExtend3();
        if (extend3 != null) {
            stmt.bindString(18, extend3);
        }
 
        String extend4 = entity.getExtend4();
        if (extend4 != null) {
            stmt.bindString(19, extend4);
        }
 
        // Extend5 at position 19 binds to parameter 20, the last parameter in the statement.
        String extend5 = entity.getExtend5();
        if (extend5 != null) {
            stmt.bindString(20, extend5);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Estate entity) {
        // Repeats the DatabaseStatement binding for the Android SQLiteStatement type; both
        // overloads must use the same indexes and null handling, or rows written through one would
        // read back differently from rows written through the other.
        stmt.clearBindings();
 
        // Same id handling as in the other overload: a null id is left unbound so the database
        // assigns one.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
       
        Long ownerUserId = entity.getOwnerUserId();
        if (ownerUserId != null) {
            stmt.bindLong(2, ownerUserId);
        }
 
        String eStateID = entity.getEStateID();
        if (eStateID != null) {
            stmt.bindString(3, eStateID);
        }
 
        String eStateName = entity.getEStateName();
        if (eStateName != null) {
            stmt.bindString(4, eStateName);
        }
 
        String areaCode = entity.getAreaCode();
        if (areaCode != null) {
            stmt.bindString(5, areaCode);
        }
 
        String areaName = entity.getAreaName();
        if (areaName != null) {
            stmt.bindString(6, areaName);
        }
 
        String buildingID = entity.getBuildingID();
        if (buildingID != null) {
            stmt.bindString(7, buildingID);
        }
 
        String buildingName = entity.getBuildingName();
        if (buildingName != null) {
            stmt.bindString(8, buildingName);
        }
 
        String houseID = entity.getHouseID();
        if (houseID != null) {
            stmt.bindString(9, houseID);
        }
 
        String houseName = entity.getHouseName();
        if (houseName != null) {
            stmt.bindString(10, houseName);
        }
 
        String buildingType = entity.getBuildingType();
        if (buildingType != null) {
            stmt.bindString(11, buildingType);
        }
 
        String companyID = entity.getCompanyID();
        if (companyID != null) {
            stmt.bindString(12, companyID);
        }
 
        String companyName = entity.getCompanyName();
        if (companyName != null) {
            stmt.bindString(13, companyName);
        }
 
        String auditStatus = entity.getAuditStatus();
        if (auditStatus != null) {
            stmt.bindString(14, auditStatus);
        }
 
        String auditDesc = entity.getAuditDesc();
        if (auditDesc != null) {
            stmt.bindString(15, auditDesc);
        }
 
        String extend1 = entity.getExtend1();
        if (extend1 != null) {
            stmt.bindString(16, extend1);
        }
 
        String extend2 = entity.getExtend2();
        if (extend2 != null) {
            stmt.bindString(17, extend2);
        }
 
        String extend3 = entity.getExtend3();
        if (extend3 != null) {
            stmt.bindString(18, extend3);
        }
 
        String extend4 = entity.getExtend4();
        if (extend4 != null) {
            stmt.bindString(19, extend4);
        }
 
        // Last field, parameter 20, matching the other overload.
        String extend5 = entity.getExtend5();
        if (extend5 != null) {
            stmt.bindString(20, extend5);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The id is the first of the entity's columns, which start at offset; a NULL column gives
        // a null key instead of a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Estate readEntity(Cursor cursor, int offset) {
    	// Builds a new Estate from the columns starting at offset, reading field i from column
    	// offset + i; with offset 0, AuditStatus (position 13) comes from column 13, and with
    	// offset 5 it comes from column 18. The constructor arguments must be in property order.
    	Estate entity = new Estate(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // OwnerUserId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // EStateID
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // EStateName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // AreaCode
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // AreaName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // BuildingID
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // BuildingName
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // HouseID
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // HouseName
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // BuildingType
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // CompanyID
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // CompanyName
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // AuditStatus
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // AuditDesc
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // Extend1
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // Extend2
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // Extend3
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18),// Extend4
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19) // Extend5
        );
        // Every field of the returned entity has been set, with NULL columns giving null fields.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Estate entity, int offset) {
        // Refreshes an existing instance in place, column by column at the same offsets as the
        // constructing readEntity; a NULL column clears the field to null instead of leaving its
        // old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOwnerUserId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setEStateID(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEStateName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAreaCode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAreaName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBuildingID(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setBuildingName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setHouseID(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setHouseName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        // BuildingType is read from offset + 10, matching its write to parameter 11.
        entity.setBuildingType(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCompanyID(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCompanyName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setAuditStatus(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setAuditDesc(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setExtend1(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setExtend2(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setExtend3(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setExtend4(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        // Extend5 at offset + 19 is the last column this method reads.
        entity.setExtend5(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Estate entity, long rowId) {
        // rowId is the id SQLite assigned to the inserted row; storing it on the entity makes
        // hasKey true and lets later updates and deletes address that row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Estate entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(Estate entity) {
        // Reports whether the entity already has an id, set either by the caller or by
        // updateKeyAfterInsert; the entity itself must not be null, because getId is called on it
        // directly.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows existing rows to be updated from changed Estate objects through
        // this DAO.
        return true;
    }
    
}
