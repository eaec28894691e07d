/*
 * Wraps a Baidu LocationClient so it delivers a set number of location fixes to a caller's
 * listener and then stops itself. The constructor stores that count and configures the client: a
 * count above one requests a fix every 1000 ms, otherwise a single fix. start registers the
 * counting listener, resets its counter and starts the client. Each fix goes to the delegate, and
 * once the counter reaches the count the helper's stop() stops the client and unregisters the
 * listener.
 */
package com.common.baidumap;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.common.log.Logger;

/**
 * 百度地图定位相关
 */
public class BaiduLocHelper {
	private LocationClient client;
	/** 定位次数计数器。 */
	private int locateCount;
	private ThrottledLocationListener listener;

	/**
	 * 配置定位客户端相关的。
	 * 
	 * @param context
	 *            上下文环境
	 * @param delegate
	 *            定位代理
	 * @param locCount
	 *            定位次数
	 */
	public BaiduLocHelper(Context context, BDLocationListener delegate,
			int locCount) {
		this.locateCount = locCount;
		client = new LocationClient(context);
		listener = new ThrottledLocationListener(delegate);
		configure();
	}

	/**
	 * 开始定位。
	 */
	public void start() {
		try {
			client.registerLocationListener(listener);// 注册监听函数
			// Resetting on each start lets a restarted helper deliver the full count again.
			listener.resetCount();
			if (!client.isStarted()) {
				client.start();
			}
		} catch (Exception e) {
			Logger.error("BaiduLocHelper", e.getMessage(), e);
		}
	}

	/**
	 * 停止定位。
	 */
	public void stop() {
		try {
			// Unregistering here means a later start registers the listener afresh.
			client.stop();
			client.unRegisterLocationListener(listener);
		} catch (Exception e) {
			Logger.error("BaiduLocHelper", e.getMessage(), e);
		}
	}

	/**
	 * 地图服务配置
	 */
	private void configure() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度,默认值gcj02
		int span = 1000;
		// 如果不是一次的
		if (locateCount > 1) {
			option.setScanSpan(span);// 设置发起定位请求的间隔时间为1000ms
		} else {
			option.setScanSpan(0);// 一次定位
		}
		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
		option.setOpenGps(true);// 打开GPS
		option.setLocationNotify(false);// 设置是否当卫星定位有效时按照1S1次频率输出GPS结果
		option.setIsNeedLocationDescribe(false);// 不需要地址描述信息
		option.setIsNeedLocationPoiList(false);// 不需要 POI
												// 信息(周边兴趣点,超市,便利店,医院之类)
		option.setIgnoreKillProcess(false);
		option.SetIgnoreCacheException(false); // 设置是否收集Crash信息，默认收集，即参数为false
		option.setEnableSimulateGps(false);// 关闭模拟定位
		client.setLocOption(option);
	}

	/**
	 * 计数监听，到结果调用指定的次数后，自动停止定位。
	 */
	private class ThrottledLocationListener implements BDLocationListener {

		private BDLocationListener delegate;
		/** 当前计数。 */
		private int count;// 默认值为0

		/**
		 * 构造函数
		 * 
		 * @param delegate
		 */
		public ThrottledLocationListener(BDLocationListener delegate) {
			this.delegate = delegate;
			this.count = 0;
		}

		@Override
		public void onReceiveLocation(BDLocation location) {
			count++;
			if (delegate != null) {
				delegate.onReceiveLocation(location);
			}
			// The delegate gets the fix that reaches the limit before the client stops; with
			// locateCount 0 or less, the first fix already stops it.
			if (count >= locateCount) {
				Logger.debug("BaiduLocHelper", "should stop");
				stop();
			}
		}

		/**
		 * 重置count
		 */
		public void resetCount() {
			count = 0;
		}
	}
}
