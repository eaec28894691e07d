/*
 * Backs a grid of image icons that the user can reorder by dragging and trim with a delete button
 * on each cell. The drag widget reports moves through onPageScrolled, which shifts the backing
 * list. It reports the selected cell through onPageSelected, which blanks that cell until the next
 * selection. In mode 2, setItems appends an add-icon URL built from a drawable resource, addItem
 * and addItems insert before the last element, and getItems leaves the last element out.
 */
package com.common.chat.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.common.log.Logger;
import com.common.util2.StringUtils;
import com.common.widget.PageChangeListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.elsavo.yezhu.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppsDraggableAdapter extends BaseAdapter implements PageChangeListener {

	private final String TAG = "AppsDraggableAdapter";
	/**
	 * 模式，为 2 时列表末尾带添加图标
	 */
	private int mode;
	/**
	 * 添加图片图标地址
	 */
	private String addIconUrl = null;
	
	private LayoutInflater inflater;
	private List<String> items;
	
	private WeakReference<Activity> activityRef;
	
	/**
	 * Position that getView renders invisible, set by onPageSelected; -1 matches no cell.
	 */
	private int hiddenPosition = -1;
	private View placeholderView = null;
	
	private boolean dragging = false;
	
	
	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	public AppsDraggableAdapter(Activity act, int mode, List<String> data){
		this.mode = mode;
		this.inflater = LayoutInflater.from(act);
		this.activityRef = new WeakReference<Activity>(act);
		// Wraps the drawable resource id in Universal Image Loader's drawable scheme so
		// ImageLoader can show the add icon like any other URL; it must be set before setItems,
		// which appends it.
		this.addIconUrl = ImageDownloader.Scheme.DRAWABLE.wrap(String.valueOf(R.drawable.tianjiatupian));
		setItems(data);
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	public String getItemAt(int index){
		return items.get(index);
	}
	
	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AppViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.chat_item_app, parent, false);
			holder = new AppViewHolder();
			holder.appIcon = (ImageView) convertView.findViewById(R.id.ivApp);
			holder.deleteIcon = (ImageView) convertView.findViewById(R.id.ivAppDel);
			// The listener is attached once per inflated view; the row it acts on comes from the
			// position tag refreshed on every bind.
			holder.deleteIcon.setOnClickListener(deleteClickListener);
			convertView.setTag(holder);
		} else {
			holder = (AppViewHolder) convertView.getTag();
		}
		String iconUrl = items.get(position);
		ImageLoader.getInstance().displayImage(iconUrl, holder.appIcon);
		if (position == hiddenPosition) {
			convertView.setVisibility(View.INVISIBLE);
		} else {
			convertView.setVisibility(View.VISIBLE);
		}
		holder.deleteIcon.setImageResource(R.drawable.chat_app_delete);
		holder.deleteIcon.setTag(Integer.valueOf(position));
		// The last cell never shows a delete button, whatever the mode, so in mode 2 the add icon
		// cannot be deleted while it is last.
		if (position == items.size() - 1) {
			hideDelete(convertView);
		} else {
			showDelete(convertView);
		}
		return convertView;
	}

	private View.OnClickListener deleteClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				Integer p = (Integer) v.getTag();
				// intValue() selects remove(int), deleting by index; passing the Integer itself
				// would call remove(Object) and search for an equal element instead.
				items.remove(p.intValue());
				AppsDraggableAdapter.this.notifyDataSetChanged();
			} catch (Exception e) {
				Logger.e(TAG, e.getMessage(), e);
			}
		}
	};

	@Override
	public void onPageScrolled(int oldPosition, int newPosition) {
		
		Logger.d(TAG,
				String.format("onDrag finish,position %d -> %d", oldPosition,
						newPosition));
		
		dragging = true;
		// Adjacent swaps carry the dragged item to newPosition and shift everything between by one
		// step; for [A,B,C,D] moving 1 to 3, swap(1,2) gives [A,C,B,D] and swap(2,3) gives
		// [A,C,D,B].
		String temp = this.items.get(oldPosition);
		if (oldPosition < newPosition) {
			for (int i = oldPosition; i < newPosition; i++) {
				Collections.swap(this.items, i, i + 1);
			}
		} else if (oldPosition > newPosition) {
			for (int i = oldPosition; i > newPosition; i--) {
				Collections.swap(this.items, i, i - 1);
			}
		}
		this.items.set(newPosition, temp);

	}
	
	@Override
	public void onPageSelected(int position) {
		hiddenPosition = position;
		notifyDataSetChanged();
	}

	private void showDelete(View convertView){
		try {
			AppViewHolder h = (AppViewHolder) convertView.getTag();
			h.deleteIcon.setVisibility(View.VISIBLE);
		} catch(Exception e) {
			Logger.e(TAG, e.getMessage(), e);
		}
	}
	
	private void hideDelete(View convertView){
		try {
			AppViewHolder h = (AppViewHolder) convertView.getTag();
			h.deleteIcon.setVisibility(View.INVISIBLE);
		} catch(Exception e) {
			Logger.e(TAG, e.getMessage(), e);
		}
	}
	
	/**
	 * Expects at least one element, since the new item goes before the last one; [x, add] becomes
	 * [x, item, add], and on an empty list the index is -1 and add throws.
	 */
	public void addItem(String item){
		items.add(items.size()-1, item);
		notifyDataSetChanged();
	}
	
	public void addItems(List<String> item){
		items.addAll(items.size()-1, item);
		notifyDataSetChanged();
	}
	
	public void setItems(List<String> paths){
		// Later calls reuse the same list instance, and paths are copied element by element, so
		// later changes to paths do not reach the adapter.
		if(null == items){
			items = new ArrayList<String>();
		} else {
			items.clear();
		}
		if(!StringUtils.isEmpty(paths)){
			for(String s : paths){
				items.add(s);
			}
		}
		//add Add icons
		if(mode == 2){
			items.add(addIconUrl);
		}
		notifyDataSetChanged();
	}
	
	public List<String> getItems(){
		// subList returns a view backed by items, so changes made through it write into the
		// adapter's list.
		if(mode == 2)
			return items.subList(0, items.size()-1);
		else 
			return items;
	}
	
	protected static final class AppViewHolder {
		public ImageView appIcon;
		public ImageView deleteIcon;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	
}
