/*
 * Pages through a set of image urls full-screen, one ImageDetailFragment per page, with a
 * "current/total" text for the page in view. The urls arrive either as a String array or as an
 * ArrayList under different extras, and the starting page comes from the intent or, after
 * recreation, from the position saved in onSaveInstanceState.
 */
package com.common.image;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.common.AppResources.LayoutRes;
import com.common.AppResources.ResourceIds;
import com.common.app.BaseActivity;

import java.util.ArrayList;

/**
 * 图片详情页(图片集合中滑动)
 */
public class ImageListDetailsActivity extends BaseActivity {

	private HackyViewPager pager;

	private int currentIndex;
	private TextView indicator;

	public static Intent createIntent(Context context, String [] imageUrls, int currentIndex ) {
		Intent intent = new Intent(context, ImageListDetailsActivity.class);
		intent.putExtra("image_urls", imageUrls);
		intent.putExtra("image_index", currentIndex);
		return intent;
	}
	
	public static Intent createIntent(Context context, ArrayList<String> list, int currentIndex) {
		Intent intent = new Intent(context, ImageListDetailsActivity.class);
		intent.putExtra("image_index", currentIndex);
		intent.putStringArrayListExtra("image_array", list);
		return intent;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(LayoutRes.image_detail_pager);

		currentIndex = getIntent().getIntExtra("image_index", 0);

		// When both extras are present the array wins; when neither is, the activity finishes
		// before touching the pager.
		final String[] imageUrls = getIntent().getStringArrayExtra("image_urls");
		ArrayList<String> list = getIntent().getStringArrayListExtra("image_array");

		pager = (HackyViewPager) findViewById(ResourceIds.pager);

		ImagePagerAdapter pagerAdapter = null;
		if (imageUrls != null) { //String []
			pagerAdapter = new ImagePagerAdapter(getSupportFragmentManager(), imageUrls);
		} else if (list != null) { //ArrayList<String>
			pagerAdapter = new ImagePagerAdapter(getSupportFragmentManager(), list);
		} else {
			finish();
			return;
		}
		
		pager.setAdapter(pagerAdapter);

		indicator = (TextView) findViewById(ResourceIds.indicator);

		// Shows the first page as "1/N"; for five urls this reads "1/5" until a page change
		// replaces it.
		indicator.setText(String.format("%1$d/%2$d", 1, pager.getAdapter().getCount()));

		// 更新下标
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				// Positions are zero-based, so selecting index 2 of 5 shows "3/5".
				indicator.setText(String.format("%1$d/%2$d", arg0 + 1, pager.getAdapter().getCount()));
			}
		});

		//恢复用户上次查看的位置
		if (savedInstanceState != null) {
			// A saved position overrides the intent's index so recreation keeps the same page in
			// view.
			currentIndex = savedInstanceState.getInt("STATE_POSITION");
		}

		// The listener is added before this jump so that a start index other than 0 can replace
		// the initial "1/N" text.
		pager.setCurrentItem(currentIndex);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		//保存用户最后一次查看的图片位置
		outState.putInt("STATE_POSITION", pager.getCurrentItem());
	}

	
	
}
