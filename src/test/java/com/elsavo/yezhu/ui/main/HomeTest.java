/*
 * Checks the home screen after sign-in: fragment switching by the tabs and the estate switcher,
 * the H5 page's action links, the smart tab's device rows and the usual-switches that shape the H5
 * menu, and sign-out followed by a restart. setUp marks Bluetooth LE as available in the shadow
 * package manager and then starts the shared setup, and tearDown stops it. The helpers read
 * whatever activity AppHost reports in front. shownFragment allows at most one visible fragment,
 * homePage reads the URL the first WebView last loaded, and opens walks a chain of screens back
 * down to home.
 */
package com.elsavo.yezhu.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.qrcode.decode.CaptureActivity;
import com.common.util2.SharedPreferencesWrapper;
import com.common.xmpp.PushService;
import com.common.xmpp.helper.XmppHelper;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.common.widget.MineItem;
import com.elsavo.yezhu.helper.UserSession;
import com.elsavo.yezhu.host.AppHost;
import com.elsavo.yezhu.ui.aijia.AijiaActivity;
import com.elsavo.yezhu.ui.baoxiu.BaoxiuActivity;
import com.elsavo.yezhu.ui.fangke.FangkeActivity;
import com.elsavo.yezhu.ui.linju.LinjuActivity;
import com.elsavo.yezhu.ui.login.LoginActivity;
import com.elsavo.yezhu.ui.main.widget.TabView;
import com.elsavo.yezhu.ui.message.XiaoxiActivity;
import com.elsavo.yezhu.ui.settings.SettingsActivity;
import com.elsavo.yezhu.ui.tonggao.TonggaoActivity;
import com.elsavo.yezhu.ui.yijian.YijianActivity;
import com.elsavo.yezhu.ui.zhineng.daozha.DaozhaActivity;
import com.elsavo.yezhu.ui.zhineng.dianti.DiantiActivity;
import com.elsavo.yezhu.ui.zhineng.menjin.MenjinActivity;
import com.elsavo.yezhu.ui.zhineng.xichebar.XicheAccountInfoActivity;
import com.elsavo.yezhu.ui.zhineng.xichebar.XicheMainActivity;
import com.elsavo.yezhu.ui.zixun.ZixunActivity;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The home screen's tabs and estate switcher, the H5 page's links, the smart tab, sign-out. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final AppHost host = new AppHost();

    @Before
    public void setUp() throws Exception {
        // Bluetooth LE is reported as a system feature before the shared setup starts.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        AppHost.startStandIns();
    }

    @After
    public void tearDown() {
        // Runs after every test, whether it passed or failed, undoing what startStandIns began.
        AppHost.stopStandIns();
    }

    private void tapTab(int index) {
        ((View) AppHost.views(host.front().getWindow().getDecorView(), TabView.class).get(index).getParent()).performClick();
        host.follow(300);
    }

    /** The one fragment a person sees in the home screen's container. */
    private Class<?> shownFragment() {
        Class<?> shown = null;
        for (Fragment f : ((FragmentActivity) host.front()).getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                // A second visible fragment fails the test, so the result is the single visible
                // fragment's class, or null when none is visible.
                assertEquals(null, shown);
                shown = f.getClass();
            }
        }
        return shown;
    }

    /** The page the H5 home's WebView last loaded. */
    private String homePage() {
        // Uses the first WebView found in the front window, which is the H5 home page.
        return shadowOf(AppHost.views(host.front().getWindow().getDecorView(), WebView.class).get(0)).getLastLoadedUrl();
    }

    private String text(int id) {
        return ((TextView) host.front().findViewById(id)).getText().toString();
    }

    /** Checks the screens in front, top first, going back from each, to the home screen. */
    private void opens(Object... screens) {
        // Each expected class must be in front in turn, and finishing it reveals the next; the
        // chain must end on HomeH5Activity. For XinYHQ, for example, this checks CaptureActivity
        // first and then XicheAccountInfoActivity beneath it.
        Activity front = host.follow(1000);
        for (Object screen : screens) {
            assertEquals(screen, front.getClass());
            front.finish();
            front = host.follow(300);
        }
        assertEquals(HomeH5Activity.class, front.getClass());
    }

    @Test
    public void theTabsSwitchAndTheEstateSwitcherChangesTheEstate() {
        host.signIn("13800000002");
        ((ListView) host.front().findViewById(R.id.lvCommunitis)).performItemClick(null, 0, 0);
        host.follow(1000);
        assertEquals("阳光花园", text(R.id.tvXiaoqu));
        assertEquals("李四", text(R.id.tvName));
        assertEquals(HomeMainFragment.class, shownFragment());
        tapTab(1);
        assertEquals(HomeZhinengFragment.class, shownFragment());
        tapTab(2);
        assertEquals(HomeMineFragment.class, shownFragment());
        tapTab(0);
        assertEquals(HomeMainFragment.class, shownFragment());
        // The H5 URL carries the current estate as its EstateID parameter.
        assertTrue(homePage(), homePage().contains("EstateID=E1001&"));

        host.tap(R.id.llXiaoqu);
        host.follow(300);
        assertEquals(HomeXiaoqusFragment.class, shownFragment());
        ListView others = (ListView) host.front().findViewById(R.id.lvData);
        // The switcher lists only the other estate, so it has one entry, which is E1002.
        assertEquals(1, others.getAdapter().getCount());
        others.performItemClick(null, 0, 0);
        host.follow(300);

        assertEquals("E1002", UserSession.getEstateId());
        assertEquals("翠湖苑", text(R.id.tvXiaoqu));
        assertEquals(HomeMainFragment.class, shownFragment());
        // Switching estate returns to the main fragment and reloads the H5 page with the new
        // EstateID.
        assertTrue(homePage(), homePage().contains("EstateID=E1002&"));
    }

    @Test
    public void theH5PagesActionLinksOpenTheNativeScreens() {
        host.signIn("13800000001");
        // Each row pairs an action name with the screens it opens, top first; Xiche, Xiche160903
        // and Xiche161001 all open the same screen.
        Object[][] links = {{"Xiaoxi", XiaoxiActivity.class}, {"Tonggao", TonggaoActivity.class},
                {"Aijia", AijiaActivity.class}, {"Baoxiu", BaoxiuActivity.class}, {"Zixun", ZixunActivity.class},
                {"Yijian", YijianActivity.class}, {"Linju", LinjuActivity.class}, {"Fangke", FangkeActivity.class},
                {"Dianti", DiantiActivity.class}, {"Setting", SettingsActivity.class}, {"Menjin", MenjinActivity.class},
                {"Xiche", XicheMainActivity.class}, {"Xiche160903", XicheMainActivity.class},
                {"Xiche161001", XicheMainActivity.class}, {"Daozha", DaozhaActivity.class},
                {"KuaiGuoqiYHQ", XicheAccountInfoActivity.class}, {"WodeYHQ", XicheAccountInfoActivity.class},
                {"XinYHQ", CaptureActivity.class, XicheAccountInfoActivity.class}};
        for (Object[] link : links) {
            host.tapLink("action:" + link[0]);
            opens(Arrays.copyOfRange(link, 1, link.length));
        }
        // An action the app does not know shows an upgrade toast and leaves home in front.
        host.tapLink("action:Unknown");
        assertEquals("需要升级新版本", ShadowToast.getTextOfLatestToast());
        assertEquals(HomeH5Activity.class, host.follow(300).getClass());
    }

    @Test
    public void theSmartTabsRowsOpenTheDevicesAndItsSwitchesChangeTheHomeMenu() {
        host.signIn("13800000001");
        tapTab(1);
        int[] rows = {R.id.rlMenjin, R.id.rlXiche, R.id.rlDianti, R.id.rlDaozha};
        Class<?>[] screens = {MenjinActivity.class, XicheMainActivity.class, DiantiActivity.class, DaozhaActivity.class};
        for (int i = 0; i < rows.length; i++) {
            host.tap(rows[i]);
            opens(screens[i]);
        }
        host.tap(R.id.tvMenjinUsualSwitch);
        host.tap(R.id.tvDaozhaUsualSwitch);
        // Tapping the 门禁 and 道闸 switches turns DEVICES_MENJIN_IS_USUAL to false, and the main
        // tab's URL then ends with MenuID 1005,1016, with the comma URL-encoded as %2c.
        assertFalse(SharedPreferencesWrapper.getInstance().getBoolean("DEVICES_MENJIN_IS_USUAL", true));
        tapTab(0);
        assertTrue(homePage(), homePage().endsWith("&MenuID=1005%2c1016"));

        tapTab(1);
        host.tap(R.id.tvMenjinUsualSwitch);
        tapTab(0);
        // Tapping the 门禁 switch a second time toggles it back, which leaves only 1016 in MenuID.
        assertTrue(homePage(), homePage().endsWith("&MenuID=1016"));
    }

    @Test
    public void signOutClearsTheSessionAndARestartStaysSignedOut() {
        host.signIn("13800000001");
        // Sign-in starts PushService, and sign-out must stop it.
        assertTrue(host.isRunning(PushService.class));
        tapTab(2);
        for (MineItem row : AppHost.views(host.front().getWindow().getDecorView(), MineItem.class)) {
            // Only the mine tab's row titled 退出登录 is clicked; the other MineItem rows are left
            // alone.
            if ("退出登录".equals(((TextView) row.findViewById(R.id.tvItemTitle)).getText().toString())) {
                row.performClick();
            }
        }
        Activity login = host.follow(1000);

        assertEquals(LoginActivity.class, login.getClass());
        assertFalse(host.isRunning(PushService.class));
        // Sign-out empties the token and the last XMPP login user but keeps the mobile prefilled
        // on the login screen.
        assertEquals("", UserSession.getToken());
        assertEquals(null, XmppHelper.getLastLoginUser(app));
        assertEquals("13800000001", text(R.id.etMobileNumber));

        // Calling onCreate again and launching a fresh AppHost acts as a restart; with the session
        // cleared the app lands on LoginActivity, still showing the last number.
        app.onCreate();
        AppHost restarted = new AppHost();
        restarted.launch();
        assertEquals(LoginActivity.class, restarted.follow(4000).getClass());
        assertEquals("13800000001", ((TextView) restarted.front().findViewById(R.id.etMobileNumber)).getText().toString());
    }
}
