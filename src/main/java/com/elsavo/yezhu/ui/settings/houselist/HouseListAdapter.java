/*
 * Binds a list of Estate rows showing location, building and audit status, with a per-row delete
 * button that is visible on at most one row at a time. showDeleteButton records which row is
 * selected, and getView reapplies that choice on every bind. The delete button's tag carries the
 * row's Estate into DeleteHouseTask. When the server confirms, deleteCallback removes that Estate
 * from items and clears the selection.
 */
package com.elsavo.yezhu.ui.settings.houselist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.app.BaseListAdapter;
import com.common.task.CommonResult;
import com.common.task.ResultCallback;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.db.Estate;
import com.elsavo.yezhu.ui.settings.housedelete.DeleteHouseTask;

/**
 * 我的房产
 */
public class HouseListAdapter extends BaseListAdapter<Estate> {
	/**
	 * Shared by getView and deleteCallback. It is cleared with setLength(0) before each use, so
	 * its contents never outlive a single text build.
	 */
	private StringBuilder builder = new StringBuilder();
	private final String separator = " ";
	private static final class ViewHolder {
		public TextView communityName;   // 小区名称
		public TextView buildingName;  // 楼栋
		public ImageView statusIcon;       //  审核状态   
		public TextView auditDesc;  // 审核描述  
		public ImageView deleteButton; // 删除按钮
	}

	public HouseListAdapter(Context context) {
		super(context);
	}
	
	/**
	 * -1 means no row is selected; selectedView is the row view whose delete button is currently
	 * shown.
	 */
	private int selectedPosition = -1;
	private View selectedView;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.my_hourse_item, parent, false);
			viewHolder.buildingName = (TextView) convertView.findViewById(R.id.tvLoudong);
			viewHolder.communityName = (TextView) convertView.findViewById(R.id.tvXiaoqu);
			viewHolder.statusIcon = (ImageView) convertView.findViewById(R.id.iv);
			viewHolder.auditDesc = (TextView) convertView.findViewById(R.id.tvAuditDesc);
			viewHolder.deleteButton = (ImageView) convertView.findViewById(R.id.ivDel);
			// One listener serves every row; it finds the right Estate through the button's tag,
			// which is set on each bind below.
			viewHolder.deleteButton.setOnClickListener(deleteClickListener);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Estate bean = items.get(position);
		builder.setLength(0);
		// For example, area "A" and estate "B" give the text "A B".
		builder.append(bean.getAreaName()).append(separator).append(bean.getEStateName());
		viewHolder.communityName.setText(builder.toString());
		builder.setLength(0);
		builder.append(bean.getBuildingName()).append(separator).append(bean.getHouseName());
		viewHolder.buildingName.setText(builder.toString());
		viewHolder.deleteButton.setTag(bean);
		String auditStatus = bean.getAuditStatus();
		if ("0".equals(auditStatus)) {
			viewHolder.statusIcon.setImageResource(R.drawable.set_homegsh);
			viewHolder.auditDesc.setText(bean.getAuditDesc());
		} else if ("2".equals(auditStatus)) {
			viewHolder.statusIcon.setImageResource(R.drawable.set_homeg);
			viewHolder.auditDesc.setText(bean.getAuditDesc());
		}else if("1".equals(auditStatus)){
			viewHolder.statusIcon.setImageResource(R.drawable.set_home);
			viewHolder.auditDesc.setText("");
		}
		// Visibility is set from the position on every bind, so a recycled view that showed the
		// button for another row hides it again.
		if (this.selectedPosition == position) {
			viewHolder.deleteButton.setVisibility(View.VISIBLE);
		} else {
			viewHolder.deleteButton.setVisibility(View.GONE);
		}
		return convertView;
	}

	public void showDeleteButton(View v, int positon) {
		// The previous row's button is hidden before the new one is shown, so at most one stays
		// visible.
		if (selectedView != null) {
			ViewHolder selectedHolder = (ViewHolder) selectedView.getTag();
			selectedHolder.deleteButton.setVisibility(View.GONE);
		}
		ViewHolder holder = (ViewHolder) v.getTag();
		// A view without a holder leaves the old button hidden and the recorded selection
		// unchanged.
		if (holder == null) {
			return;
		}
		holder.deleteButton.setVisibility(View.VISIBLE);
		this.selectedPosition = positon;
		selectedView = v;
	}

	private View.OnClickListener deleteClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Estate bean = (Estate) v.getTag();
			if(bean != null) {
				new DeleteHouseTask(getContext()).setCallback(deleteCallback).executeCompat(new Estate[]{bean});
			}
		}
	};

	private ResultCallback<CommonResult> deleteCallback = new ResultCallback<CommonResult>() {
		@Override
		public void onSuccess(CommonResult result) {
			if(result.ResultCode == CommonResult.SUCCESS) {
				Estate house = (Estate) result.object;
				// The Estate comes back as the same instance that was the button's tag, so remove
				// finds it in items.
				items.remove(house);
				// The selected row no longer exists, so the selection is cleared before the list
				// redraws.
				selectedPosition = -1;
				selectedView = null;
				notifyDataSetChanged();
			} else {
				builder.setLength(0);
				builder.append("删除房产失败:").append(result.ResultDesc);
				Toast.makeText(getContext(), builder.toString(), Toast.LENGTH_SHORT).show();
			}
		}
		@Override
		public void onFailure(Object e) {
			Toast.makeText(getContext(), getContext().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
		}
	};
}
