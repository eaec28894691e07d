/*
 * Lets the user set a password, and in some modes a nickname, for the mobile number passed in the
 * launch intent, then logs in through SetPasswordTask. Callers build the intent with newIntent,
 * and without a number the screen closes at once. Mode 1 hides the nickname field, modes 0 and 2
 * require a nickname, and the mode is sent to the task as a string. On success the estate list is
 * routed as on the login screen.
 */
package com.elsavo.yezhu.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.common.app.BaseActivity;
import com.common.log.Logger;
import com.common.task.CommonResult;
import com.common.task.ResultCallback;
import com.common.util2.ActivityLauncher;
import com.common.util2.StringUtils;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.common.widget.MyAlertDailogBuilder;
import com.elsavo.yezhu.db.Estate;
import com.elsavo.yezhu.helper.UserSession;
import com.elsavo.yezhu.ui.login.task.SetPasswordTask;
import com.elsavo.yezhu.ui.main.HomeH5Activity;

import java.util.List;

public class SetPasswordActivity extends BaseActivity {
    private EditText passwordInput, nickNameInput;
    private WebView webView;
    private String mobileNumber;
    private int mode;
    private TextView loginHint;

    /**
     * No estates shows a message, one estate is saved and opens home, and several open
     * SelectCommunityActivity. Every other result code just shows the server's ResultDesc, with no
     * special codes handled.
     */
    private ResultCallback loginCallback = new ResultCallback() {
        @Override
        public void onSuccess(Object object) {
            CommonResult result = (CommonResult) object;

            if (result.ResultCode == CommonResult.SUCCESS) {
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
            } else {
                showMessage(result.ResultDesc);
            }
        }

        @Override
        public void onFailure(Object object) {
            showMessage(getResources().getString(R.string.network_error));
        }
    };

    private static final String EXTRA_SET_PASSWORD_MODE = "EXTRA_SET_PASSWORD_MODE";
    private static final String EXTRA_MOBILE_NUMBER = "EXTRA_MOBILE_NUMBER";

    /**
     * onCreate reads mode back with 0 as its default, so an intent built without this extra
     * behaves like mode 0.
     */
    public static Intent newIntent(Context context, String mobile, int mode) {
        Intent intent = new Intent(context, SetPasswordActivity.class);
        intent.putExtra(EXTRA_MOBILE_NUMBER, mobile);
        intent.putExtra(EXTRA_SET_PASSWORD_MODE, mode);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activate_activity);
        mobileNumber = getIntent().getStringExtra(EXTRA_MOBILE_NUMBER);
        // A missing or empty number logs an error and closes the screen; returning here skips all
        // of the view setup below.
        if (StringUtils.isEmpty(mobileNumber)) {
            Logger.e("SetPasswordActivity", "mobile number null");
            finish();
            return;
        }
        mode = getIntent().getIntExtra(EXTRA_SET_PASSWORD_MODE, 0);
        passwordInput = (EditText) findViewById(R.id.etPassword);
        nickNameInput = (EditText) findViewById(R.id.etNickName);
        loginHint = (TextView) findViewById(R.id.tvLoginHint);
        // Configured here because SetPasswordTask receives the WebView along with the form values.
        webView = (WebView) findViewById(R.id.wv);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setAppCacheEnabled(false);

        if (mode == 1) {//忘记密码
            loginHint.setText("请重新设置登录密码");
            // Hiding the nickname matches onClickLogin, which only requires a nickname in modes 0
            // and 2.
            nickNameInput.setVisibility(View.GONE);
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
    }

    public void onClickLogin(View view) {
        String password = passwordInput.getText().toString().trim();
        String nickName = nickNameInput.getText().toString().trim();
        if (StringUtils.isEmpty(password)) {
            showMessage("密码不能为空");
            return;
        }

        // Example: mode 1 with an empty nickname passes this check and sends an empty nickname,
        // while mode 2 with the same input stops here.
        if ((mode == 0 || mode == 2) && StringUtils.isEmpty(nickName)) {
            showMessage("昵称不能为空");
            return;
        }

        // mode + "" turns 1 into "1" for the task; the result goes to loginCallback.
        new SetPasswordTask(asActivity()).setCallback(loginCallback).executeCompat(mobileNumber, password, nickName, mode + "", webView);
    }

    private void showMessage(String msg) {
        new MyAlertDailogBuilder(this).setMessage(msg).setOneClick("确定", null).show();
    }
}
