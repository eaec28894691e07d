// Stand-in for the HListView library (it.sephiroth.android.library.viewhelper.actionmode): the callback of a list's multiple-choice action mode.
package it.sephiroth.android.library.viewhelper.actionmode;

import android.view.ActionMode;

public interface ListActionModeCallback extends ActionMode.Callback {

    void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked);
}
