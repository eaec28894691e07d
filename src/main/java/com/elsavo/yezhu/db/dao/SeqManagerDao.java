/*
 * Maps SeqManager entities to a three-column SQLite table holding an id and two nullable integers,
 * for the greenDAO framework to call when it writes and loads rows. bindValues copies getters into
 * statement slots at ordinal + 1, and readEntity copies cursor columns starting at a caller-given
 * offset. After an insert, updateKeyAfterInsert stores the generated row id back on the entity.
 */
package com.elsavo.yezhu.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.elsavo.yezhu.db.SeqManager;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/** 
 * DAO for table "SEQ_MANAGER".
*/
public class SeqManagerDao extends AbstractDao<SeqManager, Long> {

    public static final String TABLENAME = "SEQ_MANAGER";

    /**
     * Properties of entity SeqManager.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Declared as Integer, so values are widened to long when bound and narrowed back with
         * getInt when read.
         */
        public final static Property Type = new Property(1, Integer.class, "Type", false, "TYPE");
        public final static Property Seq = new Property(2, Integer.class, "Seq", false, "SEQ");
    }


    public SeqManagerDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public SeqManagerDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With ifNotExists true the call is harmless on a database that already has the table;
        // with false, an existing table makes execSQL fail.
        db.execSQL("CREATE TABLE " + constraint + "\"SEQ_MANAGER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TYPE\" INTEGER," + // 1: Type
                "\"SEQ\" INTEGER);"); // 2: Seq
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEQ_MANAGER\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, SeqManager entity) {
        // Cleared first because a null Type or Seq is skipped rather than bound, and it must read
        // back as NULL, not as the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer Type = entity.getType();
        if (Type != null) {
            // bindLong takes a long, so the Integer is unboxed and widened without losing any
            // value.
            stmt.bindLong(2, Type);
        }
 
        Integer Seq = entity.getSeq();
        if (Seq != null) {
            stmt.bindLong(3, Seq);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SeqManager entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer Type = entity.getType();
        if (Type != null) {
            stmt.bindLong(2, Type);
        }
 
        Integer Seq = entity.getSeq();
        if (Seq != null) {
            stmt.bindLong(3, Seq);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public SeqManager readEntity(Cursor cursor, int offset) {
        // Each column is null-checked first because getLong and getInt return primitives and
        // cannot report NULL; this way a NULL Type or Seq comes back as null.
        SeqManager entity = new SeqManager( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // Type
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2) // Seq
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SeqManager entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setSeq(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(SeqManager entity, long rowId) {
        // rowId is the value SQLite assigned to the AUTOINCREMENT _id column; it is set on the
        // entity and returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(SeqManager entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(SeqManager entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
