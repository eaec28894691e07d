/*
 * Hosts a car-wash recharge web page and turns its payment requests into native Alipay or Weixin
 * payments. onCreate builds the page URL from the session estate ID and the optional coordinates
 * passed in by createIntent. It loads that URL in a WebView whose client catches links with the
 * noitca:yap prefix. The order ID taken from such a link is kept in a field, OrderAndAccountTask
 * loads the order and the merchant list, and orderInfoCallback picks the payment path from the
 * order's PayType. The activity finishes when the Alipay task completes or when a Weixin result
 * arrives over EventBus, so it must stay registered from onCreate to onDestroy.
 */
package com.elsavo.yezhu.ui.zhineng.xichebar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.common.alipay.AlipayHelper;
import com.common.log.Logger;
import com.common.pay.WeixinPay;
import com.common.task.CommonResult;
import com.common.task.ResultCallback;
import com.common.util2.SharedPreferencesWrapper;
import com.common.util2.StringUtils;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.app.BaseUserActivity;
import com.elsavo.yezhu.helper.UserSession;
import com.elsavo.yezhu.http.response.GetOrderInfoResponse.GetOrderInfoResponseEntity;
import com.elsavo.yezhu.http.response.GetReceiveAccountInfoListResponse.GetReceiveAccountInfoListResponseEntity.MerchantInfoEntity;
import com.elsavo.yezhu.ui.zhineng.xichebar.entity.LatLon;
import com.elsavo.yezhu.ui.zhineng.xichebar.entity.PaymentInfo;
import com.elsavo.yezhu.ui.zhineng.xichebar.loader.AlipayPayTask;
import com.elsavo.yezhu.ui.zhineng.xichebar.loader.OrderAndAccountTask;
import com.elsavo.yezhu.ui.zhineng.xichebar.loader.PrepayTask;
import com.elsavo.yezhu.wxapi.EventWeixinPayResult;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.Set;

public class XicheChargeActivity extends BaseUserActivity {

    private final String tag = "XicheChargeActivity";
    /**
     * Created in onCreate and torn down in onDestroy; handleBack uses its history to decide
     * between going back a page and closing the activity.
     */
    protected WebView webView;
    /**
     * Set by PayCallbackClient when the page requests a payment and read later by
     * buildAlipayOrderInfo, so it always holds the most recently intercepted order.
     */
    private String orderId;
    /**
     * Optional coordinates from the launching intent; when null, the URL gets no position
     * parameters.
     */
    private LatLon latLon;

    /**
     * Routes a click through handleBack, the same logic that key-up events use.
     */
    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            handleBack();
        }
    };

    /**
     * latLon travels as a parcelable extra under EXTRA_LAT_LON and may be null.
     */
    public static Intent createIntent(Context context, LatLon latLon) {
        Intent intent = new Intent(context, XicheChargeActivity.class);
        intent.putExtra("EXTRA_LAT_LON", latLon);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dianti_help_activity);
        createTitleBar();
        titleBar.setLeftIcon(R.drawable.top_back);
        titleBar.setTitle("洗车充值");

        webView = (WebView) findViewById(R.id.wv);

        // Initialize WebView settings
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        String estateId = UserSession.getEstateId();
        // Example: estate ID 42 with coordinates 30.1 and 120.2 ends the URL with
        // EstateID=42&latitude=30.1&longitude=120.2.
        String url = String.format("http://www.estate-portal.example/m/yz/carwash/recharge?EstateID=%s", estateId);

        latLon = getIntent().getParcelableExtra("EXTRA_LAT_LON");
        if (latLon != null) {
            url += "&latitude=" + latLon.latitude + "&longitude=" + latLon.longitude;
        }
        Set<String> cookieSet = SharedPreferencesWrapper.getInstance().getStringSet("COOKIE", new HashSet<String>());
        Logger.i(tag, "url:" + url);
        Logger.i(tag, "cookies from cache:" + (cookieSet == null ? 0 : cookieSet.size()));

        settings.setUserAgentString("User-Agent:Mozilla/5.0 (Macintosh; U; Intel Mac OS X 10_6_8; en-us) AppleWebKit/534.50 (KHTML, like Gecko) Version/5.1 Safari/534.50");
        settings.setSupportMultipleWindows(true);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Raises the page's minimum font size by 8 over the WebView default.
        settings.setMinimumFontSize(settings.getMinimumFontSize() + 8);
        settings.setAllowFileAccess(false);
        webView.loadUrl(url);

        // From here on every navigation passes through PayCallbackClient, which is how payment
        // links are caught.
        webView.setWebViewClient(new PayCallbackClient());

        // Registration is what lets onEventMainThread receive the Weixin payment result; onDestroy
        // undoes it.
        EventBus.getDefault().register(this);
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
        // Child views are removed before destroy(), and EventBus is unregistered so no later
        // payment result reaches a destroyed activity.
        webView.removeAllViews();
        webView.destroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected boolean handleKeyUp(int keyCode, KeyEvent event) {
        handleBack();
        return true;
    }

    /**
     * Steps back through the page's history first and closes the activity only once the WebView
     * has nothing left to go back to.
     */
    private void handleBack() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    /**
     * Picks the merchant whose BankType is "1", skipping null entries, and the last match wins if
     * there are several. It passes the partner, account, orderId field, order description, yuan
     * amount and communication key to AlipayHelper.buildOrderInfo. When nothing matches, it shows
     * payinfo_null and returns null, which the caller treats as empty and skips payment.
     */
    private String buildAlipayOrderInfo(PaymentInfo paymentInfo) {
        // Fetch the merchant info for alipay
        MerchantInfoEntity meInfo = null;
        for (int i = 0; i < paymentInfo.merchants.size(); i++) {
            MerchantInfoEntity t = paymentInfo.merchants.get(i);
            if (t != null && "1".equals(t.BankType)) {
                meInfo = t;
            }
        }
        if (meInfo == null) {
            showMessage(getString(R.string.payinfo_null));
            return null;
        }

        GetOrderInfoResponseEntity orderInfo = paymentInfo.order;
        return AlipayHelper.buildOrderInfo(meInfo.PartnerID, meInfo.MAccount, orderId,
                orderInfo.OrderDesc, formatYuan(orderInfo.Fee), meInfo.CommunicationKey);
    }

    /**
     * Converts fen to yuan exactly with BigDecimal: 1250 gives "12.5" and 100 gives "1", since the
     * quotient keeps only the scale it needs. Dividing by 100 always terminates, so divide without
     * a rounding mode cannot throw here.
     */
    private static String formatYuan(int fen) {
        return new BigDecimal(fen).divide(new BigDecimal("100")).toString();
    }

    /**
     * Uses the same scan as buildAlipayOrderInfo but for BankType "2": null entries are skipped,
     * the last match wins, and a missing merchant shows payinfo_null and returns null.
     */
    private MerchantInfoEntity findWeixinMerchant(PaymentInfo paymentInfo) {
        // Fetch the merchant info for weixin
        MerchantInfoEntity meInfo = null;
        for (int i = 0; i < paymentInfo.merchants.size(); i++) {
            MerchantInfoEntity t = paymentInfo.merchants.get(i);
            if (t != null && "2".equals(t.BankType)) {
                meInfo = t;
            }
        }
        if (meInfo == null) {
            showMessage(getString(R.string.payinfo_null));
            return null;
        }
        return meInfo;
    }

    private class PayCallbackClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.i(tag, "url:" + url);
            // A URL with this prefix is a payment request. For example, noitca:yap?OrderID=123
            // sets orderId to "123", starts OrderAndAccountTask, and returns true so the WebView
            // does not load it; any other URL returns false and loads normally.
            if (url.startsWith("noitca:yap")) {
                orderId = url.replace("noitca:yap?OrderID=", "");

                OrderAndAccountTask orderTask = new OrderAndAccountTask(asActivity());
                orderTask.setCallback(orderInfoCallback).executeCompat(orderId);
                return true;
            }
            return false;
        }
    }

    /**
     * Receives the order and merchants from OrderAndAccountTask. A non-success ResultCode shows
     * ResultDesc. Otherwise PayType "0" goes to Alipay and "1" to Weixin, and any other PayType
     * does nothing.
     */
    private ResultCallback orderInfoCallback = new ResultCallback() {

		@Override
        public void onSuccess(Object result) {
			CommonResult commonResult = (CommonResult) result;
            if (commonResult.ResultCode == CommonResult.SUCCESS) {
                PaymentInfo paymentInfo = (PaymentInfo) commonResult.object;
                if ("0".equals(paymentInfo.order.PayType)) {
                    // Alipay
                    String orderInfo = buildAlipayOrderInfo(paymentInfo);
                    // A null from buildAlipayOrderInfo has already shown a message, so nothing
                    // more happens.
                    if (!StringUtils.isEmpty(orderInfo)) {
                        Logger.i(tag, "alipay orderInfo:" + orderInfo);
                        new AlipayPayTask(asActivity()).setCallback(alipayCallback).executeCompat(orderInfo);
                    }
                } else if ("1".equals(paymentInfo.order.PayType)) {
                    // Weixin
                    WeixinPay wxPay = new WeixinPay(asActivity());
                    // Weixin must be installed and must support payment before a merchant is
                    // looked up; each failed check shows its own message and stops.
                    if (!wxPay.isInstalled()) {
                        showMessage("未安装微信");
                    } else if (!wxPay.supportsPay()) {
                        showMessage("当前版本微信不支持支付功能");
                    } else {
                        MerchantInfoEntity meInfo = findWeixinMerchant(paymentInfo);
                        if (meInfo != null) {
                            PrepayTask prepayTask = new PrepayTask(asActivity());
                            // prepayCallback only reacts to failures; the activity closes when an
                            // EventWeixinPayResult arrives in onEventMainThread.
                            prepayTask.setCallback(prepayCallback).executeCompat(paymentInfo, wxPay, meInfo);
                        }
                    }
                }
            } else {
                showMessage(commonResult.ResultDesc);
            }
        }

        @Override
        public void onFailure(Object result) {
            showNetworkError();
        }
    };

    /**
     * Finishes the activity after the Alipay task completes, whatever ResultCode it carries, after
     * logging ResultDesc; only a task failure keeps the page open with a network error.
     */
    private ResultCallback alipayCallback = new ResultCallback() {

        @Override
        public void onSuccess(Object result) {
        	CommonResult commonResult = (CommonResult) result;
            Logger.d(tag, commonResult.ResultDesc);
            finish();
        }

        @Override
        public void onFailure(Object result) {
            showNetworkError();
        }
    };

    /**
     * Success needs no action here; a failure shows the network error and leaves the page open.
     */
    private ResultCallback prepayCallback = new ResultCallback() {

        @Override
        public void onSuccess(Object result) {
        }

        @Override
        public void onFailure(Object result) {
            showNetworkError();
        }
    };

    /**
     * EventBus calls this on the main thread because of the onEventMainThread name; it logs the
     * error code and description and closes the activity whatever the code.
     */
    public void onEventMainThread(EventWeixinPayResult result) {
        Logger.i(tag, "weixin pay result:" + result.baseResp.errCode + ",desc:" + result.baseResp.errStr);
        finish();
    }
}
