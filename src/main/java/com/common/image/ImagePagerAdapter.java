/*
 * Supplies one ImageDetailFragment per url to a ViewPager, keeping the urls in a list that
 * setImages can replace.
 */
package com.common.image;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.common.util2.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ImagePagerAdapter extends FragmentStatePagerAdapter {

	public List<String> imageUrls;
	
	public ImagePagerAdapter(FragmentManager fm, List<String> urlList) {
		super(fm);
		// The given list is kept itself, not copied, so setImages later clears and refills the
		// caller's list.
		this.imageUrls = urlList;
		if (urlList == null) {
			imageUrls = new ArrayList<String>();
		}
	}
	
	public ImagePagerAdapter(FragmentManager fm, String [] urlArray) {
		super(fm);
		imageUrls = new ArrayList<String>();
		if (urlArray != null) {
			for(String url : urlArray) {
				imageUrls.add(url);
			}
		}
	}
	
	public ImagePagerAdapter(FragmentManager fm, String url) {
		super(fm);
		imageUrls = new ArrayList<String>();
		if (!StringUtils.isEmpty(url)) {
			imageUrls.add(url);
		}
	}
	
	@Override
	public int getCount() {
		return imageUrls == null ? 0 : imageUrls.size();
	}
	
	@Override
	public Fragment getItem(int position) {
		String url = imageUrls.get(position);
		return ImageDetailFragment.newInstance(url);
	}
	
	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes notifyDataSetChanged drop and rebuild every page, so pages show the
		// new urls after setImages.
		return POSITION_NONE;
	}
	
	/**
	 * 设置图片
	 * @param urls 网络图片路径
	 */
	public void setImages(List<String> urls) {
		// A null argument leaves the adapter empty but still notifies the pager.
		imageUrls.clear();
		if (urls == null) {
			notifyDataSetChanged();
			return;
		}
		
		for(String s : urls) {
			imageUrls.add(s);
		}
		
		notifyDataSetChanged();
	}
	
}
