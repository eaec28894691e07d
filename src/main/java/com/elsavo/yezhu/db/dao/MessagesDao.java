/*
 * Maps Messages objects to rows of the MESSAGES SQLite table for greenDAO, with one column per
 * property and an auto-incremented _id as the key. Properties fixes each field's ordinal and
 * column name. That ordinal is both the cursor offset read by readKey and readEntity and one less
 * than the 1-based parameter index written by bindValues, so those lists and the CREATE TABLE
 * column order must stay in step. After an insert, updateKeyAfterInsert copies the new row id into
 * the entity. Dates are stored as epoch milliseconds and booleans as 1 or 0.
 */
package com.elsavo.yezhu.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.elsavo.yezhu.db.Messages;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "MESSAGES".
 */
public class MessagesDao extends AbstractDao<Messages, Long> {

    /**
     * Table name; it matches the quoted name that createTable and dropTable use.
     */
    public static final String TABLENAME = "MESSAGES";

    /**
     * Properties of entity Messages.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the only property flagged true as primary key, mapped to _id. Every later
         * ordinal is that column's position within this entity's part of a query row and in the
         * CREATE TABLE list.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MessageId = new Property(1, String.class, "MessageId", false, "MESSAGE_ID");
        public final static Property ConversationId = new Property(2, Long.class, "ConversationId", false, "CONVERSATION_ID");
        public final static Property FromContactID = new Property(3, String.class, "FromContactID", false, "FROM_CONTACT_ID");
        public final static Property ToContactID = new Property(4, String.class, "ToContactID", false, "TO_CONTACT_ID");
        public final static Property GroupID = new Property(5, String.class, "GroupID", false, "GROUP_ID");
        /**
         * Declared as Date, but the column is INTEGER: bindValues writes Date.getTime()
         * milliseconds and readEntity rebuilds the Date from them.
         */
        public final static Property RecvTime = new Property(6, Date.class, "RecvTime", false, "RECV_TIME");
        public final static Property MessageType = new Property(7, Integer.class, "MessageType", false, "MESSAGE_TYPE");
        public final static Property MessageStatus = new Property(8, Integer.class, "MessageStatus", false, "MESSAGE_STATUS");
        public final static Property ContentType = new Property(9, Integer.class, "ContentType", false, "CONTENT_TYPE");
        public final static Property Content = new Property(10, String.class, "Content", false, "CONTENT");
        public final static Property ContentExtra = new Property(11, String.class, "ContentExtra", false, "CONTENT_EXTRA");
        public final static Property ContentLength = new Property(12, Integer.class, "ContentLength", false, "CONTENT_LENGTH");
        public final static Property TimeOfMinute = new Property(13, Long.class, "TimeOfMinute", false, "TIME_OF_MINUTE");
        /**
         * Boolean kept in an INTEGER column as 1 or 0.
         */
        public final static Property IsFirstOfMinute = new Property(14, Boolean.class, "IsFirstOfMinute", false, "IS_FIRST_OF_MINUTE");
        public final static Property PublisherHeader = new Property(15, String.class, "PublisherHeader", false, "PUBLISHER_HEADER");
        public final static Property PublisherNickName = new Property(16, String.class, "PublisherNickName", false, "PUBLISHER_NICK_NAME");
    };


    /**
     * Builds the DAO from its config alone; the next constructor also hands the base class a
     * DaoSession.
     */
    public MessagesDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public MessagesDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // Example: with ifNotExists true the SQL starts CREATE TABLE IF NOT EXISTS "MESSAGES", so
        // an existing table is left as is instead of making execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGES\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MESSAGE_ID\" TEXT," + // 1: MessageId
                "\"CONVERSATION_ID\" INTEGER," + // 2: ConversationId
                "\"FROM_CONTACT_ID\" TEXT," + // 3: FromContactID
                "\"TO_CONTACT_ID\" TEXT," + // 4: ToContactID
                "\"GROUP_ID\" TEXT," + // 5: GroupID
                "\"RECV_TIME\" INTEGER," + // 6: RecvTime
                "\"MESSAGE_TYPE\" INTEGER," + // 7: MessageType
                "\"MESSAGE_STATUS\" INTEGER," + // 8: MessageStatus
                "\"CONTENT_TYPE\" INTEGER," + // 9: ContentType
                "\"CONTENT\" TEXT," + // 10: Content
                "\"CONTENT_EXTRA\" TEXT," + // 11: ContentExtra
                "\"CONTENT_LENGTH\" INTEGER," + // 12: ContentLength
                "\"TIME_OF_MINUTE\" INTEGER," + // 13: TimeOfMinute
                "\"IS_FIRST_OF_MINUTE\" INTEGER," + // 14: IsFirstOfMinute
                "\"PUBLISHER_HEADER\" TEXT," + // 15: PublisherHeader
                "\"PUBLISHER_NICK_NAME\" TEXT);"); // 16: PublisherNickName
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL fail; with true
        // that case does nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGES\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Messages entity) {
        // If this statement is reused for another entity, clearing makes every field skipped below
        // bind as NULL. Without it, a null field would keep the value bound for the previous
        // entity.
        stmt.clearBindings();
 
        // A null id is left unbound, so _id receives NULL and SQLite assigns the next row id; a
        // set id is written as given.
        Long id = entity.getId();
        if (id != null) {
            // SQLite parameter indices are 1-based, so the property with ordinal n binds at index
            // n + 1.
            stmt.bindLong(1, id);
        }
 
        String MessageId = entity.getMessageId();
        if (MessageId != null) {
            stmt.bindString(2, MessageId);
        }
 
        Long ConversationId = entity.getConversationId();
        if (ConversationId != null) {
            stmt.bindLong(3, ConversationId);
        }
 
        String FromContactID = entity.getFromContactID();
        if (FromContactID != null) {
            stmt.bindString(4, FromContactID);
        }
 
        String ToContactID = entity.getToContactID();
        if (ToContactID != null) {
            stmt.bindString(5, ToContactID);
        }
 
        String GroupID = entity.getGroupID();
        if (GroupID != null) {
            stmt.bindString(6, GroupID);
        }
 
        java.util.Date RecvTime = entity.getRecvTime();
        if (RecvTime != null) {
            // Example: a RecvTime 1.5 seconds after the epoch is stored as 1500.
            stmt.bindLong(7, RecvTime.getTime());
        }
 
        Integer MessageType = entity.getMessageType();
        if (MessageType != null) {
            stmt.bindLong(8, MessageType);
        }
 
        Integer MessageStatus = entity.getMessageStatus();
        if (MessageStatus != null) {
            stmt.bindLong(9, MessageStatus);
        }
 
        Integer ContentType = entity.getContentType();
        if (ContentType != null) {
            stmt.bindLong(10, ContentType);
        }
 
        String Content = entity.getContent();
        if (Content != null) {
            stmt.bindString(11, Content);
        }
 
        String ContentExtra = entity.getContentExtra();
        if (ContentExtra != null) {
            stmt.bindString(12, ContentExtra);
        }
 
        Integer ContentLength = entity.getContentLength();
        if (ContentLength != null) {
            stmt.bindLong(13, ContentLength);
        }
 
        Long TimeOfMinute = entity.getTimeOfMinute();
        if (TimeOfMinute != null) {
            stmt.bindLong(14, TimeOfMinute);
        }
 
        Boolean IsFirstOfMinute = entity.getIsFirstOfMinute();
        if (IsFirstOfMinute != null) {
            // true is stored as 1 and false as 0, which readEntity turns back with getShort != 0.
            stmt.bindLong(15, IsFirstOfMinute ? 1L: 0L);
        }
 
        String PublisherHeader = entity.getPublisherHeader();
        if (PublisherHeader != null) {
            stmt.bindString(16, PublisherHeader);
        }
 
        String PublisherNickName = entity.getPublisherNickName();
        if (PublisherNickName != null) {
            stmt.bindString(17, PublisherNickName);
        }
    }

    /**
     * Same binding for a raw Android SQLiteStatement. Any change to a column's index or conversion
     * must be made in both overloads or the two write paths will disagree.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Messages entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String MessageId = entity.getMessageId();
        if (MessageId != null) {
            stmt.bindString(2, MessageId);
        }
 
        Long ConversationId = entity.getConversationId();
        if (ConversationId != null) {
            stmt.bindLong(3, ConversationId);
        }
 
        String FromContactID = entity.getFromContactID();
        if (FromContactID != null) {
            stmt.bindString(4, FromContactID);
        }
 
        String ToContactID = entity.getToContactID();
        if (ToContactID != null) {
            stmt.bindString(5, ToContactID);
        }
 
        String GroupID = entity.getGroupID();
        if (GroupID != null) {
            stmt.bindString(6, GroupID);
        }
 
        java.util.Date RecvTime = entity.getRecvTime();
        if (RecvTime != null) {
            stmt.bindLong(7, RecvTime.getTime());
        }
 
        Integer MessageType = entity.getMessageType();
        if (MessageType != null) {
            stmt.bindLong(8, MessageType);
        }
 
        Integer MessageStatus = entity.getMessageStatus();
        if (MessageStatus != null) {
            stmt.bindLong(9, MessageStatus);
        }
 
        Integer ContentType = entity.getContentType();
        if (ContentType != null) {
            stmt.bindLong(10, ContentType);
        }
 
        String Content = entity.getContent();
        if (Content != null) {
            stmt.bindString(11, Content);
        }
 
        String ContentExtra = entity.getContentExtra();
        if (ContentExtra != null) {
            stmt.bindString(12, ContentExtra);
        }
 
        Integer ContentLength = entity.getContentLength();
        if (ContentLength != null) {
            stmt.bindLong(13, ContentLength);
        }
 
        Long TimeOfMinute = entity.getTimeOfMinute();
        if (TimeOfMinute != null) {
            stmt.bindLong(14, TimeOfMinute);
        }
 
        Boolean IsFirstOfMinute = entity.getIsFirstOfMinute();
        if (IsFirstOfMinute != null) {
            stmt.bindLong(15, IsFirstOfMinute ? 1L: 0L);
        }
 
        String PublisherHeader = entity.getPublisherHeader();
        if (PublisherHeader != null) {
            stmt.bindString(16, PublisherHeader);
        }
 
        String PublisherNickName = entity.getPublisherNickName();
        if (PublisherNickName != null) {
            stmt.bindString(17, PublisherNickName);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset, the first of this entity's columns. NULL yields a
        // null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Messages readEntity(Cursor cursor, int offset) {
        // offset is where this entity's 17 columns begin in the row, so they need not start at
        // position 0. Each NULL column becomes null, and the arguments follow the constructor's
        // order, which must match the ordinals.
        Messages entity = new Messages( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // MessageId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // ConversationId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // FromContactID
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // ToContactID
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // GroupID
            cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)), // RecvTime
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // MessageType
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // MessageStatus
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // ContentType
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // Content
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // ContentExtra
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // ContentLength
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // TimeOfMinute
            cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0, // IsFirstOfMinute
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // PublisherHeader
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16) // PublisherNickName
        );
        // Returns a new instance on every call; the next overload fills an existing one instead.
        return entity;
    }
     
    /**
     * Refills an existing instance from the row. Every field is overwritten, and a NULL column
     * sets its field to null.
     */
    @Override
    public void readEntity(Cursor cursor, Messages entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMessageId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setConversationId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setFromContactID(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setToContactID(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setGroupID(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // The stored milliseconds become a new Date, the reverse of the getTime() write in
        // bindValues.
        entity.setRecvTime(cursor.isNull(offset + 6) ? null : new java.util.Date(cursor.getLong(offset + 6)));
        entity.setMessageType(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setMessageStatus(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setContentType(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setContent(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setContentExtra(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setContentLength(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setTimeOfMinute(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        // Any non-zero value reads as true, so a stored 1 gives true and 0 gives false.
        entity.setIsFirstOfMinute(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        entity.setPublisherHeader(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setPublisherNickName(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
     }
    
    /**
     * Writes the row id the database assigned into the entity and returns it as the key. Example:
     * inserting with a null id into row 42 leaves getId() returning 42.
     */
    @Override
    protected final Long updateKeyAfterInsert(Messages entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Messages entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(Messages entity) {
        // Unlike getKey, this calls getId() on entity directly, so entity must not be null.
        return entity.getId() != null;
    }

    /**
     * Reports that Messages instances can be changed in place, which the setters used by
     * updateKeyAfterInsert and the three-argument readEntity rely on.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
