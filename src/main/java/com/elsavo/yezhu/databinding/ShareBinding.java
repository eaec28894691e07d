/*
 * Binds the share screen layout. The constructor takes the root, a title view, the info and share
 * containers, three share-target rows, a divider and two TextViews out of the mapped view array,
 * then schedules a first pass. The layout has no variables or observed fields, so
 * executeBindings() only clears the dirty flag and this class sets no text or listeners on any of
 * these views.
 */
package com.elsavo.yezhu.databinding;

import android.view.View;

import com.elsavo.yezhu.R;

public class ShareBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;
    private static final android.util.SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new android.util.SparseIntArray();
        // The slots follow this table, not the field names. For example, llShareItemWeixin lands
        // at 7 and becomes weixinShareLayout, and llShareItemQQ lands at 9 and becomes
        // qqShareLayout.
        viewsWithIds.put(R.id.includeTitle, 1);
        viewsWithIds.put(R.id.llShareInfo, 2);
        viewsWithIds.put(R.id.tvInvateShareHint, 3);
        viewsWithIds.put(R.id.tvShareTo, 4);
        viewsWithIds.put(R.id.split, 5);
        viewsWithIds.put(R.id.llShare, 6);
        viewsWithIds.put(R.id.llShareItemWeixin, 7);
        viewsWithIds.put(R.id.llShareItemWeixinpyq, 8);
        viewsWithIds.put(R.id.llShareItemQQ, 9);
    }
    // views
    public final android.widget.LinearLayout shareLayout;
    public final android.widget.RelativeLayout shareInfoLayout;
    public final android.widget.LinearLayout qqShareLayout;
    public final android.widget.LinearLayout weixinShareLayout;
    public final android.widget.LinearLayout weixinMomentsLayout;
    public final View includeTitle;
    public final View splitView;
    private final android.widget.RelativeLayout rootLayout;
    public final android.widget.TextView inviteHintText;
    public final android.widget.TextView shareToText;
    // dirty flag
    private long dirtyFlags = -1L;
    public ShareBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Size 10 is the root at slot 0 plus the nine id-mapped views.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, includes, viewsWithIds);
        // includeTitle and splitView are kept as plain View, so callers must cast them to reach
        // subclass methods.
        this.includeTitle = (View) bindings[1];
        this.shareLayout = (android.widget.LinearLayout) bindings[6];
        this.shareInfoLayout = (android.widget.RelativeLayout) bindings[2];
        this.qqShareLayout = (android.widget.LinearLayout) bindings[9];
        this.weixinShareLayout = (android.widget.LinearLayout) bindings[7];
        this.weixinMomentsLayout = (android.widget.LinearLayout) bindings[8];
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Only the root's tag is cleared; the id-mapped views keep theirs.
        this.rootLayout.setTag(null);
        this.splitView = (View) bindings[5];
        this.inviteHintText = (android.widget.TextView) bindings[3];
        this.shareToText = (android.widget.TextView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        // Schedules a pass even though the pass has nothing to do besides clearing the flag.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flag is taken and zeroed under the lock, so hasPendingBindings() returns false once
        // this pass has started.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // batch finished
    }

    /** This layout has no variables. */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    /** No observable field is bound. */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
