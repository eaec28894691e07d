package com.elsavo.yezhu.databinding;

import android.view.View;

import com.elsavo.yezhu.R;

/**
 * Binds a layout whose only tracked child is the included title view; it has no variables, so a
 * rebind only clears the dirty flag.
 */
public class TitleBarBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.b_2 includes = null;
    private static final android.util.SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new android.util.SparseIntArray();
        viewsWithIds.put(R.id.includeTitle, 1);
    }
    // views
    public final View includeTitle;
    private final android.widget.RelativeLayout rootLayout;
    // dirty flag
    private long dirtyFlags = -1L;
    public TitleBarBinding(android.databinding.f bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Slot 0 is the root and slot 1 the includeTitle view; the count of 2 must cover every
        // index put in viewsWithIds.
        final Object[] bindings = a(bindingComponent, root, 2, includes, viewsWithIds);
        this.includeTitle = (View) bindings[1];
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        a(root);
        markAllDirty();
    }

    public void markAllDirty() {
        synchronized(this) {
            // Bit 0x1 is the only flag this binding uses, so it stands for "rebind everything".
            dirtyFlags = 0x1L;
        }
        e();
    }

    @Override
    public boolean c() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void b() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            // Clearing under the lock lets a mark made during this pass schedule another pass
            // instead of being lost.
            this.dirtyFlags = 0;
        }
        // batch finished
    }
}
