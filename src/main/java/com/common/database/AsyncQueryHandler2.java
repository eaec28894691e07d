package com.common.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.lang.ref.WeakReference;

/**
 * A helper class to help make handling asynchronous {@link SQLiteDatabase}
 * queries easier. 这是一个防止数据库IO阻塞UI的工具类,此类用法与AsyncQueryHandler一样
 * 
 */
public abstract class AsyncQueryHandler2 extends Handler {

	/**
	 * Created per instance in the constructor, bound to the shared worker looper, so every
	 * database call from this instance runs off the caller's thread.
	 */
	private Handler workerHandler;

	/**
	 * Used to identify the query message
	 */
	public static final int EVENT_ARG_QUERY = 1;

	/**
	 * Used to identify the insert message
	 */
	public static final int EVENT_ARG_INSERT = 2;

	/**
	 * Used to identify the update message
	 */
	public static final int EVENT_ARG_UPDATE = 3;

	/**
	 * Used to identify the delete message
	 */
	public static final int EVENT_ARG_DELETE = 4;

	/**
	 * Used to identify the rawQuery message
	 */
	public static final int EVENT_ARG_RAW_QUERY = 5;

	/**
	 * The database this instance will query against.
	 */
	final WeakReference<SQLiteDatabase> dbRef;

	/**
	 * The looper of the shared worker thread that runs the database work.
	 */
	private static Looper workerLooper;

	/**
	 * The handler that runs the database work on the worker thread.
	 */
	protected class WorkerHandler extends Handler {
		/**
		 * Bound to the shared worker looper, so handleMessage runs on the worker thread, never on
		 * the caller's.
		 */
		public WorkerHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			// If the database has been collected, the message is dropped and no reply is ever
			// sent, so the matching completion callback never fires.
			SQLiteDatabase database = dbRef.get();
			if (database == null) {
				return;
			}
			// 获取传进来的参数,不同的操作要获取不同的参数
			// 如update操作,则参数依次为：table, values, whereClause,
			// whereArgs
			WorkerArgs args = (WorkerArgs) msg.obj;
			int token = msg.what;
			// 消息类型
			int event = msg.arg1;

			// Only the query case catches exceptions; a failure in raw query, insert, update or
			// delete propagates out of handleMessage on the worker thread.
			switch (event) {
			case EVENT_ARG_QUERY:
				Cursor cursor;
				try {
					// 调用query方法
					cursor = database.query(args.table, args.columns,
							args.selection, args.selectionArgs, args.groupBy,
							args.having, args.orderBy);
					// 在工作线程中先加载Cursor的数据
					if (cursor != null) {
						// Calling getCount forces the cursor to fill its window here, so the first
						// access on the caller's thread does not hit the disk.
						cursor.getCount();
					}
				} catch (Exception e) {
					Log.w("MyAsyncQuery",
							"Exception thrown during handling EVENT_ARG_QUERY",
							e);
					// A failed query still produces a reply, with a null cursor passed to
					// onQueryComplete.
					cursor = null;
				}
				// 将返回的结构放进参数中
				args.result = cursor;
				break;
			case EVENT_ARG_RAW_QUERY:
				// 调用rawQuery方法
				cursor = database.rawQuery(args.selection,
						args.selectionArgs);
				// 将返回的结构放进参数中
				args.result = cursor;
				break;

			// The result stored here is a boxed Long row id (or -1 on failure), not a Uri.
			case EVENT_ARG_INSERT:
				// 调用insert方法
				long rowId = database.insert(args.table, null, args.values);
				// 将插入数据库的记录ID放进result
				args.result = rowId;
				break;

			case EVENT_ARG_UPDATE:
				// 调用update方法
				int count = database.update(args.table, args.values,
						args.selection, args.selectionArgs);
				args.result = count;
				break;

			case EVENT_ARG_DELETE:
				// 调用delete方法
				count = database.delete(args.table, args.selection,
						args.selectionArgs);
				// 传回被删除的记录数
				args.result = count;
				break;
			}

			// 用同一个token生成回复消息,并发给此工作的发起者
			Message reply = args.handler.obtainMessage(token);
			// 保存参数
			reply.obj = args;
			// 记录类型
			reply.arg1 = msg.arg1;
			// 发送消息到发起者的消息队列,由其handleMessage处理
			reply.sendToTarget();
		}
	}

	/**
	 * Create a new asynchronous query handler.
	 * 
	 * @param database
	 *            The database to use for queries
	 */
	public AsyncQueryHandler2(SQLiteDatabase database) {
		// The no-argument Handler constructor binds to the creating thread's looper, so the
		// instance must be constructed on a thread that has one, and replies run there.
		super();
		this.dbRef = new WeakReference<SQLiteDatabase>(database);

		// All instances share one worker thread.
		synchronized (AsyncQueryHandler2.class) {
			// Lazily starts one worker thread for all instances; it is never quit, so it lives as
			// long as the process.
			if (workerLooper == null) {
				HandlerThread thread = new HandlerThread(
						"CommonAsyncQueryWorker");
				thread.start();
				workerLooper = thread.getLooper();
			}
		}
		// 此handler属于调用者的线程,数据库操作交给workerLooper上的handler执行
		workerHandler = createHandler(workerLooper);
	}

	/**
	 * Subclasses may override this to supply their own worker handler; it is called from the
	 * constructor, before any subclass field initializers have run.
	 */
	protected Handler createHandler(Looper looper) {
		return new WorkerHandler(looper);
	}

	/**
	 * This method begins an asynchronous query. 具体异步query 调query方法
	 * 
	 * @param token
	 *            A token passed to {@link #onQueryComplete} to identify the
	 *            query.
	 * @param cookie
	 *            The cookie object that's passed in to
	 *            {@link #onQueryComplete}.
	 * @param table
	 *            The table to query.
	 * @param columns
	 *            A list of which columns to return.
	 * @param selection
	 *            A filter declaring which rows to return.
	 * @param selectionArgs
	 *            You may include ?s in selection, which will be replaced by the
	 *            values from selectionArgs, in order that they appear in the
	 *            selection.
	 * @param groupBy
	 *            A filter declaring how to group rows, or null if the rows are
	 *            not to be grouped.
	 * @param having
	 *            A filter declare which row groups to include in the cursor, if
	 *            row grouping is being used, or null if all row groups are to
	 *            be included.
	 * @param orderBy
	 *            The column to sort by.
	 * @see SQLiteDatabase#query
	 */
	public void startQuery(int token, Object cookie, String table,
			String[] columns, String selection, String[] selectionArgs,
			String groupBy, String having, String orderBy) {
		// 消息类型为启动query
		Message msg = workerHandler.obtainMessage(token);
		// The token travels in msg.what and the operation type in arg1, so any int is accepted as
		// a token without clashing with the event codes.
		msg.arg1 = EVENT_ARG_QUERY;

		WorkerArgs args = new WorkerArgs();
		// 指定此消息所有者的处理者
		args.handler = this;
		args.table = table;
		args.columns = columns;
		args.selection = selection;
		args.selectionArgs = selectionArgs;
		args.groupBy = groupBy;
		args.having = having;
		args.orderBy = orderBy;
		args.cookie = cookie;

		msg.obj = args;

		workerHandler.sendMessage(msg);
	}

	/**
	 * Called when an asynchronous query is completed.
	 * 
	 * @param token
	 *            the token to identify the query, passed in from
	 *            {@link #startQuery}.
	 * @param cookie
	 *            the cookie object passed in from {@link #startQuery}.
	 * @param cursor
	 *            The cursor holding the results from the query.
	 */
	protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
		// Empty
	}

	/**
	 * Called when an asynchronous insert is completed.
	 * 
	 * @param token
	 *            the token that identifies the insert.
	 * @param cookie
	 *            the cookie object passed with the insert.
	 * @param uri
	 *            the URL of the newly created row.
	 */
	protected void onInsertComplete(int token, Object cookie, Uri uri) {
		// Empty
	}

	/**
	 * Called when an asynchronous update is completed.
	 * 
	 * @param token
	 *            the token that identifies the update.
	 * @param cookie
	 *            the cookie object passed with the update.
	 * @param result
	 *            the number of rows updated.
	 */
	protected void onUpdateComplete(int token, Object cookie, int result) {
		// Empty
	}

	/**
	 * Called when an asynchronous delete is completed.
	 * 
	 * @param token
	 *            the token that identifies the delete.
	 * @param cookie
	 *            the cookie object passed with the delete.
	 * @param result
	 *            the number of rows deleted.
	 */
	protected void onDeleteComplete(int token, Object cookie, int result) {
		// Empty
	}

	@Override
	public void handleMessage(Message msg) {
		// Runs on the caller's thread once the worker replies; the reply keeps the original token
		// and event code.
		WorkerArgs args = (WorkerArgs) msg.obj;
		// token是消息标识,异步工作完成后由它反回知道此消息是什么
		// cookie表示谁与此消息有关,异步工作完成后也由它返回知道消息是进行哪项工作
		int token = msg.what;
		// 此消息的类型编号
		int event = msg.arg1;
		switch (event) {
		case EVENT_ARG_QUERY:
			// 发送完成时的消息
			onQueryComplete(token, args.cookie, (Cursor) args.result);
			break;
		case EVENT_ARG_INSERT:
			// The worker stores a Long row id for inserts, so this cast to Uri would throw a
			// ClassCastException at runtime.
			onInsertComplete(token, args.cookie, (Uri) args.result);
			break;
		case EVENT_ARG_UPDATE:
			// The Integer result is auto-unboxed; update and delete always store an int count, so
			// it is never null here.
			onUpdateComplete(token, args.cookie, (Integer) args.result);
			break;
		case EVENT_ARG_DELETE:
			onDeleteComplete(token, args.cookie, (Integer) args.result);
			break;
		case EVENT_ARG_RAW_QUERY:
			// Raw queries report through the same callback as ordinary queries.
			onQueryComplete(token, args.cookie, (Cursor) args.result);
			break;
		}
	}

	/**
	 * 定义异步工作内容,由于各种工作(query,update等方法)会有不同参数,此处只是把所有方法所需传入的参数放在一起
	 */
	protected static final class WorkerArgs {
		// 哪个handler与此内容有关
		public Handler handler;
		/**
		 * One holder for every operation; each event reads only the fields it needs, and the rest
		 * stay null.
		 */
		public String table;
		public ContentValues values;
		public String[] columns;
		public String selection;
		public String[] selectionArgs;
		public String groupBy;
		public String having;
		public String orderBy;
		public Object cookie;
		// 工作完成后结果存放在此
		public Object result;
	}
}
