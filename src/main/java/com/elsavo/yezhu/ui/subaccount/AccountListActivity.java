/*
 * Lists the signed-in owner's sub-accounts below a header row holding the owner's own number, and
 * lets the owner add or delete sub-accounts. The rows come from the local SubAccount table
 * filtered by the current user id. onCreate shows the cached rows at once. Each onResume runs
 * SyncSubAccountTask to replace those rows with the server list, after which loadCallback reloads
 * the view. A delete goes through the adapter: a confirm dialog, then EditSubAccountTask with flag
 * "1", and the row leaves the database and the list only on a success code.
 */
package com.elsavo.yezhu.ui.subaccount;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.app.BaseListAdapter;
import com.common.log.Logger;
import com.common.task.CommonResult;
import com.common.task.ContextAsyncTask;
import com.common.task.ResultCallback;
import com.common.util.DateUtils;
import com.common.util2.ActivityLauncher;
import com.common.util2.JsonParser;
import com.common.util2.SharedPreferencesWrapper;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.app.BaseUserActivity;
import com.elsavo.yezhu.common.widget.MyAlertDailogBuilder;
import com.elsavo.yezhu.db.SubAccount;
import com.elsavo.yezhu.db.dao.SubAccountDao;
import com.elsavo.yezhu.dbutil.DaoSessionHolder;
import com.elsavo.yezhu.helper.UserSession;
import com.elsavo.yezhu.http.request.ApiRequests;
import com.elsavo.yezhu.http.request.EditSubAccountTask;
import com.elsavo.yezhu.http.response.GetSubAccountResponse;
import com.elsavo.yezhu.http.response.GetSubAccountResponse.GetSubAccountResponseEntity.SAListEntity;

import java.lang.ref.WeakReference;
import java.util.List;

public class AccountListActivity extends BaseUserActivity {
	private static final String TAG = AccountListActivity.class.getSimpleName();

	private ListView listView;
	private SubAccountAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_list_activity);
		createTitleBar();
		titleBar.setLeftIcon(R.drawable.top_back);
		titleBar.setTitle("子账号管理");
		
		// A missing status (the SMS sign-in stores none) counts as an owner's "01"; "04" hides the add button. Only other statuses
		// can create sub-accounts.
		String status = SharedPreferencesWrapper.getInstance().getStringWithDefault("USER_STATUS", "01");
		if (!"04".equals(status)) {
			titleBar.setRightIcon(R.drawable.top_account);
			titleBar.setRightClickListener(addClickListener);
		}

		listView = (ListView) findViewById(R.id.lvData);
		// 当前用户账号
		View view = View.inflate(this, R.layout.account_list_item, null);
		TextView tvData = (TextView) view.findViewById(R.id.tvData);
		View ll = view.findViewById(R.id.ll);
		tvData.setTextColor(ContextCompat.getColor(this, R.color.white));
		tvData.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		tvData.setText(UserSession.getMobileNumber());
		ll.setBackgroundColor(ContextCompat.getColor(this, R.color.text_fangke_valid_selected));
		// The header is added before setAdapter, an order ListView requires on pre-KitKat
		// platforms. Because it is a header and not an adapter item, adapter positions in getView
		// start at the first sub-account.
		listView.addHeaderView(view);

		adapter = new SubAccountAdapter(this, null);
		listView.setAdapter(adapter);
		// Shows whatever is cached locally right away; the sync started in onResume refreshes it
		// later.
		loadAccounts();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume: the first one right after onCreate, and each return from
		// AccountCreateActivity, so a newly created sub-account appears after the sync.
		new SyncSubAccountTask(this)
				.setCallback(loadCallback)
				.executeCompat(new Void[0]);
	}

	@Override
	protected void onPause() {
        super.onPause();
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops a load that is still pending, so the runnable cannot touch the adapter after the
		// activity is destroyed.
		handler.removeCallbacks(loadRunnable);
	}

	/**
	 * A static nested class, so it carries no implicit reference to the enclosing activity and
	 * reaches a context only through getContext().
	 */
	private static class SyncSubAccountTask extends ContextAsyncTask {
		public SyncSubAccountTask(Activity activity) {
			super(activity);
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return syncSubAccounts((Void[]) params);
		}

		/**
		 * Replaces this owner's local rows with the server list. If any step throws, it logs and
		 * returns null, and rows deleted before the failure stay deleted.
		 */
		protected CommonResult syncSubAccounts(Void... params) {
			try {
				String json = ApiRequests.getSubAccount(getContext()).execute();
				GetSubAccountResponse response = JsonParser.getInstance().fromJson(json, GetSubAccountResponse.class);
				SubAccountDao dao = DaoSessionHolder.getDaoSession(getContext()).getSubAccountDao();
				List<SAListEntity> saList = response.GetSubAccountResponse.SAList;
				// Only once the reply holds the list do this owner's old rows go.
				if (saList != null) dao.queryBuilder().where(SubAccountDao.Properties.OwnerUserID.eq(UserSession.getUserId()))
						.buildDelete().executeDeleteWithoutDetachingEntities();
				// A null list skips both the delete and the inserts. An empty list deletes this
				// owner's rows and inserts none, so the next load shows no sub-accounts. Each
				// inserted row is keyed to the current user id, which is what loadRunnable filters
				// on.
				for (int i = 0; saList != null && i < saList.size(); i ++) {
					SAListEntity entity = saList.get(i);
					SubAccount account = new SubAccount();
					account.setOwnerUserID(UserSession.getUserId());
					account.setUserID(entity.SubID);
					account.setAccount(entity.Account);
					account.setRelation(entity.Relation);
					account.setUpdateTime(DateUtils.parseDate(entity.UpdateTime));
					dao.insert(account);
				}
				// The server's code and description are returned whether or not the code is
				// success; loadCallback's onSuccess reloads without checking them.
				return new CommonResult(response.GetSubAccountResponse.ResultCode, response.GetSubAccountResponse.ResultDesc);
			} catch (Exception e) {
				Logger.error(tag, e.getMessage(), e);
			}
			return null;
		}
	}

	private ResultCallback loadCallback = new ResultCallback() {
		@Override
		public void onSuccess(Object data) {
			loadAccounts();
		}

		@Override
		public void onFailure(Object e) {

		}
	};

	/**
	 * Posting rather than querying directly puts the load on the handler's queue, where onDestroy
	 * can remove it if it has not run yet.
	 */
	private void loadAccounts() {
		handler.post(loadRunnable);
	}
	
	/**
	 * Created as a field while the activity is constructed on the main thread, so it binds to the
	 * main looper and loadRunnable runs there.
	 */
	private Handler handler = new Handler();
	private Runnable loadRunnable = new Runnable() {
		@Override
		public void run() {
			// Queries on the handler's thread and hands the owner's rows to the adapter's
			// setItems, replacing what it showed.
			SubAccountDao dao = DaoSessionHolder.getDaoSession(asActivity()).getSubAccountDao();
			List<SubAccount> accountList = dao.queryBuilder()
					.where(SubAccountDao.Properties.OwnerUserID.eq(UserSession.getUserId()))
					.list();
			adapter.setItems(accountList);
		}
	};

	private OnClickListener addClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			ActivityLauncher.start(asActivity(), AccountCreateActivity.class);
		}
	};

	/**
	 * Adapter for sub-account rows. It holds the activity weakly and keeps the DAO so a confirmed
	 * delete can remove the local row itself.
	 */
	private static class SubAccountAdapter extends BaseListAdapter<SubAccount> {
		private SubAccountDao subAccountDao;
		private static final String SEPARATOR = " ";
		
		private WeakReference<Activity> activityRef;
		/**
		 * One builder is shared by every row; it is cleared at the start of each getView call.
		 */
		private StringBuilder textBuilder = new StringBuilder();

		public SubAccountAdapter(Activity activity, List<SubAccount> data) {
			super(activity, data);
			activityRef = new WeakReference<Activity>(activity);
			subAccountDao = DaoSessionHolder.getDaoSession(activity).getSubAccountDao();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			View view;
			if (convertView == null) {
				holder = new ViewHolder();
				view = inflater.inflate(R.layout.account_list_item, parent, false);
				holder.nameView = (TextView) view.findViewById(R.id.tvData);
				holder.deleteButton = (ImageView) view.findViewById(R.id.ivOption);
				holder.deleteButton.setVisibility(View.VISIBLE);
				holder.deleteButton.setOnClickListener(deleteClickListener);
				view.setTag(holder);
			} else {
				view = convertView;
				holder = (ViewHolder) view.getTag();
			}
			SubAccount account = items.get(position);
			textBuilder.setLength(0);
			// For example, relation "R" and account "13800000000" give the text "R 13800000000".
			textBuilder.append(account.getRelation())
					.append(SEPARATOR)
					.append(account.getAccount());
			holder.nameView.setText(textBuilder.toString());
			// Re-tagged on every bind, so a recycled row's button points at the account it now
			// shows, not the one it first displayed.
			holder.deleteButton.setTag(account);
			return view;
		}

		private View.OnClickListener deleteClickListener = new OnClickListener() {
			@Override
			public void onClick(final View view) {
				new MyAlertDailogBuilder(activityRef.get()).setMessage("是否要删除子账号?").setTwoClick("取消", null, "确定", new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// The tag is read when the user confirms. It is kept in selectedAccount
						// because deleteCallback needs it after the task returns.
						selectedAccount = (SubAccount) view.getTag();
						// 通过编辑接口删除子账号
						new EditSubAccountTask(activityRef.get())
								.setCallback(deleteCallback)
								.executeCompat(selectedAccount.getAccount(), selectedAccount.getRelation(), "1", "");
					}
				}).show();
			}
		};

		private SubAccount selectedAccount;

		private ResultCallback deleteCallback = new ResultCallback() {
			@Override
			public void onSuccess(Object data) {
				CommonResult result = (CommonResult) data;
				if (result.ResultCode == CommonResult.SUCCESS) {
					// The local row and list item are removed only after the server confirms. A
					// non-success code or a failure leaves both in place and shows a dialog.
					subAccountDao.delete(selectedAccount);
					items.remove(selectedAccount);
					notifyDataSetChanged();
				} else {
					new MyAlertDailogBuilder(activityRef.get()).setMessage(result.ResultDesc).setOneClick("确定", null).show();
				}
			}

			@Override
			public void onFailure(Object e) {
				new MyAlertDailogBuilder(activityRef.get()).setMessage(activityRef.get().getString(R.string.network_error)).setOneClick("确定", null).show();
			}
		};

		private static final class ViewHolder {
			public TextView nameView;
			public ImageView deleteButton;
		}
	}
}
