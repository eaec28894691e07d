/*
 * Maps FCTopic objects to rows of the FCTOPIC SQLite table for the greenDAO framework. The ordinal
 * of each entry in Properties fixes that field's slot. bindValues writes field n to statement
 * parameter n+1 for inserts and updates, and both readEntity forms read it back from cursor column
 * offset+n. createTable and dropTable are static, so they work on a Database without any DAO
 * instance. After an insert, the base class passes the new row id to updateKeyAfterInsert, which
 * stores it on the entity so later updates and deletes can find the row.
 */
package com.elsavo.yezhu.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.elsavo.yezhu.db.FCTopic;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/**
 * The Long key type matches the _id column and the Id property, the only one flagged as primary
 * key.
 */
public class FCTopicDao extends AbstractDao<FCTopic, Long> {

	/**
	 * createTable and dropTable spell this name out in their SQL instead of using the constant, so
	 * a rename must change all three.
	 */
	public static final String TABLENAME = "FCTOPIC";

	/**
	 * Each Property ties together an ordinal, a Java type, the entity field name and the SQL
	 * column name. The ordinals 0 to 15 must match the bind indices minus one and the cursor
	 * offsets used below, or values land in the wrong fields.
	 */
	public static class Properties {
		public final static Property Id = new Property(0, Long.class,
				"id", true, "_id");
		public final static Property OwnerId = new Property(1, Long.class,
				"OwnerId", false, "OWNER_ID");
		public final static Property TopicSeqID = new Property(2, Integer.class,
				"TopicSeqID", false, "TOPIC_SEQ_ID");
		public final static Property TopicServID = new Property(3, String.class,
				"TopicServID", false, "TOPIC_SERV_ID");
		public final static Property EstateID = new Property(4, String.class,
				"EstateID", false, "ESTATE_ID");
		public final static Property AuthorID = new Property(5, Integer.class,
				"AuthorID", false, "AUTHOR_ID");
		public final static Property AuthorName = new Property(6, String.class,
				"AuthorName", false, "AUTHOR_NAME");
		public final static Property AuthorHeadImage = new Property(
				7, String.class, "AuthorHeadImage", false,
				"AUTHOR_HEAD_IMAGE");
		public final static Property Content = new Property(8, String.class,
				"Content", false, "CONTENT");
		public final static Property FavourCount = new Property(9, Integer.class,
				"FavourCount", false, "FAVOUR_COUNT");
		public final static Property CommentCount = new Property(
				10, Integer.class, "CommentCount", false, "COMMENT_COUNT");
		public final static Property ShareTimes = new Property(11,
				Integer.class, "ShareTimes", false, "SHARE_TIMES");
		/**
		 * A Date has no SQLite type of its own, so it is kept in an INTEGER column as epoch
		 * milliseconds.
		 */
		public final static Property PublishTime = new Property(12,
				Date.class, "PublishTime", false, "PUBLISH_TIME");
		/**
		 * A Boolean is kept in an INTEGER column as 1 or 0, with NULL when the field is null.
		 */
		public final static Property IsFavourComment = new Property(
				13, Boolean.class, "IsFavourComment", false,
				"IS_FAVOUR_COMMENT");
		public final static Property LabelCode = new Property(14,
				String.class, "LabelCode", false, "LABEL_CODE");
		/**
		 * Both the field name and the column keep the spelling LableName, so renaming only the
		 * column string would point at a column that existing tables do not have.
		 */
		public final static Property LableName = new Property(15,
				String.class, "LableName", false, "LABLE_NAME");
	};

	public FCTopicDao(org.greenrobot.greendao.internal.DaoConfig config) {
		super(config);
	}

	public FCTopicDao(org.greenrobot.greendao.internal.DaoConfig config,
			DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
		// With ifNotExists true, the statement can run against a database that already has the
		// table without failing. With false, SQLite raises an error if the table exists.
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// AUTOINCREMENT on _id lets SQLite pick the key when an insert leaves parameter 1 unbound,
		// and keeps ids of deleted rows from being reused.
		db.execSQL("CREATE TABLE " + constraint
				+ "\"FCTOPIC\" ("
				+ "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"
				+ "\"OWNER_ID\" INTEGER," + "\"TOPIC_SEQ_ID\" INTEGER,"
				+ "\"TOPIC_SERV_ID\" TEXT," + "\"ESTATE_ID\" TEXT,"
				+ "\"AUTHOR_ID\" INTEGER," + "\"AUTHOR_NAME\" TEXT,"
				+ "\"AUTHOR_HEAD_IMAGE\" TEXT," + "\"CONTENT\" TEXT,"
				+ "\"FAVOUR_COUNT\" INTEGER,"
				+ "\"COMMENT_COUNT\" INTEGER," + "\"SHARE_TIMES\" INTEGER,"
				+ "\"PUBLISH_TIME\" INTEGER,"
				+ "\"IS_FAVOUR_COMMENT\" INTEGER," + "\"LABEL_CODE\" TEXT,"
				+ "\"LABLE_NAME\" TEXT" + ");");
	}

	/** Drops the underlying database table. */
	public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
		// Dropping the table removes all stored topics. With ifExists false, a missing table makes
		// execSQL fail.
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "")
				+ "\"FCTOPIC\"";
		db.execSQL(sql);
	}

	/** @inheritdoc */
	@Override
	protected final void bindValues(DatabaseStatement stmt, FCTopic entity) {
		// The statement is reused across entities, so old bindings are cleared first. Without
		// this, a null field would silently keep the previous entity's value instead of becoming
		// NULL.
		stmt.clearBindings();

		// A null id leaves parameter 1 as NULL, which makes SQLite assign the next AUTOINCREMENT
		// key.
		Long id = entity.getId();
		if (id != null) {
			stmt.bindLong(1, id);
		}

		Long OwnerId = entity.getOwnerId();
		if (OwnerId != null) {
			stmt.bindLong(2, OwnerId);
		}

		Integer TopicSeqID = entity.getTopicSeqID();
		if (TopicSeqID != null) {
			// Integer values widen to long through bindLong, because SQLite INTEGER has a single
			// integer type.
			stmt.bindLong(3, TopicSeqID);
		}

		String TopicServID = entity.getTopicServID();
		if (TopicServID != null) {
			stmt.bindString(4, TopicServID);
		}

		String EstateID = entity.getEstateID();
		if (EstateID != null) {
			stmt.bindString(5, EstateID);
		}

		Integer AuthorID = entity.getAuthorID();
		if (AuthorID != null) {
			stmt.bindLong(6, AuthorID);
		}

		String AuthorName = entity.getAuthorName();
		if (AuthorName != null) {
			stmt.bindString(7, AuthorName);
		}

		String AuthorHeadImage = entity.getAuthorHeadImage();
		if (AuthorHeadImage != null) {
			stmt.bindString(8, AuthorHeadImage);
		}

		String Content = entity.getContent();
		if (Content != null) {
			stmt.bindString(9, Content);
		}

		Integer FavourCount = entity.getFavourCount();
		if (FavourCount != null) {
			stmt.bindLong(10, FavourCount);
		}

		Integer CommentCount = entity.getCommentCount();
		if (CommentCount != null) {
			stmt.bindLong(11, CommentCount);
		}

		Integer ShareTimes = entity.getShareTimes();
		if (ShareTimes != null) {
			stmt.bindLong(12, ShareTimes);
		}

		Date PublishTime = entity.getPublishTime();
		if (PublishTime != null) {
			// The date is stored as its millisecond count. For example, a date 1000 ms after the
			// epoch binds 1000, and readEntity rebuilds it with new Date(1000).
			stmt.bindLong(13, PublishTime.getTime());
		}

		Boolean IsFavourComment = entity.getIsFavourComment();
		if (IsFavourComment != null) {
			// true binds 1 and false binds 0.
			stmt.bindLong(14, IsFavourComment ? 1l : 0l);
		}

		String LabelCode = entity.getLabelCode();
		if (LabelCode != null) {
			stmt.bindString(15, LabelCode);
		}

		String LableName = entity.getLableName();
		if (LableName != null) {
			stmt.bindString(16, LableName);
		}
	}

	@Override
	protected final void bindValues(SQLiteStatement stmt, FCTopic entity) {
		stmt.clearBindings();

		Long id = entity.getId();
		if (id != null) {
			stmt.bindLong(1, id);
		}

		Long OwnerId = entity.getOwnerId();
		if (OwnerId != null) {
			stmt.bindLong(2, OwnerId);
		}

		Integer TopicSeqID = entity.getTopicSeqID();
		if (TopicSeqID != null) {
			stmt.bindLong(3, TopicSeqID);
		}

		String TopicServID = entity.getTopicServID();
		if (TopicServID != null) {
			stmt.bindString(4, TopicServID);
		}

		String EstateID = entity.getEstateID();
		if (EstateID != null) {
			stmt.bindString(5, EstateID);
		}

		Integer AuthorID = entity.getAuthorID();
		if (AuthorID != null) {
			stmt.bindLong(6, AuthorID);
		}

		String AuthorName = entity.getAuthorName();
		if (AuthorName != null) {
			stmt.bindString(7, AuthorName);
		}

		String AuthorHeadImage = entity.getAuthorHeadImage();
		if (AuthorHeadImage != null) {
			stmt.bindString(8, AuthorHeadImage);
		}

		String Content = entity.getContent();
		if (Content != null) {
			stmt.bindString(9, Content);
		}

		Integer FavourCount = entity.getFavourCount();
		if (FavourCount != null) {
			stmt.bindLong(10, FavourCount);
		}

		Integer CommentCount = entity.getCommentCount();
		if (CommentCount != null) {
			stmt.bindLong(11, CommentCount);
		}

		Integer ShareTimes = entity.getShareTimes();
		if (ShareTimes != null) {
			stmt.bindLong(12, ShareTimes);
		}

		Date PublishTime = entity.getPublishTime();
		if (PublishTime != null) {
			stmt.bindLong(13, PublishTime.getTime());
		}

		Boolean IsFavourComment = entity.getIsFavourComment();
		if (IsFavourComment != null) {
			stmt.bindLong(14, IsFavourComment ? 1l : 0l);
		}

		String LabelCode = entity.getLabelCode();
		if (LabelCode != null) {
			stmt.bindString(15, LabelCode);
		}

		String LableName = entity.getLableName();
		if (LableName != null) {
			stmt.bindString(16, LableName);
		}
	}

	/** @inheritdoc */
	@Override
	public Long readKey(Cursor cursor, int offset) {
		// The key is the first column of the entity's block, at offset + 0. A NULL there yields
		// null rather than 0.
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	/** @inheritdoc */
	@Override
	public FCTopic readEntity(Cursor cursor, int offset) {
		// The offset is where this entity's columns start in the row. With offset 0, columns 0 to
		// 15 are read. With offset 3, as when other columns come first, columns 3 to 18 are read.
		// Each NULL column becomes a null field instead of 0, false or an empty string.
		FCTopic entity = new FCTopic( //
				cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
				cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // OwnerId
				cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // TopicSeqID
				cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // TopicServID
				cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // EstateID
				cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // AuthorID
				cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // AuthorName
				cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // AuthorHeadImage
				cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // Content
				cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // FavourCount
				cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // CommentCount
				cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // ShareTimes
				cursor.isNull(offset + 12) ? null : new java.util.Date(
						cursor.getLong(offset + 12)), // PublishTime
				cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0, // IsFavourComment
				cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // LabelCode
				cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15) // LableName
		);
		return entity;
	}

	/** @inheritdoc */
	@Override
	public void readEntity(Cursor cursor, FCTopic entity, int offset) {
		// This fills an existing object in place and overwrites every field, id included. A NULL
		// column sets its field to null rather than keeping the old value.
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
		entity.setOwnerId(cursor.isNull(offset + 1) ? null : cursor
				.getLong(offset + 1));
		entity.setTopicSeqID(cursor.isNull(offset + 2) ? null : cursor
				.getInt(offset + 2));
		entity.setTopicServID(cursor.isNull(offset + 3) ? null : cursor
				.getString(offset + 3));
		entity.setEstateID(cursor.isNull(offset + 4) ? null : cursor
				.getString(offset + 4));
		entity.setAuthorID(cursor.isNull(offset + 5) ? null : cursor
				.getInt(offset + 5));
		entity.setAuthorName(cursor.isNull(offset + 6) ? null : cursor
				.getString(offset + 6));
		entity.setAuthorHeadImage(cursor.isNull(offset + 7) ? null : cursor
				.getString(offset + 7));
		entity.setContent(cursor.isNull(offset + 8) ? null : cursor
				.getString(offset + 8));
		entity.setFavourCount(cursor.isNull(offset + 9) ? null : cursor
				.getInt(offset + 9));
		entity.setCommentCount(cursor.isNull(offset + 10) ? null : cursor
				.getInt(offset + 10));
		entity.setShareTimes(cursor.isNull(offset + 11) ? null : cursor
				.getInt(offset + 11));
		entity.setPublishTime(cursor.isNull(offset + 12) ? null
				: new java.util.Date(cursor.getLong(offset + 12)));
		entity.setIsFavourComment(cursor.isNull(offset + 13) ? null : cursor
				.getShort(offset + 13) != 0);
		entity.setLabelCode(cursor.isNull(offset + 14) ? null : cursor
				.getString(offset + 14));
		entity.setLableName(cursor.isNull(offset + 15) ? null : cursor
				.getString(offset + 15));
	}

	/** @inheritdoc */
	@Override
	protected final Long updateKeyAfterInsert(FCTopic entity, long rowId) {
		// rowId is the key SQLite assigned to the new row. Writing it back onto the entity lets
		// getKey and hasKey see it for later calls.
		entity.setId(rowId);
		return rowId;
	}

	/** @inheritdoc */
	@Override
	public Long getKey(FCTopic entity) {
		// A null entity yields a null key instead of an exception.
		if (entity != null) {
			return entity.getId();
		} else {
			return null;
		}
	}

	/** @inheritdoc */
	@Override
	public boolean hasKey(FCTopic entity) {
		// This reports whether the entity already carries a row key. It calls getId directly, so
		// it expects a non-null entity, unlike getKey.
		return entity.getId() != null;
	}

	/** @inheritdoc */
	@Override
	protected final boolean isEntityUpdateable() {
		// Returning true marks FCTopic objects as mutable, which the in-place readEntity relies on
		// to refresh an existing instance.
		return true;
	}

}
