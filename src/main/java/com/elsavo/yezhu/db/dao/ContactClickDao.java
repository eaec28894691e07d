/*
 * Stores ContactClick objects in the CONTACT_CLICK table for greenDAO's AbstractDao base.
 * bindValues turns the seven fields into statement slots 1 to 7, updateKeyAfterInsert copies the
 * generated row id into the entity, and readEntity rebuilds or refreshes entities from cursor
 * columns. Properties, createTable and those methods all use one column order, so adding or moving
 * a column means changing each of them.
 */
package com.elsavo.yezhu.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.elsavo.yezhu.db.ContactClick;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/** 
 * DAO for table CONTACT_CLICK.
 */
public class ContactClickDao extends AbstractDao<ContactClick, Long> {

    /**
     * Matches the quoted literal in createTable and dropTable, and the three must stay in step.
     */
    public static final String TABLENAME = "CONTACT_CLICK";

    /**
     * Properties of entity ContactClick.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal n is read at cursor offset + n and bound at slot n + 1, so ClickSum, ordinal 3,
         * is read at offset + 3 and bound at slot 4.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property OwnerUserID = new Property(1, Long.class, "OwnerUserID", false, "OWNER_USER_ID");
        public final static Property ContactMobile = new Property(2, String.class, "ContactMobile", false, "CONTACT_MOBILE");
        public final static Property ClickSum = new Property(3, Integer.class, "ClickSum", false, "CLICK_SUM");
        /**
         * UpdateTime is a Date kept as epoch milliseconds in an INTEGER column.
         */
        public final static Property UpdateTime = new Property(4, Date.class, "UpdateTime", false, "UPDATE_TIME");
        public final static Property HeadImage = new Property(5, String.class, "HeadImage", false, "HEAD_IMAGE");
        public final static Property NickName = new Property(6, String.class, "NickName", false, "NICK_NAME");
    }


    public ContactClickDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the owning DaoSession to the base class; the other constructor has none.
     */
    public ContactClickDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // ifNotExists adds IF NOT EXISTS, so creating an existing table is skipped rather than
        // raising an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // CONTACT_MOBILE is TEXT and has no UNIQUE constraint, so several rows may hold the same
        // number.
        db.execSQL("CREATE TABLE " + constraint + "\"CONTACT_CLICK\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"OWNER_USER_ID\" INTEGER," + // 1: OwnerUserID
                "\"CONTACT_MOBILE\" TEXT," + // 2: ContactMobile
                "\"CLICK_SUM\" INTEGER," + // 3: ClickSum
                "\"UPDATE_TIME\" INTEGER," + // 4: UpdateTime
                "\"HEAD_IMAGE\" TEXT," + // 5: HeadImage
                "\"NICK_NAME\" TEXT);"); // 6: NickName
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // IF EXISTS avoids an error when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTACT_CLICK\"";
        db.execSQL(sql);
    }

    /**
     * Clears all slots first so every null field is stored as NULL; each non-null field is bound
     * at its ordinal + 1.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ContactClick entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long OwnerUserID = entity.getOwnerUserID();
        if (OwnerUserID != null) {
            stmt.bindLong(2, OwnerUserID);
        }
 
        String ContactMobile = entity.getContactMobile();
        if (ContactMobile != null) {
            stmt.bindString(3, ContactMobile);
        }
 
        Integer ClickSum = entity.getClickSum();
        if (ClickSum != null) {
            // ClickSum is an Integer widened to long for bindLong and read back with getInt.
            stmt.bindLong(4, ClickSum);
        }
 
        Date UpdateTime = entity.getUpdateTime();
        if (UpdateTime != null) {
            // getTime() stores milliseconds, so a time 2.5 seconds after the epoch is stored as
            // 2500.
            stmt.bindLong(5, UpdateTime.getTime());
        }
 
        String HeadImage = entity.getHeadImage();
        if (HeadImage != null) {
            stmt.bindString(6, HeadImage);
        }
 
        String NickName = entity.getNickName();
        if (NickName != null) {
            stmt.bindString(7, NickName);
        }
    }

    /**
     * Applies the same slots and conversions as the DatabaseStatement overload to Android's
     * SQLiteStatement.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ContactClick entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long OwnerUserID = entity.getOwnerUserID();
        if (OwnerUserID != null) {
            stmt.bindLong(2, OwnerUserID);
        }
 
        String ContactMobile = entity.getContactMobile();
        if (ContactMobile != null) {
            stmt.bindString(3, ContactMobile);
        }
 
        Integer ClickSum = entity.getClickSum();
        if (ClickSum != null) {
            stmt.bindLong(4, ClickSum);
        }
 
        Date UpdateTime = entity.getUpdateTime();
        if (UpdateTime != null) {
            stmt.bindLong(5, UpdateTime.getTime());
        }
 
        String HeadImage = entity.getHeadImage();
        if (HeadImage != null) {
            stmt.bindString(6, HeadImage);
        }
 
        String NickName = entity.getNickName();
        if (NickName != null) {
            stmt.bindString(7, NickName);
        }
    }

    /**
     * Reads just the _id column at offset, giving null when it is NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Arguments follow the Property order, offset + 0 to offset + 6; a NULL UPDATE_TIME gives a
     * null Date, and otherwise the result is new Date(millis).
     */
    @Override
    public ContactClick readEntity(Cursor cursor, int offset) {
        ContactClick entity = new ContactClick(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // OwnerUserID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // ContactMobile
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // ClickSum
            cursor.isNull(offset + 4) ? null : new Date(cursor.getLong(offset + 4)), // UpdateTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // HeadImage
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // NickName
        );
        return entity;
    }
     
    /**
     * Overwrites every field of the given entity from the row, setting fields to null for NULL
     * columns.
     */
    @Override
    public void readEntity(Cursor cursor, ContactClick entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOwnerUserID(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setContactMobile(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setClickSum(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setUpdateTime(cursor.isNull(offset + 4) ? null : new Date(cursor.getLong(offset + 4)));
        entity.setHeadImage(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setNickName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    /**
     * Puts the id SQLite assigned into the entity, so later getKey calls return it.
     */
    @Override
    protected final Long updateKeyAfterInsert(ContactClick entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ContactClick entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Calls getId without a null check, so entity must not be null.
     */
    @Override
    public boolean hasKey(ContactClick entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true marks ContactClick as updatable for the AbstractDao base.
     */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
