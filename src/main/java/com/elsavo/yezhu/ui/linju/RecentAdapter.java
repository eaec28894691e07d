/*
 * Binds ContactClick rows to the horizontal recent-contacts strip, showing the nickname and a head
 * image loaded through Universal Image Loader, or a default drawable when no image URL is stored.
 * Its two scroll helpers turn the strip's first or last visible index into a target one step away,
 * kept inside the list bounds.
 */
package com.elsavo.yezhu.ui.linju;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.app.BaseListAdapter;
import com.common.log.Logger;
import com.common.util2.StringUtils;
import com.common.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.db.ContactClick;

/**
 * 最近联系人列表适配器<br>
 */
public class RecentAdapter extends BaseListAdapter<ContactClick>{
	/**
	 * Set to the position of each bind; it is read only by the debug log calls.
	 */
	private int lastBoundPosition = 0;
	
	public RecentAdapter(Context context) {
		super(context);
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		RecentViewHolder holder = null;
		if (view == null) {
			holder = new RecentViewHolder();
			view = inflater.inflate(R.layout.linju_recent_item, parent, false);
			holder.headImage = (CircleImageView) view.findViewById(R.id.ivHeadImage);
			holder.nickNameText = (TextView) view.findViewById(R.id.tvContent);
			view.setTag(holder);
		}
		else{
			holder = (RecentViewHolder) view.getTag();
		}
		
		lastBoundPosition = position;
		ContactClick click = items.get(position);
		holder.nickNameText.setText(click.getNickName());
		// An empty URL falls back to the bundled default image and does not reach the image
		// loader.
		if (StringUtils.isEmpty(click.getHeadImage())){
			holder.headImage.setImageResource(R.drawable.default_head_iamge);
		}
		else{
			ImageLoader.getInstance().displayImage(click.getHeadImage(), holder.headImage);
		}
		
		return view;
	}
	
	/**
	 * 左按钮，计算向左滚动一项的目标位置，最小为0
	 * @param first
	 * @return
	 */
	public int getScrollLeftPosition(int first){
		// Example: first 3 gives 2; first 0 gives -1, which is clamped to 0.
		int prev = first - 1;
		int position = prev < 0 ? 0 : prev;
		Logger.debug("getSroolLeftPos", "firstVisiblePosition:"+lastBoundPosition+"scroll to pos:"+position);
		return position;
	}
	
	/**
	 * 右按钮，计算向右滚动一项的目标位置，最大为最后一项
	 * @param last
	 * @return
	 */
	public int getScrollRightPosition(int last){
		// Example: with 5 items, last 3 gives 4; last 4 gives 5, which is not below getCount(), so
		// the result is 4. With no items the result is -1.
		int next = last + 1;
		int position = next >= getCount() ? getCount()-1 : next;
		Logger.debug("getSroolRightPos", "lastVisiblePosition:"+lastBoundPosition+"scroll to pos:"+position);
		return position;
	}
	
	public static class RecentViewHolder{
		public CircleImageView headImage;
		public TextView nickNameText;
	}
}
