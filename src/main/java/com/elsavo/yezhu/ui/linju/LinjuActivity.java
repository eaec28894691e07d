/*
 * Neighbours screen: a list of the user's buildings in the current estate, with a header strip of
 * recently contacted people above it. Buildings load first from the local database. An
 * EstateListTask request then runs, and on success the same local query runs again so the adapter
 * is refreshed. The header is rebuilt on every resume from ContactClick rows, which are updated
 * both by BuildingAdapter and by the header's own click handler when a chat is opened.
 */
package com.elsavo.yezhu.ui.linju;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.common.chat.ui.ChatMessagesActivity;
import com.common.query.ListCallback;
import com.common.query.QueryTask;
import com.common.task.CommonResult;
import com.common.task.ResultCallback;
import com.common.util2.ActivityLauncher;
import com.common.util2.StringUtils;
import com.common.widget.PinnedSectionListView;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.app.BaseUserActivity;
import com.elsavo.yezhu.dbutil.DaoSessionHolder;
import com.elsavo.yezhu.db.BuildingInfo;
import com.elsavo.yezhu.db.ContactClick;
import com.elsavo.yezhu.db.dao.BuildingInfoDao;
import com.elsavo.yezhu.db.dao.ContactClickDao;
import com.elsavo.yezhu.helper.UserSession;
import com.elsavo.yezhu.http.request.building.EstateListTask;

import it.sephiroth.android.library.widget.HListView;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 邻居页面
 * 
 */
public class LinjuActivity extends BaseUserActivity {
	private final String TAG = LinjuActivity.class.getSimpleName();
	
	private View headerView;
	private HListView recentListView;
	private PinnedSectionListView dataListView;
	private BuildingAdapter buildingAdapter;
	private RecentAdapter recentAdapter;
	private ContactClickDao contactClickDao;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.linju_activity);
		createTitleBar();
		titleBar.setLeftIcon(R.drawable.top_back);
		titleBar.setTitle("我的邻居们");
		titleBar.setRightIcon(R.drawable.top_neighbor);
		titleBar.setRightClickListener(conversationsClickListener);
		disableSlide();
		
		headerView = View.inflate(this, R.layout.linju_item_header, null);
		recentListView = (HListView)headerView.findViewById(R.id.lvRecent);
		headerView.findViewById(R.id.llNeighborL).setOnClickListener(neighborClickListener);
		headerView.findViewById(R.id.llNeighborR).setOnClickListener(neighborClickListener);
		recentAdapter = new RecentAdapter(this);
		recentListView.setAdapter(recentAdapter);
		recentListView.setOnItemClickListener(recentItemClickListener);
		contactClickDao = DaoSessionHolder.getDaoSession(asActivity()).getContactClickDao();
		
		dataListView = (PinnedSectionListView)findViewById(R.id.lvData);
		// The header is added before setAdapter because older Android versions reject
		// addHeaderView once an adapter is set.
		dataListView.addHeaderView(headerView);
		buildingAdapter = new BuildingAdapter(this);
		dataListView.setAdapter(buildingAdapter);
		dataListView.setOnItemClickListener(buildingClickListener);
		
		// Shows locally stored rows at once; requestCallback repeats this query after the remote
		// call succeeds.
		loadBuildings();
		new EstateListTask(this).setCallback(requestCallback).executeCompat(new String[]{UserSession.getEstateId()});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		//加载最近联系过的人
		List<ContactClick> clickList = contactClickDao.queryBuilder()
				.where(ContactClickDao.Properties.OwnerUserID.eq(UserSession.getUserId())).limit(10).orderDesc(ContactClickDao.Properties.UpdateTime).list();
		// The query takes this user's ten most recently updated click rows, newest first. Because
		// it runs in onResume, clicks recorded before opening a chat appear on return. With no
		// rows the header is removed; otherwise it is added back only when absent, so it is never
		// added twice.
		if (StringUtils.isEmpty(clickList)){
			dataListView.removeHeaderView(headerView);
		}
		else{
			if (dataListView.getHeaderViewsCount() == 0){
				dataListView.addHeaderView(headerView);
			}
			recentAdapter.setItems(clickList);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	
	private ListCallback<BuildingInfo> buildingCallback = new ListCallback<BuildingInfo>() {

		@Override
		public void onLoaded(List<BuildingInfo> list) {
			// setItems replaces the adapter's contents and notifies the list.
			buildingAdapter.setItems(list);
		}

	};
	
	/**********************************邻居&邻居圈事件处理**********************************/
	/**
	 * 加载楼幢信息
	 */
	private void loadBuildings(){
		// Selects only buildings owned by the current user in the current estate, sorted by name;
		// QueryTask runs the query and passes the results to buildingCallback.
		QueryBuilder<BuildingInfo> query = DaoSessionHolder.getDaoSession(this).getBuildingInfoDao().queryBuilder()
				.where(BuildingInfoDao.Properties.OwnerUserID.eq(UserSession.getUserId()), new org.greenrobot.greendao.query.WhereCondition[]{BuildingInfoDao.Properties.EStateID.eq(UserSession.getEstateId())})
				.orderAsc(new org.greenrobot.greendao.Property[]{BuildingInfoDao.Properties.BuildingName});
		
		new QueryTask<BuildingInfo>(this).setCallback(buildingCallback).execute(new QueryBuilder[]{query});
	}
	
	/**
	 * 楼幢点击事件
	 */
	private AdapterView.OnItemClickListener buildingClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The position counts the header row; onBuildingClick reads the BuildingViewHolder
			// from the row view's tag, and logs and ignores a view without one.
			buildingAdapter.onBuildingClick(view);
		}
	};
	
	/**
	 * 最近联系人列表左右导航按钮点击事件
	 */
	private View.OnClickListener neighborClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int viewId = v.getId();
			if (viewId == R.id.llNeighborL){
				// Targets one item before the first visible one; RecentAdapter clamps the result
				// at 0.
				int scrollPos = recentAdapter.getScrollLeftPosition(recentListView.getFirstVisiblePosition());
				recentListView.smoothScrollToPosition(scrollPos);
			}
			else if (viewId == R.id.llNeighborR){
				// Targets one item after the last visible one, clamped to the last index.
				int scrollPos = recentAdapter.getScrollRightPosition(recentListView.getLastVisiblePosition());
				recentListView.smoothScrollToPosition(scrollPos);
			}
		}
	};
	
	/**
	 * 右上角弹出聊天联系人列表点击事件
	 */
	private View.OnClickListener conversationsClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ActivityLauncher.start(asActivity(), LinjuConversationsActivity.class);
		}
	};
	
	/**
	 * 最近联系人列表条目点击事件
	 */
	private it.sephiroth.android.library.widget.AdapterView.OnItemClickListener recentItemClickListener = new it.sephiroth.android.library.widget.AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(it.sephiroth.android.library.widget.AdapterView<?> parent, View view, int position, long id) {
			// The row already exists, so its count and time are updated in place; the header order
			// only changes at the next onResume.
			ContactClick click = recentAdapter.getItem(position);
			click.setClickSum(click.getClickSum() + 1);
			click.setUpdateTime(new Date());
			contactClickDao.update(click);
			//打开聊天窗口
			String chatNumber = click.getContactMobile();
			Intent intent = ChatMessagesActivity.createRecipientIntent(asActivity(), chatNumber);
			ActivityLauncher.start(asActivity(), intent);
		}
	};
	
	
	private ResultCallback requestCallback = new ResultCallback(){

		@Override
		public void onSuccess(Object obj) {
			CommonResult result = (CommonResult)obj;
			if (result.ResultCode == CommonResult.SUCCESS){
				// Success runs the local building query again so the list is refreshed.
				loadBuildings();
			}
			else{
				showToast(result.ResultDesc);
			}
		}

		@Override
		public void onFailure(Object obj) {
			// A failed request shows the network error text as a toast.
			showToast(R.string.network_error);
		}
	};

}
