/*
 * Message screen listing the current user's notifications, newest first. onCreate builds a
 * greenDAO query filtered by user id and ordered by publish time descending. Each onResume and
 * each press of the title bar's right clear icon runs it through a QueryTask, whose callback
 * replaces the adapter's items. The clear action first bulk-deletes all of that user's messages,
 * then reloads.
 */
package com.elsavo.yezhu.ui.message;

import android.os.Bundle;
import android.view.View;

import com.common.query.QueryTask;
import com.common.query.ListCallback;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.app.BaseUserActivity;
import com.elsavo.yezhu.dbutil.DaoSessionHolder;
import com.elsavo.yezhu.db.NotifyMsg;
import com.elsavo.yezhu.db.dao.NotifyMsgDao;
import com.elsavo.yezhu.helper.UserSession;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * “消息”界面
 */
public class XiaoxiActivity extends BaseUserActivity {
	private final String tag = "XiaoxiActivity";

	private PullToRefreshListView listView;
	private MessageAdapter adapter;

	private NotifyMsgDao notifyMsgDao;
	private QueryBuilder<NotifyMsg> messageQuery;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tonggao_xiaoxi_activity);

		createTitleBar();
		titleBar.setTitle("消息");
		titleBar.setLeftIcon(R.drawable.top_back);
		titleBar.setRightIcon(R.drawable.top_clear);
		titleBar.setRightClickListener(clickListener);

		listView = (PullToRefreshListView) findViewById(R.id.lvTonggao);
		
		adapter = new MessageAdapter(this);
		listView.setAdapter(adapter);

		notifyMsgDao = DaoSessionHolder.getDaoSession(this).getNotifyMsgDao();
		// The user id is read once here, so this query keeps filtering by the id that was current
		// when the activity was created.
		messageQuery = notifyMsgDao.queryBuilder()
				.where(NotifyMsgDao.Properties.OwnerUserID.eq(UserSession.getUserId()), new WhereCondition[0])
				.orderDesc(NotifyMsgDao.Properties.PublishTime);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on each resume picks up table changes made while the screen was away.
		loadMessages();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private ListCallback<NotifyMsg> loadCallback = new ListCallback<NotifyMsg>() {
		@Override
		public void onLoaded(List<NotifyMsg> items) {
			adapter.setItems(items);
		}
	};

	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The bulk delete runs as one SQL statement without detaching already-loaded entities
			// from the session. The reload that follows then reads the emptied result.
			notifyMsgDao.queryBuilder()
					.where(NotifyMsgDao.Properties.OwnerUserID.eq(UserSession.getUserId()), new WhereCondition[0]).buildDelete().executeDeleteWithoutDetachingEntities();
			loadMessages();
		}
	};

	private void loadMessages() {
		new QueryTask<NotifyMsg>(this).setCallback(loadCallback).executeCompat(new QueryBuilder[]{messageQuery});
	}
}
