/*
 * Starts the Baidu navigation engine when constructed and launches guidance between two route
 * nodes. The constructor wraps the caller's init listener and passes the wrapper to
 * BaiduNaviManager.init with the keys from AppConfig. The wrapper logs each callback, applies
 * navigation settings on a successful init and then forwards to the caller. navigate works only
 * once the engine reports being inited and gives a RoutePlanListenerImpl to the planner. That
 * listener opens BNDemoGuideActivity with the start node when planning succeeds, and shows a toast
 * when it fails.
 */
package com.common.baidumap;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.baidu.navisdk.adapter.BNRouteGuideManager;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BNaviSettingManager;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.baidu.navisdk.adapter.BaiduNaviManager.NaviInitListener;
import com.baidu.navisdk.adapter.BaiduNaviManager.RoutePlanListener;
import com.common.log.Logger;
import com.elsavo.yezhu.helper.AppConfig;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 百度地图导航辅助类。
 *
 */
public class BaiduMapSDKNavHelper {
	private NaviInitListenerWrapper naviListener;

	/**
	 * 构造函数，初始化。
	 * 
	 * @param activity
	 *            活动对象
	 * @param listener
	 *            监听器
	 */
	public BaiduMapSDKNavHelper(Activity activity,
			NaviInitListener listener) {
		Logger.debug("BaiduMapSDKNavHelper", "BaiduMapSDKNavHelper Construct");
		naviListener = new NaviInitListenerWrapper(listener);
		// Runs last so the wrapper already exists when it is handed to the engine.
		initNaviEngine(activity);
	}

	/**
	 * 导航功能
	 * 
	 * @param startNode
	 * @param endNode
	 * @return 是否成功开始导航
	 */
	public boolean navigate(Activity activity, BNRoutePlanNode startNode,
			BNRoutePlanNode endNode) {
		// When the engine is not inited, returns false without planning; null start or end nodes
		// also give false.
		if (BaiduNaviManager.isNaviInited()) {
			if (startNode == null || endNode == null) {
				Logger.warn("BaiduMapSDKNavHelper", "\u5f00\u59cb\u6216\u8005\u7ed3\u675f\u8282\u70b9\u4e0d\u80fd\u4e3a\u7a7a");
				return false;
			}
			List<BNRoutePlanNode> list = new ArrayList<BNRoutePlanNode>();
			list.add(startNode);
			list.add(endNode);
			// Returning true only means the launch was requested; the planning outcome arrives
			// through RoutePlanListenerImpl's callbacks.
			BaiduNaviManager.getInstance().launchNavigator(activity, list, 1,
					true, new RoutePlanListenerImpl(activity, startNode));
			return true;
		} else {
			Logger.error("BaiduMapSDKNavHelper", "\u5bfc\u822a\u8fd8\u6ca1\u6709\u521d\u59cb\u5316!");
			return false;
		}
	}

	/**
	 * 退出导航
	 */
	public void quitNavi() {
		try {
			// Ends guidance without a confirmation dialog; any exception is logged rather than
			// thrown.
			BNRouteGuideManager.getInstance().forceQuitNaviWithoutDialog();
		} catch (Exception e) {
			Logger.error("BaiduMapSDKNavHelper", e.getMessage(), e);
		}
	}

	/**
	 * 初始化, 引擎。
	 */
	private void initNaviEngine(Activity activity) {
		String key = AppConfig.naviKey;
		String secretKey = AppConfig.naviSecretKey;
		BaiduNaviManager.getInstance().init(activity, key, secretKey,
				naviListener, null, null, null);
	}

	/**
	 * 当导航引擎初始化操作完成后，会回调此接口。
	 */
	private static class NaviInitListenerWrapper implements NaviInitListener {
		private NaviInitListener listener;

		public NaviInitListenerWrapper(NaviInitListener listener) {
			this.listener = listener;
		}

		@Override
		public void onAuthResult(int status, String msg) {
			// Status 0 is logged as a successful key check, and the caller's listener receives
			// every status whatever its value.
			if (0 == status) {
				Logger.debug("BaiduMapSDKNavHelper", "key\u6821\u9a8c\u6210\u529f!");
			} else {
				Logger.error("BaiduMapSDKNavHelper", "key\u6821\u9a8c\u5931\u8d25, " + msg);
			}
			if (listener != null) {
				listener.onAuthResult(status, msg);
			}
		}

		@Override
		public void initSuccess() {
			Logger.debug("BaiduMapSDKNavHelper", "\u767e\u5ea6\u5bfc\u822a\u5f15\u64ce\u521d\u59cb\u5316\u6210\u529f");
			// Settings are applied before the caller's initSuccess runs, so code there already
			// sees them.
			applySettings();
			if (listener != null) {
				listener.initSuccess();
			}
		}

		@Override
		public void initStart() {
			Logger.debug("BaiduMapSDKNavHelper", "\u767e\u5ea6\u5bfc\u822a\u5f15\u64ce\u521d\u59cb\u5316\u5f00\u59cb");
			if (listener != null) {
				listener.initStart();
			}
		}

		@Override
		public void initFailed() {
			Logger.error("BaiduMapSDKNavHelper", "\u767e\u5ea6\u5bfc\u822a\u5f15\u64ce\u521d\u59cb\u5316\u5931\u8d25");
			if (listener != null) {
				listener.initFailed();
			}
		}

		/**
		 * 设置导航中的属性。
		 */
		private void applySettings() {
			BNaviSettingManager.setShowTotalRoadConditionBar(1);
			BNaviSettingManager.setVoiceMode(1);
			BNaviSettingManager.setRealRoadCondition(1);
		}
	}

	/**
	 * 路线规划功能及结果操作。
	 */
	private static class RoutePlanListenerImpl
			implements
				RoutePlanListener {
		private BNRoutePlanNode startNode = null;
		/**
		 * The activity is held weakly, so a pending route plan does not keep it alive; each
		 * callback checks for null before using it.
		 */
		private WeakReference<Activity> activityRef;

		public RoutePlanListenerImpl(Activity activity,
				BNRoutePlanNode startNode) {
			this.startNode = startNode;
			activityRef = new WeakReference<Activity>(activity);
		}

		@Override
		public void onJumpToNavigator() {
			Activity activity = activityRef.get();
			if (activity == null) {
				Logger.error("BaiduMapSDKNavHelper", "activity null,\u65e0\u6cd5\u542f\u52a8\u5bfc\u822a");
				return;
			}
			Intent intent = new Intent(activity, BNDemoGuideActivity.class);
			Bundle bundle = new Bundle();
			// The start node is passed under the "routePlanNode" extra; putSerializable accepts
			// it, so BNRoutePlanNode is Serializable.
			bundle.putSerializable("routePlanNode", this.startNode);
			intent.putExtras(bundle);
			activity.startActivity(intent);
		}

		@Override
		public void onRoutePlanFailed() {
			Activity activity = activityRef.get();
			if (activity == null) {
				Logger.error("BaiduMapSDKNavHelper", "\u5bfc\u822a\u7b97\u8def\u5931\u8d25");
				return;
			}
			// Shows the message only when the activity is still reachable; otherwise the failure
			// is just logged.
			Toast.makeText(activity, "\u5bfc\u822a\u7b97\u8def\u5931\u8d25", Toast.LENGTH_SHORT).show();
		}
	}
}
