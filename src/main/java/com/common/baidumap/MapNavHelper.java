/*
 * Chooses how to start driving navigation between two route-plan nodes. The constructor checks
 * once which map packages are installed. If the Baidu Maps app is present, navigate starts it with
 * a built intent URI; otherwise it uses an SDK helper that is created only in that case. stop
 * reaches only the SDK helper, so it has no effect when the app path was taken.
 */
package com.common.baidumap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.common.log.Logger;
import com.common.util2.PhoneInfoUtil;

public class MapNavHelper {
	/**
	 * Created only when the Baidu Maps app is missing, so null here means the external app is the
	 * route used.
	 */
	private BaiduMapSDKNavHelper mapSdkHelper;
	private BaiduNaviManager.NaviInitListener naviInitListener;
	private boolean hasBaiduMap = false, hasAutonaviMap = false;

	public MapNavHelper(Activity activity, BaiduNaviManager.NaviInitListener naviInitListener) {
		Logger.debug("MapNavHelper", "MapNavHelper Construct");
		this.naviInitListener = naviInitListener;
		initMapApps(activity);
	}

	/**
	 * 开始导航,优先调用百度地图导航, 其次使用百度地图sdk自身的导航
	 * @param activity
	 * @param startPoint 起点
	 * @param endPoint 终点
	 */
	public boolean navigate(Activity activity,BNRoutePlanNode startPoint,BNRoutePlanNode endPoint) {
		// Stays null if the app is missing or its URI fails to build, which sends control on to
		// the SDK fallback.
		Intent intent = null;
		if(hasBaiduMap){
			intent = buildRouteIntent(activity, startPoint, endPoint);
		}
		// Returns true once the activity is started; the result means a handoff happened, not that
		// navigation succeeded.
		if(intent!=null){
			activity.startActivity(intent);
			return true;
		}
		if(mapSdkHelper!=null){
			mapSdkHelper.navigate(activity, startPoint, endPoint);
			return true;
		}
		// Reached only when the app is installed but its intent could not be built, because
		// mapSdkHelper exists whenever the app is absent.
		return false;
	}

	public void stop() {
		if(mapSdkHelper!=null){
			mapSdkHelper.quitNavi();
		}
	}

	private void initMapApps(Activity activity) {
		hasBaiduMap = PhoneInfoUtil.isPackageInstalled(activity,
				"com.baidu.BaiduMap");
		hasAutonaviMap = PhoneInfoUtil.isPackageInstalled(activity,
				"com.autonavi.minimap");
		if (!hasBaiduMap) {
			// naviInitListener must already be set before this runs, which is why the constructor
			// stores it before calling initMapApps.
			mapSdkHelper = new BaiduMapSDKNavHelper(activity, naviInitListener);
		}
	}

	private Intent buildRouteIntent(Context context,BNRoutePlanNode startPoint,BNRoutePlanNode endPoint) {
		try {
			StringBuilder uri = new StringBuilder();
			uri.append("intent://map/direction?");// 调用路线规划页面
			uri.append("origin=latlng:");// 起点，纬度,经度；
			uri.append(startPoint.getLatitude());// 依次是：纬度|经度；
			uri.append(",");
			uri.append(startPoint.getLongitude());
			uri.append("|name:");
			uri.append(startPoint.getName());
			uri.append("&destination=latlng:");// 终点，纬度,经度；
			uri.append(endPoint.getLatitude());
			uri.append(",");
			uri.append(endPoint.getLongitude());
			uri.append("|name:");
			uri.append(endPoint.getName());
			uri.append("&mode=driving");// 交通方式为驾车
			uri.append("&coord_type=bd09ll");// 坐标类型
			uri.append("&src=");
			uri.append(PhoneInfoUtil.getPackageName(context));
			uri.append("#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
			Logger.debug("MapNavHelper", uri.toString());
			return Intent.parseUri(uri.toString(), 0);
		} catch (Exception e) {
			Logger.error("MapNavHelper",e.getMessage(),e);
			return null;
		}
	}
}
