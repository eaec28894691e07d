// Stand-in for the Baidu navigation SDK (com.baidu.navisdk.adapter, not served by any registry): the route guide, rendered as a plain list of the planned points; quitting finishes the screen that hosts it.
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BNRouteGuideManager {
    private static final BNRouteGuideManager INSTANCE = new BNRouteGuideManager();
    List<BNRoutePlanNode> plan = new ArrayList<BNRoutePlanNode>();
    private WeakReference<Activity> host;

    public static BNRouteGuideManager getInstance() {
        return INSTANCE;
    }

    public View onCreate(Activity activity) {
        host = new WeakReference<Activity>(activity);
        StringBuilder text = new StringBuilder();
        for (BNRoutePlanNode node : plan) {
            if (text.length() > 0) {
                text.append("\n↓\n");
            }
            text.append(node.getName()).append(' ').append(node.getDescription())
                    .append(" (").append(node.getLatitude()).append(", ").append(node.getLongitude()).append(')');
        }
        TextView view = new TextView(activity);
        view.setText(text.toString());
        return view;
    }

    public void onDestroy() {
        host = null;
    }

    public void forceQuitNaviWithoutDialog() {
        Activity activity = host != null ? host.get() : null;
        host = null;
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
