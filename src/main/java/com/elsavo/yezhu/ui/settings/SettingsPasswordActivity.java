/*
 * Lets a logged-in user change their password. onClickModify reads and trims both fields, rejects
 * the request if either is empty, and otherwise starts ModifyPasswordTask with the two strings.
 * The task encrypts both values with SignUtil, sends them along with the session's mobile number,
 * and turns the parsed reply into a CommonResult. modifyCallback either shows the reply's
 * description or, on the success code, opens a dialog whose only button logs the session out and
 * closes the screen.
 */
package com.elsavo.yezhu.ui.settings;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.common.crypto.SignUtil;
import com.common.log.Logger;
import com.common.task.CommonResult;
import com.common.task.DialogAsyncTask;
import com.common.task.ResultCallback;
import com.common.util2.JsonParser;
import com.common.util2.StringUtils;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.app.BaseUserActivity;
import com.elsavo.yezhu.common.widget.MyAlertDailogBuilder;
import com.elsavo.yezhu.helper.UserSession;
import com.elsavo.yezhu.http.request.ApiRequests;
import com.elsavo.yezhu.http.response.ModifyPasswordResponse;

/**
 * 修改密码
 */
public class SettingsPasswordActivity extends BaseUserActivity {
	private final String tag = "SettingsPasswordActivity";
	private EditText oldPasswordEdit;
	private EditText newPasswordEdit;

	/**
	 * Runs the request off the main thread. Being a static nested class, it holds no implicit
	 * reference to the activity and reaches it only through the constructor.
	 */
	private static final class ModifyPasswordTask extends DialogAsyncTask {
		public ModifyPasswordTask(Activity activity) {
			super(activity);
		}

		@Override
		protected Object doInBackground(Object[] params) {
			return modify((String[])params);
		}

		/**
		 * Expects params[0] as the old password and params[1] as the new one, in the order
		 * onClickModify passes them. If encryption, the request or parsing throws, it logs the
		 * exception and returns null.
		 */
		protected CommonResult modify(String... params) {
			try {
				String oldPwd = params[0];
				String newPwd = params[1];
				oldPwd = SignUtil.encrypt(oldPwd);
				newPwd = SignUtil.encrypt(newPwd);
				String rs = ApiRequests.modifyPassword(getContext(), UserSession.getMobileNumber(), oldPwd, newPwd).execute();
				ModifyPasswordResponse response = JsonParser.getInstance().fromJson(rs, ModifyPasswordResponse.class);
				return new CommonResult(response.ModifyPasswordResponse.ResultCode, response.ModifyPasswordResponse.ResultDesc);
			} catch (Exception e) {
				Logger.error(tag, e.getMessage(), e);
			}
			return null;
		}
	}

	private ResultCallback modifyCallback = new ResultCallback() {
		@Override
		public void onSuccess(Object rs) {
			CommonResult commonResult = (CommonResult) rs;
			// Only the SUCCESS code counts as a completed change; any other code shows the
			// server's own description.
			if (commonResult.ResultCode == CommonResult.SUCCESS) {
				// The dialog is not cancellable, so the user can leave only through its button,
				// which logs out and finishes.
				new MyAlertDailogBuilder(asActivity()).setMessage("密码修改成功,请重新登录!").setCancelable(false).setOneClick("确定", finishClickListener).show();
			} else {
				showMessage(commonResult.ResultDesc);
			}
		}

		@Override
		public void onFailure(Object e) {
			showNetworkError();
		}
	};

	private View.OnClickListener finishClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			UserSession.logout(asActivity());
			finish();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_password_activity);
		createTitleBar();
		titleBar.setLeftIcon(R.drawable.top_back);
		titleBar.setTitleRes(R.string.settings_password);
		oldPasswordEdit = (EditText) findViewById(R.id.etPassword);
		newPasswordEdit = (EditText) findViewById(R.id.etPasswordNew);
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

	public void onClickModify(View v) {
		String oldPwd = oldPasswordEdit.getText().toString().trim();
		String newPwd = newPasswordEdit.getText().toString().trim();
		if (StringUtils.isAnyEmpty(newPwd, oldPwd)) {
			showMessage("密码不能为空");
			return;
		}
		// The order of this array decides which value modify treats as old and which as new.
		new ModifyPasswordTask(asActivity()).setCallback(modifyCallback).executeCompat(new String[]{oldPwd, newPwd});
	}
}
