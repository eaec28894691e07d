/*
 * Maps Attachment entities to the SQLite table "ATTACHMENT" for greenDAO, which drives insert,
 * update, load and refresh through these callbacks. The nine columns appear in one fixed order in
 * the Properties ordinals, the CREATE TABLE text, the one-based bind positions and the cursor
 * offsets, and that order is the only link between them. Integer and Long fields share INTEGER
 * columns, null fields become SQL NULL, and the row id from an insert is written back as the
 * entity's id.
 */
package com.elsavo.yezhu.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.elsavo.yezhu.db.Attachment;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/** 
* DAO for table "ATTACHMENT".
*/
public class AttachmentDao extends AbstractDao<Attachment, Long> {

    /**
     * Kept in step with the quoted name in the CREATE and DROP statements.
     */
    public static final String TABLENAME = "ATTACHMENT";

    /**
     * Properties of entity Attachment.
    */
    public static class Properties {
        /**
         * Id is the single primary key and maps to "_id"; every other property is an ordinary
         * nullable column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property OwnerUserID = new Property(1, Long.class, "OwnerUserID", false, "OWNER_USER_ID");
        /**
         * AttachType and ModuleType are Integer while BelongID is Long, though all three are
         * stored in INTEGER columns.
         */
        public final static Property AttachType = new Property(2, Integer.class, "AttachType", false, "ATTACH_TYPE");
        public final static Property ModuleType = new Property(3, Integer.class, "ModuleType", false, "MODULE_TYPE");
        public final static Property BelongID = new Property(4, Long.class, "BelongID", false, "BELONG_ID");
        public final static Property AttachServId = new Property(5, String.class, "AttachServId", false, "ATTACH_SERV_ID");
        public final static Property UrlSmall = new Property(6, String.class, "UrlSmall", false, "URL_SMALL");
        public final static Property UrlNormal = new Property(7, String.class, "UrlNormal", false, "URL_NORMAL");
        public final static Property Extend = new Property(8, String.class, "Extend", false, "EXTEND");
    };


    public AttachmentDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    /**
     * Session variant; both constructors pass everything to AbstractDao.
     */
    public AttachmentDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // ifNotExists true adds IF NOT EXISTS so an existing table is left alone; false makes
        // SQLite raise an error when the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"ATTACHMENT\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"OWNER_USER_ID\" INTEGER," + // 1: OwnerUserID
                "\"ATTACH_TYPE\" INTEGER," + // 2: AttachType
                "\"MODULE_TYPE\" INTEGER," + // 3: ModuleType
                "\"BELONG_ID\" INTEGER," + // 4: BelongID
                "\"ATTACH_SERV_ID\" TEXT," + // 5: AttachServId
                "\"URL_SMALL\" TEXT," + // 6: UrlSmall
                "\"URL_NORMAL\" TEXT," + // 7: UrlNormal
                "\"EXTEND\" TEXT);"); // 8: Extend
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, the drop fails if ATTACHMENT does not exist.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ATTACHMENT\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Attachment entity) {
        // Without clearing, a field that is null for this entity would keep whatever the previous
        // bind left in that slot, because null fields are skipped rather than bound.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // The position is the ordinal plus one; an unset id stays NULL so the insert gets a
            // fresh AUTOINCREMENT id.
            stmt.bindLong(1, id);
        }
 
        Long OwnerUserID = entity.getOwnerUserID();
        if (OwnerUserID != null) {
            stmt.bindLong(2, OwnerUserID);
        }
 
        Integer AttachType = entity.getAttachType();
        if (AttachType != null) {
            stmt.bindLong(3, AttachType);
        }
 
        Integer ModuleType = entity.getModuleType();
        if (ModuleType != null) {
            stmt.bindLong(4, ModuleType);
        }
 
        Long BelongID = entity.getBelongID();
        if (BelongID != null) {
            // BelongID binds as a long with no narrowing, and readEntity reads it back with
            // getLong.
            stmt.bindLong(5, BelongID);
        }
 
        String AttachServId = entity.getAttachServId();
        if (AttachServId != null) {
            // AttachServId and the URL and Extend strings bind with bindString into TEXT columns.
            stmt.bindString(6, AttachServId);
        }
 
        String UrlSmall = entity.getUrlSmall();
        if (UrlSmall != null) {
            stmt.bindString(7, UrlSmall);
        }
 
        String UrlNormal = entity.getUrlNormal();
        if (UrlNormal != null) {
            stmt.bindString(8, UrlNormal);
        }
 
        String Extend = entity.getExtend();
        if (Extend != null) {
            stmt.bindString(9, Extend);
        }
    }

    /**
     * Mirror of the DatabaseStatement overload; a change to one binding must be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Attachment entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long OwnerUserID = entity.getOwnerUserID();
        if (OwnerUserID != null) {
            stmt.bindLong(2, OwnerUserID);
        }
 
        Integer AttachType = entity.getAttachType();
        if (AttachType != null) {
            stmt.bindLong(3, AttachType);
        }
 
        Integer ModuleType = entity.getModuleType();
        if (ModuleType != null) {
            stmt.bindLong(4, ModuleType);
        }
 
        Long BelongID = entity.getBelongID();
        if (BelongID != null) {
            stmt.bindLong(5, BelongID);
        }
 
        String AttachServId = entity.getAttachServId();
        if (AttachServId != null) {
            stmt.bindString(6, AttachServId);
        }
 
        String UrlSmall = entity.getUrlSmall();
        if (UrlSmall != null) {
            stmt.bindString(7, UrlSmall);
        }
 
        String UrlNormal = entity.getUrlNormal();
        if (UrlNormal != null) {
            stmt.bindString(8, UrlNormal);
        }
 
        String Extend = entity.getExtend();
        if (Extend != null) {
            stmt.bindString(9, Extend);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of this entity's block, which begins at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Attachment readEntity(Cursor cursor, int offset) {
        // Builds a new entity with its arguments in column order, checking isNull before each read
        // so missing values stay null.
        Attachment entity = new Attachment(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // OwnerUserID
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // AttachType
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // ModuleType
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // BelongID
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // AttachServId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // UrlSmall
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // UrlNormal
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // Extend
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Attachment entity, int offset) {
        // Overwrites every field of an existing entity, the id too, without creating a new object.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOwnerUserID(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setAttachType(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setModuleType(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setBelongID(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setAttachServId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUrlSmall(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUrlNormal(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setExtend(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Attachment entity, long rowId) {
        // Stores the SQLite rowId in the entity after insert so it can be updated or deleted by
        // key later; an insert that gets rowId 5 leaves getId() returning 5.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Attachment entity) {
        // Null-tolerant: a null entity and an unsaved one both give null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Attachment entity) {
        // Throws NullPointerException for a null entity, since getId is called on it directly.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // True lets greenDAO update Attachment rows.
        return true;
    }
    
}
