/*
 * Lists the current user's visitor tokens from the local VISITOR_TOKEN table and keeps that table
 * in step with the server. onCreate shows the local rows at once through reloadVisitors. Each
 * onResume starts LoadVisitorsTask, which downloads the user's visitor list, inserts rows the
 * table lacks and deletes the user's rows the server no longer lists. When that task succeeds,
 * requestCallback calls reloadVisitors again, and VisitorQueryHandler runs the query off the UI
 * thread and hands the resulting cursor to VisitorTokenAdapter.
 */
package com.elsavo.yezhu.ui.fangke;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ListView;

import com.common.database.AsyncQueryHandler2;
import com.common.log.Logger;
import com.common.task.CommonResult;
import com.common.task.ContextAsyncTask;
import com.common.task.ResultCallback;
import com.common.util.DateUtils;
import com.common.util2.JsonParser;
import com.common.util2.StringUtils;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.app.BaseUserActivity;
import com.elsavo.yezhu.dbutil.DaoSessionHolder;
import com.elsavo.yezhu.db.VisitorToken;
import com.elsavo.yezhu.db.dao.VisitorTokenDao;
import com.elsavo.yezhu.helper.UserSession;
import com.elsavo.yezhu.http.request.ApiRequests;
import com.elsavo.yezhu.http.response.GetMyVisitorResponse;

import java.util.ArrayList;
import java.util.List;

public class FangkeManageActivity extends BaseUserActivity {
	private final String tag = "FangkeManageActivity";

	private ListView listView;
	private VisitorQueryHandler queryHandler;
	private VisitorTokenAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fangke_manage_activity);
		createTitleBar();
		titleBar.setLeftIcon(R.drawable.top_back);
		titleBar.setTitle("");
		titleBar.setRightIcon(R.drawable.top_code);

		listView = (ListView) findViewById(R.id.lvData);
		// The adapter starts without a cursor, so the list stays empty until the first query
		// completes.
		adapter = new VisitorTokenAdapter(this,null);
		listView.setAdapter(adapter);

		queryHandler = new VisitorQueryHandler(this);

		// Local data appears immediately, and the server sync that follows in onResume refreshes
		// it.
		reloadVisitors();
	}

	// 重新加载访客
	public void reloadVisitors() {
		// Only the current user's rows are selected, ordered by ServSeqID descending, so rows with
		// higher server sequence ids come first.
		long ownerId = UserSession.getUserId();
		String[] columns = DaoSessionHolder.getDaoSession(this)
				.getVisitorTokenDao().getAllColumns();
		String selection = VisitorTokenDao.Properties.OwnerUserID.columnName + " = "
				+ ownerId;
		String orderBy = VisitorTokenDao.Properties.ServSeqID.columnName + " desc";
		// Query token 5 is also checked in onQueryComplete and removed by cancelPendingQuery, so
		// the three places must agree.
		queryHandler.startQuery(5, null,
				"VISITOR_TOKEN", columns, selection, null, null,
				null, orderBy);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 请求数据
		new LoadVisitorsTask(asActivity()).setCallback(requestCallback)
				.executeCompat(new String[0]);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Removes any still-queued query message with token 5 before the activity is torn down.
		queryHandler.cancelPendingQuery();
		super.onDestroy();
	}

	// 加载访客数据的Task
	private static final class LoadVisitorsTask extends ContextAsyncTask {

		public LoadVisitorsTask(Activity context) {
			super(context);
		}

		@Override
		protected Object doInBackground(Object... params) {
			return fetchVisitors((String[]) params);
		}

		protected CommonResult fetchVisitors(String... params) {
			try {
				String json = ApiRequests.getMyVisitor(this.getContext())
						.execute();
				// The HTTP call blocks, which is acceptable here because this runs in the task's
				// background method.
				GetMyVisitorResponse response = JsonParser.getInstance().fromJson(
						json, GetMyVisitorResponse.class);

				// 更新本地的数据库数据
				if (!StringUtils
						.isEmpty(response.GetMyVisitorResponse.VisitorList)) {
					VisitorTokenDao tokenDao = DaoSessionHolder.getDaoSession(
							getContext()).getVisitorTokenDao();
					// Every server SeqID is collected so that the delete step below can keep
					// exactly those rows.
					List<Integer> keepedIds = new ArrayList<Integer>();
					for (int i = 0; i < response.GetMyVisitorResponse.VisitorList
							.size(); i++) {
						GetMyVisitorResponse.GetMyVisitorResponseEntity.VisitorListEntity entity = response.GetMyVisitorResponse.VisitorList
								.get(i);
						keepedIds.add(entity.SeqID);

						// Rows are inserted only when no row exists for this owner and SeqID, and
						// existing rows are never updated; for example, server ids 10 and 11
						// against local ids 9 and 10 insert 11 and then delete 9.
						long count = tokenDao.queryBuilder()
								.where(VisitorTokenDao.Properties.OwnerUserID
										.eq(UserSession.getUserId()),
										VisitorTokenDao.Properties.ServSeqID
												.eq(entity.SeqID)).count();
						if (count <= 0) {
							VisitorToken token = new VisitorToken();
							token.setOwnerUserID(UserSession.getUserId());
							token.setServSeqID(entity.SeqID);
							token.setEntryToken(entity.EntryToken);
							token.setVisitorPhone(entity.VisitorPhone);
							token.setCreateTime(DateUtils
									.parseDate(entity.CreateTime));
							token.setExpireTime(DateUtils
									.parseDate(entity.ExpireTime));
							tokenDao.insert(token);
						}
					}
					// Deletes the owner's rows whose ServSeqID is not among the ids the server
					// returned.
					tokenDao.queryBuilder()
							.where(VisitorTokenDao.Properties.OwnerUserID
									.eq(UserSession.getUserId()),
									VisitorTokenDao.Properties.ServSeqID
											.notIn(keepedIds)).buildDelete().executeDeleteWithoutDetachingEntities();

				}

				// The server's code and description go to requestCallback, and an exception is
				// logged and yields null instead.
				return new CommonResult(response.GetMyVisitorResponse.ResultCode,
						response.GetMyVisitorResponse.ResultDesc);
			} catch (Exception e) {
				Logger.error(tag, e.getMessage(), e);
			}
			return null;
		}
	}

	private ResultCallback requestCallback = new ResultCallback() {

		@Override
		public void onSuccess(Object result) {
			CommonResult response = (CommonResult) result;
			// Only on success is the local table queried again to show the synced rows.
			if (response.ResultCode == CommonResult.SUCCESS) {
				reloadVisitors();
			} else {
				showMessage(response.ResultDesc);
			}
		}

		@Override
		public void onFailure(Object result) {
			showNetworkError();
		}

	};

	/**
	 * The handler is an inner, non-static class so that onQueryComplete can reach the activity's
	 * adapter.
	 */
	private final class VisitorQueryHandler extends AsyncQueryHandler2 {

		@SuppressLint("HandlerLeak")
		public VisitorQueryHandler(Context context) {
			// Queries run directly on the app's SQLite database rather than through a content
			// provider.
			super(DaoSessionHolder.getDevOpenHelper(context)
					.getWritableDatabase());
		}

		public void cancelPendingQuery() {
			removeMessages(5);
		}

		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
			if (token == 5) {
				Logger.debug("MyQueryHandler", " count" + cursor.getCount());
				// changeCursor swaps in the new cursor and closes the previous one.
				adapter.changeCursor(cursor);
				adapter.notifyDataSetChanged();
			}
		}

		@Override
		protected void onInsertComplete(int token, Object cookie, Uri uri) {

		}

		@Override
		protected void onUpdateComplete(int token, Object cookie, int result) {

		}

		@Override
		protected void onDeleteComplete(int token, Object cookie, int result) {

		}

	}
}
