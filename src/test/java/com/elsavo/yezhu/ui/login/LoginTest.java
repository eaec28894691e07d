/*
 * Exercises the SMS sign-in screen through AppHost and StubServer: checks on the number before a
 * code is requested, the countdown on the code button, the three outcomes of signing in (home,
 * estate picker, no-estate alert) and the update prompt shown at launch. Each test gets a fresh
 * AppHost field and relies on the JUnit rule for setup. loginScreen launches the app and follows
 * for up to four seconds so the login activity is in front. Codes are read back from StubServer,
 * so the tests type exactly what was sent or, on purpose, something sure to differ.
 */
package com.elsavo.yezhu.ui.login;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.common.util2.AppConstants;
import com.common.xmpp.helper.XmppHelper;
import com.elsavo.stub.StubServer;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.helper.UserSession;
import com.elsavo.yezhu.host.AppHost;
import com.elsavo.yezhu.ui.main.HomeH5Activity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The SMS code, the sign-in and its three routes, picking an estate, the version check. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private final AppHost host = new AppHost();

    @Rule
    public final TestRule standIns = AppHost.standIns();

    /**
     * Returns whichever activity follow reports in front; callers assume it is the login screen.
     */
    private Activity loginScreen() {
        host.launch();
        return host.follow(4000);
    }

    @Test
    public void aCodeIsSentWithTheCountdownAndABadNumberIsRefused() {
        TextView button = (TextView) loginScreen().findViewById(R.id.btnGetVCode);
        host.tap(R.id.btnGetVCode);
        // An empty number is refused with a dialog before any code is requested.
        assertEquals("手机号码不能为空", AppHost.dialogMessage());
        host.type(R.id.etMobileNumber, "1380000000");
        host.tap(R.id.btnGetVCode);
        // Ten digits are refused as malformed, and StubServer records no code for that number.
        assertEquals("请正确填写手机号码", AppHost.dialogMessage());
        assertEquals(null, StubServer.staff().lastSmsCode("1380000000"));

        host.type(R.id.etMobileNumber, "13800000001");
        host.tap(R.id.btnGetVCode);
        // With a valid 11-digit number the code goes out with type "3", as StubServer records it,
        // and the button stays disabled during the countdown.
        host.follow(1500);
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        assertNotNull(StubServer.staff().lastSmsCode("13800000001", "3"));
        assertFalse(button.isEnabled());
        // The pattern allows 19 or 20 seconds left, since the countdown may already have ticked
        // once during the follow above.
        assertTrue(button.getText().toString(), button.getText().toString().matches("获取验证码\\((19|20)s\\)"));
        // Following 20 more seconds exhausts the countdown, which restores the plain label and
        // re-enables the button.
        host.follow(20000);
        assertTrue(button.isEnabled());
        assertEquals("获取验证码", button.getText().toString());
    }

    @Test
    public void oneEstateSignsInToTheHomeScreen() {
        Activity front = host.signIn("13800000001");

        assertEquals(HomeH5Activity.class, front.getClass());
        // A number with a single estate goes straight home; the session then holds that estate, a
        // token and an app id, and the XMPP user name equals the mobile.
        assertEquals("E1001", UserSession.getEstateId());
        assertFalse(UserSession.getToken().isEmpty());
        assertFalse(UserSession.getAppId().isEmpty());
        assertEquals("13800000001", XmppHelper.getUserCache(RuntimeEnvironment.getApplication()).getXmppUserName());
        assertEquals("阳光花园", ((TextView) front.findViewById(R.id.tvXiaoqu)).getText().toString());
    }

    @Test
    public void noEstateShowsTheAlertAndAWrongCodeTheServersText() {
        loginScreen();
        host.type(R.id.etMobileNumber, "13800000003");
        host.tap(R.id.btnGetVCode);
        host.follow(500);
        // Picks a code sure to differ from the one sent: 000000 unless that is the real code, in
        // which case 111111.
        host.type(R.id.etVerify, "000000".equals(StubServer.staff().lastSmsCode("13800000003")) ? "111111" : "000000");
        host.tap("登录");
        host.follow(1000);
        // The server's own error text is shown verbatim in the dialog.
        assertEquals("wrong or expired code", AppHost.dialogMessage());

        host.type(R.id.etVerify, StubServer.staff().lastSmsCode("13800000003"));
        host.tap("登录");
        Activity front = host.follow(3000);
        assertEquals(LoginActivity.class, front.getClass());
        // With a valid code but no estate, the app stays on LoginActivity and shows the no-estate
        // alert.
        assertEquals("没有获取到房产,请联系物业或者业主", AppHost.dialogMessage());
    }

    @Test
    public void severalEstatesArePickedFromTheList() {
        Activity select = host.signIn("13800000002");
        assertEquals(SelectCommunityActivity.class, select.getClass());
        ListView list = (ListView) select.findViewById(R.id.lvCommunitis);
        // 13800000002 has two estates, so sign-in stops on the picker, which shows the number
        // masked in the middle.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("138 **** 0002", ((TextView) select.findViewById(R.id.tvMobileNumber)).getText().toString());

        // Position 1 picks the second estate, which becomes the session's estate and titles the
        // home screen.
        list.performItemClick(null, 1, 1);
        Activity home = host.follow(1000);

        assertEquals(HomeH5Activity.class, home.getClass());
        assertEquals("E1002", UserSession.getEstateId());
        assertEquals("翠湖苑", ((TextView) home.findViewById(R.id.tvXiaoqu)).getText().toString());
    }

    @Test
    public void theVersionCheckOffersTheNewVersionAndDownloadsIt() throws Exception {
        Activity login = loginScreen();
        // The update prompt appears on launch without any tap, so the latest dialog is the version
        // check.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("下载新版本?", shadowOf(dialog).getMessage().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.follow(1000);

        File apk = new File(AppConstants.DOWNLOAD_DIR, "yezhu.apk");
        // Confirming downloads yezhu.apk into AppConstants.DOWNLOAD_DIR, and its bytes must match
        // what StubServer holds under S-APK-110.
        assertArrayEquals(StubServer.staff().uploadedFile("S-APK-110"), Files.readAllBytes(apk.toPath()));
        // The last intent sent outside the app is the install request: it points at the downloaded
        // file and is typed as an Android package, and the login screen finishes after sending it.
        Intent install = host.outside().get(host.outside().size() - 1);
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(login.isFinishing());
    }
}
