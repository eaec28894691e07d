/*
 * Maps FriendApply objects to rows of the FRIEND_APPLY SQLite table for greenDAO. The seven
 * Properties ordinals set the order of values: bindValues writes field n to parameter n+1, and
 * readEntity reads it from cursor column offset+n. A null id on insert lets SQLite assign the key,
 * which updateKeyAfterInsert then copies onto the entity.
 */
package com.elsavo.yezhu.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.elsavo.yezhu.db.FriendApply;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

public class FriendApplyDao extends AbstractDao<FriendApply, Long> {

	/**
	 * createTable and dropTable repeat this name as a literal in their SQL.
	 */
	public static final String TABLENAME = "FRIEND_APPLY";

	/**
	 * The ordinals 0 to 6 must match the bind indices minus one and the cursor offsets below.
	 */
	public static class Properties {
		public final static Property Id = new Property(0, Long.class,
				"id", true, "_id");
		public final static Property OwnerId = new Property(1, Long.class,
				"OwnerId", false, "OWNER_ID");
		public final static Property UserID = new Property(2, Integer.class,
				"UserID", false, "USER_ID");
		public final static Property UserName = new Property(3, String.class,
				"UserName", false, "USER_NAME");
		public final static Property Status = new Property(4, String.class,
				"Status", false, "STATUS");
		/**
		 * ApplyTime is a String in a TEXT column. It is stored and returned exactly as given, with
		 * no date conversion.
		 */
		public final static Property ApplyTime = new Property(
				5, String.class, "ApplyTime", false, "APPLY_TIME");
		public final static Property Description = new Property(6,
				String.class, "Description", false, "DESCRIPTION");
	};

	public FriendApplyDao(org.greenrobot.greendao.internal.DaoConfig config) {
		super(config);
	}

	public FriendApplyDao(org.greenrobot.greendao.internal.DaoConfig config,
			DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
		// With ifNotExists true, running this against a database that already has the table does
		// not fail.
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		db.execSQL("CREATE TABLE " + constraint
				+ "\"FRIEND_APPLY\" ("
				+ "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"
				+ "\"OWNER_ID\" INTEGER," + "\"USER_ID\" INTEGER,"
				+ "\"USER_NAME\" TEXT," + "\"STATUS\" TEXT,"
				+ "\"APPLY_TIME\" TEXT," + "\"DESCRIPTION\" TEXT" + ");");
	}

	/** Drops the underlying database table. */
	public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
		// Dropping the table deletes all stored applications. With ifExists false, a missing table
		// makes execSQL fail.
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "")
				+ "\"FRIEND_APPLY\"";
		db.execSQL(sql);
	}

	/** @inheritdoc */
	@Override
	protected final void bindValues(DatabaseStatement stmt, FriendApply entity) {
		// Clearing first means a null field ends up NULL instead of keeping a value bound for the
		// previous entity on this reused statement.
		stmt.clearBindings();

		Long id = entity.getId();
		// Leaving parameter 1 NULL for a null id lets SQLite choose the AUTOINCREMENT key.
		if (id != null) {
			stmt.bindLong(1, id);
		}

		Long OwnerId = entity.getOwnerId();
		if (OwnerId != null) {
			stmt.bindLong(2, OwnerId);
		}

		Integer UserID = entity.getUserID();
		if (UserID != null) {
			stmt.bindLong(3, UserID);
		}

		String UserName = entity.getUserName();
		if (UserName != null) {
			stmt.bindString(4, UserName);
		}

		String Status = entity.getStatus();
		if (Status != null) {
			stmt.bindString(5, Status);
		}

		String ApplyTime = entity.getApplyTime();
		if (ApplyTime != null) {
			stmt.bindString(6, ApplyTime);
		}

		String Description = entity.getDescription();
		if (Description != null) {
			stmt.bindString(7, Description);
		}
	}

	@Override
	protected final void bindValues(SQLiteStatement stmt, FriendApply entity) {
		stmt.clearBindings();

		Long id = entity.getId();
		if (id != null) {
			stmt.bindLong(1, id);
		}

		Long OwnerId = entity.getOwnerId();
		if (OwnerId != null) {
			stmt.bindLong(2, OwnerId);
		}

		Integer UserID = entity.getUserID();
		if (UserID != null) {
			stmt.bindLong(3, UserID);
		}

		String UserName = entity.getUserName();
		if (UserName != null) {
			stmt.bindString(4, UserName);
		}

		String Status = entity.getStatus();
		if (Status != null) {
			stmt.bindString(5, Status);
		}

		String ApplyTime = entity.getApplyTime();
		if (ApplyTime != null) {
			stmt.bindString(6, ApplyTime);
		}

		String Description = entity.getDescription();
		if (Description != null) {
			stmt.bindString(7, Description);
		}
	}

	/** @inheritdoc */
	@Override
	public Long readKey(Cursor cursor, int offset) {
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	/** @inheritdoc */
	@Override
	public FriendApply readEntity(Cursor cursor, int offset) {
		// With offset k, columns k to k+6 are read in Properties order. A NULL column gives a null
		// field.
		FriendApply entity = new FriendApply( //
				cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
				cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // OwnerId
				cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // UserID
				cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // UserName
				cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // Status
				cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // ApplyTime
				cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // Description
		);
		return entity;
	}

	/** @inheritdoc */
	@Override
	public void readEntity(Cursor cursor, FriendApply entity, int offset) {
		// This overwrites every field of the existing object, id included, setting a field to null
		// where its column is NULL.
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
		entity.setOwnerId(cursor.isNull(offset + 1) ? null : cursor
				.getLong(offset + 1));
		entity.setUserID(cursor.isNull(offset + 2) ? null : cursor
				.getInt(offset + 2));
		entity.setUserName(cursor.isNull(offset + 3) ? null : cursor
				.getString(offset + 3));
		entity.setStatus(cursor.isNull(offset + 4) ? null : cursor
				.getString(offset + 4));
		entity.setApplyTime(cursor.isNull(offset + 5) ? null : cursor
				.getString(offset + 5));
		entity.setDescription(cursor.isNull(offset + 6) ? null : cursor
				.getString(offset + 6));
	}

	/** @inheritdoc */
	@Override
	protected final Long updateKeyAfterInsert(FriendApply entity, long rowId) {
		// The rowId SQLite assigned is stored on the entity so later updates and deletes target
		// the new row.
		entity.setId(rowId);
		return rowId;
	}

	/** @inheritdoc */
	@Override
	public Long getKey(FriendApply entity) {
		// A null entity yields a null key instead of an exception.
		if (entity != null) {
			return entity.getId();
		} else {
			return null;
		}
	}

	/** @inheritdoc */
	@Override
	public boolean hasKey(FriendApply entity) {
		// This calls getId directly, so unlike getKey it expects a non-null entity.
		return entity.getId() != null;
	}

	/** @inheritdoc */
	@Override
	protected final boolean isEntityUpdateable() {
		// Returning true lets the base class refresh an existing FriendApply in place through the
		// three-argument readEntity.
		return true;
	}

}
