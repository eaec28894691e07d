/*
 * Binds the wallet layout. The constructor takes the root, a title view, three LinearLayout
 * sections for money, cash and washer coins, and two TextViews out of the mapped array, then marks
 * the binding dirty. The layout has no variables or observed fields, so each pass only reads and
 * zeroes the flag, and this class never sets the displayed amounts.
 */
package com.elsavo.yezhu.databinding;

import android.view.View;

import com.elsavo.yezhu.R;

public class WalletBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;
    private static final android.util.SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new android.util.SparseIntArray();
        viewsWithIds.put(R.id.includeTitle, 1);
        // Slot numbers decide the mapping, not the order of the fields. For example, tvMoney at 4
        // becomes moneyText, and tvVMoney at 6 becomes vMoneyText.
        viewsWithIds.put(R.id.llMoney, 2);
        viewsWithIds.put(R.id.llCash, 3);
        viewsWithIds.put(R.id.tvMoney, 4);
        viewsWithIds.put(R.id.llWasherCoin, 5);
        viewsWithIds.put(R.id.tvVMoney, 6);
    }
    // views
    public final android.widget.LinearLayout cashLayout;
    public final android.widget.LinearLayout moneyLayout;
    public final android.widget.LinearLayout washerCoinLayout;
    public final View includeTitle;
    private final android.widget.RelativeLayout rootLayout;
    public final android.widget.TextView moneyText;
    public final android.widget.TextView vMoneyText;
    // dirty flag
    private long dirtyFlags = -1L;
    public WalletBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Size 7 is the root at slot 0 plus the six id-mapped views.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, includes, viewsWithIds);
        this.includeTitle = (View) bindings[1];
        // cashLayout and moneyLayout come from slots 3 and 2, the reverse of their declaration
        // order.
        this.cashLayout = (android.widget.LinearLayout) bindings[3];
        this.moneyLayout = (android.widget.LinearLayout) bindings[2];
        this.washerCoinLayout = (android.widget.LinearLayout) bindings[5];
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.moneyText = (android.widget.TextView) bindings[4];
        this.vMoneyText = (android.widget.TextView) bindings[6];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Only bit 0x1 is used; any nonzero value makes hasPendingBindings() report pending bindings.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flag under the same lock that executeBindings() holds while clearing it.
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
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            // Resetting to zero here makes hasPendingBindings() return false until something marks the binding
            // dirty again.
            this.dirtyFlags = 0;
        }
        // batch finished
    }

    /** This layout has no variables. */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Refuses every variable id, because the layout declares none.
        return false;
    }

    /** No observable field is bound. */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
