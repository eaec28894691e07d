/*
 * Plays the car-wash screens against StubServer through AppHost, each opened from the smart tab
 * after openCarWash fixes the GPS last known location. Helpers read what the screens show:
 * shownCode decodes the barcode bitmap with ZXing, scan puts an encoded CODE_128 image into one
 * camera preview frame, and payLink fetches the recharge page from the host in
 * AppConfig.apiBaseUrl to find a link. The standIns rule wraps every test. Many steps poll with
 * short sleeps and host.follow(0), since image loading and decoding run on other threads, which
 * the looper alone does not wait for.
 */
package com.elsavo.yezhu.ui.zhineng.xichebar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.baidumap.BNDemoGuideActivity;
import com.common.qrcode.decode.CaptureActivity;
import com.elsavo.stub.StubServer;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.dbutil.DaoSessionHolder;
import com.elsavo.yezhu.db.CarWashRecordDetail;
import com.elsavo.yezhu.helper.AppConfig;
import com.elsavo.yezhu.host.AppHost;
import com.elsavo.yezhu.http.response.GetCarWashListV1ResponseEntity.DeviceInfoListEntity;
import com.elsavo.yezhu.ui.zhineng.xichebar.adapter.AccountInfoAdapter;
import com.elsavo.yezhu.ui.zhineng.xichebar.entity.AccountStatus;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The car wash, each from the car-wash row of the smart tab (or the H5 home's links). */
@RunWith(RobolectricTestRunner.class)
public class XicheMainActivityTest {

    @Rule
    public final TestRule standIns = AppHost.standIns();

    /** Balance, member barcode, a new one on refresh; a wash on it makes the polling open the history. */
    @Test
    public void homeShowsBalanceAndBarcodeAndOpensTheHistoryWhenTheCodeIsWashedWith() throws Exception {
        AppHost host = new AppHost();
        Activity main = openCarWash(host);
        assertEquals(XicheMainActivity.class, main.getClass());
        assertTrue(host.visibleTexts().contains("余额 70.00"));
        ImageView barcode = (ImageView) main.findViewById(R.id.ivBarCode);
        // With null any readable code counts, since code.equals(null) is false.
        String first = shownCode(host, barcode, null);

        host.tap("刷新");
        host.follow(1000);
        // Waits until the image shows a code other than the first, so the refresh is proven.
        String second = shownCode(host, barcode, first);

        // Tells the server a wash used the newest code; the app's polling then finds it.
        StubServer.staff().washWithBarcode(second, "XC0002", 4);
        // follow(6000) lets the polling run and returns the screen in front.
        assertEquals(XicheHistoryActivity.class, host.follow(6000).getClass());
        assertTrue(host.visibleTexts().containsAll(Arrays.asList("2.00", "阳光花园南门", "4")));

        back(host); // a wash on the next new code opens its record as well
        host.tap("刷新");
        host.follow(1000);
        // The next code must differ from second, so the polling reacts to a code issued after the
        // first history opened.
        StubServer.staff().washWithBarcode(shownCode(host, barcode, second), "XC0002", 4);
        assertEquals(XicheHistoryActivity.class, host.follow(6000).getClass());
    }

    /** Washers by distance from the set place, the next page on pull-up, navigation to a tapped one. */
    @Test
    public void washersNearMeArePagedAndATapNavigatesThere() {
        AppHost host = new AppHost();
        openCarWash(host);
        host.tap("附近网点");
        Activity list = host.follow(1000);
        View pull = list.findViewById(R.id.lvData);
        ListView rows = (ListView) pull.findViewById(android.R.id.list);
        // Rows are ordered by distance from (30.642, 104.043), the place openCarWash set.
        assertTrue(host.visibleTexts().containsAll(Arrays.asList("(80m)自助洗车1号 00:00 - 23:59", "阳光花园北门停车场",
                "(484m)自助洗车2号 00:00 - 23:59", "(2.91km)自助洗车3号 07:00 - 22:00")));
        assertEquals(3, rows.getCount());

        // Selecting the last row puts the list at its end, where a pull-up asks for the next page.
        rows.setSelection(rows.getCount() - 1);
        host.follow(100);
        // A drag of 300 pixels up is the pull-up.
        drag(pull, -300);
        host.follow(1000);
        assertEquals(4, rows.getCount());
        assertEquals("自助洗车4号", ((DeviceInfoListEntity) rows.getItemAtPosition(3)).AutoWashersName);

        // A tap on the nearest washer asks to navigate there in a dialog.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        assertEquals("导航到 阳光花园北门停车场", dialogText(R.id.tvMessage));
        // tvRight is the dialog's confirm button; it opens the navigation screen.
        ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(R.id.tvRight).performClick();
        assertEquals(BNDemoGuideActivity.class, host.follow(500).getClass());
        assertEquals(" 当前位置 (30.642, 104.043)\n↓\n阳光花园北门停车场  (30.6425, 104.0436)", host.visibleTexts().get(0));
    }

    /** The account and the coupon filters 1–4; a scanned card code is charged, an unknown one refused. */
    @Test
    public void accountShowsCouponsByFilterAndChargesAScannedCard() throws Exception {
        AppHost host = new AppHost();
        openCarWash(host);
        host.tap(R.id.tvMoney);
        Activity account = host.follow(1000);
        assertEquals("账户信息", host.title());
        assertEquals("70.00", ((TextView) account.findViewById(R.id.tvMoney)).getText().toString());
        assertEquals(5, coupons(account).getAdapter().getItemCount()); // two coupons, cash, card, the expired ones' row
        // a coupon's row lists the places that take it, headed by the coupon's name, which the list's reply leaves
        coupons(account).findViewHolderForAdapterPosition(0).itemView.performClick();
        host.follow(1000);
        assertEquals(XicheListActivity.class, host.front().getClass());
        // rowText gives "CouponName Balance", and split(" ")[0] keeps the name the next screen
        // shows in tvMoney.
        assertEquals(rowText((AccountInfoAdapter) coupons(account).getAdapter(), 0).split(" ")[0],
                ((TextView) host.front().findViewById(R.id.tvMoney)).getText().toString());
        // Three backs close the list, the account and the car-wash home, leaving the screen with
        // the tabs.
        back(host);
        back(host);
        back(host);
        ((TabLayout) host.front().findViewById(R.id.tabLayout)).getTabAt(0).select();
        host.follow(200);

        // Each action link opens the account screen filtered to one kind of coupon.
        host.tapLink("action:WodeYHQ");
        assertEquals(2, coupons(host.follow(1000)).getAdapter().getItemCount());
        assertEquals("我的优惠券", host.title());
        back(host);
        host.tapLink("action:KuaiGuoqiYHQ");
        assertEquals(1, coupons(host.follow(1000)).getAdapter().getItemCount());
        assertTrue(host.visibleTexts().containsAll(Arrays.asList("即将过期的优惠券", "洗车券", "5.00")));
        back(host);

        host.tapLink("action:XinYHQ");
        // The card code is read through the camera; scan returns the capture screen once it
        // finishes.
        Activity capture = scan(host, "CZ100000000002");
        account = host.front();
        // The capture screen's result is handed to the account screen by hand, as the shadow does
        // not deliver it.
        shadowOf(account).receiveResult(shadowOf(account).getNextStartedActivityForResult().intent,
                shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        host.follow(1000);
        assertEquals("成功充值了 20.00", ShadowToast.getTextOfLatestToast());
        AccountInfoAdapter rows = (AccountInfoAdapter) coupons(account).getAdapter();
        assertEquals("card 40.00", rowText(rows, 3)); // the list holds the new card balance
        back(host);

        host.tap(R.id.ivScan);
        host.follow(100);
        // The second scan starts from ivScan on the car-wash home; the unknown code leaves the
        // account screen in front with an error dialog.
        scan(host, "CZ100000000009");
        assertEquals(XicheAccountInfoActivity.class, host.front().getClass());
        assertEquals("unknown card code", dialogText(R.id.tvMessage));
    }

    /** The recharge page's pay links; WeChat is not installed, Alipay answers unpaid: nothing is charged. */
    @Test
    public void rechargeDoesNotGoThroughUnpaid() throws Exception {
        AppHost host = new AppHost();
        openCarWash(host);
        host.tap("充值");
        Activity charge = host.follow(500);
        // The page's query carries the estate and the place set by openCarWash.
        assertTrue(shadowOf((WebView) charge.findViewById(R.id.wv)).getLastLoadedUrl()
                .endsWith("recharge?EstateID=E1001&latitude=30.642&longitude=104.043"));

        host.tapLink(payLink(charge, "WeChat"));
        host.follow(1000);
        assertEquals("未安装微信", dialogText(R.id.tvMessage));

        host.tapLink(payLink(charge, "Alipay"));
        assertEquals(XicheMainActivity.class, host.follow(2000).getClass()); // the code closes the screen, paid or not
        host.tap(R.id.tvMoney);
        Activity account = host.follow(1000);
        // The balance is still 70.00, the same as at the start.
        assertEquals("70.00", ((TextView) account.findViewById(R.id.tvMoney)).getText().toString());
    }

    /** Wash history newest first, pull-up for older, a row's bill detail (stored); this year's charge records. */
    @Test
    public void historyShowsWashesWithTheirBillAndTheChargeRecords() throws Exception {
        AppHost host = new AppHost();
        Activity main = openCarWash(host);
        // A wash on the shown code makes the polling open the history.
        StubServer.staff().washWithBarcode(shownCode(host, (ImageView) main.findViewById(R.id.ivBarCode), null), "XC0001", 4);
        Activity history = host.follow(6000);
        View pull = history.findViewById(R.id.lvData);
        ListView rows = (ListView) pull.findViewById(android.R.id.list);
        // The new wash plus the seeded ones from 6 and 20 days ago that fall in this year; on 10
        // January that is 1 + 1 + 0 = 2.
        int washes = 1 + thisYear(6) + thisYear(20);
        assertEquals(washes, rows.getCount());

        rows.setSelection(rows.getCount() - 1);
        host.follow(100);
        drag(pull, -300);
        host.follow(1000);
        assertEquals(washes, rows.getCount()); // nothing older; no row shown twice

        rows.setSelection(0);
        host.follow(100);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        host.follow(1000);
        assertTrue(host.visibleTexts().contains("cash -2.00"));
        List<CarWashRecordDetail> stored = DaoSessionHolder.getDaoSession(history).getCarWashRecordDetailDao().loadAll();
        // The bill detail opened above is also stored locally, with its account and fee.
        assertEquals(Arrays.asList("cash", "2.00"), Arrays.asList(stored.get(0).getAccountDesc(), stored.get(0).getFee()));

        host.tap("充值记录");
        host.follow(1000);
        assertEquals("充值记录", host.title());
        assertTrue(host.visibleTexts().contains("余额  68.00"));
        // +50.00 shows only when the seeded charge of 30 days ago falls in this year.
        assertEquals(thisYear(30) == 1, host.visibleTexts().contains("+50.00"));
    }

    /** Signs in, sets the place on the location service, and opens the car-wash row of the smart tab. */
    private static Activity openCarWash(AppHost host) {
        // The time is set to now, so the location is current.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.642);
        here.setLongitude(104.043);
        here.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Screens that ask for the last GPS location get this one, which the distances, the
        // navigation and the recharge URL show.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        return host.openSmartRow(host.signIn("13800000001"), R.id.rlXiche);
    }

    private static void back(AppHost host) {
        // Finishes the front screen, then runs the looper so the one below resumes.
        host.front().finish();
        host.follow(100);
    }

    /** 1 if the seed's day "now-N days" falls in this year (the screens ask for this year's records). */
    private static int thisYear(int daysAgo) {
        Calendar then = Calendar.getInstance();
        // For example, on 3 January a daysAgo of 6 falls in the previous year and yields 0.
        then.add(Calendar.DAY_OF_YEAR, -daysAgo);
        return then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR) ? 1 : 0;
    }

    private static String dialogText(int id) {
        // Reads a view from the newest alert dialog; it throws if no dialog has been shown.
        return ((TextView) ShadowAlertDialog.getLatestAlertDialog().getWindow().findViewById(id)).getText().toString();
    }

    private static String rowText(AccountInfoAdapter rows, int position) {
        AccountStatus row = (AccountStatus) rows.getItem(position);
        // The coupon's name and balance joined by one space, as the asserts compare them.
        return row.accountInfo.CouponName + " " + row.accountInfo.Balance;
    }

    private static RecyclerView coupons(Activity account) {
        return (RecyclerView) account.findViewById(R.id.lvData);
    }

    /** A finger drag on a view, dy pixels down (negative: up). */
    private static void drag(View view, float dy) {
        // Down at y = 400, a move halfway and up at 400 + dy, 100 ms apart; dy of -300 goes 400,
        // 250, 100.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 400 + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 400 + dy, 0));
    }

    /** The code that a reader sees in the barcode image shown, once it is one other than the given one. */
    private static String shownCode(AppHost host, ImageView view, String other) throws Exception {
        // Up to 100 tries of 50 ms, about 5 s of real time, before it gives up.
        for (int i = 0; i < 100; i++) {
            if (view.getDrawable() instanceof BitmapDrawable) {
                Bitmap b = ((BitmapDrawable) view.getDrawable()).getBitmap();
                int[] pixels = new int[b.getWidth() * b.getHeight()];
                // ZXing's luminance source takes the bitmap as packed ARGB ints, one per pixel,
                // row by row.
                b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
                try {
                    String code = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                            new RGBLuminanceSource(b.getWidth(), b.getHeight(), pixels)))).getText();
                    // A code equal to other is the old image still shown, so the loop keeps
                    // waiting.
                    if (!code.equals(other)) {
                        return code;
                    }
                } catch (NotFoundException e) {
                    // not a readable bar code (yet)
                }
            }
            // Sleeps, then runs the looper so the image posted from the loader thread is set.
            Thread.sleep(50); // the image loader shows it from its own thread
            host.follow(0);
        }
        throw new AssertionError("no new barcode shown");
    }

    /** Holds a bar code before the scan screen's camera (one NV21 preview frame) until it has read it. */
    private static Activity scan(AppHost host, String code) throws Exception {
        // The capture screen opened by the preceding tap must be in front.
        Activity capture = host.follow(100);
        assertEquals(CaptureActivity.class, capture.getClass());
        Field field = CaptureActivity.class.getDeclaredField("camera");
        field.setAccessible(true);
        // The camera the capture screen opened, read by reflection to reach its preview size and
        // callback.
        Camera camera = (Camera) field.get(capture);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The bars span the full preview width and half its height.
        BitMatrix bars = new MultiFormatWriter().encode(code, BarcodeFormat.CODE_128, size.width, size.height / 2);
        // An NV21 frame holds width × height luma bytes and half that again after them; 640 × 480
        // gives 460,800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // Every byte starts at 0xE0, a light background.
        Arrays.fill(frame, (byte) 0xE0);
        for (int y = 0; y < bars.getHeight(); y++) {
            for (int x = 0; x < bars.getWidth(); x++) {
                // Rows are offset by height / 4, so the bars fill the middle half of the frame,
                // from height / 4 to 3 × height / 4, as dark 0x10 on light.
                frame[(y + size.height / 4) * size.width + x] = bars.get(x, y) ? 0x10 : (byte) 0xE0;
            }
        }
        // The frame goes to the preview callback once; the loop below waits for the capture screen
        // to finish.
        shadowOf(camera).invokePreviewCallback(frame);
        for (int i = 0; i < 100 && !capture.isFinishing(); i++) {
            Thread.sleep(50);
            host.follow(0);
        }
        host.follow(500);
        return capture;
    }

    /** The pay link with this label on the recharge page that the screen loaded, as the portal on this machine serves it. */
    private static String payLink(Activity charge, String label) throws Exception {
        // The recharge page's path and query come from the URL the WebView last loaded.
        URI loaded = URI.create(shadowOf((WebView) charge.findViewById(R.id.wv)).getLastLoadedUrl());
        URI api = URI.create(AppConfig.apiBaseUrl);
        String page;
        // Fetched with plain http from the API's host and port.
        try (InputStream in = new URL("http", api.getHost(), api.getPort(), loaded.getRawPath() + "?" + loaded.getRawQuery()).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Matches the href of the anchor whose text ends with a space and the label, and captures
        // the link.
        Matcher link = Pattern.compile("href=\"(noitca:yap\\?OrderID=[^\"]+)\">[^<]* " + label).matcher(page);
        // The page is the failure message, so a missing link shows what was served.
        assertTrue(page, link.find());
        return link.group(1);
    }
}
