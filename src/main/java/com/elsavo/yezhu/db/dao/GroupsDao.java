/*
 * Converts Groups objects to and from rows of the SQLite table GROUPS for greenDAO's AbstractDao.
 * The static methods create and drop the table. bindValues writes entity fields into statement
 * parameters, and the readEntity overloads rebuild or refresh entities from a cursor. Every part
 * depends on one fixed column order: the ordinal in Properties gives the position in CREATE TABLE,
 * the bind index is that ordinal plus one, and the cursor column is offset plus the ordinal. The
 * database assigns the _id key on insert, and updateKeyAfterInsert copies it back.
 */
package com.elsavo.yezhu.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.elsavo.yezhu.db.Groups;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/** 
 * DAO for table "GROUPS".
*/
public class GroupsDao extends AbstractDao<Groups, Long> {

    /**
     * Kept equal to the quoted name used in the createTable and dropTable SQL.
     */
    public static final String TABLENAME = "GROUPS";

    /**
     * Properties of entity Groups, mapping each field to its column.
     */
    public static class Properties {
        /**
         * The first argument is the column position; Id at 0 is the sole primary key, mapped to
         * "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property OwnerId = new Property(1, Long.class, "OwnerId", false, "OWNER_ID");
        public final static Property GroupId = new Property(2, String.class, "GroupId", false, "GROUP_ID");
        public final static Property GroupName = new Property(3, String.class, "GroupName", false, "GROUP_NAME");
        public final static Property GroupOwnerID = new Property(4, String.class, "GroupOwnerID", false, "GROUP_OWNER_ID");
        /**
         * GroupType is an Integer stored in an INTEGER column and read back with getInt.
         */
        public final static Property GroupType = new Property(5, Integer.class, "GroupType", false, "GROUP_TYPE");
        public final static Property GroupHeadImage = new Property(6, String.class, "GroupHeadImage", false, "GROUP_HEAD_IMAGE");
    }


    /**
     * Builds the DAO from config alone; the overload below also passes a DaoSession to
     * AbstractDao.
     */
    public GroupsDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public GroupsDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // If ifNotExists is true the IF NOT EXISTS clause is added, so calling this on an existing
        // table is a no-op; if false, SQLite raises an error for a table that already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // An _id left NULL on insert is filled by AUTOINCREMENT with a value larger than any id
        // used before.
        db.execSQL("CREATE TABLE " + constraint + "\"GROUPS\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"OWNER_ID\" INTEGER," + // 1: OwnerId
                "\"GROUP_ID\" TEXT," + // 2: GroupId
                "\"GROUP_NAME\" TEXT," + // 3: GroupName
                "\"GROUP_OWNER_ID\" TEXT," + // 4: GroupOwnerID
                "\"GROUP_TYPE\" INTEGER," + // 5: GroupType
                "\"GROUP_HEAD_IMAGE\" TEXT);"); // 6: GroupHeadImage
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // If ifExists is false and the table is absent, SQLite raises an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUPS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Groups entity) {
        // Fields are bound only when non-null, so clearing first stops a value from the previous
        // entity bound to this statement being reused for this one.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id is left unbound, so SQLite assigns the key on insert.
            stmt.bindLong(1, id);
        }
 
        Long OwnerId = entity.getOwnerId();
        if (OwnerId != null) {
            stmt.bindLong(2, OwnerId);
        }
 
        String GroupId = entity.getGroupId();
        if (GroupId != null) {
            stmt.bindString(3, GroupId);
        }
 
        String GroupName = entity.getGroupName();
        if (GroupName != null) {
            stmt.bindString(4, GroupName);
        }
 
        String GroupOwnerID = entity.getGroupOwnerID();
        if (GroupOwnerID != null) {
            stmt.bindString(5, GroupOwnerID);
        }
 
        Integer GroupType = entity.getGroupType();
        if (GroupType != null) {
            // The Integer is widened to long for binding.
            stmt.bindLong(6, GroupType);
        }
 
        String GroupHeadImage = entity.getGroupHeadImage();
        if (GroupHeadImage != null) {
            stmt.bindString(7, GroupHeadImage);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Groups entity) {
        // Mirrors the DatabaseStatement overload for Android's SQLiteStatement; any change to
        // indexes or conversions must be made in both.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long OwnerId = entity.getOwnerId();
        if (OwnerId != null) {
            stmt.bindLong(2, OwnerId);
        }
 
        String GroupId = entity.getGroupId();
        if (GroupId != null) {
            stmt.bindString(3, GroupId);
        }
 
        String GroupName = entity.getGroupName();
        if (GroupName != null) {
            stmt.bindString(4, GroupName);
        }
 
        String GroupOwnerID = entity.getGroupOwnerID();
        if (GroupOwnerID != null) {
            stmt.bindString(5, GroupOwnerID);
        }
 
        Integer GroupType = entity.getGroupType();
        if (GroupType != null) {
            stmt.bindLong(6, GroupType);
        }
 
        String GroupHeadImage = entity.getGroupHeadImage();
        if (GroupHeadImage != null) {
            stmt.bindString(7, GroupHeadImage);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from column offset + 0, for example column 5 when this entity's columns
        // start at 5; NULL gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Groups readEntity(Cursor cursor, int offset) {
        // Builds a new entity, turning SQL NULL into Java null for each column instead of 0 or an
        // empty value.
        Groups entity = new Groups(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // OwnerId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // GroupId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // GroupName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // GroupOwnerID
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // GroupType
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // GroupHeadImage
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Groups entity, int offset) {
        // Refreshes an existing instance in place, overwriting every field, including with null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOwnerId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setGroupId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setGroupName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGroupOwnerID(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setGroupType(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setGroupHeadImage(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Groups entity, long rowId) {
        // Stores the row id SQLite assigned, so later updates and deletes use the right key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Groups entity) {
        // A null entity yields null rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Groups entity) {
        // A null entity throws NullPointerException here; an entity with no id yet returns false.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // True allows AbstractDao to update and refresh Groups rows.
        return true;
    }
    
}
