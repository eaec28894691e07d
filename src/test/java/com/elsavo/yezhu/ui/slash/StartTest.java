/*
 * Launches the app with no signed-in user and checks that the splash screen comes first. After
 * four seconds it must have led to LoginActivity, showing the mobile number field, the
 * verification code field and its send button.
 */
package com.elsavo.yezhu.ui.slash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.elsavo.yezhu.R;
import com.elsavo.yezhu.host.AppHost;
import com.elsavo.yezhu.ui.login.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's start, on a first start, goes from the splash to the login screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Rule
    public final TestRule standIns = AppHost.standIns();

    @Test
    public void firstStartGoesFromTheSplashToTheLoginScreen() {
        AppHost host = new AppHost();
        assertEquals(SlashActivity.class, host.launch().getClass());

        // The front activity after following 4000 ms must already be the login screen.
        Activity front = host.follow(4000);

        assertEquals(LoginActivity.class, front.getClass());
        assertTrue(front.findViewById(R.id.etMobileNumber).isShown());
        assertTrue(front.findViewById(R.id.etVerify).isShown());
        assertTrue(front.findViewById(R.id.btnGetVCode).isShown());
    }
}
