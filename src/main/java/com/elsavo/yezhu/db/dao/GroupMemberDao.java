/*
 * Maps GroupMember objects to rows of the SQLite table GROUP_MEMBER through greenDAO's
 * AbstractDao. createTable and dropTable manage the schema. On writes AbstractDao calls bindValues
 * to fill statement parameters from an entity, and on reads readKey and readEntity turn cursor
 * columns back into objects. Column position is the contract they all share: Property ordinals,
 * the CREATE TABLE column order, bind indexes (ordinal plus one) and cursor offsets (offset plus
 * ordinal) must agree. After an insert, updateKeyAfterInsert copies the new row id into the
 * entity.
 */
package com.elsavo.yezhu.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.elsavo.yezhu.db.GroupMember;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/** 
 * DAO for table "GROUP_MEMBER".
*/
public class GroupMemberDao extends AbstractDao<GroupMember, Long> {

    /**
     * Must match the quoted table name in the createTable and dropTable SQL.
     */
    public static final String TABLENAME = "GROUP_MEMBER";

    /**
     * Properties of entity GroupMember, mapping each field to its column.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the only property flagged as primary key (true), stored in column "_id";
         * every ordinal below must equal the column's position in createTable.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property OwnerId = new Property(1, Long.class, "OwnerId", false, "OWNER_ID");
        public final static Property GroupId = new Property(2, String.class, "GroupId", false, "GROUP_ID");
        public final static Property ContactId = new Property(3, Integer.class, "ContactId", false, "CONTACT_ID");
        /**
         * A Date on the Java side, but stored as an INTEGER count of milliseconds.
         */
        public final static Property JoinTime = new Property(4, java.util.Date.class, "JoinTime", false, "JOIN_TIME");
        public final static Property FriendIdentity = new Property(5, String.class, "FriendIdentity", false, "FRIEND_IDENTITY");
        /**
         * A Boolean on the Java side, stored as INTEGER 1 or 0, or NULL when unset.
         */
        public final static Property IsAdmin = new Property(6, Boolean.class, "IsAdmin", false, "IS_ADMIN");
    }


    /**
     * Constructor without a DaoSession; the next one also hands the session to AbstractDao.
     */
    public GroupMemberDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public GroupMemberDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL reads CREATE TABLE IF NOT EXISTS "GROUP_MEMBER" (...), so
        // running it on an existing table does nothing; with false, SQLite raises an error if the
        // table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because _id is INTEGER PRIMARY KEY AUTOINCREMENT, inserting NULL there makes SQLite
        // assign the next id, and ids of deleted rows are not handed out again.
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP_MEMBER\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"OWNER_ID\" INTEGER," + // 1: OwnerId
                "\"GROUP_ID\" TEXT," + // 2: GroupId
                "\"CONTACT_ID\" INTEGER," + // 3: ContactId
                "\"JOIN_TIME\" INTEGER," + // 4: JoinTime
                "\"FRIEND_IDENTITY\" TEXT," + // 5: FriendIdentity
                "\"IS_ADMIN\" INTEGER);"); // 6: IsAdmin
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes SQLite raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP_MEMBER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GroupMember entity) {
        // Clearing comes first because each field is bound only when non-null. Without it, a value
        // left from the previous entity bound to this statement would be written in place of NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id stays unbound, so the insert stores NULL and SQLite picks the key.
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
 
        Integer ContactId = entity.getContactId();
        if (ContactId != null) {
            // The Integer is widened to long, since SQLite binds all integers as 64-bit.
            stmt.bindLong(4, ContactId);
        }
 
        java.util.Date JoinTime = entity.getJoinTime();
        if (JoinTime != null) {
            // Stored as milliseconds since the epoch: a Date whose getTime() is 1000 is written as
            // 1000 and read back as new Date(1000).
            stmt.bindLong(5, JoinTime.getTime());
        }
 
        String FriendIdentity = entity.getFriendIdentity();
        if (FriendIdentity != null) {
            stmt.bindString(6, FriendIdentity);
        }
 
        Boolean IsAdmin = entity.getIsAdmin();
        if (IsAdmin != null) {
            // true is stored as 1 and false as 0, while null stays unbound. All three states
            // therefore survive a round trip.
            stmt.bindLong(7, IsAdmin ? 1l: 0l);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GroupMember entity) {
        // Same bindings as the DatabaseStatement overload, but on Android's SQLiteStatement; both
        // overloads must keep identical indexes and conversions.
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
 
        Integer ContactId = entity.getContactId();
        if (ContactId != null) {
            stmt.bindLong(4, ContactId);
        }
 
        java.util.Date JoinTime = entity.getJoinTime();
        if (JoinTime != null) {
            stmt.bindLong(5, JoinTime.getTime());
        }
 
        String FriendIdentity = entity.getFriendIdentity();
        if (FriendIdentity != null) {
            stmt.bindString(6, FriendIdentity);
        }
 
        Boolean IsAdmin = entity.getIsAdmin();
        if (IsAdmin != null) {
            stmt.bindLong(7, IsAdmin ? 1l: 0l);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin, so with offset 3 the key
        // is read from column 3; a NULL key gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public GroupMember readEntity(Cursor cursor, int offset) {
        // Each column is null-checked first, so SQL NULL becomes Java null rather than 0, false or
        // a Date of 0.
        GroupMember entity = new GroupMember(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // OwnerId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // GroupId
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // ContactId
            cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)), // JoinTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // FriendIdentity
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0 // IsAdmin
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GroupMember entity, int offset) {
        // Overwrites every field of an existing instance in place, setting null wherever the
        // column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOwnerId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setGroupId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContactId(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setJoinTime(cursor.isNull(offset + 4) ? null : new java.util.Date(cursor.getLong(offset + 4)));
        entity.setFriendIdentity(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // Any non-zero stored value reads as true (1 or 2 both give true), and 0 gives false.
        entity.setIsAdmin(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(GroupMember entity, long rowId) {
        // rowId is the id SQLite assigned. Writing it into the entity lets later updates and
        // deletes find the row by key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GroupMember entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GroupMember entity) {
        // Dereferences entity, so a null entity throws NullPointerException; an entity that has
        // never been inserted has a null id and gives false.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao run updates and refreshes on GroupMember rows.
        return true;
    }
    
}
