/*
 * Signs a user in by phone number and SMS code, or skips straight to the home screen when a
 * session token already exists. Without a token it may start a version check, resumes any resend
 * lock saved in shared preferences, and starts location updates that refine the stored
 * coordinates. Requesting a code goes through GetVCodeTask with type "3" and starts a one-second
 * Handler countdown. Logging in passes the number, code, WebView and coordinates to LogonTask,
 * whose result picks the next screen by the number of estates returned.
 */
package com.elsavo.yezhu.ui.login;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.common.app.BaseActivity;
import com.common.baidumap.BaiduLocHelper;
import com.common.log.Logger;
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
import com.elsavo.yezhu.helper.DistanceUtils;
import com.elsavo.yezhu.helper.UserSession;
import com.elsavo.yezhu.http.request.CheckVersionTask;
import com.elsavo.yezhu.http.request.GetVCodeTask;
import com.elsavo.yezhu.http.response.CheckVersionResponse;
import com.elsavo.yezhu.service.TaskService;
import com.elsavo.yezhu.ui.login.task.LogonTask;
import com.elsavo.yezhu.ui.main.HomeH5Activity;

import java.util.List;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity {
	private int countdown = 20;
	private static final int HANDLE_MSG_COUNTDOWN = 1;
	private EditText mobileInput;
	private WebView webView;
	private EditText verifyInput;
	private Button getCodeButton;
	private String mobileNumber;
	private BaiduLocHelper locationHelper;
	/**
	 * Fallback coordinates sent with the login when no location fix has replaced them.
	 */
	private double latitude = 32.047745;
	private double longitude = 118.79158;

	/**
	 * Same countdown chain as the resend lock: each message's arg1 is the seconds left, re-posted
	 * minus one until a message with 0 restores the button.
	 */
	private Handler timerHandler = new Handler() {
		public void handleMessage(Message message) {
			super.handleMessage(message);

			switch (message.what) {
			case HANDLE_MSG_COUNTDOWN:
				int remaining = message.arg1;
				StringBuilder builder = new StringBuilder();
				builder.append("获取验证码(").append(remaining).append("s)");

				// 每隔一秒显示更新剩余时间
				if (remaining > 0) {
					getCodeButton.setText(builder.toString());
					getCodeButton.setEnabled(false);
					startCountdown(remaining - 1);
				} else {
					// 结束倒计时，恢复可点击
					getCodeButton.setText("获取验证码");
					getCodeButton.setEnabled(true);
				}
				break;
			}
		}
	};

	private ResultCallback versionCallback = new ResultCallback() {
		@Override
		public void onSuccess(Object obj) {
			CommonResult commonResult = (CommonResult) obj;
			if (commonResult.ResultCode == CommonResult.SUCCESS) {
				CheckVersionResponse.CheckVersionResponseEntity checkVersionResponse = (CheckVersionResponse.CheckVersionResponseEntity) commonResult.object;
				// The download is offered only when IsNew equals "1"; failures and other values
				// are ignored silently.
				if ("1".equals(checkVersionResponse.IsNew)) {
					new NewVersionAlertDialog(
							LoginActivity.this.asActivity(),
							checkVersionResponse.URL, "下载新版本?", false,
							"yezhu.apk").show();
				}

			}
		}

		@Override
		public void onFailure(Object obj) {
		}
	};

	/**
	 * 拿验证码
	 */
	private ResultCallback sendCodeCallback = new ResultCallback() {
		@Override
		public void onSuccess(Object obj) {
			CommonResult commonResult = (CommonResult) obj;
			if (commonResult.ResultCode == CommonResult.SUCCESS) {
				// 倒计时
				startCountdown(20);
				// 记录点击发送时间
				SharedPreferencesWrapper.getInstance().putLong(
						"LONG_LAST_GET_VCODE", System.currentTimeMillis());
				/** 显示已发送 */
				Toast.makeText(LoginActivity.this.asActivity(), "验证码已发送",
						Toast.LENGTH_SHORT).show();
				// Clears any previously typed code so the new SMS code is entered fresh.
				verifyInput.setText("");

			} else {
				showAlert(commonResult.ResultDesc);
			}
		};

		@Override
		public void onFailure(Object obj) {
			showAlert(getResources().getString(R.string.network_error));
		}
	};

	/** 登录 */
	private ResultCallback loginCallback = new ResultCallback() {
		@Override
		public void onSuccess(Object obj) {
			CommonResult commonResult = (CommonResult) obj;
			if (commonResult.ResultCode == CommonResult.SUCCESS) {
				@SuppressWarnings("unchecked")
				List<Estate> estateList = (List<Estate>) commonResult.object;
				// Routes by estate count: none shows an alert and stays here, exactly one is saved
				// to the session and opens the home screen, and more than one opens community
				// selection. Both navigations finish this screen.
				if (StringUtils.isEmpty(estateList)) {
					showAlert("没有获取到房产,请联系物业或者业主");
					return;
				}
				if (estateList.size() == 1) {// 进入首页
					UserSession.saveEstate(estateList.get(0));
					ActivityLauncher.start(LoginActivity.this
							.asActivity(), HomeH5Activity.class);
					LoginActivity.this.asActivity().finish();
				} else {// 列表小区
					ActivityLauncher.start(LoginActivity.this
							.asActivity(), SelectCommunityActivity.class);
					LoginActivity.this.asActivity().finish();
				}

			} else {
				showAlert(commonResult.ResultDesc);
			}
		}

		@Override
		public void onFailure(Object obj) {
			showAlert(getResources().getString(R.string.network_error));
		}
	};

	// ////////////////////////监听器/////////////////////////

	private BDLocationListener locationListener = new BDLocationListener() {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Each coordinate is overwritten only when the fix does not report Double.MIN_VALUE
			// for it, so an unset axis keeps the previous or default value. The logged distance
			// compares the values before and after this update.
			if (location == null)
				return;
			double previousLatitude = latitude;
			double previousLongitude = longitude;
			if (location.getLatitude() != Double.MIN_VALUE)
				latitude = location.getLatitude();
			if (location.getLongitude() != Double.MIN_VALUE)
				longitude = location.getLongitude();
			Logger.debug("LoginActivity",
					"百度定位信息 latitude:" + location.getLatitude()
							+ ",longitude:" + location.getLongitude());
			Logger.debug("LoginActivity",
					"distance:" + DistanceUtils.distance(previousLongitude,
							previousLatitude, longitude, latitude));
		}
	};

	/**
	 * 有token直接进入首页，无token重新登录。
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loginv3_activity);
		mobileInput = (EditText) findViewById(R.id.etMobileNumber);
		verifyInput = (EditText) findViewById(R.id.etVerify);
		getCodeButton = (Button) findViewById(R.id.btnGetVCode);
		if (!StringUtils.isEmpty(UserSession.getMobileNumber())) {
			mobileInput.setText(UserSession.getMobileNumber());
		}
		// The WebView is configured with JavaScript on and caching off, then handed to LogonTask
		// on each login attempt.
		webView = (WebView) findViewById(R.id.wv);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);// JS支持
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 不使用缓存
		webSettings.setAppCacheEnabled(false);// 不使用AppCache
		// Starts TaskService job 1 whenever no app id is stored in the session.
		if (StringUtils.isEmpty(UserSession.getAppId())
				|| "".equals(UserSession.getAppId()))
			TaskService.startTask(this, 1);
		// With no token the user stays on the login form. The version check runs only when
		// TimeUtils.daysBetween from the stored last_update_check_day to now is positive; with
		// nothing stored, 0 is used as the last check time.
		if (StringUtils.isEmpty(UserSession.getToken())) {
			long lastCheckTime = SharedPreferencesWrapper.getInstance()
					.getLong("last_update_check_day", 0L);
			int daysBetween = TimeUtils.daysBetween(lastCheckTime,
					System.currentTimeMillis());
			if (daysBetween > 0)
				new CheckVersionTask(this.asActivity())
						.setCallback(versionCallback).executeCompat(new Void[0]);
			long timeStamp = SharedPreferencesWrapper.getInstance().getLong(
					"LONG_LAST_GET_VCODE", 0L);
			// Example: a code sent 8 s ago gives 20 - 8 = 12 seconds of remaining lock, while 21 s
			// or more starts nothing.
			long elapsedSeconds = (System.currentTimeMillis() - timeStamp) / 1000;
			if (elapsedSeconds <= 20) {
				startCountdown(20 - (int) elapsedSeconds);
			}
			// The location helper is created only on this no-token path, which is why onDestroy
			// checks it for null before stopping it.
			locationHelper = new BaiduLocHelper(this.asActivity(),
					locationListener, 3);
			locationHelper.start();
			return;
		}

		// A stored token bypasses the form and opens the home screen directly.
		ActivityLauncher.start(this, HomeH5Activity.class);
		this.finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		long timeStamp = SharedPreferencesWrapper.getInstance().getLong(
				"LONG_LAST_GET_VCODE", 0L);
		// Resumes the resend lock when returning to this screen. Seconds are truncated separately,
		// so a send at 1.5 s and now at 2.4 s counts as 1 elapsed second.
		long elapsedSeconds = System.currentTimeMillis() / 1000 - timeStamp / 1000;
		if (elapsedSeconds <= 20) {
			getCodeButton.setEnabled(false);
			startCountdown(20 - (int) elapsedSeconds);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Passing null removes every pending message, ending the countdown chain before the views
		// go away.
		timerHandler.removeCallbacksAndMessages(null);
		if (locationHelper != null)
			locationHelper.stop();
	}

	// ///////////////////////////////点击////////////////////

	/**
	 * 获取验证码
	 */
	public void onClickGetVerifyCode(View view) {
		mobileNumber = mobileInput.getText().toString().trim();
		if (StringUtils.isEmpty(mobileNumber)) {
			showAlert("手机号码不能为空");
			return;
		}
		if (!PhoneValidator.isValidPhoneNumber(mobileNumber)) {
			showAlert("请正确填写手机号码");
			return;
		}
		// Type "3" marks the code as a login code, unlike the "1" and "2" used on the password
		// screen.
		new GetVCodeTask(asActivity()).setCallback(sendCodeCallback)
				.executeCompat(new String[] { mobileNumber, "3" });
	}

	/**
	 * 登录
	 */
	public void onClickVerify(View view) {
		// The number is re-read and re-validated here rather than reusing the one from the
		// get-code click, so editing the field after requesting a code logs in with the edited
		// number.
		mobileNumber = readMobileInput();
		if (StringUtils.isEmpty(mobileNumber)) {
			showAlert("手机号码不能为空");
			return;
		}
		if (!PhoneValidator.isValidPhoneNumber(mobileNumber)) {
			showAlert("请正确填写手机号码");
			return;
		}
		String verifyCode = verifyInput.getText().toString().trim();
		if (StringUtils.isEmpty(verifyCode)) {
			showAlert("验证码不能为空");
			return;
		}
		// Coordinates are passed longitude first; they are the defaults unless the location
		// listener has received a fix.
		new LogonTask(asActivity()).setCallback(loginCallback).executeCompat(
				mobileNumber, verifyCode, webView, longitude, latitude);
	}

	private void showAlert(String message) {
		new MyAlertDailogBuilder(this).setMessage(message).setOneClick("确定",
				null).show();
	}

	/**
	 * Posts one countdown message carrying count in arg1 after 1000 ms; the timer handler
	 * continues the chain.
	 */
	private void startCountdown(int count) {
		countdown = count;
		Message message = timerHandler.obtainMessage(HANDLE_MSG_COUNTDOWN);
		message.arg1 = countdown;
		timerHandler.sendMessageDelayed(message, 1000);
	}

	private String readMobileInput() {
		return mobileInput.getText().toString().trim();
	}
}
