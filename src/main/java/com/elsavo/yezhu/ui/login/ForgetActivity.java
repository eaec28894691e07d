/*
 * Lets a user prove ownership of a phone number by SMS code, in either a forgot-password mode or a
 * registration mode chosen by an int extra. The get-code button sends the number and a mode type
 * through GetVCodeTask. On success, a one-second Handler countdown locks the button, and the send
 * time is saved in shared preferences so a reopened screen resumes the lock. The verify button
 * sends number, code and type through CheckVCodeTask; a success opens SetPasswordActivity with the
 * matching type and closes this screen.
 */
package com.elsavo.yezhu.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.common.app.BaseActivity;
import com.common.log.Logger;
import com.common.task.CommonResult;
import com.common.task.DialogAsyncTask;
import com.common.task.ResultCallback;
import com.common.util2.ActivityLauncher;
import com.common.util2.JsonParser;
import com.common.util2.PhoneValidator;
import com.common.util2.SharedPreferencesWrapper;
import com.common.util2.StringUtils;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.common.widget.MyAlertDailogBuilder;
import com.elsavo.yezhu.http.request.ApiRequests;
import com.elsavo.yezhu.http.request.GetVCodeTask;
import com.elsavo.yezhu.http.response.CheckVCodeResponse;

public class ForgetActivity extends BaseActivity {

	private final String tag = "ForgetActivity";

	private static final String EXTRA_MOBILE_NUMBER = "EXTRA_MOBILE_NUMBER";
	private static final String EXTRA_FLAG = "EXTRA_FLAG";

	private static final int HANDLE_MSG_COUNTDOWN = 1;
	/**
	 * Seconds left in the resend lock. startCountdown writes it, but the handler reads the count
	 * from each message's arg1 instead.
	 */
	private int countdown = 20;
	/**
	 * Mode from EXTRA_FLAG: 1 means forgot password, and any other value is treated as
	 * registration.
	 */
	private int flag;

	/**
	 * Number captured on a get-code click and reused by onClickVerify and the set-password step.
	 */
	private String mobileNumber;

	private EditText mobileInput;
	private EditText verifyInput;
	private Button getCodeButton;
	private Button verifyButton;
	private TextView hintText;

	/**
	 * Drives the resend countdown: each message carries the seconds left in arg1, and while that
	 * is above zero it is shown and the next message is posted with one less. Starting at 20, the
	 * button shows 20s down to 1s and is re-enabled by the message with 0, about 21 seconds after
	 * the first post.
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

	/**
	 * 获取验证码加载框回调
	 */
	private ResultCallback sendCodeCallback = new ResultCallback() {
		@Override
		public void onSuccess(Object obj) {
			CommonResult commonResult = (CommonResult) obj;
			// On a successful send the 20-second lock starts and the time is stored under
			// LONG_LAST_GET_VCODE, which onCreate reads to resume the lock if the screen is
			// reopened.
			if (commonResult.ResultCode == CommonResult.SUCCESS) {
				// 倒计时
				startCountdown(20);
				// 记录点击发送时间
				SharedPreferencesWrapper.getInstance()
						.putLong("LONG_LAST_GET_VCODE",
								System.currentTimeMillis());
				/** 显示已发送 */
				Toast.makeText(ForgetActivity.this.asActivity(), "验证码已发送",
						Toast.LENGTH_SHORT).show();

			} else {
				showAlert(commonResult.ResultDesc);
			}
		}

		@Override
		public void onFailure(Object obj) {
			showAlert(getResources().getString(R.string.network_error));
		}
	};

	private ResultCallback verifyCallback = new ResultCallback() {

		@Override
		public void onSuccess(Object obj) {
			CommonResult commonResult = (CommonResult) obj;
			if (commonResult.ResultCode == CommonResult.SUCCESS) {
				// Maps the screen mode to the SetPasswordActivity type: flag 2 gives 2
				// (registration), anything else gives 1 (forgot password).
				int type;
				// 注册
				if (flag == 2) {
					type = 2;
				} else {
					// 忘记密码
					type = 1;
				}
				Intent intent = SetPasswordActivity.newIntent(
						ForgetActivity.this.asActivity(), mobileNumber, type);
				ActivityLauncher.start(ForgetActivity.this.asActivity(),
						intent);
				ForgetActivity.this.asActivity().finish();
			} else {
				showAlert(commonResult.ResultDesc);
			}
		}

		@Override
		public void onFailure(Object obj) {
			showAlert(getResources().getString(R.string.network_error));
		}
	};

	/**
	 * Builds the launch intent; flag selects the mode, with 1 for forgot password, and a non-empty
	 * mobileNumber pre-fills the number field.
	 */
	public static Intent createIntent(Context context, String mobileNumber,
			int flag) {
		Intent intent = new Intent(context, ForgetActivity.class);
		intent.putExtra(EXTRA_MOBILE_NUMBER, mobileNumber);
		intent.putExtra(EXTRA_FLAG, flag);
		return intent;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_activity);
		createTitleBar();
		titleBar.setLeftIconWithBack(R.drawable.top_back);
		mobileInput = (EditText) findViewById(R.id.etMobileNumber);
		verifyInput = (EditText) findViewById(R.id.etVerify);
		getCodeButton = (Button) findViewById(R.id.btnGetVCode);
		verifyButton = (Button) findViewById(R.id.btnVerify);
		hintText = (TextView) findViewById(R.id.tvLoginHint);
		// This local only pre-fills the field; the mobileNumber field stays unset until a code is
		// requested.
		String mobileNumber = getIntent().getStringExtra(EXTRA_MOBILE_NUMBER);
		if (!StringUtils.isEmpty(mobileNumber)) {
			mobileInput.setText(mobileNumber);
		}

		// A missing flag defaults to 1, the forgot-password mode.
		flag = getIntent().getIntExtra(EXTRA_FLAG, 1);
		if (flag == 1) {
			titleBar.setTitle("忘记密码");
		} else {
			titleBar.setTitle("注册");
			hintText.setText("请输入短信验证码，如未收到请再次获取");
		}

		long timeStamp = SharedPreferencesWrapper.getInstance().getLong(
				"LONG_LAST_GET_VCODE", 0L);
		// Whole seconds since the last code was sent. With no stored time the timestamp is 0, so
		// the elapsed value is far above 20 and nothing is locked. A code sent 5 s ago gives
		// startCountdown(15), keeping the button locked for the rest of the 20 s window.
		long elapsedSeconds = System.currentTimeMillis() / 1000 - timeStamp / 1000;
		if (elapsedSeconds <= 20) {
			getCodeButton.setEnabled(false);
			startCountdown(20 - (int) elapsedSeconds);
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
		// Drops queued countdown messages so the handler does not touch this screen's views after
		// it is destroyed.
		timerHandler.removeMessages(HANDLE_MSG_COUNTDOWN);
		super.onDestroy();
	}

	/**
	 * Posts one countdown message with count in arg1, delivered after 1000 ms; the handler keeps
	 * the chain going from there.
	 */
	private void startCountdown(int count) {
		countdown = count;

		Message message = timerHandler.obtainMessage(HANDLE_MSG_COUNTDOWN);
		message.arg1 = countdown;
		timerHandler.sendMessageDelayed(message, 1000);
	}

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
		String type;
		// Type sent to the server: "1" in forgot-password mode, "2" otherwise.
		if (flag == 1) {
			type = "1";
		} else {
			type = "2";
		}
		new GetVCodeTask(asActivity()).setCallback(sendCodeCallback)
				.executeCompat(new String[] { mobileNumber, type });
	}

	/**
	 * 验证
	 */
	public void onClickVerify(View view) {
		// 验证非空
		String verifyCode = verifyInput.getText().toString().trim();
		if (StringUtils.isEmpty(verifyCode)) {
			showAlert("验证码不能为空");
			return;
		}
		// Reuses the number from the last get-code click; only if none was captured does it read
		// the field, taken as typed without trimming.
		if (StringUtils.isEmpty(mobileNumber))
			mobileNumber = mobileInput.getText().toString();
		if (StringUtils.isEmpty(mobileNumber)) {
			showAlert("手机号码不能为空");
			return;
		}
		String type;
		if (flag == 1) {
			type = "1";
		} else {
			type = "2";
		}
		new CheckVCodeTask(asActivity()).setCallback(verifyCallback)
				.executeCompat(new String[] { mobileNumber, verifyCode, type });
	}

	private void showAlert(String message) {
		new MyAlertDailogBuilder(this).setMessage(message).setOneClick("确定",
				null).show();
	}

	private static class CheckVCodeTask extends DialogAsyncTask {
		public CheckVCodeTask(Activity context) {
			super(context);
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return checkVCode((String[]) params);
		}

		/**
		 * Expects mobile, code and type in that order, but passes them to checkVerifyCode as
		 * mobile, type, code. Any exception while requesting or parsing is logged, and null is
		 * returned in place of a result.
		 */
		protected CommonResult checkVCode(String... params) {
			try {
				String mobile = params[0];
				String vcode = params[1];
				String funcType = params[2];
				String result = ApiRequests.checkVerifyCode(getContext(),
						mobile, funcType, vcode).execute();
				CheckVCodeResponse response = JsonParser.getInstance().fromJson(result,
						CheckVCodeResponse.class);
				return new CommonResult(response.getCheckVCodeResponse()
						.getResultCode(), response.getCheckVCodeResponse()
						.getResultDesc());
			} catch (Exception e) {
				Logger.error(tag, e.getMessage(), e);
			}
			return null;
		}
	}

}
