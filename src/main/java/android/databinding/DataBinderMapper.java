package android.databinding;

import android.view.View;

import com.elsavo.yezhu.R;
import com.elsavo.yezhu.databinding.AdCountdownViewBinding;
import com.elsavo.yezhu.databinding.MineFragmentBinding;
import com.elsavo.yezhu.databinding.ShareBinding;
import com.elsavo.yezhu.databinding.WalletBinding;

/**
 * Maps the app's data binding layouts to their binding classes, for DataBindingUtil. Each layout's
 * root carries the tag "layout/&lt;name&gt;_0".
 */
public class DataBinderMapper {
    /** The app's minSdkVersion. */
    public static final int TARGET_MIN_SDK = 15;

    /** The variable names by id: 0 is every variable, 1 the mine screen's eventHandler. */
    private static final String[] BR_NAMES = {"_all", "eventHandler"};

    public DataBinderMapper() {
    }

    /**
     * Returns the binding for a single-root layout. A layout id not listed here gives null, so
     * each data binding layout must be added here and in getLayoutId alike.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if (layoutId == R.layout.ad_countdown_view) {
            return new AdCountdownViewBinding(bindingComponent, view);
        } else if (layoutId == R.layout.home_mine_fragment_v2) {
            return new MineFragmentBinding(bindingComponent, view);
        } else if (layoutId == R.layout.invate_activity) {
            return new ShareBinding(bindingComponent, view);
        } else if (layoutId == R.layout.my_wallet_activity) {
            return new WalletBinding(bindingComponent, view);
        }
        return null;
    }

    /** No layout of the app is a merge of several roots. */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    /**
     * Turns a root view's tag back into its layout id. An unknown or null tag gives 0, which is no
     * layout.
     */
    public int getLayoutId(String tag) {
        if ("layout/ad_countdown_view_0".equals(tag)) {
            return R.layout.ad_countdown_view;
        } else if ("layout/home_mine_fragment_v2_0".equals(tag)) {
            return R.layout.home_mine_fragment_v2;
        } else if ("layout/invate_activity_0".equals(tag)) {
            return R.layout.invate_activity;
        } else if ("layout/my_wallet_activity_0".equals(tag)) {
            return R.layout.my_wallet_activity;
        }
        return 0;
    }

    /**
     * Ids outside BR_NAMES, negatives included, give null rather than throwing.
     */
    public String convertBrIdToString(int id) {
        return id >= 0 && id < BR_NAMES.length ? BR_NAMES[id] : null;
    }
}
