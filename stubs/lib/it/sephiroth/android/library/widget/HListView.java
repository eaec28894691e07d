// Stand-in for the HListView library (it.sephiroth.android.library.widget): a horizontal list of an adapter's views.
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * Lays every item of the adapter out in one scrolling row and rebuilds the row when the data
 * changes.
 */
public class HListView extends AbsHListView {
    private final LinearLayout row;
    private ListAdapter adapter;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            fill();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    private final View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = row.indexOfChild(v);
            if (position >= 0 && adapter != null) {
                performItemClick(v, position, adapter.getItemId(position));
            }
        }
    };

    public HListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter newAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        adapter = newAdapter;
        row.removeAllViews();
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        fill();
    }

    /**
     * Builds a view for every item at once and keeps all of them as children, unlike the library's
     * HListView, which builds only the items on screen and recycles the rest.
     */
    private void fill() {
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            View old = i < row.getChildCount() ? row.getChildAt(i) : null;
            View view = adapter.getView(i, old, row);
            if (view != old) {
                if (old != null) {
                    row.removeViewAt(i);
                }
                row.addView(view, i);
            }
            view.setOnClickListener(itemClickListener);
        }
        while (row.getChildCount() > count) {
            row.removeViewAt(row.getChildCount() - 1);
        }
        if (dataChanged) {
            dataChanged = false;
            if (syncPosition >= 0) {
                final int position = syncPosition;
                syncPosition = -1;
                post(new Runnable() {
                    @Override
                    public void run() {
                        setSelectionFromLeft(position);
                    }
                });
            }
        }
    }

    private void setSelectionFromLeft(int position) {
        if (position >= 0 && position < row.getChildCount()) {
            scrollTo(row.getChildAt(position).getLeft(), 0);
        }
    }

    @Override
    public int getFirstVisiblePosition() {
        int left = getScrollX();
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i).getRight() > left) {
                return i;
            }
        }
        return 0;
    }

    public int getLastVisiblePosition() {
        int right = getScrollX() + getWidth();
        for (int i = row.getChildCount() - 1; i >= 0; i--) {
            if (row.getChildAt(i).getLeft() < right) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Puts the item's left edge at the list's left edge, while the library scrolls only as far as
     * needed to show the item.
     */
    public void smoothScrollToPosition(int position) {
        if (position >= 0 && position < row.getChildCount()) {
            smoothScrollTo(row.getChildAt(position).getLeft(), 0);
        }
    }
}
