/*
 * Sits between the list's action mode and a user-supplied ListActionModeCallback. Each event is
 * forwarded to the callback, and the wrapper adjusts the AbsHListView around it. While an action
 * mode created by the callback is active, long clicks on the list are off. When the mode ends, the
 * list drops its action mode and checked choices, relayouts, and allows long clicks again.
 * setCallback must be called first, because every event method uses callback without a null check.
 */
package it.sephiroth.android.library.viewhelper.actionmode;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import it.sephiroth.android.library.widget.AbsHListView;

public class ListActionModeCallbackWrapper implements ListActionModeCallback {

    private ListActionModeCallback callback;
    private AbsHListView listView;
    
    
    public ListActionModeCallbackWrapper( AbsHListView listView ) {
        this.listView = listView;
    }
 
    public void setCallback( ListActionModeCallback callback ) {
        this.callback = callback;
    }
    
    public boolean hasCallback(){
        return callback != null;
    }
    
    
    @Override
    @TargetApi ( Build.VERSION_CODES.HONEYCOMB )
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Long clicks are disabled only when the callback accepts creating the mode.
        if ( callback.onCreateActionMode(mode, menu) ) {
            listView.setLongClickable( false );
            return true;
        } else {
            return false;
        }
    }

    @Override
    @TargetApi ( Build.VERSION_CODES.HONEYCOMB )
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return callback.onPrepareActionMode(mode, menu);
    }

    @Override
    @TargetApi ( Build.VERSION_CODES.HONEYCOMB )
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return callback.onActionItemClicked(mode, item);
    }

    @Override
    @TargetApi ( Build.VERSION_CODES.HONEYCOMB )
    public void onDestroyActionMode(ActionMode mode) {
        callback.onDestroyActionMode(mode);
        // Clears the list's reference, so a later action mode can be started fresh.
        listView.choiceActionMode = null;
        listView.clearChoices();
        // Marks the data changed and saves the sync state before requestLayout, so the relayout
        // reflects the cleared choices.
        listView.dataChanged = true;
        listView.rememberSyncState();
        listView.requestLayout();
        listView.setLongClickable( true );        
    }

    @Override
    @TargetApi( Build.VERSION_CODES.HONEYCOMB )
    public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
        
        callback.onItemCheckedStateChanged(mode, position, id, checked);
        
        // Close CAB if all item are unselected
        if(listView.getCheckedItemCount() == 0){
            mode.finish();
        }
    }
}
