/*
 * Shows the current user's buildings as rows that each expand into a nested list of that
 * building's contacts, with an optional search row at position 0. Tapping a building name calls
 * onBuildingClick, which inflates the row's ViewStub on first use, toggles its visibility and
 * records the result in expandedState by building ID. loadContacts then fills the nested list from
 * a per-building adapter and contact cache, and fetches over the network through HouseListTask
 * when no contacts are cached. Tapping a contact opens a chat and inserts or updates a
 * ContactClick row, which the recent-contacts header in LinjuActivity reads.
 */
package com.elsavo.yezhu.ui.linju;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.app.BaseListAdapter;
import com.common.chat.ui.ChatMessagesActivity;
import com.common.log.Logger;
import com.common.task.ResultCallback;
import com.common.task.CommonResult;
import com.common.util2.ActivityLauncher;
import com.common.util2.StringUtils;
import com.common.widget.PinnedSectionListView;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.app.BaseUserActivity;
import com.elsavo.yezhu.dbutil.DaoSessionHolder;
import com.elsavo.yezhu.common.widget.MyAlertDailogBuilder;
import com.elsavo.yezhu.db.BuildingInfo;
import com.elsavo.yezhu.db.ContactClick;
import com.elsavo.yezhu.db.Contacts;
import com.elsavo.yezhu.db.dao.BuildingInfoDao;
import com.elsavo.yezhu.db.dao.ContactClickDao;
import com.elsavo.yezhu.helper.UserSession;
import com.elsavo.yezhu.http.request.building.HouseListTask;
import com.elsavo.yezhu.http.request.entity.GetHouseListObj;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 邻居页面楼幢列表适配器<br>
 */
public class BuildingAdapter extends BaseListAdapter<BuildingInfo> implements PinnedSectionListView.PinnedSectionAdapter{
	private final String TAG = BuildingAdapter.class.getSimpleName();
	
	/**
	 * View type codes returned by getItemViewType; SEARCH_TYPE applies only to position 0, and
	 * only while showSearch is true.
	 */
	private final int ITEM_TYPE = 1;//楼幢条目
	private final int SEARCH_TYPE = 0;//搜索条目
	
	private final int defaultType = 1;//默认从1开始
	/**
	 * When true, setItems inserts a blank placeholder BuildingInfo at index 0, so that item
	 * positions line up with the search row.
	 */
	private boolean showSearch = false;
	/**
	 * Held weakly so the adapter does not keep the activity reachable; get() returns null once the
	 * activity has been collected.
	 */
	private WeakReference<BaseUserActivity> activityRef;
	private LayoutInflater inflater;
	private BuildingInfoDao buildingInfoDao;
	private ContactClickDao contactClickDao;//点击事件，用于更新点击次数
	
	/**
	 * All three maps are keyed by building ID and are not tied to row views, so their contents
	 * survive row recycling.
	 */
	private Map<String, List<Contacts>> contactsByBuilding = null;//缓存特定楼栋的联系人数据，重用
	/**
	 * Holds View.VISIBLE or View.GONE for each building ID; getView reads it to restore an
	 * expanded list when a recycled row is bound to that building again.
	 */
	private Map<String, Integer> expandedState = null;//缓存折叠/展开状态
	/**
	 * loadContacts reuses an adapter from here only when contactsByBuilding also holds that
	 * building's list.
	 */
	private Map<String, ContactAdapter> contactAdapters = null;//缓存楼幢联系人适配器，避免重复创建
	
	public BuildingAdapter(BaseUserActivity activity) {
		super(activity);
		activityRef = new WeakReference<BaseUserActivity>(activity);
		inflater = LayoutInflater.from(activity);
		buildingInfoDao = DaoSessionHolder.getDaoSession(activity).getBuildingInfoDao();
		contactClickDao = DaoSessionHolder.getDaoSession(activity).getContactClickDao();
		contactsByBuilding = new HashMap<String, List<Contacts>>();
		expandedState = new HashMap<String, Integer>();
		contactAdapters = new HashMap<String, ContactAdapter>();
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		int viewType = getItemViewType(position);
		if (viewType == ITEM_TYPE){
			BuildingViewHolder holder = null;
			if (view == null) {
				holder = new BuildingViewHolder();
				view = inflater.inflate(R.layout.linju_building_item, parent, false);
				holder.nameText = (TextView) view.findViewById(R.id.tvContent);
				// Clicks reach onBuildingClick with the TextView as the view, so the holder is
				// also set as the TextView's tag below.
				holder.nameText.setOnClickListener(toggleListener);
				holder.contactsStub = view.findViewById(R.id.vs);
				view.setTag(holder);
				holder.nameText.setTag(holder);
			}
			else{
				holder = (BuildingViewHolder) view.getTag();
			}
			
			// With showSearch on, index 0 is the placeholder and the real buildings start at 1.
			BuildingInfo building = items.get(position);
			holder.building = building;
			String estateName = UserSession.getEstateName();
			String buildingName = building.getBuildingName();
			holder.nameText.setText(estateName + " " + buildingName);
			Integer expandType = expandedState.get(building.getBuildingID());
			// A missing entry and GONE both collapse the list; a recycled row may still show
			// another building's expanded list, so it is hidden here.
			if (expandType == null || expandType != View.VISIBLE){//默认隐藏楼幢联系人数据。
				holder.contactsStub.setVisibility(View.GONE);
			}
			else{
				// For an expanded building, the row is hidden and onBuildingClick is called, which
				// then takes its expand branch. Example: stored VISIBLE and an already-inflated
				// view, so the view is set to GONE, onBuildingClick sees GONE, sets it to VISIBLE
				// and reloads contacts for this building.
				if (holder.contactsStub instanceof ViewStub){
					SubListHolder subListHolder = (SubListHolder)holder.contactsStub.getTag();
					// A stub that is not yet inflated has no SubListHolder tag, so this path hides
					// it and lets onBuildingClick inflate it.
					if (subListHolder == null || !building.getBuildingID().equals(subListHolder.buildingId)){
						holder.contactsStub.setVisibility(View.GONE);
						onBuildingClick(holder.nameText);
					}
				}
				else{
					holder.contactsStub.setVisibility(View.GONE);
					onBuildingClick(holder.nameText);
				}
			}
		}
		else{
			SearchViewHolder subHolder = null;
			if (view == null){
				subHolder = new SearchViewHolder();
				view = inflater.inflate(R.layout.linju_building_item_search, parent, false);
				subHolder.searchInput = (EditText)view.findViewById(R.id.etSearch);
				subHolder.searchButton = (ImageView)view.findViewById(R.id.ivSearch);
				subHolder.searchButton.setOnClickListener(searchClickListener);
				subHolder.searchButton.setTag(subHolder);
				view.setTag(subHolder);
			}
			else{
				subHolder = (SearchViewHolder)view.getTag();
			}
		}
		
		return view;
	}
	
	@Override
	public int getViewTypeCount() {
		return showSearch ? 2 : 1;
	}
	
	@Override
	public int getItemViewType(int position) {
		return showSearch && position == 0 ? SEARCH_TYPE : ITEM_TYPE;
	}
	
	@Override
	public void setItems(List<BuildingInfo> newItems) {
		// Copies the entries into items instead of keeping the caller's list; null or empty input
		// leaves only the optional placeholder.
		items.clear();
		if (!StringUtils.isEmpty(newItems)){
			for (int i=0;i<newItems.size();i++){
				items.add(newItems.get(i));
			}
		}
		if (showSearch){
			items.add(0, new BuildingInfo());
		}
		notifyDataSetChanged();
	}
	
	/**
	 * 楼幢点击触发联系人列表展开事件<br>
	 * @param view	楼幢名称视图
	 */
	public void onBuildingClick(View view) {
		// The first click inflates the stub, later clicks alternate between GONE and VISIBLE, and
		// every expand calls loadContacts again.
		if (view != null){
			final BuildingViewHolder holder = (BuildingViewHolder)view.getTag();
			if (holder == null){
				Logger.error(TAG, "view holder null");
				return;
			}
			
			BuildingInfo building = holder.building;
			final String buildingId = building.getBuildingID();
			final String buildingName = building.getBuildingName();
			if (holder.contactsStub instanceof ViewStub){//首次触发展开
				// ViewStub.inflate replaces the stub in the layout and returns the inflated view,
				// so the holder keeps that view from now on and the instanceof ViewStub check is
				// false afterwards.
				holder.contactsStub = ((ViewStub)holder.contactsStub).inflate();
			    SubListHolder subHolder = new SubListHolder();
			    subHolder.listView = (ListView) holder.contactsStub.findViewById(R.id.lvData);
			    subHolder.listView.setOnItemClickListener(contactItemClickListener);
			    holder.contactsStub.setTag(subHolder);
			    loadContacts(subHolder, buildingId, buildingName);
			}
			else if (holder.contactsStub.getVisibility() == View.VISIBLE){//已展开，触发折叠
				holder.contactsStub.setVisibility(View.GONE);
			}
			else{//展开，加载数据
				holder.contactsStub.setVisibility(View.VISIBLE);
				//恢复状态后顺便加载数据
				SubListHolder subHolder2 = (SubListHolder)holder.contactsStub.getTag();
			    loadContacts(subHolder2, buildingId, buildingName);
			}
			// Example: the first tap stores the visibility of the newly inflated view, a second
			// tap stores View.GONE, and a third stores View.VISIBLE.
			expandedState.put(buildingId, holder.contactsStub.getVisibility());
		}
	}
	
	/**
	 * 加载楼幢下的联系人列表
	 * @param subHolder
	 * @param buildingId
	 * @param buildingName
	 */
	private void loadContacts(SubListHolder subHolder, String buildingId, String buildingName){
		//已缓存的适配器直接重新设置到列表
		ContactAdapter contactAdapter = contactAdapters.get(buildingId);
		// The cached path only swaps the adapter back in and does no loading.
		if (contactAdapter != null && contactsByBuilding.get(buildingId) != null){
			subHolder.listView.setAdapter(contactAdapter);
			return;
		}
		
		// Otherwise a new adapter is built and replaces any cached adapter for this building.
		contactAdapter = new ContactAdapter(activityRef.get(), buildingName);
		contactAdapters.put(buildingId, contactAdapter);
		subHolder.listView.setAdapter(contactAdapter);
		// Records which building the nested list currently shows; getView compares it with the
		// row's building.
		subHolder.buildingId = buildingId;

		List<Contacts> contactsList = contactsByBuilding.get(buildingId);
        
		subHolder.listView.setVisibility(View.VISIBLE);
        if (contactsList == null){
        	// The adapter travels with the request so contactsCallback, which gets it back inside
        	// GetHouseListObj, fills the matching nested list.
        	new HouseListTask(activityRef.get()).setCallback(contactsCallback).executeCompat(buildingId, contactAdapter);//房间联系人
        }
        else{
        	contactAdapter.setItems(contactsList);
        }
	}
	
	/**
	 * 点击联系人，跳转到聊天窗口
	 */
	private AdapterView.OnItemClickListener contactItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Contacts contact = (Contacts)parent.getItemAtPosition(position);
			// The mobile number serves both as the chat recipient and as the key of the
			// ContactClick row.
			String chatNumber = String.valueOf(contact.getMobileNumber());//入参：手机号
			Intent intent = ChatMessagesActivity.createRecipientIntent(activityRef.get(), chatNumber);
			ActivityLauncher.start(activityRef.get(), intent);
			
			//记录联系人点击次数
			QueryBuilder<ContactClick> query = contactClickDao.queryBuilder()
					.where(ContactClickDao.Properties.OwnerUserID.eq(UserSession.getUserId()), new org.greenrobot.greendao.query.WhereCondition[]{ContactClickDao.Properties.ContactMobile.eq(chatNumber)});
			// The match is on owner user ID plus contact mobile; only the first result is used.
			List<ContactClick> clickList = query.list();
			ContactClick click = null;
			if (StringUtils.isEmpty(clickList)){
				click = new ContactClick();
				click.setOwnerUserID(UserSession.getUserId());//用于按用户过滤数据
				click.setContactMobile(chatNumber);
				// A new row starts at 0 so that the shared increment below makes its first count
				// 1.
				click.setClickSum(0);
				click.setHeadImage(contact.getHeadImageUrl());
			}
			else{
				click = clickList.get(0);
			}
			click.setClickSum(click.getClickSum() + 1);
			click.setNickName(contact.getNickName());
			click.setUpdateTime(new Date());//更新时间(用于最近点击排序)
			// A null ID means the row was never stored, so it is inserted; otherwise the existing
			// row is updated.
			if (click.getId() == null){
				contactClickDao.insert(click);
			}
			else{
				contactClickDao.update(click);
			}
		}
	};
	
	//搜索按钮事件，代办。
	private View.OnClickListener searchClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			SearchViewHolder holder = (SearchViewHolder)v.getTag();
			// An empty search input shows a message and stops.
			if (StringUtils.isEmpty(holder.searchInput.getText().toString())){
				activityRef.get().showMessage("查询内容不能为空");
				return;
			}
			
		}
	};
	
	
	private ResultCallback contactsCallback = new ResultCallback() {
		
		@Override
		public void onSuccess(Object obj) {
			CommonResult result = (CommonResult)obj;
			if (result.ResultCode == CommonResult.SUCCESS){
				GetHouseListObj getHouseListObj = (GetHouseListObj)result.object;
				// The adapter is taken from the result and not from a field, so fetches for
				// different buildings each fill their own list.
				ContactAdapter contactAdapter = (ContactAdapter) getHouseListObj.adapter;
				contactAdapter.setItems(getHouseListObj.list);
				// Caching the list lets later expands of this building skip the network request.
				contactsByBuilding.put(getHouseListObj.buildingid, getHouseListObj.list);
			}
			else{
				// For a non-success result, the server's ResultDesc is shown in a one-button
				// dialog.
				new MyAlertDailogBuilder(activityRef.get()).setOneClick(result.ResultDesc, null).show();
			}
		}
		
		@Override
		public void onFailure(Object obj) {
			new MyAlertDailogBuilder(activityRef.get()).setOneClick(activityRef.get().getString(R.string.network_error), null).show();
		}
	};
	
	private View.OnClickListener toggleListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			onBuildingClick(v);
		}
	};
	
	
	private static class BuildingViewHolder{
		public TextView nameText;  //楼幢名称
		public View contactsStub;//房幢下的联系人列表(用ViewStub延迟加载)
		
		public BuildingInfo building;
	}
	
	private static class SubListHolder{
		public ListView listView;
		public String buildingId;
	}
	
	private static class SearchViewHolder{
		public EditText searchInput;
		public ImageView searchButton;
	}

	/**
	 * 是否固定条目显示位置，此处不固定
	 */
	@Override
	public boolean isItemViewTypePinned(int position) {
		// Returns false for every position, so no row is pinned.
		return position == 0 ? false : false; 
	}
}
