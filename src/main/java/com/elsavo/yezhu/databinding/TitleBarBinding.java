/*
 * Binds a title bar layout that holds a root RelativeLayout and one view with the id includeTitle.
 * The layout has no variables, so its binding passes only clear the dirty flag.
 */
package com.elsavo.yezhu.databinding;

import android.view.View;

import com.elsavo.yezhu.R;

public class TitleBarBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;
    private static final android.util.SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new android.util.SparseIntArray();
        // includeTitle takes slot 1, because slot 0 is the root.
        viewsWithIds.put(R.id.includeTitle, 1);
    }
    // views
    public final View includeTitle;
    private final android.widget.RelativeLayout rootLayout;
    // dirty flag
    private long dirtyFlags = -1L;
    public TitleBarBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Size 2 covers the root plus includeTitle.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, includes, viewsWithIds);
        // Typed as plain View, so any widget-specific API needs a cast.
        this.includeTitle = (View) bindings[1];
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // 0x1 is the only flag bit in use.
            dirtyFlags = 0x1L;
        }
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
        long dirtyFlags = 0;
        // Swapping under the lock keeps this pass consistent with hasPendingBindings().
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
