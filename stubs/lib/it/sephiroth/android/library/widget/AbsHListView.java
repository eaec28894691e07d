// Stand-in for the HListView library (it.sephiroth.android.library.widget): the list state its action-mode helper reads and resets.
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.widget.ListAdapter;

/**
 * Checked items, the choice action mode and the scroll position kept over a data change.
 */
public abstract class AbsHListView extends AdapterView<ListAdapter> {

    /** The action mode of a multiple choice, or null. */
    public ActionMode choiceActionMode;
    /** Set when the adapter's data changed; the next fill restores the remembered position. */
    public boolean dataChanged;

    protected final SparseBooleanArray checkStates = new SparseBooleanArray();
    protected int syncPosition = -1;

    public AbsHListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract int getFirstVisiblePosition();

    public void clearChoices() {
        checkStates.clear();
    }

    public int getCheckedItemCount() {
        int count = 0;
        for (int i = 0; i < checkStates.size(); i++) {
            if (checkStates.valueAt(i)) {
                count++;
            }
        }
        return count;
    }

    /** Remembers the first visible item, to scroll back to it after the data changes. */
    public void rememberSyncState() {
        syncPosition = getFirstVisiblePosition();
    }
}
