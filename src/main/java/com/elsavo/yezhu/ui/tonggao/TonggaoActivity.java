/*
 * Shows the current user's notices from the local NOTICE_INFO table in a pull-to-refresh list, and
 * asks the server for more. On create it starts an asynchronous local query and a server request
 * for notices past the largest stored sequence id. Pulling down repeats that request, and pulling
 * up asks for older ones. Every successful request reruns the local query, and the query handler
 * swaps the new cursor into the adapter and stops the refresh indicator. The title bar's right
 * icon opens a confirm dialog; confirming hides the user's expired notices by clearing their
 * visible flag, then reloads the list.
 */
package com.elsavo.yezhu.ui.tonggao;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.common.database.AsyncQueryHandler2;
import com.common.log.Logger;
import com.common.task.ResultCallback;
import com.common.util2.StringUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.app.BaseUserActivity;
import com.elsavo.yezhu.common.widget.MyAlertDailogBuilder;
import com.elsavo.yezhu.db.NoticeInfo;
import com.elsavo.yezhu.db.dao.NoticeInfoDao;
import com.elsavo.yezhu.dbutil.DaoSessionHolder;
import com.elsavo.yezhu.helper.UserSession;
import com.elsavo.yezhu.http.request.RefreshNotificationTask;

import java.util.List;

/**
 * 通告信息.
 * 
 * 
 */
public class TonggaoActivity extends BaseUserActivity {
	
	private final String logTag = "TonggaoActivity";

	private PullToRefreshListView listView;
	private TonggaoAdapter adapter;
	private TonggaoQueryHandler queryHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.tonggao_xiaoxi_activity);

		createTitleBar();
		titleBar.setTitle("通告");
		titleBar.setLeftIcon(R.drawable.top_back);
		titleBar.setRightIcon(R.drawable.top_clear);
		titleBar.setRightClickListener(clearExpiredClickListener);

		listView = (PullToRefreshListView) findViewById(R.id.lvTonggao);
		// The adapter starts with no cursor; rows appear only when onQueryComplete hands it the
		// first query result.
		adapter = new TonggaoAdapter(this, null);
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(refreshListener);

		queryHandler = new TonggaoQueryHandler(asActivity());
		// Loads the stored notices, then asks the server for newer ones; each successful answer
		// reloads the list through requestCallback.
		queryNotices();
		fetchLatestNotices();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Removes messages still queued on the handler under QUERY_TOKEN before the activity is
		// torn down.
		queryHandler.cancelQuery();
		super.onDestroy();
	}

	private PullToRefreshBase.OnRefreshListener2 refreshListener = 
			new PullToRefreshBase.OnRefreshListener2() {
		
						@Override
						public void onPullDownToRefresh(PullToRefreshBase refreshView) {							
							// Pull-down sends the same request as onCreate: mode "1" from the
							// largest stored sequence id.
							fetchLatestNotices();
						}
						
						@Override
						public void onPullUpToRefresh(PullToRefreshBase refreshView) {							
							// Pull-up asks with mode "2" for the notices older than the smallest
							// stored sequence id.
							new RefreshNotificationTask(asActivity())
								.setCallback(requestCallback)
								.requestNotices(oldestNoticeSeqId(), "2");
						}
			
					};
					
	/**
	 * Shared by both pull directions and the initial request. Success reruns the local query, and
	 * the refresh indicator is stopped when that query completes. Failure runs no query, so it
	 * stops the indicator here.
	 */
	private ResultCallback requestCallback = new ResultCallback() {

		@Override
		public void onSuccess(Object returnData) {
			
			queryNotices();
			
		}

		@Override
		public void onFailure(Object returnData) {
			listView.onRefreshComplete();
		}
	};

	
	private View.OnClickListener clearExpiredClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			
			new MyAlertDailogBuilder(asActivity())
				.setMessage("清除全部过期信息!")
				.setTwoClick("取消", null,
					"确认", confirmClearClickListener).show();
		}
	};
	
	/**
	 * Runs only after the user confirms. Expired rows are hidden by setting the visible flag to 0,
	 * not deleted, so queryNotices, which selects visible = 1, stops returning them.
	 */
	private View.OnClickListener confirmClearClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			
			SQLiteDatabase db = DaoSessionHolder.getDevOpenHelper(asActivity()).getWritableDatabase();
			StringBuilder sb = new StringBuilder();
			sb.append("update ").append("NOTICE_INFO");
			sb.append(" set ").append(NoticeInfoDao.Properties.Visiable.columnName).append(" = 0");
			sb.append(" where ").append(NoticeInfoDao.Properties.OwnerUserID.columnName)
				.append(" = ").append(UserSession.getUserId());
			sb.append(" and ").append(NoticeInfoDao.Properties.ExpireDate.columnName)
				.append(" < ").append(System.currentTimeMillis());		
			Logger.debug(logTag, "update statement:" + sb.toString());	
			db.execSQL(sb.toString());
			
			queryNotices();
		}
	};
	/**
	 * Selects every DAO column so TonggaoAdapter can rebuild each row with readEntity from offset
	 * 0. It returns only this user's visible rows, largest ServSeqID first: stored ids 5, 9 and 7
	 * list as 9, 7, 5. The result arrives later in onQueryComplete.
	 */
	private void queryNotices() {
		
		long userId = UserSession.getUserId();
		String ownerColumn = NoticeInfoDao.Properties.OwnerUserID.columnName;
		String visibleColumn = NoticeInfoDao.Properties.Visiable.columnName;
		String[] projections = 
				DaoSessionHolder.getDaoSession(this).getNoticeInfoDao().getAllColumns();
		String selection = 
				ownerColumn + " = " + userId + " and " 
				+ visibleColumn + " = 1" ;
		String orderClause = 
				NoticeInfoDao.Properties.ServSeqID.columnName + " desc";
		
		queryHandler.startQuery(QUERY_TOKEN, null, "NOTICE_INFO",
				projections, selection, null, null, null, orderClause);
	}
	
	/**
	 * Finds this user's largest ServSeqID, whatever the visible flag, and requests with mode "1"
	 * from there. With no stored notices, or a top row without an id, it sends 0. For stored ids 3
	 * and 8 the request carries 8.
	 */
	private void fetchLatestNotices() {
		
		int noticeSeqId = 0;
		NoticeInfoDao dao = 
				DaoSessionHolder.getDaoSession(asActivity()).getNoticeInfoDao();
		List<NoticeInfo> notices = 
				dao.queryBuilder()
					.where(NoticeInfoDao.Properties.OwnerUserID.eq(UserSession.getUserId()))
					.orderDesc(NoticeInfoDao.Properties.ServSeqID)
					.limit(1)
					.list();
		if(!StringUtils.isEmpty(notices)
				&& notices.get(0).getServSeqID() != null) {
			
			noticeSeqId = notices.get(0).getServSeqID();
		}
		
		new RefreshNotificationTask(asActivity())
			.setCallback(requestCallback)
			.requestNotices(noticeSeqId, "1");
	}

	/**
	 * The smallest server sequence id stored for this user, or 0 with none.
	 */
	private int oldestNoticeSeqId() {
		List<NoticeInfo> notices = DaoSessionHolder.getDaoSession(asActivity()).getNoticeInfoDao().queryBuilder()
				.where(NoticeInfoDao.Properties.OwnerUserID.eq(UserSession.getUserId()),
						NoticeInfoDao.Properties.ServSeqID.isNotNull())
				.orderAsc(NoticeInfoDao.Properties.ServSeqID).limit(1).list();
		// The isNotNull filter guarantees the first row has a ServSeqID, so unboxing it has a
		// value to read.
		return StringUtils.isEmpty(notices) ? 0 : notices.get(0).getServSeqID();
	}

	//===============================================Inner Class=======================================

	private final static int QUERY_TOKEN = 5;

	/**
	 * Runs the notice queries against the app's database by table name and hands each finished
	 * cursor to the adapter. Only QUERY_TOKEN results are acted on; the insert, update and delete
	 * callbacks do nothing.
	 */
	private final class TonggaoQueryHandler extends AsyncQueryHandler2 {
		
		@SuppressLint("HandlerLeak") 
		public TonggaoQueryHandler(Context context) {

			super(DaoSessionHolder.getDevOpenHelper(context).getWritableDatabase());
		}

		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {

			if (token == QUERY_TOKEN) {
				
				Logger.debug("MyQueryHandler", " count"+ cursor.getCount());
				adapter.changeCursor(cursor);
				adapter.notifyDataSetChanged();
				// The initial query from onCreate is not tied to a pull, so the indicator is
				// stopped only when a refresh is showing.
				if(listView.isRefreshing()) listView.onRefreshComplete();
			}
		}

		@Override
		protected void onInsertComplete(int token, Object cookie, Uri uri) {}

		@Override
		protected void onUpdateComplete(int token, Object cookie, int result) {
		}

		@Override
		protected void onDeleteComplete(int token, Object cookie, int result) {}

		/**
		 * Cancels the pending request.
		 */
		public void cancelQuery() {
			removeMessages(QUERY_TOKEN);
		}
	}
}
