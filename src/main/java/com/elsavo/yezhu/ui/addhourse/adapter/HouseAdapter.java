/*
 * Binds a building's houses to rows showing each house name, reusing recycled rows through a
 * holder kept in the row's tag.
 */
package com.elsavo.yezhu.ui.addhourse.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.app.BaseListAdapter;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.db.BuildingInfo;
import com.elsavo.yezhu.http.response.GetHouseListV2Response.GetHouseListV2ResponseEntity.HouseListEntity;

public class HouseAdapter extends BaseListAdapter<HouseListEntity> {

	/**
	 * Set by BuildingAdapter whenever the adapter is bound to a row; it identifies tapped houses
	 * and decides whether a finished load still belongs to this list.
	 */
	public BuildingInfo building;

	public HouseAdapter(Context context){
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HouseViewHolder holder = null;
        if (convertView == null) {
        	convertView = inflater.inflate(R.layout.add_hourse_danyuan_item, parent, false);
        	holder = new HouseViewHolder();
        	holder.nameView = (TextView) convertView.findViewById(R.id.tvDanyuan);
        	convertView.setTag(holder);
        }else{
        	holder = (HouseViewHolder) convertView.getTag();
        }

		HouseListEntity house = items.get(position);

        holder.nameView.setText(house.HouseName);

		return convertView;
	}

	private static class HouseViewHolder{
		public TextView nameView;
	}

}
