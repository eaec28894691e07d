/*
 * Maps TopicLabel entities, an id plus two text fields, to a three-column SQLite table for the
 * greenDAO framework. Writes bind the getters into a prepared statement at ordinal + 1. Reads
 * rebuild or refresh an entity from cursor columns starting at a given offset. After an insert,
 * the generated row id is written back through updateKeyAfterInsert.
 */
package com.elsavo.yezhu.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.elsavo.yezhu.db.TopicLabel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/** 
 * DAO for table "TOPIC_LABEL".
*/
public class TopicLabelDao extends AbstractDao<TopicLabel, Long> {

    public static final String TABLENAME = "TOPIC_LABEL";

    /**
     * Properties of entity TopicLabel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 with the true flag makes _id the primary key, matching the Long key type of
         * this DAO.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property LableCode = new Property(1, String.class, "LableCode", false, "LABLE_CODE");
        public final static Property LableName = new Property(2, String.class, "LableName", false, "LABLE_NAME");
    }


    public TopicLabelDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public TopicLabelDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Both text columns are nullable and have no UNIQUE constraint, so the table accepts
        // duplicate codes or names.
        db.execSQL("CREATE TABLE " + constraint + "\"TOPIC_LABEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"LABLE_CODE\" TEXT," + // 1: LableCode
                "\"LABLE_NAME\" TEXT);"); // 2: LableName
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TOPIC_LABEL\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, TopicLabel entity) {
        // Needed because null strings are skipped, not bound; clearing ensures a skipped LableCode
        // or LableName is stored as NULL rather than the prior entity's text.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String LableCode = entity.getLableCode();
        if (LableCode != null) {
            // An empty string is bound as-is and stays distinct from NULL; only null is skipped.
            stmt.bindString(2, LableCode);
        }
 
        String LableName = entity.getLableName();
        if (LableName != null) {
            stmt.bindString(3, LableName);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TopicLabel entity) {
        // Same logic as the DatabaseStatement overload, but for an Android SQLiteStatement; keep
        // both in step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String LableCode = entity.getLableCode();
        if (LableCode != null) {
            stmt.bindString(2, LableCode);
        }
 
        String LableName = entity.getLableName();
        if (LableName != null) {
            stmt.bindString(3, LableName);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, and a NULL _id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TopicLabel readEntity(Cursor cursor, int offset) {
        // When the cursor holds other columns first, offset points past them; for example, offset
        // 5 reads the id at 5 and LableName at 7.
        TopicLabel entity = new TopicLabel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // LableCode
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // LableName
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TopicLabel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLableCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLableName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(TopicLabel entity, long rowId) {
        // Sets the freshly generated row id on the entity and returns it as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TopicLabel entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(TopicLabel entity) {
        // Dereferences entity without a null check, unlike getKey, so the entity must be non-null.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Returning true marks this entity type as updatable by the library.
        return true;
    }
    
}
