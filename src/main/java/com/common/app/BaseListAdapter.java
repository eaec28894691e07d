/*
 * List adapter base that keeps its own copy of the items, returns them by position and refreshes
 * attached views after each bulk change. Items can be appended plainly, appended and then fully
 * sorted with the comparator, or appended while tracking the smallest and largest item seen. The
 * context is held only weakly, and subclasses supply getView.
 */
package com.common.app;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.common.log.Logger;
import com.common.util2.StringUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
	protected List<T> items;
	protected WeakReference<Context> contextRef;
	protected LayoutInflater inflater;
	protected Comparator<T> comparator;
	private T minItem;
	private T maxItem;

	public BaseListAdapter(Context context) {
		this(context, null);
	}

	/**
	 * Copies the elements into a new list, so later changes to ts do not change the adapter's
	 * contents.
	 */
	public BaseListAdapter(Context context, List<T> ts) {
		inflater = LayoutInflater.from(context);
		items = new ArrayList<T>();
		contextRef = new WeakReference<Context>(context);
		if (!StringUtils.isEmpty(ts)) {
			for (int i = 0; i < ts.size(); i++) {
				items.add(ts.get(i));
			}
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids change when items are inserted or sorted.
		return position;
	}

	public void setItems(List<T> ts) {
		items.clear();
		addItems(ts);
	}

	public void addItems(List<T> ts) {
		if (!StringUtils.isEmpty(ts)) {
			for (int i = 0; i < ts.size(); i++) {
				items.add(ts.get(i));
			}
		}

		// Notifies even when nothing was added.
		notifyDataSetChanged();
	}

	public void setItemsAndSort(List<T> ts) {
		items.clear();
		addItemsAndSort(ts);
	}

	public void addItemsAndSort(List<T> ts) {
		if (!StringUtils.isEmpty(ts)) {
			for (int i = 0; i < ts.size(); i++) {
				items.add(ts.get(i));
			}
		}

		// Sorts the whole list, including items added earlier. Without a comparator the items stay
		// in insertion order and views are still refreshed.
		if (comparator != null && !StringUtils.isEmpty(items)) {
			Collections.sort(items, comparator);
		} else {
			Logger.e("addListThenSort", "Comparator 为空或者数据源为空");
		}

		notifyDataSetChanged();
	}

	public void setItemsAndFindMinMax(List<T> ts) {
		items.clear();
		// 旧数据的最小值和最大值不再有效
		minItem = null;
		maxItem = null;
		addItemsAndFindMinMax(ts);
	}

	/**
	 * Updates minItem and maxItem for each added item, and the first item sets both. Ties keep the
	 * earlier item. Example with natural integer order, adding 5, 2, 9: both start at 5, then 2
	 * becomes min and 9 becomes max. Without a comparator the items are still added, but min and
	 * max stay unchanged.
	 */
	public void addItemsAndFindMinMax(List<T> ts) {
		if (comparator == null) {
			Logger.e("addListThenFindMinAndMax", "Comparator为空");
		}
		T t;
		if (!StringUtils.isEmpty(ts)) {
			for (int i = 0; i < ts.size(); i++) {
				t = ts.get(i);
				items.add(t);
				if (comparator != null) {
					if (minItem != null && maxItem != null) {
						if (comparator.compare(t, minItem) < 0) {
							minItem = t;
						} else if (comparator.compare(t, maxItem) > 0) {
							maxItem = t;
						}
					} else {
						minItem = t;
						maxItem = t;
					}
				}
			}
		}

		notifyDataSetChanged();
	}

	public void setComparator(Comparator<T> comparator) {
		this.comparator = comparator;
	}

	/**
	 * Only the FindMinMax methods update this; it is null until one of them adds an item while a
	 * comparator is set.
	 */
	public T getMinItem() {
		return minItem;
	}

	protected Context getContext() {
		return contextRef.get();
	}
}
