/*
 * Shows buildings as rows that each expand into a nested list of their houses. Tapping a building
 * name toggles that list. On the first expansion, a HouseListTask loads the building's houses and
 * is handed the row's HouseAdapter; the callback fills that adapter and caches the houses by
 * building ID. Expanded state is also kept per building ID, so getView restores it on recycled
 * rows. Tapping a house posts an EstateSelectedEvent on the default EventBus.
 */
package com.elsavo.yezhu.ui.addhourse.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.common.app.BaseListAdapter;
import com.common.log.Logger;
import com.common.task.CommonResult;
import com.common.task.ResultCallback;
import com.common.widget.NoScrollListView;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.common.widget.MyAlertDailogBuilder;
import com.elsavo.yezhu.event.EstateSelectedEvent;
import com.elsavo.yezhu.db.BuildingInfo;
import com.elsavo.yezhu.http.response.GetHouseListV2Response.GetHouseListV2ResponseEntity.HouseListEntity;
import com.elsavo.yezhu.ui.addhourse.entity.HouseGroup;
import com.elsavo.yezhu.ui.addhourse.task.HouseListTask;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BuildingAdapter extends BaseListAdapter<BuildingInfo> {

	/**
	 * Houses by building ID, written only by the load callback on success; an expansion finding an
	 * entry here shows it without a new request.
	 */
	private Map<String, List<HouseListEntity>> houseCache = null;
	/**
	 * Last visibility of each building's house list by building ID, written on every toggle; a
	 * building with no entry renders collapsed.
	 */
	private Map<String, Integer> visibilityMap = null;

	public BuildingAdapter(Context context){
		super(context);
		houseCache = new HashMap<String, List<HouseListEntity>>();
		visibilityMap = new HashMap<String, Integer>();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BuildingViewHolder holder = null;
        if (convertView == null) {
        	convertView = inflater.inflate(R.layout.add_hourse_loudong_item, parent, false);
        	holder = new BuildingViewHolder();
        	holder.nameView = (TextView) convertView.findViewById(R.id.tvLoudong);
        	// Listeners are attached once per inflated row; they find the row's current building
        	// through tags refreshed on every bind.
        	holder.nameView.setOnClickListener(loudongClickListener);
        	holder.danyuanList = (NoScrollListView) convertView.findViewById(R.id.lvDanyuan);
        	holder.danyuanList.setOnItemClickListener(danyuanItemClickListener);
        	convertView.setTag(holder);
        }else{
        	holder = (BuildingViewHolder) convertView.getTag();
        }
        
        BuildingInfo building = items.get(position);

        holder.nameView.setText(building.getBuildingName());
        holder.building = building;
        // Reset on every bind because a recycled row may now show another building, and
        // onLoudongClick reads the holder from this tag.
        holder.nameView.setTag(holder);
        
        Integer visibility = visibilityMap.get(building.getBuildingID());
        // The null check keeps buildings never toggled collapsed, and avoids unboxing a missing
        // Integer.
        if(visibility != null && visibility == View.VISIBLE){
        	holder.danyuanList.setVisibility(View.VISIBLE);
        	
        	List<HouseListEntity> houses = houseCache.get(holder.building.getBuildingID());
        	// An expanded building whose houses are not cached yet shows an empty list
        	// until the load callback fills it.
        	HouseAdapter adapter = emptyHouseAdapter(holder);
        	if(houses != null){
        		adapter.setItems(houses);
        	}
        }else{
        	holder.danyuanList.setVisibility(View.GONE);
        }
		
		return convertView;
	}

	/**
	 * Toggles the tapped building's house list; on expand it shows cached houses or starts a load,
	 * then records the resulting visibility.
	 */
	public void onLoudongClick(View v) {
		
		BuildingViewHolder viewHolder = (BuildingViewHolder) v.getTag();
		
		// The view's visibility matches visibilityMap because getView sets it from that map on
		// every bind.
		if(viewHolder.danyuanList.getVisibility() == View.VISIBLE){
			viewHolder.danyuanList.setVisibility(View.GONE);
		}else{
			
			HouseAdapter adapter = emptyHouseAdapter(viewHolder);
			viewHolder.danyuanList.setVisibility(View.VISIBLE);
			
			List<HouseListEntity> houses = houseCache.get(viewHolder.building.getBuildingID());
			if(houses != null){
				adapter.setItems(houses);
			}else{
				// Not cached yet: load the houses of this building, the callback fills the adapter
				HouseListTask houseListTask = new HouseListTask((Activity) getContext());
				houseListTask.setCallback(taskCallback).executeCompat(viewHolder.building.getBuildingID(), adapter);
			}
		}
		
		// Stored after the toggle, so tapping an expanded building records GONE and a later rebind
		// keeps it collapsed.
		visibilityMap.put(viewHolder.building.getBuildingID(), viewHolder.danyuanList.getVisibility());
	}

	/**
	 * The row's house adapter, created on first use, bound to the row's building and emptied: a
	 * recycled adapter then shows nothing from another building while the houses load.
	 */
	private HouseAdapter emptyHouseAdapter(BuildingViewHolder holder) {
		HouseAdapter adapter = (HouseAdapter) holder.danyuanList.getAdapter();
		if(adapter == null){
			adapter = new HouseAdapter(getContext());
			holder.danyuanList.setAdapter(adapter);
		}else{
			adapter.setItems(null);
		}
		adapter.building = holder.building;
		return adapter;
	}

	private View.OnClickListener loudongClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			onLoudongClick(v);
		}
	};
	
	/**
	 * The success object is a CommonResult whose payload is a HouseGroup: title holds the building
	 * ID and extraInfo the requesting HouseAdapter.
	 */
	private ResultCallback taskCallback = new ResultCallback() {
		
		@Override
		public void onSuccess(Object object) {
			CommonResult r = (CommonResult) object;
			if(r.ResultCode == CommonResult.SUCCESS){
				HouseGroup group = (HouseGroup) r.object;
				HouseAdapter target = (HouseAdapter) group.extraInfo;
				// A recycled row may now show another building; its list is left untouched.
				if(target.building != null && group.title.equals(target.building.getBuildingID())){
					target.setItems(group.houses);
				}
				// Cached even when the row was recycled, so the next expansion of this building
				// needs no request.
				houseCache.put(group.title, group.houses);
			}else{
				new MyAlertDailogBuilder(getContext()).setOneClick(r.ResultDesc, null).show();
			}
		}
		
		@Override
		public void onFailure(Object object) {
			new MyAlertDailogBuilder(getContext()).setOneClick(getContext().getString(R.string.network_error), null).show();
		}
	};
	
	private AdapterView.OnItemClickListener danyuanItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
			HouseAdapter adapter = (HouseAdapter) parent.getAdapter();
			HouseListEntity house = adapter.getItem(position);
			
			Logger.debug("onDanyuanClick", "onclick item:" + house.HouseName);
			
			// The adapter's building, set when it was bound, tells which building the tapped house
			// belongs to.
			BuildingInfo building = adapter.building;
			EstateSelectedEvent event = new EstateSelectedEvent();
			event.buildingName = building.getBuildingName();
			event.houseId = house.HouseID;
			event.houseName = house.HouseName;
			EventBus.getDefault().post(event);
		}
		
	};

	private static class BuildingViewHolder{
		public TextView nameView;
		public NoScrollListView danyuanList;
		public BuildingInfo building;
	}

}
