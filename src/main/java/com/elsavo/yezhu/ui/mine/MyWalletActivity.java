/*
 * Wallet screen showing cash and coin balances passed in the launching intent, and opening the
 * charge screen with the latest location. Each balance row is hidden when its amount is zero or
 * negative. A Baidu location helper, started in onCreate and stopped in onDestroy, feeds
 * onReceiveLocation, which updates latitude and longitude. onClickCharge sends whatever pair is
 * current when tapped, or the field defaults if no fix has arrived.
 */
package com.elsavo.yezhu.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.common.baidumap.BaiduLocHelper;
import android.databinding.DataBindingUtil;
import com.common.log.Logger;
import com.common.util.TextFormatter;
import com.common.util2.ActivityLauncher;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.app.BaseUserActivity;
import com.elsavo.yezhu.databinding.WalletBinding;
import com.elsavo.yezhu.helper.DistanceUtils;
import com.elsavo.yezhu.ui.zhineng.xichebar.XicheChargeActivity;
import com.elsavo.yezhu.ui.zhineng.xichebar.entity.LatLon;

/**
 * “我的钱包”界面
 */
public class MyWalletActivity extends BaseUserActivity {
	private final String tag = "MyWalletActivity";

	private WalletBinding binding;

	/**
	 * Amounts go in as int extras under EXTRA_CASH and EXTRA_COIN, the same keys that showCash and
	 * showCoin read.
	 */
	public static Intent createIntent(Context context, int cash, int coin) {
		Intent intent = new Intent(context, MyWalletActivity.class);
		intent.putExtra("EXTRA_CASH", cash);
		intent.putExtra("EXTRA_COIN", coin);
		return intent;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = DataBindingUtil.setContentView(this, R.layout.my_wallet_activity);

		createTitleBar();
		titleBar.setLeftIcon(R.drawable.top_back);
		titleBar.setTitle("我的钱包");
		
		showCash();
		showCoin();
		//初始化位置
		locationHelper = new BaiduLocHelper(asActivity(), locationListener, 5);
		locationHelper.start();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		locationHelper.stop();
	}

	public void onClickCharge(View view) {
		Intent intent = XicheChargeActivity.createIntent(this, 
				LatLon.newBuilder().latitude(latitude).longitude(longitude).build());
		intent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
		ActivityLauncher.start(this, intent);
	}
	
	private void showCash() {
		int cash = getIntent().getIntExtra("EXTRA_CASH", 0);
		// A missing extra reads as 0, so an intent not built by createIntent hides the row rather
		// than showing zero.
		if (cash <= 0) {
			binding.cashLayout.setVisibility(View.GONE);
		} else {
			binding.moneyText.setText(TextFormatter.formatVersion(cash));
		}
	}

	private void showCoin() {
		int coin = getIntent().getIntExtra("EXTRA_COIN", 0);
		if (coin <= 0) {
			binding.washerCoinLayout.setVisibility(View.GONE);
		} else {
			binding.vMoneyText.setText(TextFormatter.formatVersion(coin));
		}
	}
	
	//定位
	private double latitude = 32.047745;
	/**
	 * Starting coordinates, used by onClickCharge until the first location callback replaces them.
	 */
	private double longitude = 118.791580;
	private BaiduLocHelper locationHelper = null;
	private BDLocationListener locationListener = new BDLocationListener() {
		@Override
		public void onReceiveLocation(BDLocation location) {
			if(null != location) {
				double preLatitude = latitude;
				double preLongitude = longitude;
				// Each coordinate is updated on its own, and only when it differs from
				// Double.MIN_VALUE, so a missing value keeps the previous one.
				if(location.getLatitude() != Double.MIN_VALUE)
					latitude = location.getLatitude();
				if(location.getLongitude() != Double.MIN_VALUE)
					longitude = location.getLongitude();
				Logger.debug(tag, "百度定位信息 latitude:" + location.getLatitude() + ",longitude:" + location.getLongitude());
				// Logs the distance from the previous stored position to the new one.
				// DistanceUtils.distance takes longitude before latitude for each point.
				Logger.debug(tag, "distance:" + DistanceUtils.distance(preLongitude, preLatitude, longitude, latitude));
			}
		}
	};
}
