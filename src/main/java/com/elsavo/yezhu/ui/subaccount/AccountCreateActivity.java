/*
 * Screen where an owner creates a sub-account. The relation field is filled by typing or by
 * AccountSelectPopup, whose choice arrives through EventBus. The OK handler checks the relation
 * and phone number, makes a random six-digit initial password, and sends both to
 * EditSubAccountTask with the flag "0". When the server reports success, the callback builds a
 * message with the number and password, passes it to ShareHelper.share for that number, and
 * finishes the activity.
 */
package com.elsavo.yezhu.ui.subaccount;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.common.share.ShareHelper;
import com.common.task.CommonResult;
import com.common.task.ResultCallback;
import com.common.util2.PhoneValidator;
import com.common.util2.StringUtils;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.app.BaseUserActivity;
import com.elsavo.yezhu.http.request.EditSubAccountTask;
import com.elsavo.yezhu.http.response.EditSubAccountResponse;
import com.elsavo.yezhu.ui.subaccount.model.SubAccountModel;

import de.greenrobot.event.EventBus;

import java.security.SecureRandom;

public class AccountCreateActivity extends BaseUserActivity {
	private static final String TAG = AccountCreateActivity.class.getSimpleName();

	// 账号类型,手机号码
	private EditText accountTypeEdit, mobileEdit;
	private AccountSelectPopup accountSelectPopup;
	private String mobileNumber;
	private String initialPassword;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_create_activity);
		createTitleBar();
		titleBar.setLeftIcon(R.drawable.top_back);
		titleBar.setTitle("子账号");
		// This registration is paired with unregister in onDestroy. While it is registered,
		// onEventMainThread below receives the popup's choice.
		EventBus.getDefault().register(this);
		accountTypeEdit = (EditText) findViewById(R.id.etAccountType);
		mobileEdit = (EditText) findViewById(R.id.etMobileNumber);
		// Preset to the first entry of AccountSelectPopup's list, so the relation check passes
		// unless the user clears the field.
		accountTypeEdit.setText("爸爸");
		accountSelectPopup = new AccountSelectPopup(this);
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
		EventBus.getDefault().unregister(this);
	}

	/**
	 * EventBus delivers posted SubAccountModel events here on the main thread, which is why the
	 * EditText can be written directly.
	 */
	public void onEventMainThread(SubAccountModel model) {
		accountTypeEdit.setText(model.value);
	}

	public void onClickSelect(View v) {
		accountSelectPopup.show(accountTypeEdit);
	}

    public void onClickOK(View v) {
		String relation = accountTypeEdit.getText().toString().trim();
		if (StringUtils.isEmpty(relation)) {
			showMessage("账号类型不能为空");
			return;
		}

		// Kept in a field rather than a local because createCallback runs after the task finishes
		// and puts the number in the message.
		mobileNumber = this.mobileEdit.getText().toString().trim();
		if (StringUtils.isEmpty(mobileNumber)) {
			showMessage("子账号手机号码不能为空");
			return;
		}

		if (!PhoneValidator.isValidPhoneNumber(mobileNumber)) {
			showMessage("请输入正确的手机号码");
			return;
		}
		
		// Six digits, each drawn from 0 to 9 by SecureRandom and appended as characters, so
		// leading zeros stay. For example, draws 0,4,2,9,1,7 give "042917". The field keeps the
		// password for the callback's message.
		StringBuilder sb = new StringBuilder();
		SecureRandom random = new SecureRandom();
		for (int i =0; i < 6; i ++) {
			sb.append(random.nextInt(10));
		}
		initialPassword = sb.toString();

		new EditSubAccountTask(this)
				.setCallback(createCallback)
				.executeCompat(mobileNumber, relation, "0", initialPassword);
	}

	private ResultCallback createCallback = new ResultCallback() {
		@Override
		public void onSuccess(Object data) {
			CommonResult result = (CommonResult) data;
			// Any other result code shows the server's ResultDesc and leaves the screen open so
			// the user can try again.
			if (result.ResultCode == CommonResult.SUCCESS) {
				EditSubAccountResponse response = (EditSubAccountResponse) result.object;
				StringBuilder sb = new StringBuilder();
				sb.append("【邻里通】");
				String owner = response.EditSubAccountResponse.Owner;
				// An empty owner name falls back to a generic owner wording in the message.
				if (!StringUtils.isEmpty(owner)) {
					sb.append(owner).append("为您开通子账号:");
				} else {
					sb.append("业主为您开通子账号:");
				}
				sb.append(mobileNumber).append(",密码是:").append(initialPassword);
				sb.append(",客户端下载 www.download.example");
				ShareHelper.share(mobileNumber, sb.toString());
				showMessageAndFinish("子账号生成成功");
			} else {
				showMessage(result.ResultDesc);
			}
		}

		@Override
		public void onFailure(Object e) {
			// Failures at the network level show the generic error instead of a server message.
			showNetworkError();
		}
	};
}
