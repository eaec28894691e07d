/*
 * Stores HomeNiceTopic objects as rows of the SQLite table HOME_NICE_TOPIC through greenDAO's
 * AbstractDao. createTable and dropTable manage the ten-column schema. AbstractDao calls
 * bindValues when writing, and readKey and readEntity when loading rows from a cursor. The
 * Property ordinals 0 to 9, the CREATE TABLE column order, the bind indexes 1 to 10 and the cursor
 * offsets offset + 0 to offset + 9 all describe the same positions and must change together. Keys
 * come from SQLite on insert and are copied back by updateKeyAfterInsert.
 */
package com.elsavo.yezhu.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.elsavo.yezhu.db.HomeNiceTopic;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/** 
 * DAO for table "HOME_NICE_TOPIC".
*/
public class HomeNiceTopicDao extends AbstractDao<HomeNiceTopic, Long> {

    /**
     * Has to match the quoted table name in the createTable and dropTable SQL.
     */
    public static final String TABLENAME = "HOME_NICE_TOPIC";

    /**
     * Properties of entity HomeNiceTopic, mapping each field to its column.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, column "_id"; the remaining nine properties occupy
         * positions 1 to 9 in the same order as createTable.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SeqID = new Property(1, Integer.class, "SeqID", false, "SEQ_ID");
        public final static Property TopicID = new Property(2, String.class, "TopicID", false, "TOPIC_ID");
        public final static Property DigestType = new Property(3, String.class, "DigestType", false, "DIGEST_TYPE");
        public final static Property RID = new Property(4, String.class, "RID", false, "RID");
        public final static Property ResourceType = new Property(5, String.class, "ResourceType", false, "RESOURCE_TYPE");
        public final static Property Subject = new Property(6, String.class, "Subject", false, "SUBJECT");
        /**
         * PublicDate is a Date kept as INTEGER milliseconds since the epoch.
         */
        public final static Property PublicDate = new Property(7, java.util.Date.class, "PublicDate", false, "PUBLIC_DATE");
        public final static Property HeadPhotoID = new Property(8, String.class, "HeadPhotoID", false, "HEAD_PHOTO_ID");
        public final static Property NickName = new Property(9, String.class, "NickName", false, "NICK_NAME");
    }


    /**
     * Constructor taking only the config; the next one also passes a DaoSession to AbstractDao.
     */
    public HomeNiceTopicDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public HomeNiceTopicDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // ifNotExists true adds IF NOT EXISTS, making a repeated call harmless; false makes SQLite
        // raise an error when the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // A NULL _id on insert lets AUTOINCREMENT assign a new key that is never reused after a
        // delete. Every other column is nullable TEXT or INTEGER with no constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"HOME_NICE_TOPIC\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SEQ_ID\" INTEGER," + // 1: SeqID
                "\"TOPIC_ID\" TEXT," + // 2: TopicID
                "\"DIGEST_TYPE\" TEXT," + // 3: DigestType
                "\"RID\" TEXT," + // 4: RID
                "\"RESOURCE_TYPE\" TEXT," + // 5: ResourceType
                "\"SUBJECT\" TEXT," + // 6: Subject
                "\"PUBLIC_DATE\" INTEGER," + // 7: PublicDate
                "\"HEAD_PHOTO_ID\" TEXT," + // 8: HeadPhotoID
                "\"NICK_NAME\" TEXT);"); // 9: NickName
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // ifExists false makes SQLite raise an error when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOME_NICE_TOPIC\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HomeNiceTopic entity) {
        // Non-null fields are bound one by one, so bindings from the previous entity on this
        // statement must be cleared first, or they would be written where this entity has null.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // An unset id stays unbound, so the inserted row gets its key from SQLite.
            stmt.bindLong(1, id);
        }
 
        Integer SeqID = entity.getSeqID();
        if (SeqID != null) {
            // SeqID is an Integer widened to long for binding.
            stmt.bindLong(2, SeqID);
        }
 
        String TopicID = entity.getTopicID();
        if (TopicID != null) {
            stmt.bindString(3, TopicID);
        }
 
        String DigestType = entity.getDigestType();
        if (DigestType != null) {
            stmt.bindString(4, DigestType);
        }
 
        String RID = entity.getRID();
        if (RID != null) {
            stmt.bindString(5, RID);
        }
 
        String ResourceType = entity.getResourceType();
        if (ResourceType != null) {
            stmt.bindString(6, ResourceType);
        }
 
        String Subject = entity.getSubject();
        if (Subject != null) {
            stmt.bindString(7, Subject);
        }
 
        java.util.Date PublicDate = entity.getPublicDate();
        if (PublicDate != null) {
            // Bind index 8 is ordinal 7 plus one: a PublicDate with getTime() of 1000 is stored as
            // 1000 and later read back as new Date(1000).
            stmt.bindLong(8, PublicDate.getTime());
        }
 
        String HeadPhotoID = entity.getHeadPhotoID();
        if (HeadPhotoID != null) {
            stmt.bindString(9, HeadPhotoID);
        }
 
        String NickName = entity.getNickName();
        if (NickName != null) {
            // NickName at ordinal 9 takes the last index, 10.
            stmt.bindString(10, NickName);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HomeNiceTopic entity) {
        // Same ten bindings for Android's SQLiteStatement; keep it in step with the
        // DatabaseStatement overload above.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer SeqID = entity.getSeqID();
        if (SeqID != null) {
            stmt.bindLong(2, SeqID);
        }
 
        String TopicID = entity.getTopicID();
        if (TopicID != null) {
            stmt.bindString(3, TopicID);
        }
 
        String DigestType = entity.getDigestType();
        if (DigestType != null) {
            stmt.bindString(4, DigestType);
        }
 
        String RID = entity.getRID();
        if (RID != null) {
            stmt.bindString(5, RID);
        }
 
        String ResourceType = entity.getResourceType();
        if (ResourceType != null) {
            stmt.bindString(6, ResourceType);
        }
 
        String Subject = entity.getSubject();
        if (Subject != null) {
            stmt.bindString(7, Subject);
        }
 
        java.util.Date PublicDate = entity.getPublicDate();
        if (PublicDate != null) {
            stmt.bindLong(8, PublicDate.getTime());
        }
 
        String HeadPhotoID = entity.getHeadPhotoID();
        if (HeadPhotoID != null) {
            stmt.bindString(9, HeadPhotoID);
        }
 
        String NickName = entity.getNickName();
        if (NickName != null) {
            stmt.bindString(10, NickName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at offset + 0, for example column 4 if this entity's columns start there; a
        // NULL value gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public HomeNiceTopic readEntity(Cursor cursor, int offset) {
        // Reads columns offset + 0 through offset + 9 into a new entity. Each NULL becomes Java
        // null instead of 0, an empty string or a Date of 0.
        HomeNiceTopic entity = new HomeNiceTopic(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // SeqID
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // TopicID
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // DigestType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // RID
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // ResourceType
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // Subject
            cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)), // PublicDate
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // HeadPhotoID
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // NickName
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, HomeNiceTopic entity, int offset) {
        // Overwrites all ten fields of an existing instance, writing null wherever a column is
        // NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSeqID(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setTopicID(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDigestType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRID(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setResourceType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSubject(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // PublicDate is rebuilt from stored milliseconds at column offset + 7.
        entity.setPublicDate(cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)));
        entity.setHeadPhotoID(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setNickName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(HomeNiceTopic entity, long rowId) {
        // Copies the SQLite-assigned row id into the entity, so later updates and deletes target
        // that row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(HomeNiceTopic entity) {
        // Null-safe: a null entity gives a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HomeNiceTopic entity) {
        // A null entity throws NullPointerException; an entity never inserted has a null id and
        // returns false.
        return entity.getId() != null;
    }

    @Override    
    protected final boolean isEntityUpdateable() {
        // True lets AbstractDao apply updates and refreshes to HomeNiceTopic rows.
        return true;
    }
    
}
