/*
 * Walks the settings screen reached through the home page's action:Setting link. After sign-in it
 * waits for NOTIFY_STATUS to be true, then checks the version hint and code. It turns
 * notifications off, expecting the stub user's notifySwitch and NOTIFY_STATUS to follow, and
 * checks the help and about page URLs. It also opens the download dialog from the version row.
 * Last, with the stub services stopped, tapping the switch must show the network error while the
 * switch and the stored flag stay off.
 */
package com.elsavo.yezhu.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.common.util2.PhoneInfoUtil;
import com.common.util2.SharedPreferencesWrapper;
import com.elsavo.stub.StubServer;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.host.AppHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Settings from the home page's link: the version row, the notification switch, help and about. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Rule
    public final TestRule standIns = AppHost.standIns();

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Whether the message dialog in front says this. */
    private static boolean shown(int message) {
        // Resolves the string resource first, so callers pass an R.string ID rather than the text
        // itself.
        return RuntimeEnvironment.getApplication().getString(message).equals(AppHost.dialogMessage());
    }

    private static void back(AppHost host) {
        // Finishing the front activity and following returns to the settings screen for the next
        // row tap.
        host.front().finish();
        host.follow(300);
    }

    @Test
    public void versionNotificationsHelpAndAbout() throws Exception {
        AppHost host = new AppHost();
        host.signIn("13800000001");
        // The default false keeps the wait going until the sign-in sync has stored notifications
        // as on.
        host.followUntil(() -> SharedPreferencesWrapper.getInstance().getBoolean("NOTIFY_STATUS", false));
        host.tapLink("action:Setting");
        Activity settings = host.follow(500);
        assertEquals(SettingsActivity.class, settings.getClass());
        // The hint is filled only after a version check, so the test waits for any text before
        // comparing.
        host.followUntil(() -> ((TextView) settings.findViewById(R.id.tvNewVersionHint)).length() > 0);
        assertEquals("检测到新版本,建议升级", text(settings, R.id.tvNewVersionHint));
        assertEquals("1.1.0", text(settings, R.id.tvNewVersionCode));

        // the switch, on as task 2 synced it, goes off at the stand-in, and reverts when the call fails
        host.tap("提醒消息");
        Activity notify = host.follow(300);
        View toggle = notify.findViewById(R.id.ivOption);
        assertTrue(toggle.isSelected());
        host.tap(R.id.ivOption);
        // Waits on the server side first; then the toggle must be unselected and NOTIFY_STATUS
        // false, e.g. notifySwitch "1" with the toggle off.
        host.followUntil(() -> "1".equals(StubServer.state().user("13800000001").notifySwitch));
        assertFalse(toggle.isSelected());
        assertEquals("1", StubServer.state().user("13800000001").notifySwitch);
        // The default true means this passes only if a false was actually stored.
        assertFalse(SharedPreferencesWrapper.getInstance().getBoolean("NOTIFY_STATUS", true));
        back(host);

        host.tap("帮助");
        host.follow(300);
        // The help page's WebView must have loaded the fixed help URL.
        assertEquals("http://www.community-portal.example/m/client/help", AppHost.loadedUrl(host.front(), R.id.wvLianxi));
        back(host);
        host.tap("关于");
        host.follow(300);
        // The about URL ends with a V and then the app's version name, read through the settings
        // activity.
        assertEquals("http://www.community-portal.example/m/client/about?Version=V"
                + PhoneInfoUtil.getAppVersionName(settings), AppHost.loadedUrl(host.front(), R.id.wvLianxi));
        back(host);

        // The current latest dialog is remembered, so the wait below ends only when a new one
        // appears.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        ((View) settings.findViewById(R.id.tvNewVersionHint).getParent()).performClick();
        host.followUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("下载新版本?", shadowOf(dialog).getMessage().toString());
        dialog.dismiss();

        host.tap("提醒消息");
        notify = host.follow(300);
        // Services are stopped only after the switch screen is open, so only the toggle's call
        // fails.
        AppHost.stopStandIns();
        host.tap(R.id.ivOption);
        host.followUntil(() -> shown(R.string.network_error));
        assertTrue(shown(R.string.network_error));
        // The toggle is unselected after the failed call, and the stored flag is still false from
        // the earlier change.
        assertFalse(notify.findViewById(R.id.ivOption).isSelected());
        assertFalse(SharedPreferencesWrapper.getInstance().getBoolean("NOTIFY_STATUS", true));
    }
}
