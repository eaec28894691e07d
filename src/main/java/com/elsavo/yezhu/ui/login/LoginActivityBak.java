/*
 * Drives the phone-number login screen: a stored token sends the user straight to the home screen,
 * otherwise it checks for updates, resumes a pending code countdown and waits for input. Typing a
 * valid 11-digit number or tapping login runs a task whose result goes through loginCallback,
 * which routes to home, community selection, password setup or an activation dialog depending on
 * the result code. Requesting a code switches the password field into activation-code mode, and
 * activateCallback then leads on to SetPasswordActivity. The countdown is a Handler that re-posts
 * itself once a second and writes into the single cached alert dialog.
 */
package com.elsavo.yezhu.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.common.app.BaseActivity;
import com.common.task.CommonResult;
import com.common.task.ResultCallback;
import com.common.util.TimeUtils;
import com.common.util2.ActivityLauncher;
import com.common.util2.PhoneValidator;
import com.common.util2.SharedPreferencesWrapper;
import com.common.util2.StringUtils;
import com.common.widget.NewVersionAlertDialog;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.common.widget.MyAlertDailogBuilder;
import com.elsavo.yezhu.db.Estate;
import com.elsavo.yezhu.helper.UserSession;
import com.elsavo.yezhu.http.request.CheckVersionTask;
import com.elsavo.yezhu.http.request.GetVCodeTask;
import com.elsavo.yezhu.http.response.CheckVersionResponse;
import com.elsavo.yezhu.service.TaskService;
import com.elsavo.yezhu.ui.login.task.ActivateAccountTask;
import com.elsavo.yezhu.ui.login.task.CheckAccountTask;
import com.elsavo.yezhu.ui.login.task.LoginTask;
import com.elsavo.yezhu.ui.main.HomeH5Activity;

import java.util.List;

public class LoginActivityBak extends BaseActivity {
    private EditText mobileInput, passwordInput;
    private Button loginButton;
    private String mobileNumber;
    private WebView webView;

    // Countdown state for re-activation timer
    private int countdown = 20;
    /**
     * When true the password field holds an activation code, and the login button sends it to
     * ActivateAccountTask instead of LoginTask.
     */
    private boolean activateMode = false;
    /**
     * Created once by getAlertDialog and kept for the activity's life, so the countdown can find
     * and update the same dialog that is shown for result code 2.
     */
    private MyAlertDailogBuilder alertDialog;

    /**
     * Each tick is a what=1 message carrying the seconds left in arg1, and through startCountdown
     * it posts the next tick one second later until zero. For example startCountdown(3) shows 3s,
     * 2s, 1s and 0s one second apart, and at 0 the text is replaced at once with the re-request
     * label and the button becomes clickable again.
     */
    private Handler countdownHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what != 1) {
                return;
            }

            // Only a dialog that is already there is updated; the countdown never creates one.
            if (alertDialog != null && alertDialog.isShowing()) {
                int remaining = msg.arg1;
                getAlertDialog().getRightText().setText("获取激活码(" + remaining + "s)");
                getAlertDialog().getRightText().setClickable(false);
                if (remaining > 0) {
                    startCountdown(remaining - 1);
                } else {
                    getAlertDialog().getRightText().setText("重新获取激活码");
                    getAlertDialog().getRightText().setClickable(true);
                }
            } else if (countdown > 0) {
                startCountdown(countdown - 1);
            } else if (alertDialog != null) {
                getAlertDialog().getRightText().setText("重新获取激活码");
                getAlertDialog().getRightText().setClickable(true);
            }
        }
    };

    private ResultCallback versionCallback = new ResultCallback() {
        @Override
        public void onSuccess(Object object) {
            CommonResult result = (CommonResult) object;
            if (result.ResultCode == CommonResult.SUCCESS) {
                // result.object is cast without a check, so on success the task must put a
                // CheckVersionResponseEntity there.
                CheckVersionResponse.CheckVersionResponseEntity entity = (CheckVersionResponse.CheckVersionResponseEntity) result.object;
                // The API string value is "1" for new version available
                if ("1".equals(entity.IsNew)) {//有新的版本
                    // New version available, show update dialog
                    new NewVersionAlertDialog(asActivity(), entity.URL, "下载新版本?", false, "yezhu.apk").show();
                }
            }
        }

        @Override
        public void onFailure(Object object) {
            // Ignore version check failures silently
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        mobileInput = (EditText) findViewById(R.id.etMobileNumber);
        passwordInput = (EditText) findViewById(R.id.etPassword);
        loginButton = (Button) findViewById(R.id.btnLogin);
        mobileInput.addTextChangedListener(mobileWatcher);

        // mobileWatcher is already attached, so pre-filling a stored valid 11-digit number starts
        // an account check right away.
        if (!StringUtils.isEmpty(UserSession.getMobileNumber())) {
            mobileInput.setText(UserSession.getMobileNumber());
        }

        // Initialize WebView with cache settings
        webView = (WebView) findViewById(R.id.wv);
        WebSettings webSettings = webView.getSettings();
        // The WebView is passed to LoginTask, so it is set up here, with JavaScript on and no
        // caching, before any login can run.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAppCacheEnabled(false);

        // Run task 1 when no app id is stored
        if (StringUtils.isEmpty(UserSession.getAppId()) || "".equals(UserSession.getAppId())) {
            TaskService.startTask(this, 1);
        }

        // A stored token counts as logged in: the else branch skips every check below, opens
        // HomeH5Activity and finishes this screen.
        if (StringUtils.isEmpty(UserSession.getToken())) {
            // Check for version update once per day
            long lastCheckTime = SharedPreferencesWrapper.getInstance().getLong("last_update_check_day", 0);
            // The update check runs when TimeUtils.daysBetween reports at least one day since the
            // stored time; with nothing stored the start time is 0.
            int daysSinceLastCheck = TimeUtils.daysBetween(lastCheckTime, System.currentTimeMillis());
            if (daysSinceLastCheck > 0) {//每天第一次进来查询更新
                new CheckVersionTask(asActivity()).setCallback(versionCallback).executeCompat();
            }

            // Resume the countdown if a code was requested less than 20 seconds ago
            long lastVcodeTime = SharedPreferencesWrapper.getInstance().getLong("LONG_LAST_GET_VCODE", 0);
            // Example: a code requested 7 seconds ago gives elapsedSeconds 7 and a countdown from
            // 13; with no stored time the difference is very large and no countdown starts.
            long elapsedSeconds = (System.currentTimeMillis() - lastVcodeTime) / 1000;
            if (elapsedSeconds <= 20) {
                startCountdown(20 - (int) elapsedSeconds);
            }
        } else {
            ActivityLauncher.start(this, HomeH5Activity.class);
            finish();
        }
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
        // Drops pending ticks so the handler stops re-posting itself and no longer touches the
        // dialog once the activity is gone.
        countdownHandler.removeMessages(1);
    }

    /**
     * Navigate to the Set Password activity from login flow.
     */
    private void gotoSetPassword() {
        // Passes mode 0, so SetPasswordActivity requires a nickname. The login screen is finished
        // so that back does not return to it.
        mobileNumber = getMobileText();
        Intent intent = SetPasswordActivity.newIntent(asActivity(), mobileNumber, 0);
        asActivity().startActivity(intent);
        asActivity().finish();
    }

    private TextWatcher mobileWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every edit, so each change that leaves a valid 11-character number sends
            // another CheckAccountTask. Its result goes through loginCallback, the same handler a
            // real login uses.
            String phone = getMobileText();
            if (phone.length() == 11 && PhoneValidator.isValidPhoneNumber(phone)) {
                mobileNumber = phone;
                new CheckAccountTask(asActivity()).setCallback(loginCallback).executeCompat(phone);
            }
        }
    };

    // =========================================================================
    // Event handlers
    // =========================================================================

    /**
     * Handle the login button click.
     */
    public void onClickLogin(View view) {
        // Both login and activation check the trimmed number first, and both stop at the first
        // failed check with a message.
        mobileNumber = getMobileText();
        if (StringUtils.isEmpty(mobileNumber)) {
            showMessage("手机号码不能为空");
            return;
        }

        if (!PhoneValidator.isValidPhoneNumber(mobileNumber)) {
            showMessage("请正确填写手机号码");
            return;
        }

        // In password mode this value goes to LoginTask without an empty check; only activation
        // mode rejects an empty entry.
        String password = passwordInput.getText().toString().trim();

        if (!activateMode) {
            // Normal password login mode
            new LoginTask(asActivity()).setCallback(loginCallback).executeCompat(mobileNumber, password, webView);
        } else {
            // Activation mode: user enters the activation code
            String confirmCode = passwordInput.getText().toString().trim();
            if (StringUtils.isEmpty(confirmCode)) {
                showMessage("验证码不能为空");
                return;
            }
            // The result goes to activateCallback, which opens SetPasswordActivity on success and
            // returns to password mode on failure.
            new ActivateAccountTask(asActivity()).setCallback(activateCallback).executeCompat(mobileNumber, confirmCode);
        }
    }

    /**
     * Handle the register button click.
     */
    public void onClickRegister(View view) {
        // Opens ForgetActivity with mode 2 and the number typed so far; onClickForget opens the
        // same screen with mode 1.
        ActivityLauncher.start(this, ForgetActivity.createIntent(this, getMobileText(), 2));
    }

    /**
     * Handle the forget password link click.
     */
    public void onClickForget(View view) {
        ActivityLauncher.start(this, ForgetActivity.createIntent(this, getMobileText(), 1));
    }

    /**
     * API call: send activation/verification code to the user's phone.
     */
    private View.OnClickListener vcodeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startCountdown(20);

            final String account = getMobileText();
            if (StringUtils.isEmpty(account)) {
                showMessage("手机号码不能为空");
                return;
            }
            if (!PhoneValidator.isValidPhoneNumber(account)) {
                showMessage("请正确填写手机号码");
                return;
            }

            // The request time is stored only in vcodeCallback on success, and that stored time is
            // what onCreate reads to resume the countdown.
            new GetVCodeTask(asActivity()).setCallback(vcodeCallback).executeCompat(account, "0");
        }
    };

    private ResultCallback vcodeCallback = new ResultCallback() {
        @Override
        public void onSuccess(Object object) {
            CommonResult result = (CommonResult) object;
            if (result.ResultCode == CommonResult.SUCCESS) {
                switchToActivateMode();
                Toast.makeText(asActivity(), "验证码已发送", Toast.LENGTH_SHORT).show();
                // Saving the time here lets a restarted login screen resume the remaining seconds
                // in onCreate.
                SharedPreferencesWrapper.getInstance().putLong("LONG_LAST_GET_VCODE", System.currentTimeMillis());
            } else {
                showMessage(result.ResultDesc);
            }
        }

        @Override
        public void onFailure(Object object) {
            showMessage(getResources().getString(R.string.network_error));
        }
    };

    private void showMessage(String msg) {
        // Each call builds a new one-button dialog, separate from the cached alertDialog, so
        // messages never replace the countdown's dialog.
        new MyAlertDailogBuilder(this).setMessage(msg).setOneClick("确定", null).show();
    }

    private ResultCallback loginCallback = new ResultCallback() {
        @Override
        public void onSuccess(Object object) {
            CommonResult result = (CommonResult) object;
            if (result.ResultCode == CommonResult.SUCCESS) {
                // On success result.object is taken as the estate list. No estates shows a
                // message, one estate is saved and opens home, and two or more open
                // SelectCommunityActivity so the user can choose.
                List<Estate> estates = (List<Estate>) result.object;
                if (StringUtils.isEmpty(estates)) {
                    showMessage("没有获取到房产,请联系物业或者业主");
                } else if (estates.size() == 1) {
                    UserSession.saveEstate(estates.get(0));
                    ActivityLauncher.start(asActivity(), HomeH5Activity.class);
                    asActivity().finish();
                } else {
                    ActivityLauncher.start(asActivity(), SelectCommunityActivity.class);
                    asActivity().finish();
                }
            } else if (result.ResultCode == 1) {
                showMessage("请正确填写密码");
            } else if (result.ResultCode == 2) {
                // Uses the cached dialog so the countdown handler can write the remaining seconds
                // into its right-hand button, which runs vcodeClickListener. Back cannot dismiss
                // it.
                getAlertDialog()
                        .setMessage("您登记的手机号需要激活\n请获取激活码进行激活")
                        .setTwoClick("返回", null, "获取验证码", vcodeClickListener)
                        .setCancelable(false)
                        .show();
            } else if (result.ResultCode == 99) {
                // A fresh dialog whose second button calls onClickRegister through
                // registerClickListener.
                MyAlertDailogBuilder dialog = new MyAlertDailogBuilder(asActivity());
                dialog.setMessage("您的号码未注册")
                        .setTwoClick("取消", null, "注册", registerClickListener)
                        .show();
            } else if (result.ResultCode == 3) {
                gotoSetPassword();
            } else {
                // Code -4 is dropped without a message; every other code not handled above shows
                // the server's ResultDesc.
                if (result.ResultCode != -4) {
                    showMessage(result.ResultDesc);
                }
            }
        }

        @Override
        public void onFailure(Object object) {
            showMessage(getResources().getString(R.string.network_error));
        }
    };
    private View.OnClickListener registerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onClickRegister(v);
        }
    };

    private ResultCallback activateCallback = new ResultCallback() {
        @Override
        public void onSuccess(Object object) {
            CommonResult result = (CommonResult) object;
            if (result.ResultCode == CommonResult.SUCCESS) {
                gotoSetPassword();
            } else {
                // A failed activation clears the field and returns it to password mode before the
                // message appears.
                switchToPasswordMode();
                showMessage(result.ResultDesc);
            }
        }

        @Override
        public void onFailure(Object object) {
            showMessage(getResources().getString(R.string.network_error));
        }
    };

    /**
     * Switch the UI from password mode to activation mode.
     */
    public void switchToActivateMode() {
        activateMode = true;
        passwordInput.setHint("请输入激活码");
        passwordInput.setText("");
        // The field is cleared and switched to numeric input, and activateMode makes the next
        // login tap send this value as the activation code.
        passwordInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        loginButton.setText("激活");
    }

    /**
     * Switch the UI back from activation mode to password mode.
     */
    public void switchToPasswordMode() {
        activateMode = false;
        passwordInput.setHint("密码");
        // Restores hidden text input and clears the field so an activation code typed earlier is
        // not sent as a password.
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordInput.setText("");
        loginButton.setText("登录");
    }

    /**
     * Start a countdown timer that updates the "re-get" button text each second.
     *
     * @param startSeconds the number of seconds to start the countdown from
     */
    private void startCountdown(int startSeconds) {
        // The start value is also stored in countdown for the handler's no-dialog path; a single
        // what=1 tick is then posted one second later.
        countdown = startSeconds;
        Message msg = countdownHandler.obtainMessage(1);
        msg.arg1 = startSeconds;
        countdownHandler.sendMessageDelayed(msg, 1000);
    }

    private MyAlertDailogBuilder getAlertDialog() {
        // Created lazily, shown on first use and not cancelable; later calls return the same
        // builder, so repeated show() calls reuse one dialog.
        if (alertDialog == null) {
            alertDialog = new MyAlertDailogBuilder(asActivity()).setCancelable(false).show();
        }
        return alertDialog;
    }

    private String getMobileText() {
        return mobileInput.getText().toString().trim();
    }
}
