package com.elsavo.yezhu.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elsavo.yezhu.R;

/**
 * Holds the title and body text views of the ad countdown layout; nothing is bound to them here,
 * callers set their text directly.
 */
public class AdCountdownViewBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.b_2 includes = null;
    private static final android.util.SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new android.util.SparseIntArray();
        viewsWithIds.put(R.id.tvTitle, 1);
        viewsWithIds.put(R.id.tvText, 2);
    }
    // views
    public final android.widget.TextView tvText;
    public final android.widget.TextView tvTitle;
    private final android.widget.RelativeLayout rootLayout;
    // dirty flag
    private long dirtyFlags = -1L;
    public AdCountdownViewBinding(android.databinding.f bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Three slots: 0 for the root, 1 for tvTitle and 2 for tvText, matching the indices in
        // viewsWithIds.
        final Object[] bindings = a(bindingComponent, root, 3, includes, viewsWithIds);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Clearing the root's tag keeps it from being read as a binding tag by a later lookup.
        this.rootLayout.setTag(null);
        this.tvText = (android.widget.TextView) bindings[2];
        this.tvTitle = (android.widget.TextView) bindings[1];
        a(root);
        markAllDirty();
    }

    public void markAllDirty() {
        synchronized(this) {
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
            this.dirtyFlags = 0;
        }
        // batch finished
    }

    /**
     * Uses the default binding component.
     */
    public static AdCountdownViewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.g.a());
    }
    public static AdCountdownViewBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, android.databinding.f bindingComponent) {
        // The cast holds only while this layout resolves to this binding class.
        return (AdCountdownViewBinding)android.databinding.g.a(inflater, R.layout.ad_countdown_view, root, attachToRoot, bindingComponent);
    }
}
