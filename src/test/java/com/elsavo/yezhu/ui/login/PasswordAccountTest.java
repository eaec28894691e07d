/*
 * Covers the password-based account flows started from LoginActivityBak: password sign-in,
 * activation of a number not yet activated, registration of an unknown number and a password
 * reset. Each flow starts with openPasswordLogin; typing the mobile makes the screen look up the
 * account, and a dialog that decides the route may show at once. settle follows every action so
 * the next assertion sees the resulting screen. Activation, registration and reset all end in
 * setPassword on SetPasswordActivity, and verifyPassword then checks the new password against the
 * server with the same request the app sends.
 */
package com.elsavo.yezhu.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;

import com.common.crypto.SignUtil;
import com.common.util2.SharedPreferencesWrapper;
import com.elsavo.stub.StubServer;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.helper.UserSession;
import com.elsavo.yezhu.host.AppHost;
import com.elsavo.yezhu.http.request.ApiRequests;
import com.elsavo.yezhu.ui.main.HomeH5Activity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Password sign-in, activation, registration and a forgotten password, from LoginActivityBak. */
@RunWith(RobolectricTestRunner.class)
public class PasswordAccountTest {

    private final AppHost host = new AppHost();

    @Rule
    public final TestRule standIns = AppHost.standIns();

    /** Opens the password login by its intent and types the number (the screen checks the account as it is typed). */
    private void openPasswordLogin(String mobile) throws InterruptedException {
        // The screen is started directly with an explicit intent, and the half-second follow
        // brings it to the front before typing.
        host.start(new Intent(RuntimeEnvironment.getApplication(), LoginActivityBak.class));
        host.follow(500);
        host.type(R.id.etMobileNumber, mobile);
        // settle lets the account lookup triggered by typing finish, so any dialog it raises is
        // showing when the caller checks.
        host.settle();
    }

    private void tapInDialog(String text) throws InterruptedException {
        // After tapping the dialog button with this text, settle brings the screen it leads to
        // into the front.
        AppHost.tapDialog(text);
        host.settle();
    }

    private Activity setPassword(String password, String nickName) throws InterruptedException {
        // Fails early if the flow did not reach SetPasswordActivity.
        assertEquals(SetPasswordActivity.class, host.front().getClass());
        host.type(R.id.etPassword, password);
        host.type(R.id.etNickName, nickName);
        host.tap("确定");
        // Returns the activity in front once everything has settled, which is home or the login
        // screen depending on the account.
        return host.settle();
    }

    /** The ResultCode of VerifyPassword for this password, sent as the app sends it. */
    private static int verifyPassword(String mobile, String password) throws Exception {
        // The password goes through SignUtil.encrypt before sending, and the reply's
        // VerifyPasswordResponse.ResultCode is parsed out; the tests read 0 as accepted and 10002
        // as refused for 123456 after a reset.
        String reply = ApiRequests.verifyPassword(RuntimeEnvironment.getApplication(), mobile, SignUtil.encrypt(password)).execute();
        return com.google.gson.JsonParser.parseString(reply).getAsJsonObject()
                .getAsJsonObject("VerifyPasswordResponse").get("ResultCode").getAsInt();
    }

    /** A wrong password shows the server's message; the right one signs in and reaches home. */
    @Test
    public void passwordSignInReachesHome() throws Exception {
        openPasswordLogin("13800000001");
        host.type(R.id.etPassword, "654321");
        host.tap("登录");
        host.settle();
        // A wrong password stays on the login screen with the server's message, and that dialog
        // must be dismissed before retrying.
        assertEquals("wrong account or password", AppHost.dialogMessage());
        tapInDialog("确定");

        host.type(R.id.etPassword, "123456");
        host.tap("登录");
        Activity front = host.settle();

        assertEquals(HomeH5Activity.class, front.getClass());
        // A successful sign-in stores USER_STATUS "01" and user id 1001 for this number.
        assertEquals("01", SharedPreferencesWrapper.getInstance().getStringWithDefault("USER_STATUS", ""));
        assertEquals(1001L, UserSession.getUserId());
    }

    /** An account not yet activated gets the SMS code, activates, sets its password and is signed in. */
    @Test
    public void activationSetsThePasswordAndSignsIn() throws Exception {
        openPasswordLogin("13800000005");
        // Typing a number that is not activated raises the activation dialog at once, before any
        // password is entered.
        assertEquals("您登记的手机号需要激活\n请获取激活码进行激活", AppHost.dialogMessage());
        tapInDialog("获取验证码");
        // The activation code is typed into the password field; it is the code StubServer recorded
        // with type "0".
        host.type(R.id.etPassword, StubServer.staff().lastSmsCode("13800000005", "0"));
        host.tap("激活");
        host.settle();

        setPassword("abc123", "孙七");

        assertEquals(1005L, UserSession.getUserId());
        assertFalse(UserSession.getToken().isEmpty());
        // Activation signs in, but this account has no estate, so the no-estate alert follows; the
        // server then accepts the password that was chosen.
        assertEquals("没有获取到房产,请联系物业或者业主", AppHost.dialogMessage());
        assertEquals(0, verifyPassword("13800000005", "abc123"));
    }

    /** Register: an unknown number is sent to registration; the SMS code checked, UserReg signs it in. */
    @Test
    public void unknownNumberRegisters() throws Exception {
        openPasswordLogin("13800000099");
        // An unknown number offers registration, and its code is the one recorded with type "2".
        assertEquals("您的号码未注册", AppHost.dialogMessage());
        tapInDialog("注册");
        assertEquals("注册", host.title());
        host.tap(R.id.btnGetVCode);
        host.settle();
        host.type(R.id.etVerify, StubServer.staff().lastSmsCode("13800000099", "2"));
        host.tap(R.id.btnVerify);
        host.settle();

        setPassword("abc123", "新住户");

        assertEquals("13800000099", UserSession.getMobileNumber());
        assertFalse(UserSession.getToken().isEmpty());
        // The nickname typed on SetPasswordActivity is kept under NICK_NAME.
        assertEquals("新住户", SharedPreferencesWrapper.getInstance().getStringWithDefault("NICK_NAME", ""));
        assertEquals(0, verifyPassword("13800000099", "abc123"));
    }

    /** Forgot password: a wrong code shows its message; the right one leads to SetPassword and home. */
    @Test
    public void forgottenPasswordIsSetAgain() throws Exception {
        openPasswordLogin("13800000001");
        host.tap("忘记密码");
        host.settle();
        assertEquals("忘记密码", host.title());
        host.tap(R.id.btnGetVCode);
        host.settle();
        String code = StubServer.staff().lastSmsCode("13800000001", "1");
        // The reset code is the one recorded with type "1"; the wrong guess is 111111 if the real
        // code is 000000, and 000000 otherwise.
        host.type(R.id.etVerify, code.equals("000000") ? "111111" : "000000");
        host.tap(R.id.btnVerify);
        host.settle();
        assertEquals("wrong or expired code", AppHost.dialogMessage());
        tapInDialog("确定");

        host.type(R.id.etVerify, code);
        host.tap(R.id.btnVerify);
        host.settle();
        // On a reset the nickname field is hidden, so an empty nickname is passed.
        assertFalse(host.front().findViewById(R.id.etNickName).isShown());
        Activity front = setPassword("abc123", "");

        assertEquals(HomeH5Activity.class, front.getClass());
        assertEquals(0, verifyPassword("13800000001", "abc123"));
        // After the reset the new password returns ResultCode 0 and the old 123456 returns 10002.
        assertEquals(10002, verifyPassword("13800000001", "123456"));
    }
}
