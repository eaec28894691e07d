/*
 * Backs a grid of image paths in which each cell can be ticked. Ticked paths live in a set that is
 * separate from the recycled views, so each bind rebuilds the checkbox from that set. Every change
 * in the selection rewrites the label of the button passed in with the current count.
 */
package com.common.pickpicture.multiselect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.common.AppResources;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ImageListAdapter extends BaseAdapter {
	private ArrayList<String> paths = new ArrayList<String>();
	/**
	 * Selection is kept by path, not by position, so a path that appears twice in the list is
	 * ticked or unticked in both cells at once.
	 */
	private Set<String> checkedPaths = new HashSet<String>();
	private LayoutInflater inflater;
	private Button nextButton;

	@Override
	public Object getItem(int position) {
		return getPath(position);
	}

	public ImageListAdapter(Context ctx, ArrayList<String> paths,
			Button nextButton) {
		this.paths = paths;
		inflater = LayoutInflater.from(ctx);
		this.nextButton = nextButton;
	}

	@Override
	public int getCount() {
		return paths.size();
	}

	public String getPath(int position) {
		if (position < 0 || position > paths.size()) {
			return null;
		} else {
			return paths.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class ViewHolder {
		public ImageView image;
		public View clickArea;
		public CheckBox checkBox;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		final View view;
		if (convertView == null) {
			holder = new ViewHolder();
			view = inflater
					.inflate(AppResources.LayoutRes.pic_photo_list_item, parent, false);
			holder.image = (ImageView) view.findViewById(AppResources.ResourceIds.list_item_iv);
			holder.clickArea = view.findViewById(AppResources.ResourceIds.list_item_cb_click_area);
			holder.checkBox = (CheckBox) view.findViewById(AppResources.ResourceIds.list_item_cb);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			view = convertView;
		}
		// 加载图片和标记选择框
		final String path = getPath(position);
		holder.image.setTag(path);
		ImageLoader.getInstance().displayImage(path, holder.image);
		// Both states are set because the view may be recycled from a cell that had a different
		// selection.
		if (checkedPaths.contains(path)) {
			holder.checkBox.setChecked(true);
		} else {
			holder.checkBox.setChecked(false);
		}
		// 绑定事件
		holder.clickArea.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The box's shown state decides the direction: an unticked box becomes ticked and
				// its path is added, while a ticked box becomes unticked and its path is removed.
				boolean isChecked = holder.checkBox.isChecked();
				holder.checkBox.setChecked(!isChecked);
				if (!isChecked) { // 没有选中
					selectPath(path);
				} else {
					deselectPath(path);
				}
			}
		});
		return view;
	}

	private void selectPath(String path) {
		if (checkedPaths.contains(path)) {
			return;
		}
		checkedPaths.add(path);
		updateNextButton(checkedPaths.size());
	}

	private void deselectPath(String path) {
		checkedPaths.remove(path);
		updateNextButton(checkedPaths.size());
	}

	private void updateNextButton(int count) {
		// Three selected paths give "下一步(3)", and zero restores the bare label.
		if (count > 0) {
			String text = String.format("下一步(%d)", count);
			nextButton.setText(text);
		} else {
			nextButton.setText("下一步");
		}
	}

	public List<String> getSelectedPaths() {
		List<String> result = new ArrayList<String>();
		// Walking the full list returns paths in grid order rather than the order they were
		// clicked.
		for (String path : paths) {
			if (checkedPaths.contains(path)) {
				result.add(path);
			}
		}
		return result;
	}
}
