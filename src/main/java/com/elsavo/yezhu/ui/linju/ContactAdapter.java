/*
 * Binds each Contacts entry to a list row showing a house label, head image and nickname, with
 * colors marking online state. The constructor builds the two text colors and the gray filter
 * once, and getView reuses rows through a holder kept in the row's tag, resetting every view on
 * each bind so recycled rows keep nothing from earlier positions.
 */
package com.elsavo.yezhu.ui.linju;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.app.BaseListAdapter;
import com.common.util2.StringUtils;
import com.common.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.db.Contacts;

/**
 * 邻居页楼幢联系人数据Adapter<br>
 */
public class ContactAdapter extends BaseListAdapter<Contacts>{
	/**
	 * Put before each house name with one space between, so prefix "A" and house "101" give "A
	 * 101".
	 */
	private String housePrefix;
	
	/**
	 * A saturation of 0 turns the head image grayscale for offline contacts; one instance is
	 * shared by all rows.
	 */
	private ColorMatrixColorFilter grayFilter;
	private int onlineColor;
	private int offlineColor;
	
	public ContactAdapter(Context context, String housePrefix) {
		super(context);
		this.housePrefix = housePrefix;
		
		onlineColor = Color.parseColor("#d57777");
		offlineColor = Color.parseColor("#c9caca");
		
		ColorMatrix cm = new ColorMatrix();
		cm.setSaturation(0);
		grayFilter = new ColorMatrixColorFilter(cm);
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ContactViewHolder holder = null;
		if (view == null){
			holder = new ContactViewHolder();
			view = inflater.inflate(R.layout.linju_item_house_item, parent, false);
			holder.nameText = (TextView)view.findViewById(R.id.tvContent);
			holder.headImage = (CircleImageView)view.findViewById(R.id.ivHeadImage);
			holder.nickNameText = (TextView)view.findViewById(R.id.tvNickName);
			view.setTag(holder);
		}
		else{
			holder = (ContactViewHolder)view.getTag();
		}
		
		Contacts item = items.get(position);
		String name = housePrefix + " " + item.getHouseName();
		holder.nameText.setText(name);
		// Only an online flag of 1 counts as online; any other value, including 0, grays the head
		// image and uses the offline color.
		if (item.getOnlineFlag() == 1){
			holder.headImage.clearColorFilter();
			holder.nickNameText.setTextColor(onlineColor);
		}
		else{
			holder.headImage.setColorFilter(grayFilter);
			holder.nickNameText.setTextColor(offlineColor);
		}
		
		// An empty URL falls back to the default head image, replacing whatever a recycled row
		// showed.
		if (!StringUtils.isEmpty(item.getHeadImageUrl())){
			ImageLoader.getInstance().displayImage(item.getHeadImageUrl(), holder.headImage);
		}
		else{
			holder.headImage.setImageResource(R.drawable.default_head_iamge);
		}
		
		if (StringUtils.isEmpty(item.getNickName())){
			holder.nickNameText.setText("");
		}
		else{
			holder.nickNameText.setText(item.getNickName());
		}
		return view;
	}
	
	private static class ContactViewHolder{
		public TextView nameText;
		public CircleImageView headImage;
		public TextView nickNameText;
	}
}
