/*
 * Drives the change-password screen, opened directly by its intent. The helper modify types the
 * old and new passwords, taps the change button and settles the host. The latest dialog's message
 * and right button are then read through dialogView. A wrong old password gives an error dialog.
 * The right one gives a success dialog whose button leads to LoginActivity with an empty token,
 * and the new password then signs in through LoginActivityBak to HomeH5Activity.
 */
package com.elsavo.yezhu.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.elsavo.yezhu.R;
import com.elsavo.yezhu.helper.UserSession;
import com.elsavo.yezhu.host.AppHost;
import com.elsavo.yezhu.ui.login.LoginActivity;
import com.elsavo.yezhu.ui.login.LoginActivityBak;
import com.elsavo.yezhu.ui.main.HomeH5Activity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Change the password (SettingsPasswordActivity, opened by its intent). */
@RunWith(RobolectricTestRunner.class)
public class SettingsPasswordTest {

    /**
     * Created with the test instance, so every helper acts on the same host the test signed in
     * with.
     */
    private final AppHost host = new AppHost();

    @Rule
    public final TestRule standIns = AppHost.standIns();

    /**
     * Reads the most recently shown dialog, so it must be called after modify has settled and
     * before another dialog appears.
     */
    private TextView dialogView(int id) {
        return (TextView) ShadowDialog.getLatestDialog().findViewById(id);
    }

    private void modify(String oldPassword, String newPassword) throws InterruptedException {
        host.type(R.id.etPassword, oldPassword);
        host.type(R.id.etPasswordNew, newPassword);
        host.tap("修改");
        host.settle();
    }

    /** A wrong old password is refused; the right one changes it, the session ends and the new one signs in. */
    @Test
    public void changedPasswordEndsTheSessionAndSignsIn() throws Exception {
        host.signIn("13800000001");
        host.start(new Intent(RuntimeEnvironment.getApplication(), SettingsPasswordActivity.class));
        host.follow(500);

        modify("111111", "654321");
        assertEquals("wrong password", dialogView(R.id.tvMessage).getText().toString());
        // The right button closes the error dialog before the second attempt, so the next dialog
        // read is the new one.
        dialogView(R.id.tvRight).performClick();

        modify("123456", "654321");
        assertEquals("密码修改成功,请重新登录!", dialogView(R.id.tvMessage).getText().toString());
        dialogView(R.id.tvRight).performClick();
        assertEquals(LoginActivity.class, host.follow(1000).getClass());
        // Changing the password must also clear the stored token, not only return to the login
        // screen.
        assertTrue(UserSession.getToken().isEmpty());

        // The new password is entered through LoginActivityBak's mobile number and password
        // fields.
        host.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivityBak.class));
        host.follow(500);
        host.type(R.id.etMobileNumber, "13800000001");
        host.type(R.id.etPassword, "654321");
        host.tap("登录");
        Activity front = host.settle();
        assertEquals(HomeH5Activity.class, front.getClass());
    }
}
