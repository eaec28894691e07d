// Stand-in for the Baidu navigation SDK (com.baidu.navisdk.adapter, not served by any registry): no engine here, so init succeeds at once and a route plan jumps straight to the guide screen, where BNRouteGuideManager renders the planned points.
package com.baidu.navisdk.adapter;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class BaiduNaviManager {
    public interface NaviInitListener {
        void onAuthResult(int status, String msg);

        void initStart();

        void initSuccess();

        void initFailed();
    }

    public interface RoutePlanListener {
        void onJumpToNavigator();

        void onRoutePlanFailed();
    }

    private static final BaiduNaviManager INSTANCE = new BaiduNaviManager();
    private static boolean inited;

    public static BaiduNaviManager getInstance() {
        return INSTANCE;
    }

    public static boolean isNaviInited() {
        return inited;
    }

    /** sdcardPath and appFolderName are where the engine would keep its data; the last three are optional listeners. */
    public void init(Activity activity, String sdcardPath, String appFolderName, NaviInitListener listener,
            Object ttsCallback, Object ttsHandler, Object ttsStateListener) {
        if (listener != null) {
            listener.initStart();
            listener.onAuthResult(0, "");
        }
        inited = true;
        if (listener != null) {
            listener.initSuccess();
        }
    }

    public boolean launchNavigator(Activity activity, List<BNRoutePlanNode> nodes, int preference, boolean realGps,
            RoutePlanListener listener) {
        if (!inited || nodes == null || nodes.size() < 2) {
            if (listener != null) {
                listener.onRoutePlanFailed();
            }
            return false;
        }
        BNRouteGuideManager.getInstance().plan = new ArrayList<BNRoutePlanNode>(nodes);
        if (listener != null) {
            // Called before launchNavigator returns, unlike Baidu, which answers once the route is
            // planned.
            listener.onJumpToNavigator();
        }
        return true;
    }
}
