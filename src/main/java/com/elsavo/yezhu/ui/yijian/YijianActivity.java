/*
 * Shows the user's suggestions from the local YIJIAN table and keeps that table in step with the
 * server. FetchSuggestionsTask downloads the list and inserts or updates rows. Its success
 * callback calls refreshList, which reruns whichever query the tab last chose through
 * QueryHandler, and onQueryComplete hands the new cursor to YijianAdapter. queryMode is the shared
 * state that tells refreshList which query to rerun, and each query method sets it. Suggestions
 * are written in PublishYijianActivity, and its SuggestionPublishedEvent starts a new fetch here.
 */
package com.elsavo.yezhu.ui.yijian;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.common.database.AsyncQueryHandler2;
import com.common.log.Logger;
import com.common.task.CommonResult;
import com.common.task.ContextAsyncTask;
import com.common.task.ResultCallback;
import com.common.util.DateUtils;
import com.common.util2.ActivityLauncher;
import com.common.util2.JsonParser;
import com.common.util2.StringUtils;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.app.BaseUserActivity;
import com.elsavo.yezhu.dbutil.DaoSessionHolder;
import com.elsavo.yezhu.db.Yijian;
import com.elsavo.yezhu.db.dao.YijianDao;
import com.elsavo.yezhu.helper.UserSession;
import com.elsavo.yezhu.http.request.ApiRequests;
import com.elsavo.yezhu.http.response.GetMySuggestionResponse;
import com.elsavo.yezhu.ui.yijian.event.SuggestionPublishedEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class YijianActivity extends BaseUserActivity {
	private final String logTag = "ZixunActivity";
	
	private int activeTextColor;
	private int activeBgColor;
	private int inactiveTextColor;
	
	private View myYijianLayout;
	private TextView myYijianText;
	
	private View allYijianLayout;
	private TextView allYijianText;
	
	private ListView yijianList;
	private YijianAdapter yijianAdapter;
	private QueryHandler queryHandler;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yijian_activity);
		
		// Colors are read once here and reused on every tab switch.
		activeTextColor = ContextCompat.getColor(this, R.color.white);
		activeBgColor = ContextCompat.getColor(this, R.color.yijian_selected_bg);
		inactiveTextColor = ContextCompat.getColor(this, R.color.yijian_normal_text);
		
		super.createTitleBar();
		titleBar.setLeftIcon(R.drawable.top_back);
		titleBar.setTitle("我的意见");
		titleBar.setRightIcon(R.drawable.top_opinion);
		titleBar.setRightClickListener(publishClickListener);
		
		myYijianLayout = findViewById(R.id.llMyYijian);
		myYijianText = (TextView) findViewById(R.id.tvMyYijian);
		allYijianLayout = findViewById(R.id.llAllYijian);
		allYijianText = (TextView) findViewById(R.id.tvAllYijian);
		
		yijianList = (ListView) findViewById(R.id.lvYijian);
		// The adapter starts with no cursor; rows appear when the first local query completes.
		yijianAdapter = new YijianAdapter(this, null);
		yijianList.setAdapter(yijianAdapter);
		
		fetchFromServer();
		
		queryHandler = new QueryHandler(this);
		
		// Selecting the "mine" tab runs the first local query at once, so cached rows appear while
		// the server fetch is still running. It comes after the queryHandler is created because
		// the query goes through it.
		onClickMyYijian(null);
		
		EventBus.getDefault().register(this);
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
		// Drops any query messages still queued on the handler before the screen is torn down.
		queryHandler.cancelPendingQueries();
		
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * refreshList reruns the last query chosen. A queryMode of 0, its value before any tab is
	 * chosen, matches neither branch, so nothing is queried.
	 */
	public void refreshList() {
		if (queryMode == QUERY_MODE_ALL) {
			queryAllYijian();
		} else if (queryMode == QUERY_MODE_MINE) {
			queryMyYijian();
		}
	}

	/**
	 * Both queries share this token, so onQueryComplete treats their results the same way and
	 * cancelPendingQueries removes either one.
	 */
	private static final int MY_TOKEN_QUERY = 5;
	private int queryMode = 0;
	private final int QUERY_MODE_MINE = 1, QUERY_MODE_ALL = 2;
	
	/**
	 * Selects rows owned by the current user that the same user published. For user 42 the
	 * selection is the owner column = 42 and the publisher column = 42, with the newest server
	 * sequence id first.
	 */
	private void queryMyYijian() {
		queryMode = QUERY_MODE_MINE;
		long fromUserId = UserSession.getUserId();
		StringBuilder whereClause = new StringBuilder();
		whereClause.append(YijianDao.Properties.OwnerUserID.columnName).append(" = ").append(fromUserId).append("");
		if (whereClause.length() > 0) {
			whereClause.append(" and ");
		}
		whereClause.append(YijianDao.Properties.PublishUserID.columnName).append(" = ").append(fromUserId).append("");
		
		String[] projection = DaoSessionHolder.getDaoSession(this).getYijianDao().getAllColumns();
		String selection = whereClause.toString();
		String[] selectionArgs = null;
		String orderBy = YijianDao.Properties.ServSeqID.columnName + " desc";
		queryHandler.startQuery(MY_TOKEN_QUERY, null, "YIJIAN", projection, selection, selectionArgs, null, null, orderBy);
	}
	
	/**
	 * Selects every row cached for the current user whatever its publisher, also with the newest
	 * server sequence id first.
	 */
	private void queryAllYijian() {
		queryMode = QUERY_MODE_ALL;
		long fromUserId = UserSession.getUserId();
		StringBuilder whereClause = new StringBuilder();
		whereClause.append(YijianDao.Properties.OwnerUserID.columnName).append(" = ").append(fromUserId);
		
		String[] projection = DaoSessionHolder.getDaoSession(this).getYijianDao().getAllColumns();
		String selection = whereClause.toString();
		String[] selectionArgs = null;
		String orderBy = YijianDao.Properties.ServSeqID.columnName + " desc";
		queryHandler.startQuery(MY_TOKEN_QUERY, null, "YIJIAN", projection, selection, selectionArgs, null, null, orderBy);
	}
	
	/**
	 * An inner, non-static class so that onQueryComplete can reach yijianAdapter; its queries run
	 * against the writable database from DaoSessionHolder.
	 */
	private final class QueryHandler extends AsyncQueryHandler2 {
		@SuppressLint("HandlerLeak")
		public QueryHandler(Context context) {
			super(DaoSessionHolder.getDevOpenHelper(context).getWritableDatabase());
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
		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
			if (token == MY_TOKEN_QUERY) {
				Logger.debug("MyQueryHandler", " count" + cursor.getCount());
				// changeCursor replaces the adapter's cursor and closes the old one, so each
				// completed query frees the cursor from the previous one.
				yijianAdapter.changeCursor(cursor);
				yijianAdapter.notifyDataSetChanged();
			}
		}
		
		public void cancelPendingQueries() {
			this.removeMessages(MY_TOKEN_QUERY);
		}
		
	}
	
	private static class FetchSuggestionsTask extends ContextAsyncTask {
		public FetchSuggestionsTask(Activity context) {
			super(context);
		}
		@Override
		protected Object doInBackground(Object[] arg0) {
			return fetchMySuggestions(arg0);
		}
		
		protected CommonResult fetchMySuggestions(Object... params) {
			try {
				// fetchFromServer passes 0 and "1" here, in this order.
				int accessType = (int) params[0];
				String userType = (String) params[1];
				String responseText = ApiRequests.getMySuggestion(getContext(), accessType, userType).execute();
				GetMySuggestionResponse myYijianResp = JsonParser.getInstance().fromJson(responseText, GetMySuggestionResponse.class);
				// 写入数据库
				YijianDao yijianDao = DaoSessionHolder.getDaoSession(getContext()).getYijianDao();
				// Each server entry is matched to a local row by the current owner and the server
				// sequence id. A match is updated in place; otherwise a new row owned by the
				// current user is created. Refetching the same list therefore does not duplicate
				// rows, and if several rows match, only the first is updated.
				if (!StringUtils.isEmpty(myYijianResp.GetMySuggestionResponse.SuggestionList)) {
					for (int i = 0; i < myYijianResp.GetMySuggestionResponse.SuggestionList.size(); ++i) {
						GetMySuggestionResponse.GetMySuggestionResponseEntity.SuggestionListEntity entity = 
								myYijianResp.GetMySuggestionResponse.SuggestionList.get(i);
						// 查询是否已存在该记录
						List<Yijian> exists = yijianDao.queryBuilder()
								.where(
										YijianDao.Properties.OwnerUserID.eq(UserSession.getUserId()),
										YijianDao.Properties.ServSeqID.eq(entity.SeqID)
								).list();
						Yijian yijian = null;
						if (StringUtils.isEmpty(exists)) {
							yijian = new Yijian();
							yijian.setOwnerUserID(UserSession.getUserId());
						} else {
							yijian = exists.get(0);
						}
						yijian.setServSeqID(entity.SeqID);
						yijian.setPublishUserID(entity.UserID);
						yijian.setSuggestionType(entity.SuggestionType);
						yijian.setSuggestionContent(entity.SuggestionContent);
						yijian.setPutDate(DateUtils.parseDate(entity.PutTime));
						yijian.setReplyContent(entity.FeedbackContent);
						yijian.setReplyDate(DateUtils.parseDate(entity.FeedbackTime));
						yijian.setReplyerName(entity.ReplyerName);
						// A row loaded through the DAO already has an id and a newly built one
						// does not, which decides between insert and update.
						if (yijian.getId() == null) {
							yijianDao.insert(yijian);
						} else {
							yijianDao.update(yijian);
						}
					}
				}
				// The server's code and description are returned, but refreshCallback requeries on
				// any onSuccess without looking at them.
				return new CommonResult(
						myYijianResp.GetMySuggestionResponse.ResultCode, 
						myYijianResp.GetMySuggestionResponse.ResultDesc);
			} catch (Exception e) {
				Logger.error(tag, e.getMessage(), e);
				return null;
			}
		}
	}
	
	/**
	 * Every fetch ends by running the current tab's query again through refreshCallback.
	 */
	private void fetchFromServer() {
		new FetchSuggestionsTask(asActivity())
			.setCallback(refreshCallback)
			.executeCompat(0, "1");
	}
	
	/**
	 * The other tab's background is set to activeTextColor, the white color read in onCreate,
	 * which marks it as inactive.
	 */
	public void onClickMyYijian(View view) {
		myYijianLayout.setBackgroundColor(activeBgColor);
		myYijianText.setTextColor(activeTextColor);
		allYijianLayout.setBackgroundColor(activeTextColor);
		allYijianText.setTextColor(inactiveTextColor);
		queryMyYijian();
	}
	
	public void onClickAllYijian(View view) {
		allYijianLayout.setBackgroundColor(activeBgColor);
		allYijianText.setTextColor(activeTextColor);
		myYijianLayout.setBackgroundColor(activeTextColor);
		myYijianText.setTextColor(inactiveTextColor);
		queryAllYijian();
	}
	
	private View.OnClickListener publishClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			ActivityLauncher.start(YijianActivity.this, PublishYijianActivity.class);
		}
	};
	
	/**
	 * A suggestion published from PublishYijianActivity reaches the local table only through this
	 * new fetch.
	 */
	public void onEventMainThread(SuggestionPublishedEvent event) {
		// 重新从远端获取列表
		fetchFromServer();
	}
	
	private ResultCallback refreshCallback = new ResultCallback() {
		@Override
		public void onSuccess(Object result) {
			refreshList();
		}
		// On a failed fetch nothing happens, and the list keeps showing the rows already cached.
		@Override
		public void onFailure(Object context) {
		}
	};
	
}
