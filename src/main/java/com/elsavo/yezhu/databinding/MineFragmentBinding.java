/*
 * Connects the mine screen's layout to a MineActionListener. The constructor locates a ScrollView
 * root, eight MineItem rows and a ranking TextView, builds one click listener per row tagged with
 * a source id from 1 to 8, and requests a full rebind. The first executeBindings() pass sees bit
 * 0x2 and attaches those listeners, while later handler changes set only bit 0x1 and leave the
 * listeners in place. A click goes through _internalCallbackOnClick, which reads mEventHandler at
 * that moment, so a handler set after the listeners are attached still receives clicks.
 */
package com.elsavo.yezhu.databinding;

import android.view.View;

import com.elsavo.yezhu.R;
import com.elsavo.yezhu.ui.main.MineActionListener;

/**
 * Routes clicks on eight MineItem rows to the MineActionListener; each row gets a listener
 * carrying its own source id, and that id picks the handler method in _internalCallbackOnClick.
 */
public class MineFragmentBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {
    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;
    private static final android.util.SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new android.util.SparseIntArray();
        // tvRanking is the only view found by id, at slot 9. Slot 0 and slots 1 to 8 are the root
        // and the rows whose tags are cleared below.
        viewsWithIds.put(R.id.tvRanking, 9);
    }
    // views
    public final com.elsavo.yezhu.common.widget.MineItem itemThree;
    public final com.elsavo.yezhu.common.widget.MineItem itemFour;
    public final com.elsavo.yezhu.common.widget.MineItem itemEight;
    public final com.elsavo.yezhu.common.widget.MineItem itemSix;
    public final com.elsavo.yezhu.common.widget.MineItem itemFive;
    public final com.elsavo.yezhu.common.widget.MineItem itemTwo;
    public final com.elsavo.yezhu.common.widget.MineItem itemSeven;
    public final com.elsavo.yezhu.common.widget.MineItem itemOne;
    public final android.widget.TextView tvRanking;
    private final android.widget.ScrollView scrollRoot;
    // variables
    private MineActionListener mEventHandler;
    // listeners
    private final android.view.View.OnClickListener mItemTwoAndroidViewViewOnClickListener;
    private final android.view.View.OnClickListener mItemOneAndroidViewViewOnClickListener;
    private final android.view.View.OnClickListener mItemEightAndroidViewViewOnClickListener;
    private final android.view.View.OnClickListener mItemSevenAndroidViewViewOnClickListener;
    private final android.view.View.OnClickListener mItemSixAndroidViewViewOnClickListener;
    private final android.view.View.OnClickListener mItemFiveAndroidViewViewOnClickListener;
    private final android.view.View.OnClickListener mItemFourAndroidViewViewOnClickListener;
    private final android.view.View.OnClickListener mItemThreeAndroidViewViewOnClickListener;
    // dirty flag
    private long dirtyFlags = -1L;
    public MineFragmentBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Size 10 gives slots 0 to 9: the root, the eight rows and tvRanking.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, includes, viewsWithIds);
        this.itemThree = (com.elsavo.yezhu.common.widget.MineItem) bindings[3];
        this.itemThree.setTag(null);
        this.itemFour = (com.elsavo.yezhu.common.widget.MineItem) bindings[4];
        this.itemFour.setTag(null);
        this.itemEight = (com.elsavo.yezhu.common.widget.MineItem) bindings[8];
        this.itemEight.setTag(null);
        this.itemSix = (com.elsavo.yezhu.common.widget.MineItem) bindings[6];
        this.itemSix.setTag(null);
        this.itemFive = (com.elsavo.yezhu.common.widget.MineItem) bindings[5];
        this.itemFive.setTag(null);
        this.itemTwo = (com.elsavo.yezhu.common.widget.MineItem) bindings[2];
        this.itemTwo.setTag(null);
        this.itemSeven = (com.elsavo.yezhu.common.widget.MineItem) bindings[7];
        this.itemSeven.setTag(null);
        this.itemOne = (com.elsavo.yezhu.common.widget.MineItem) bindings[1];
        this.itemOne.setTag(null);
        // Its tag is left as it is, unlike the tags of the rows and the root.
        this.tvRanking = (android.widget.TextView) bindings[9];
        this.scrollRoot = (android.widget.ScrollView) bindings[0];
        this.scrollRoot.setTag(null);
        // The listeners are built after setRootTag(root) and before invalidateAll so they exist when the
        // first rebind attaches them.
        setRootTag(root);
        // listeners
        mItemTwoAndroidViewViewOnClickListener = new android.databinding.generated.callback.OnClickListener(this, 2);
        mItemOneAndroidViewViewOnClickListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        mItemEightAndroidViewViewOnClickListener = new android.databinding.generated.callback.OnClickListener(this, 8);
        mItemSevenAndroidViewViewOnClickListener = new android.databinding.generated.callback.OnClickListener(this, 7);
        mItemSixAndroidViewViewOnClickListener = new android.databinding.generated.callback.OnClickListener(this, 6);
        mItemFiveAndroidViewViewOnClickListener = new android.databinding.generated.callback.OnClickListener(this, 5);
        mItemFourAndroidViewViewOnClickListener = new android.databinding.generated.callback.OnClickListener(this, 4);
        mItemThreeAndroidViewViewOnClickListener = new android.databinding.generated.callback.OnClickListener(this, 3);
        invalidateAll();
    }

    /**
     * 0x2 is the full-rebind bit. Plain assignment drops any pending 0x1, which executeBindings()
     * does not act on anyway.
     */
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true while either bit is set, from the constructor's invalidateAll() until the
        // first pass clears the flags.
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The handler is stored before the flag is set, so a click arriving in between already sees
     * the new handler. Passing null turns every row click into a no-op.
     */
    public void setEventHandler(MineActionListener EventHandler) {
        this.mEventHandler = EventHandler;
        synchronized(this) {
            // Setting 0x1 under the same lock that executeBindings() uses to swap the flags means the change is
            // picked up by the next pass or the current one.
            dirtyFlags |= 0x1L;
        }
        // Id 1 is the same id that setVariable() maps to the event handler.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // A pass triggered only by setEventHandler() copies 0x1, which no branch below tests,
            // so the listeners are not set again.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.elsavo.yezhu.ui.main.MineActionListener eventHandler = mEventHandler;
        // 0x2 is only set on a full rebind: attach the click listeners once
        if ((dirtyFlags & 0x2L) != 0) {
                this.itemThree.setOnClickListener(mItemThreeAndroidViewViewOnClickListener);
                this.itemFour.setOnClickListener(mItemFourAndroidViewViewOnClickListener);
                this.itemEight.setOnClickListener(mItemEightAndroidViewViewOnClickListener);
                this.itemSix.setOnClickListener(mItemSixAndroidViewViewOnClickListener);
                this.itemFive.setOnClickListener(mItemFiveAndroidViewViewOnClickListener);
                this.itemTwo.setOnClickListener(mItemTwoAndroidViewViewOnClickListener);
                this.itemSeven.setOnClickListener(mItemSevenAndroidViewViewOnClickListener);
                this.itemOne.setOnClickListener(mItemOneAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // Ids outside 1 to 8 match no case, and the click is dropped.
        switch(sourceId) {
            // Id 2 comes from itemTwo's listener.
            case 2: {
                // localize variables for thread safety
                // eventHandler
                com.elsavo.yezhu.ui.main.MineActionListener eventHandler = mEventHandler;
                // eventHandler != null
                boolean eventHandlerJavaLangObjectNull = false;


                // A click before any handler is set, or after it has been set to null, is ignored
                // here instead of throwing.
                eventHandlerJavaLangObjectNull = (eventHandler) != (null);
                if (eventHandlerJavaLangObjectNull) {




                    eventHandler.onWalletClick(callbackArg_0);
                }
                break;
            }
            // Id 1 comes from itemOne's listener and goes to onUnusedClick.
            case 1: {
                // localize variables for thread safety
                // eventHandler
                com.elsavo.yezhu.ui.main.MineActionListener eventHandler = mEventHandler;
                // eventHandler != null
                boolean eventHandlerJavaLangObjectNull = false;


                eventHandlerJavaLangObjectNull = (eventHandler) != (null);
                if (eventHandlerJavaLangObjectNull) {




                    eventHandler.onUnusedClick(callbackArg_0);
                }
                break;
            }
            // Id 8 comes from itemEight's listener, the last row.
            case 8: {
                // localize variables for thread safety
                // eventHandler
                com.elsavo.yezhu.ui.main.MineActionListener eventHandler = mEventHandler;
                // eventHandler != null
                boolean eventHandlerJavaLangObjectNull = false;


                eventHandlerJavaLangObjectNull = (eventHandler) != (null);
                if (eventHandlerJavaLangObjectNull) {




                    eventHandler.onLogoutClick(callbackArg_0);
                }
                break;
            }
            // Id 7 comes from itemSeven's listener.
            case 7: {
                // localize variables for thread safety
                // eventHandler
                com.elsavo.yezhu.ui.main.MineActionListener eventHandler = mEventHandler;
                // eventHandler != null
                boolean eventHandlerJavaLangObjectNull = false;


                eventHandlerJavaLangObjectNull = (eventHandler) != (null);
                if (eventHandlerJavaLangObjectNull) {




                    eventHandler.onAccountListClick(callbackArg_0);
                }
                break;
            }
            // Id 6 comes from itemSix's listener. The order of the cases does not matter, since
            // each id selects exactly one case and every case ends with break.
            case 6: {
                // localize variables for thread safety
                // eventHandler
                com.elsavo.yezhu.ui.main.MineActionListener eventHandler = mEventHandler;
                // eventHandler != null
                boolean eventHandlerJavaLangObjectNull = false;


                eventHandlerJavaLangObjectNull = (eventHandler) != (null);
                if (eventHandlerJavaLangObjectNull) {




                    eventHandler.onHeadImageClick(callbackArg_0);
                }
                break;
            }
            // Id 5 comes from itemFive's listener.
            case 5: {
                // localize variables for thread safety
                // eventHandler
                com.elsavo.yezhu.ui.main.MineActionListener eventHandler = mEventHandler;
                // eventHandler != null
                boolean eventHandlerJavaLangObjectNull = false;


                eventHandlerJavaLangObjectNull = (eventHandler) != (null);
                if (eventHandlerJavaLangObjectNull) {




                    eventHandler.onHouseClick(callbackArg_0);
                }
                break;
            }
            // Id 4 comes from itemFour's listener.
            case 4: {
                // localize variables for thread safety
                // eventHandler
                com.elsavo.yezhu.ui.main.MineActionListener eventHandler = mEventHandler;
                // eventHandler != null
                boolean eventHandlerJavaLangObjectNull = false;


                eventHandlerJavaLangObjectNull = (eventHandler) != (null);
                if (eventHandlerJavaLangObjectNull) {




                    eventHandler.onInviteClick(callbackArg_0);
                }
                break;
            }
            // Id 3 comes from itemThree's listener, the first row attached in executeBindings().
            case 3: {
                // localize variables for thread safety
                // eventHandler
                com.elsavo.yezhu.ui.main.MineActionListener eventHandler = mEventHandler;
                // eventHandler != null
                boolean eventHandlerJavaLangObjectNull = false;


                eventHandlerJavaLangObjectNull = (eventHandler) != (null);
                if (eventHandlerJavaLangObjectNull) {




                    eventHandler.onAccountInfoClick(callbackArg_0);
                }
                break;
            }
        }
    }

    /** Variable 1 is the eventHandler. */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId == 1) {
            // A value that is not a MineActionListener makes this cast throw ClassCastException,
            // while null passes through and clears the handler.
            setEventHandler((MineActionListener) variable);
            return true;
        }
        // Any other id is refused, and the handler stays unchanged.
        return false;
    }

    /** No observable field is bound. */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
