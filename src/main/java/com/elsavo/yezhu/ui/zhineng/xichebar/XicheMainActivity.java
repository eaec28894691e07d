/*
 * Shows the car-wash payment barcode, keeps it fresh and watches for an order placed with it. A
 * barcode from CreateBarcodeTask is stored with its load time. refreshTask replaces it once 300000
 * ms have passed, and orderCheckTask polls order info for that code at most every 5000 ms until a
 * status appears, which opens the history screen. Both loops run on one Handler; onPause clears
 * them and onResume schedules them again. The cash balance is fetched on resume until one load
 * succeeds, an ad page loads in a WebView, and location updates only supply the coordinates passed
 * to other screens.
 */
package com.elsavo.yezhu.ui.zhineng.xichebar;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.common.baidumap.BaiduLocHelper;
import com.common.log.Logger;
import com.common.task.CommonResult;
import com.common.task.callback.ResponseCallback;
import com.common.task.ResultCallback;
import com.common.util.TextFormatter;
import com.common.util2.ActivityLauncher;
import com.common.util2.JsonParser;
import com.common.util2.PhoneInfoUtil;
import com.common.util2.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.app.BaseUserActivity;
import com.elsavo.yezhu.helper.CodeImages;
import com.elsavo.yezhu.helper.DistanceUtils;
import com.elsavo.yezhu.http.request.ApiRequests;
import com.elsavo.yezhu.http.response.GetCarWashAccountInfoResponse;
import com.elsavo.yezhu.http.response.GetOrderInfoV2Response.GetOrderInfoV2ResponseEntity;
import com.elsavo.yezhu.ui.common.CommonWebviewActivity;
import com.elsavo.yezhu.ui.common.widget.NewIntentHandler;
import com.elsavo.yezhu.ui.zhineng.xichebar.entity.LatLon;
import com.elsavo.yezhu.ui.zhineng.xichebar.loader.CreateBarcodeTask;
import com.elsavo.yezhu.ui.zhineng.xichebar.loader.OrderInfoV2Task;

/**
 * 洗车吧首页
 * 
 * @Package com.elsavo.yezhu.ui.zhineng.xichebar
 * @Title: XicheMainActivity
 */
public class XicheMainActivity extends BaseUserActivity {

    private final String tag = "XicheMainActivity";

    private final String title = "自助洗车";

    private ImageView barcodeView;

    private TextView balanceView;

    /**
     * Stays empty until an account load succeeds; onResume keeps retrying the load while it is
     * empty.
     */
    private String cashBalance = "";

    /**
     * The code currently shown. orderCheckTask queries with it, and onResume starts polling only
     * when it is set.
     */
    private String barcodeCode;

    /**
     * Time of the last successful barcode load. It is 0 until then, which makes remainingCacheTime
     * return 0.
     */
    private long lastBarcodeTime;

    private WebView adWebView;

    private NewIntentHandler newIntentHandler;

    /**
     * 重试次数
     */
    private int retryCount = 0;

    private BaiduLocHelper locationHelper = null;

    private double latitude = 32.047745;

    private double longitude = 118.79158;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setLogLifecycle(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xichebar_main_activity);
        createTitleBar();
        titleBar.setLeftIcon(R.drawable.top_back);
        titleBar.setTitle(title);
        titleBar.setRightIcon(R.drawable.set_help);
        titleBar.setRightClickListener(helpClickListener);

        balanceView = (TextView) findViewById(R.id.tvMoney);
        // Starts with both labels and empty values; a successful account load replaces this with
        // the cash-only text from showCashBalance.
        showBalances("", "");

        locationHelper = new BaiduLocHelper(asActivity(), locationListener, 5);
        locationHelper.start();

        initBarcodeSize();
        barcodeView = (ImageView) findViewById(R.id.ivBarCode);

        // Full brightness and keep-screen-on apply only when the app is not debuggable.
        if (!PhoneInfoUtil.isDebuggable(asActivity())) {
            this.setTargetBrightness(1.0f);
            this.enableKeepScreenOn();
        }

        newIntentHandler = new NewIntentHandler(this);

        adWebView = (WebView) findViewById(R.id.wvExtraInfo);

        loadAdPage();

    }

    @Override
    protected void onResume() {
        super.onResume();

        if (StringUtils.isEmpty(cashBalance)) {
            ApiRequests.getCarWashAccountInfo(asActivity(), "1").execute(accountCallback);
        }

        // With no barcode yet, lastBarcodeTime is 0 and the refresh runs at once. If 120000 ms
        // have passed, it runs after 180000 ms.
        scheduleRefresh(remainingCacheTime());

        // Polling resumes only if a barcode was loaded earlier; otherwise barcodeCallback starts
        // it.
        if (!StringUtils.isEmpty(barcodeCode)) {
            scheduleOrderCheck();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removes both the pending refresh and the pending order check; onResume schedules them
        // again from the stored times.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        locationHelper.stop();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        newIntentHandler.handleIntent(intent);
    }

    /**
     * Example: a 1080 px short side gives an 864 px wide barcode, and a 2400 px side is first
     * capped to 2000, giving 1600. Height is a fixed 80 dp. Must run before showBarcode reads
     * these fields.
     */
    private void initBarcodeSize() {
        int width = PhoneInfoUtil.getMinScreenSide(this);
        int max = 2000;
        width = width > max ? max : width;
        barcodeWidth = (int) (width * 0.8);
        barcodeHeight = PhoneInfoUtil.dpToPx(asActivity(), 80.0f);
    }

    private int barcodeWidth;

    private int barcodeHeight;

    private void showBarcode(String barcodeCode) {
        // The barcode is drawn to a file and shown through ImageLoader as a file URI. An empty
        // path logs an error and leaves the previous image in place.
        String imagePath = CodeImages.createBarcodeFile(this, barcodeCode, barcodeWidth, barcodeHeight);
        if (StringUtils.isEmpty(imagePath)) {
            Logger.error(tag, "barcode null");
        } else {
            String imageUri = ImageDownloader.Scheme.FILE.wrap(imagePath);
            ImageLoader.getInstance().displayImage(imageUri, barcodeView);
        }
    }

    private void loadAdPage() {
        adWebView.getSettings().setJavaScriptEnabled(true);
        adWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        adWebView.loadUrl("http://www.service.example/m/client/ad/1001?lat=11111&lng=2222");
        // Every non-empty URL returns true, so the WebView never follows links itself. Only URLs
        // that start with action: and then an http address open in a new web screen; all others
        // are dropped. replace strips every occurrence of action:, not only the prefix.
        adWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // An empty URL returns false and is left to the WebView.
                if (StringUtils.isEmpty(url)) {
                    return false;
                }
                if (url.startsWith("action:")) {
                    String clientUrl = url.replace("action:", "");
                    if (clientUrl.startsWith("http")) {
                        Intent intent = CommonWebviewActivity.createIntent(asActivity(), "链接详情", clientUrl);
                        ActivityLauncher.start(asActivity(), intent);
                    }
                }
                return true;
            }
        });
    }

    public void onClickYuE(View v) {
        Intent intent = XicheAccountInfoActivity.newIntent(this, cashBalance, 1);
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
        // Stops order polling: scheduleOrderCheck returns early until a new barcode clears this
        // flag.
        historyShown = true;
    }

    public void onClickXicheChargeHis(View v) {
        LatLon latLon = LatLon.newBuilder().latitude(latitude).longitude(longitude).build();
        Intent intent = XicheChargeRecordActivity.createIntent(this, latLon);
        ActivityLauncher.start(this, intent);
    }

    public void onClickFresh(View v) {
        // Requests a new barcode at once; its success resets the 300000 ms timer.
        new CreateBarcodeTask(asActivity()).setCallback(barcodeCallback).executeCompat();
    }

    public void onClickMore(View v) {
        ActivityLauncher.start(this, XicheListActivity.class);
    }

    /**
     * Example: showBalances("10", "3") builds "卡券余额 3  现金余额 10". The first label spans 0 to 4, the
     * card amount starts at index 5 after the label and one space, and indexOf finds the cash
     * label at 8.
     */
    private void showBalances(String cashBalance, String cardBalance) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();

        ssb.append("卡券余额 ");
        ssb.append(cardBalance);

        ssb.append("  现金余额 ");
        ssb.append(cashBalance);

        String message = ssb.toString();
        int start = message.indexOf("现金余额");
        ssb.setSpan(new RelativeSizeSpan(0.6f), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new RelativeSizeSpan(0.6f), start, start + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The green span covers exactly the card amount, from 5 to 5 plus its length; with an
        // empty card balance the span is empty.
        ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#279015")), 5, 5 + cardBalance.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        balanceView.setText(ssb);
    }

    /**
     * Replaces the two-balance text with the label 余额 at 60 percent size, followed by the cash
     * amount.
     */
    private void showCashBalance(String cashBalance) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append("余额 ");

        ssb.append(cashBalance);

        ssb.setSpan(new RelativeSizeSpan(0.6f), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        balanceView.setText(ssb);
    }

    private View.OnClickListener helpClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = CommonWebviewActivity.createIntent(asActivity(), title,
                    "http://www.service.example/m/yz/carwash/help");
            ActivityLauncher.start(asActivity(), intent);
        }
    };

    private BDLocationListener locationListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (null != location) {
                double oldLat = latitude;
                double oldLng = longitude;

                // Double.MIN_VALUE marks a missing axis, which keeps the earlier value.
                if (location.getLatitude() != Double.MIN_VALUE) {
                    latitude = location.getLatitude();
                }
                if (location.getLongitude() != Double.MIN_VALUE) {
                    longitude = location.getLongitude();
                }

                Logger.debug(tag, "百度定位信息 latitude:" + location.getLatitude() + ",longitude:" + location.getLongitude());
                // Unlike the list screen, the distance is only logged here; moving never triggers
                // a reload.
                double distance = DistanceUtils.distance(oldLng, oldLat, longitude, latitude);
                Logger.debug(tag, "distance:" + distance);
            }
        }
    };

    private ResponseCallback accountCallback = new ResponseCallback() {
        @Override
        public void onSuccess(String ret) {
            try {
                // Any parse failure or missing nested field is caught below and logged, leaving
                // cashBalance empty so the next onResume retries.
                GetCarWashAccountInfoResponse response = JsonParser.getInstance().fromJson(ret, GetCarWashAccountInfoResponse.class);
                int resultCode = response.GetCarWashAccountInfoResponse.ResultCode;
                if (resultCode == 0) {
                    // Storing a value here stops onResume from fetching again.
                    cashBalance = TextFormatter.formatVersion(response.GetCarWashAccountInfoResponse.TotalMoey);
                    showCashBalance(cashBalance);
                } else {
                    XicheMainActivity.this.showMessage(response.GetCarWashAccountInfoResponse.ResultDesc);
                }
            } catch (Exception e) {
                Logger.error(tag, e.getMessage(), e);
            }
        }

        @Override
        public void onFailure(Exception o) {
            XicheMainActivity.this.showNetworkError();
        }
    };

    private final int mode = 1;

    /**
     * Returns how long the current barcode has left in its 300000 ms window, or 0 once it has run
     * out. Example: 299000 ms after loading it returns 1000.
     */
    private long remainingCacheTime() {
        long pastTime = System.currentTimeMillis() - lastBarcodeTime;
        if (pastTime >= 300000L) {
            return 0;
        } else {
            return 300000L - pastTime;
        }
    }

    /**
     * Requests a new barcode. barcodeCallback reschedules this task, which repeats the refresh
     * every 300000 ms while the screen is resumed.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            new CreateBarcodeTask(asActivity()).setCallback(barcodeCallback).executeCompat();
        }
    };

    private Handler handler = new Handler();

    private void scheduleRefresh(long delayMillis) {
        // Removing first keeps at most one refresh pending, however many times this is called.
        handler.removeCallbacks(refreshTask);
        handler.postDelayed(refreshTask, delayMillis);
    }

    private ResultCallback<CommonResult> barcodeCallback = new ResultCallback<CommonResult>() {
        @Override
        public void onSuccess(CommonResult result) {
            if (result.ResultCode == CommonResult.SUCCESS) {
                // Storing the time right away makes remainingCacheTime about 300000, so the next
                // refresh comes five minutes later.
                barcodeCode = (String) result.object;
                lastBarcodeTime = System.currentTimeMillis();
                scheduleRefresh(remainingCacheTime());

                showBarcode(barcodeCode);
                // A new code clears historyShown so that polling restarts for it.
                historyShown = false;
                scheduleOrderCheck();
            } else {
                showMessage(result.ResultDesc);
            }
        }

        @Override
        public void onFailure(Object o) {
            // On failure no refresh is scheduled; the next attempt comes from onResume or the
            // refresh button.
            showNetworkError();
        }
    };

    private Runnable orderCheckTask = new Runnable() {
        @Override
        public void run() {
            new OrderInfoV2Task(asActivity()).setCallback(orderCallback).executeCompat(barcodeCode);
        }
    };

    /**
     * Time of the last order-info reply, success or failure. It is 0 at first, so the first check
     * runs at once.
     */
    private long lastOrderCheck;

    /**
     * While true, scheduleOrderCheck schedules nothing. It is set when the history screen opens
     * and cleared by a new barcode.
     */
    private boolean historyShown = false;

    /**
     * Keeps checks at least 5000 ms apart. Example: a reply 2000 ms ago gives a delay of 3000 ms,
     * and a reply 6000 ms ago gives 0. The pending check is removed first, even when historyShown
     * blocks a new one.
     */
    private void scheduleOrderCheck() {
        handler.removeCallbacks(orderCheckTask);
        if (historyShown) {
            return;
        }
        long delta = System.currentTimeMillis() - lastOrderCheck;
        if (delta > 5000L) {
            delta = 0;
        } else {
            delta = 5000L - delta;
        }
        handler.postDelayed(orderCheckTask, delta);
    }

    private ResultCallback<CommonResult> orderCallback = new ResultCallback<CommonResult>() {

        @Override
        public void onSuccess(CommonResult result) {
            // Recorded before any branch, so each rescheduled check waits 5000 ms from this reply.
            lastOrderCheck = System.currentTimeMillis();

            GetOrderInfoV2ResponseEntity resultInfo = (GetOrderInfoV2ResponseEntity) result.object;
            if (result.ResultCode != CommonResult.SUCCESS) {
                // A non-success reply with status 03 shows its description and closes the screen;
                // any other non-success reply just polls again.
                if (resultInfo != null && "03".equals(resultInfo.Status)) {
                    // 订单状态为 03 时提示后返回上一级
                    showMessageAndFinish(resultInfo.ResultDesc);
                } else {
                    scheduleOrderCheck();
                }
            } else {
                // A non-empty status means an order exists for the code, so the history screen
                // opens and polling stops; an empty status keeps polling.
                if (!StringUtils.isEmpty(resultInfo.Status)) {
                    LatLon latLon = LatLon.newBuilder().latitude(latitude).longitude(longitude).build();
                    Intent intent = XicheHistoryActivity.createIntent(asActivity(), latLon);
                    ActivityLauncher.start(asActivity(), intent);
                    historyShown = true;
                } else {
                    scheduleOrderCheck();
                }
            }
        }

        @Override
        public void onFailure(Object error) {
            // Failures also reset the timer, so retries come 5000 ms apart.
            lastOrderCheck = System.currentTimeMillis();
            scheduleOrderCheck();
        }

    };
}
