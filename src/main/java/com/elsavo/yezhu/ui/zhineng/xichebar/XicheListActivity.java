/*
 * Lists nearby car-wash sites in a pull-to-refresh list and offers navigation to a chosen site.
 * loadCarWashList starts either the self-service task or the coupon task, depending on whether a
 * coupon id came in the intent. requestCallback then replaces the adapter's items when the page
 * start is 0 or appends them otherwise, and stores the server's MaxEndLine as the next page start.
 * Location updates change latitude and longitude, which feed every list request and every
 * navigation start; a move of more than 200 as measured by DistanceUtils reloads from page 0.
 * Tapping a row asks for confirmation, then builds route nodes and hands them to a lazily created
 * MapNavHelper.
 */
package com.elsavo.yezhu.ui.zhineng.xichebar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.baidu.navisdk.adapter.BaiduNaviManager;
import com.common.baidumap.BaiduLocHelper;
import com.common.baidumap.MapNavHelper;
import com.common.log.Logger;
import com.common.task.CommonResult;
import com.common.task.ResultCallback;
import com.common.util2.ActivityLauncher;
import com.common.util2.StringUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.app.BaseUserActivity;
import com.elsavo.yezhu.common.widget.MyAlertDailogBuilder;
import com.elsavo.yezhu.helper.DistanceUtils;
import com.elsavo.yezhu.http.response.GetCarWashListV1ResponseEntity;
import com.elsavo.yezhu.http.response.GetCarWashListV1ResponseEntity.DeviceInfoListEntity;
import com.elsavo.yezhu.ui.common.CommonWebviewActivity;
import com.elsavo.yezhu.ui.zhineng.xichebar.adapter.DeviceListAdapter;
import com.elsavo.yezhu.ui.zhineng.xichebar.entity.DeviceInfoListEntityWrapper;
import com.elsavo.yezhu.ui.zhineng.xichebar.entity.LatLon;
import com.elsavo.yezhu.ui.zhineng.xichebar.loader.CardDeviceListTask;
import com.elsavo.yezhu.ui.zhineng.xichebar.loader.SelfServiceListTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 网点列表
 * 
 * @Package com.elsavo.yezhu.ui.zhineng.xichebar
 * @Title: XicheListActivity
 */
public class XicheListActivity extends BaseUserActivity {

    private final String tag = "XicheListActivity";

    private final String title = "自助洗车";

    private TextView balanceView;

    private TextView chargeView;

    private PullToRefreshListView refreshListView;

    private String balance = "0";

    /**
     * Start offset sent as the third task argument. 0 means the next reply replaces the list; any
     * other value makes it append. It is reset by loadCarWashList and set from MaxEndLine after
     * each successful reply.
     */
    private int pageEnd = 0;

    private List<DeviceInfoListEntity> deviceList = new ArrayList<DeviceInfoListEntity>();

    private DeviceListAdapter adapter;

    /**
     * Holds the most recent list task, so loadCarWashList can cancel it before starting a new
     * first-page request.
     */
    private android.os.AsyncTask listTask;

    private BaiduLocHelper locationHelper;

    /**
     * Default coordinates, used for requests and navigation until a location update replaces them.
     * The first update is measured against these, so a distant real position triggers a reload.
     */
    private double latitude = 32.047745;

    private double longitude = 118.79158;

    private MapNavHelper naviHelper;

    /**
     * Read from the intent in onCreate. Empty or null selects self-service mode; any other value
     * selects the coupon task and the coupon header.
     */
    private String couponId;

    private String couponName;

    /**
     * Builds the launch intent. onCreate reads the two extras back under the same keys, and a null
     * couponId opens the screen in self-service mode.
     */
    public static Intent newIntent(Context context, String couponId, String couponName) {
        Intent intent = new Intent(context, XicheListActivity.class);
        intent.putExtra("EXTRA_COUPON_ID", couponId);
        intent.putExtra("EXTRA_COUPON_NAME", couponName);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xichebar_list_activity);
        createTitleBar();
        titleBar.setLeftIcon(R.drawable.top_back);
        titleBar.setTitle(title);
        titleBar.setRightIcon(R.drawable.set_help);
        titleBar.setRightClickListener(helpClickListener);

        refreshListView = (PullToRefreshListView) findViewById(R.id.lvData);
        adapter = new DeviceListAdapter(asActivity());
        adapter.setComparator(new DeviceInfoComparator());
        refreshListView.setAdapter(adapter);

        balanceView = (TextView) findViewById(R.id.tvMoney);
        chargeView = (TextView) findViewById(R.id.tvCharge);
        // An empty value shows only the shrunken label until the first reply supplies the balance.
        setBalance("");

        refreshListView.setOnItemClickListener(itemClickListener);
        refreshListView.setOnRefreshListener(refreshListener);

        locationHelper = new BaiduLocHelper(asActivity(), locationListener, 3);

        couponId = getIntent().getStringExtra("EXTRA_COUPON_ID");
        couponName = getIntent().getStringExtra("EXTRA_COUPON_NAME");
        // In coupon mode the balance header shows the coupon name and the charge view is not
        // clickable; requestCallback then leaves that header alone.
        if (StringUtils.isEmpty(couponId)) {
            chargeView.setClickable(true);
        } else {
            chargeView.setClickable(false);
            chargeView.setText("洗车券使用网点");
            chargeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
            balanceView.setText(couponName);
        }

        // The first request uses the default coordinates because no location update has arrived
        // yet; a later update far enough away reloads the list.
        loadCarWashList();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Location updates are started on every resume and stopped only in onDestroy.
        locationHelper.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        locationHelper.stop();
        if (null != naviHelper) {
            naviHelper.stop();
        }
    }

    public void onClickYuE(View v) {
        Intent intent = XicheAccountInfoActivity.newIntent(this, balance, 1);
        ActivityLauncher.start(this, intent);
    }

    public void onClickCharge(View v) {
        LatLon latLon = LatLon.newBuilder().latitude(latitude).longitude(longitude).build();
        Intent intent = XicheChargeActivity.createIntent(this, latLon);
        ActivityLauncher.start(this, intent);
    }

    public void onClickXicheHistory(View v) {
        LatLon latLon = LatLon.newBuilder().latitude(latitude).longitude(longitude).build();
        Intent intent = XicheHistoryActivity.createIntent(this, latLon);
        ActivityLauncher.start(this, intent);
    }

    public void onClickXicheCharge(View v) {
        LatLon latLon = LatLon.newBuilder().latitude(latitude).longitude(longitude).build();
        Intent intent = XicheChargeActivity.createIntent(this, latLon);
        ActivityLauncher.start(this, intent);
    }

    /**
     * Builds the text as the label, a space and the value; for example, setBalance("12.5") gives
     * "余额 12.5".
     */
    private void setBalance(String balance) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append("余额 ");

        ssb.append(balance);

        // Characters 0 to 2 are the two-character label, drawn at 60 percent size, while the space
        // and the amount keep full size.
        ssb.setSpan(new RelativeSizeSpan(0.6f), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        balanceView.setText(ssb);
    }

    /**
     * Starts over from the first page: pageEnd is reset to 0 before the request, so the reply
     * replaces the adapter's items instead of appending.
     */
    private void loadCarWashList() {
        pageEnd = 0;
        if (listTask != null) listTask.cancel(true); // a reply for the place before would be added to the new list
        if (StringUtils.isEmpty(couponId)) {
            listTask = new SelfServiceListTask(asActivity()).setCallback(requestCallback).executeCompat(longitude, latitude, (double) pageEnd);
        } else {
            listTask = new CardDeviceListTask(asActivity(), couponId).setCallback(requestCallback).executeCompat(longitude, latitude, (double) pageEnd);
        }
    }

    private View.OnClickListener helpClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = CommonWebviewActivity.createIntent(asActivity(), title,
                    "http://www.service.example/m/yz/carwash/help");
            ActivityLauncher.start(asActivity(), intent);
        }
    };

    @SuppressWarnings("unchecked")
    private ResultCallback requestCallback = new ResultCallback() {
        @Override
        public void onSuccess(Object o) {
            // Ends the pull-to-refresh spinner whether or not the reply reports success.
            if (refreshListView.isRefreshing()) {
                refreshListView.onRefreshComplete();
            }

            CommonResult result = (CommonResult) o;
            if (result.ResultCode == CommonResult.SUCCESS) {
                GetCarWashListV1ResponseEntity entity = (GetCarWashListV1ResponseEntity) result.object;
                // The balance is kept even in coupon mode because onClickYuE passes it to the
                // account screen.
                balance = entity.Balance;
                if (StringUtils.isEmpty(couponId)) {
                    setBalance(entity.Balance);
                }

                // The list swap, the replace-or-append choice and the pageEnd update run under one
                // lock on tag, so they happen as one step.
                synchronized (tag) {
                    deviceList = entity.DeviceInfoList;
                    // Example: a pull-down sends pageEnd 0 and the reply replaces the rows. If
                    // that reply returns MaxEndLine 20, a pull-up sends 20 and its rows are
                    // appended. A reply with MaxEndLine 0 makes the next pull-up replace the rows.
                    if (pageEnd == 0) {
                        adapter.setItems(deviceList);
                    } else {
                        adapter.addItems(deviceList);
                    }

                    pageEnd = entity.MaxEndLine;
                }
            } else {
                // A non-success result shows the server's description and leaves the list and
                // pageEnd unchanged.
                showMessage(result.ResultDesc);
            }
        }

        @Override
        public void onFailure(Object o) {
            if (refreshListView.isRefreshing()) {
                refreshListView.onRefreshComplete();
            }

            // A network failure likewise keeps the current rows and page start.
            showNetworkError();
        }
    };

    private OnItemClickListener itemClickListener = new OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            final DeviceInfoListEntity entity = (DeviceInfoListEntity) parent.getItemAtPosition(position);
            final DeviceInfoListEntityWrapper wrapper = new DeviceInfoListEntityWrapper(balance, entity);
            final String locationText = entity.Location;

            // Navigation starts only after the user confirms the site name in the dialog; cancel
            // does nothing.
            String message = "导航到 " + locationText;
            new MyAlertDailogBuilder(asActivity()).setMessage(message).setCancelable(true)
                    .setTwoClick("取消", null, "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A latitude of 0 is treated as a missing position, and the user is
                            // told to pull down to refresh instead of navigating.
                            if (entity.Latitude == 0 && entity.Latitude == 0) {
                                Logger.error(tag, "获取经纬度失败,请下拉刷新后再试");
                                Toast.makeText(asActivity(), "获取经纬度失败,请下拉刷新后再试", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            // 开始导航
                            final BNRoutePlanNode departure = new BNRoutePlanNode(longitude, latitude, "", "当前位置",
                                    BNRoutePlanNode.CoordinateType.BD09LL);
                            // Both nodes use BD09LL coordinates. The start is the latest location
                            // update, or the default position; the end is the site's stored
                            // position.
                            final BNRoutePlanNode destination = new BNRoutePlanNode(entity.Longitude, entity.Latitude,
                                    entity.Location, "", BNRoutePlanNode.CoordinateType.BD09LL);

                            // Only one helper is created for the screen. Its listener keeps the
                            // departure and destination from the click that created it, and
                            // onDestroy stops it.
                            if (naviHelper == null) {
                                naviHelper = new MapNavHelper(asActivity(), new BaiduNaviManager.NaviInitListener() {

                                    @Override
                                    public void onAuthResult(int status, String msg) {

                                    }

                                    @Override
                                    public void initSuccess() {
                                        // On the first confirm, navigate runs once from the direct
                                        // call below and again from here when initialisation
                                        // succeeds.
                                        if (naviHelper != null) {
                                            naviHelper.navigate(asActivity(), departure, destination);
                                        }
                                    }

                                    @Override
                                    public void initStart() {
                                        // runOnUiThread makes the toast show on the main thread,
                                        // whichever thread reports initStart.
                                        runOnUiThread(new Runnable() {

                                            @Override
                                            public void run() {
                                                Toast.makeText(asActivity(), "正在初始化导航", Toast.LENGTH_SHORT).show();
                                            }
                                        });

                                    }

                                    @Override
                                    public void initFailed() {
                                    }
                                });
                            }

                            // Runs on every confirm, whether or not the helper was just created.
                            naviHelper.navigate(asActivity(), departure, destination);

                        }
                    }).show();

        }
    };

    private BDLocationListener locationListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (null != location) {
                // The old position is kept to measure how far the new update moved.
                double oldLat = latitude;
                double oldLng = longitude;

                // A coordinate equal to Double.MIN_VALUE is treated as missing and the previous
                // value stays, so one missing axis does not overwrite a known one.
                if (location.getLatitude() != Double.MIN_VALUE) {
                    latitude = location.getLatitude();
                }
                if (location.getLongitude() != Double.MIN_VALUE) {
                    longitude = location.getLongitude();
                }

                Logger.debug(tag, "百度定位信息 latitude:" + location.getLatitude() + ",longitude:" + location.getLongitude());
                double distance = DistanceUtils.distance(oldLng, oldLat, longitude, latitude);
                Logger.debug(tag, "distance:" + distance);
                // Example: an update 350 away from the previous position clears the self-service
                // cache and restarts from page 0, while a move of 150 only updates the coordinates
                // used by later requests. Only the self-service task's cache is cleared, even in
                // coupon mode.
                if (distance > 200) {
                    SelfServiceListTask.invalidateCache(asActivity());
                    loadCarWashList();
                }
            }
        }
    };

    private PullToRefreshBase.OnRefreshListener2 refreshListener = new PullToRefreshBase.OnRefreshListener2() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase pullToRefreshBase) {
            // Pull-down restarts from the first page through loadCarWashList.
            loadCarWashList();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase pullToRefreshBase) {
            // Pull-up asks for the next page from the stored pageEnd without resetting it, so
            // requestCallback appends the reply.
            if (StringUtils.isEmpty(couponId)) {
                listTask = new SelfServiceListTask(asActivity()).setCallback(requestCallback).executeCompat(longitude, latitude, (double) pageEnd);
            } else {
                listTask = new CardDeviceListTask(asActivity(), couponId).setCallback(requestCallback)
                        .executeCompat(longitude, latitude, (double) pageEnd);
            }
        }
    };
}
