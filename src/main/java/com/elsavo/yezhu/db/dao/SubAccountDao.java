/*
 * Maps SubAccount entities to a six-column SQLite table for the greenDAO framework, turning each
 * getter into a statement binding on write and each cursor column back into a field on read. Two
 * numeric ids sit side by side: OwnerUserID is a Long and UserID an Integer. UpdateTime is a Date
 * kept as epoch milliseconds. Column order is fixed by the Properties ordinals, so createTable,
 * both bindValues overloads and both readEntity methods must list the fields in the same sequence.
 */
package com.elsavo.yezhu.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.elsavo.yezhu.db.SubAccount;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/** 
 * DAO for table "SUB_ACCOUNT".
*/
public class SubAccountDao extends AbstractDao<SubAccount, Long> {

    public static final String TABLENAME = "SUB_ACCOUNT";

    /**
     * Properties of entity SubAccount.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property OwnerUserID = new Property(1, Long.class, "OwnerUserID", false, "OWNER_USER_ID");
        public final static Property UserID = new Property(2, Integer.class, "UserID", false, "USER_ID");
        public final static Property Account = new Property(3, String.class, "Account", false, "ACCOUNT");
        public final static Property Relation = new Property(4, String.class, "Relation", false, "RELATION");
        public final static Property UpdateTime = new Property(5, Date.class, "UpdateTime", false, "UPDATE_TIME");
    }


    public SubAccountDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public SubAccountDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // This column order is the cursor order that readEntity relies on: _id at offset + 0
        // through UPDATE_TIME at offset + 5.
        db.execSQL("CREATE TABLE " + constraint + "\"SUB_ACCOUNT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"OWNER_USER_ID\" INTEGER," + // 1: OwnerUserID
                "\"USER_ID\" INTEGER," + // 2: UserID
                "\"ACCOUNT\" TEXT," + // 3: Account
                "\"RELATION\" TEXT," + // 4: Relation
                "\"UPDATE_TIME\" INTEGER);"); // 5: UpdateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL fail; with true, the drop is
        // a no-op in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SUB_ACCOUNT\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, SubAccount entity) {
        // Clearing first matters because null fields are skipped; without it, a reused statement
        // would keep the prior entity's Account or Relation.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id is left unbound so SQLite assigns one on insert, and updateKeyAfterInsert
            // then copies it back.
            stmt.bindLong(1, id);
        }
 
        Long OwnerUserID = entity.getOwnerUserID();
        if (OwnerUserID != null) {
            stmt.bindLong(2, OwnerUserID);
        }
 
        Integer UserID = entity.getUserID();
        if (UserID != null) {
            // The Integer is widened to long for binding, since the statement binds all integers
            // as long.
            stmt.bindLong(3, UserID);
        }
 
        String Account = entity.getAccount();
        if (Account != null) {
            stmt.bindString(4, Account);
        }
 
        String Relation = entity.getRelation();
        if (Relation != null) {
            stmt.bindString(5, Relation);
        }
 
        Date UpdateTime = entity.getUpdateTime();
        if (UpdateTime != null) {
            // getTime() gives epoch milliseconds; for example, a Date 60,000 ms after the epoch is
            // bound as 60000 and read back as the same instant.
            stmt.bindLong(6, UpdateTime.getTime());
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SubAccount entity) {
        // Mirrors the DatabaseStatement overload for a raw Android SQLiteStatement, so any column
        // change must be made in both.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long OwnerUserID = entity.getOwnerUserID();
        if (OwnerUserID != null) {
            stmt.bindLong(2, OwnerUserID);
        }
 
        Integer UserID = entity.getUserID();
        if (UserID != null) {
            stmt.bindLong(3, UserID);
        }
 
        String Account = entity.getAccount();
        if (Account != null) {
            stmt.bindString(4, Account);
        }
 
        String Relation = entity.getRelation();
        if (Relation != null) {
            stmt.bindString(5, Relation);
        }
 
        Date UpdateTime = entity.getUpdateTime();
        if (UpdateTime != null) {
            stmt.bindLong(6, UpdateTime.getTime());
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SubAccount readEntity(Cursor cursor, int offset) {
        // Builds a new entity through the all-fields constructor, whose argument order must follow
        // the column order; for offset 0, Account comes from column 3.
        SubAccount entity = new SubAccount( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // OwnerUserID
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // UserID
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // Account
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // Relation
            cursor.isNull(offset + 5) ? null : new Date(cursor.getLong(offset + 5)) // UpdateTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SubAccount entity, int offset) {
        // Fills an existing instance with the row instead of allocating one. A NULL column sets
        // the field to null rather than leaving its old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOwnerUserID(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setUserID(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setAccount(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRelation(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUpdateTime(cursor.isNull(offset + 5) ? null : new Date(cursor.getLong(offset + 5)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(SubAccount entity, long rowId) {
        // rowId is the id SQLite assigned, and storing it makes hasKey true for this entity from
        // then on.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SubAccount entity) {
        // Returns null both for a null entity and for one not yet inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(SubAccount entity) {
        // Expects a non-null entity. False means the entity has no id yet, as before its first
        // insert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
