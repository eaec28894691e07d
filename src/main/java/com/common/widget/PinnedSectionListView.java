package com.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that keeps the section row of the topmost visible row pinned at its top, for
 * adapters that say which view types are sections.
 */
public class PinnedSectionListView extends ListView {

    public interface PinnedSectionAdapter extends ListAdapter {
        /**
         * @return true if rows of this view type are section rows to pin
         */
        boolean isItemViewTypePinned(int viewType);
    }

    private View pinnedView;
    private int pinnedPosition = -1;

    public PinnedSectionListView(Context context) {
        super(context);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View view = findPinnedView();
        if (view != null) {
            canvas.save();
            canvas.translate(getPaddingLeft(), 0);
            // The copy is drawn over the rows already drawn, clipped to its own bounds so it
            // covers only the top strip of the list.
            canvas.clipRect(0, 0, view.getWidth(), view.getHeight());
            view.draw(canvas);
            canvas.restore();
        }
    }

    private View findPinnedView() {
        ListAdapter adapter = getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        // Only adapters that mark section view types can pin; an empty list has no top row to pin
        // for.
        if (!(adapter instanceof PinnedSectionAdapter) || getChildCount() == 0) {
            return null;
        }
        PinnedSectionAdapter sections = (PinnedSectionAdapter) adapter;
        // The adapter counts rows without the header views, so this is the adapter position of the
        // top row.
        int first = getFirstVisiblePosition() - getHeaderViewsCount();
        // A header view at the top, or a position past the adapter's count, has no section to pin.
        if (first < 0 || first >= sections.getCount()) {
            return null;
        }
        // Walks back from the top row to the nearest section row at or above it.
        for (int position = first; position >= 0; position--) {
            if (sections.isItemViewTypePinned(sections.getItemViewType(position))) {
                // A section row still fully in place at the top needs no pinned copy.
                if (position == first && getChildAt(0).getTop() >= 0) {
                    return null;
                }
                // The cached view is handed back for reuse only when it was built for the same
                // position; otherwise the adapter builds a fresh one.
                pinnedView = sections.getView(position, position == pinnedPosition ? pinnedView : null, this);
                pinnedPosition = position;
                // The copy is sized to the list's width inside its padding, at its natural height.
                // It is laid out at 0,0 because dispatchDraw shifts the canvas by the left
                // padding.
                int width = getWidth() - getPaddingLeft() - getPaddingRight();
                pinnedView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                pinnedView.layout(0, 0, width, pinnedView.getMeasuredHeight());
                return pinnedView;
            }
        }
        return null;
    }
}
