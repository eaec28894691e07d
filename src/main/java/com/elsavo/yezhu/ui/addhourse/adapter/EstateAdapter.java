/*
 * Binds each estate to a row showing its name, reusing recycled rows through a holder kept in the
 * row's tag.
 */
package com.elsavo.yezhu.ui.addhourse.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.app.BaseListAdapter;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.http.response.GetEstateListV2Response.GetEstateListV2ResponseEntity.EstateListEntity;

public class EstateAdapter extends BaseListAdapter<EstateListEntity> {

	public EstateAdapter(Context context){
		super(context);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EstateViewHolder holder = null;
        if (convertView == null) {
        	convertView = inflater.inflate(R.layout.add_hourse_estate_item, parent, false);
        	holder = new EstateViewHolder();
        	holder.nameView = (TextView) convertView.findViewById(R.id.tvEstate);
        	convertView.setTag(holder);
        }else{
        	holder = (EstateViewHolder) convertView.getTag();
        }
        
        EstateListEntity estate = items.get(position);

		holder.nameView.setText(estate.EStateName);
		// Set on every bind, so a recycled row's name view carries the ID of the estate it now
		// shows rather than an earlier one.
		holder.nameView.setTag(estate.EstateID);
		
		return convertView;
	}
	
	private static class EstateViewHolder{
		public TextView nameView;
	}

}
