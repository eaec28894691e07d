/*
 * Feeds a grid of photo albums, where each cell shows an ImageGroup's first image as its cover,
 * the group's directory name and its image count. The adapter keeps the caller's list itself, not
 * a copy. So a caller that changes that list and then calls notifyDataSetChanged changes what the
 * grid shows. Cells are inflated once and then reused through a ViewHolder stored in the view's
 * tag.
 */
package com.common.pickpicture.multiselect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.AppResources;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class AlbumAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<ImageGroup> albums = null;
	/**
	 * Filled with the image count, so a group of 12 images reads "12张".
	 */
	private final String countFormat = "%d张";
	
	@Override
	public Object getItem(int position) {
		return getGroup(position);
	}

	public AlbumAdapter(Context ctx, List<ImageGroup> albums, View gridView) {
		this.albums = albums;
		inflater = LayoutInflater.from(ctx);
	}

	@Override
	public int getCount() {
		return albums.size();
	}

	public ImageGroup getGroup(int position) {
		if (position < 0 || position > albums.size()) {
			return null;
		} else {
			return albums.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class ViewHolder {
		public ImageView cover;
	    public TextView title;
	    public TextView count;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View view = null;
		// Only a new cell inflates the layout and looks up its children; a recycled cell gets them
		// back from the holder stored as its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			view = inflater.inflate(AppResources.LayoutRes.pic_photo_album_item,
					parent, false);
			holder.cover = (ImageView) view.findViewById(AppResources.ResourceIds.group_item_image_iv);
			holder.title = (TextView) view.findViewById(AppResources.ResourceIds.group_item_title_tv);
			holder.count = (TextView) view.findViewById(AppResources.ResourceIds.group_item_count_tv);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			view = convertView;
		}
		// 显示第一张图片
		ImageGroup group = getGroup(position);
		if (group != null) {
			String img = group.getFirstImagePath();
			holder.title.setText(group.getDirName());
			holder.count.setText(String.format(countFormat, group.getImageCount()));
			holder.cover.setTag(img);
			ImageLoader.getInstance().displayImage(img, holder.cover);
		}
		
		return view;
	}

}
