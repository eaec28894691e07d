package com.common.baidumap;

import android.app.Activity;
import android.os.Bundle;

import com.baidu.navisdk.adapter.BNRouteGuideManager;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.common.log.Logger;

/**
 * Hosts the navigation SDK's route guide after a route plan; the start node comes in the extra
 * routePlanNode.
 */
public class BNDemoGuideActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // startNode is only logged. Nothing of it is passed to the guide manager.
        BNRoutePlanNode startNode = (BNRoutePlanNode) getIntent().getSerializableExtra("routePlanNode");
        if (startNode != null) {
            Logger.debug("BNDemoGuideActivity", "start:" + startNode.getLatitude() + "," + startNode.getLongitude());
        }
        setContentView(BNRouteGuideManager.getInstance().onCreate(this));
    }

    @Override
    protected void onDestroy() {
        // Releases what the manager's onCreate set up for this activity, before the activity
        // itself is torn down.
        BNRouteGuideManager.getInstance().onDestroy();
        super.onDestroy();
    }
}
