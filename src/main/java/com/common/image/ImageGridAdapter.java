/*
 * Adapts an array of image urls to grid cells, each an ImageView filled by ImageLoader, with
 * inflated cells recycled through a ViewHolder kept in the view's tag.
 */
package com.common.image;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.common.AppResources.LayoutRes;
import com.common.AppResources.ResourceIds;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageGridAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private String [] urls;
	
	public ImageGridAdapter(String [] urls, Context context) {
		this.urls = urls;
		inflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		// A null array yields an empty grid.
		return urls == null ? 0 : urls.length;
	}

	@Override
	public Object getItem(int position) {
		return getUrl(position);
	}
	
	public String getUrl(int index) {
		// Callers must pass an index from 0 to getCount() - 1; the array is read directly.
		return urls[index];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder = null;
	    View view = convertView;
	    // Only a fresh cell is inflated and gets a holder; a recycled one reuses the holder from
	    // its tag, and in both cases displayImage rebinds the ImageView to this position's url.
	    if (view == null) {
	    	holder = new ViewHolder();
	    	
	    	view = inflater.inflate(LayoutRes.gridview_item, parent, false);
	        holder.image = (ImageView) view.findViewById(ResourceIds.album_image);
	        
	        view.setTag(holder);
	    } else {
	    	holder = (ViewHolder) view.getTag();
	    }
	   
	    String url = getUrl(position);
	    ImageLoader.getInstance().displayImage(url, holder.image);
	    return view;
	}

	private static class ViewHolder {
        ImageView image;
    }
}
