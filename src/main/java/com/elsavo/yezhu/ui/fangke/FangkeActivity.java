/*
 * Lets the user choose a validity of 1, 3 or 7 days, enter a visitor's phone number, and send the
 * current visitor entry token to the server and on to that phone. onCreate fetches a token at
 * once, and showToken stores it in entryToken and shows it in red. onClickSend checks the period
 * and then the phone before it uploads the token, phone and days. After a successful upload the
 * token is shared and a dialog offers either closing the screen or a reset that grays the display,
 * fetches a new token and clears the form. Every network callback moves its work onto the UI
 * thread with runOnUiThread before it touches views or fields.
 */
package com.elsavo.yezhu.ui.fangke;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.common.log.Logger;
import com.common.share.ShareHelper;
import com.common.task.callback.ResponseCallback;
import com.common.util2.ActivityLauncher;
import com.common.util2.JsonParser;
import com.common.util2.PhoneValidator;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.app.BaseUserActivity;
import com.elsavo.yezhu.common.widget.MyAlertDailogBuilder;
import com.elsavo.yezhu.http.request.ApiRequests;
import com.elsavo.yezhu.http.response.GetVisitorTokenResponse;
import com.elsavo.yezhu.http.response.UploadVisitorResponse;

/**
 * 发送访客口令
 */
public class FangkeActivity extends BaseUserActivity {
	private final String tag = "FangkeActivity";

	// 选择的有效期
	private int validDays;

	// 选中的天数
	private Button selectedButton;

	// 天数选中时的颜色与不选中时的颜色
	private int normalTextColor;
	/**
	 * Both colors are resolved once in onCreate, and selectButton switches between them so only
	 * the latest tapped day button looks selected.
	 */
	private int selectedTextColor;

	// 显示口令的颜色
	private int tokenRedColor;
	/**
	 * Red marks a token set by showToken, and gray is applied by the reset listener while a
	 * replacement token is being fetched.
	 */
	private int tokenGrayColor;

	// 天数按钮
	private Button day1Button;
	private Button day3Button;
	private Button day7Button;

	// 手机号码
	private String mobileNumber;
	/**
	 * mobileNumber is kept in a field because uploadCallback reads it later to address the share.
	 */
	private EditText mobileInput;

	// 访客口令
	private String entryToken;
	/**
	 * The displayed token and entryToken are written together in showToken, and entryToken stays
	 * null until a fetch succeeds.
	 */
	private TextView dataView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fangke_activity);
		createTitleBar();
		titleBar.setLeftIcon(R.drawable.top_back);
		titleBar.setTitle("");
		titleBar.setRightIcon(R.drawable.top_code);
		// The right title icon opens FangkeManageActivity, the list of tokens already sent.
		titleBar.setRightClickListener(manageClickListener);

		normalTextColor = ContextCompat.getColor(this,
				R.color.text_fangke_valid_normal);
		selectedTextColor = ContextCompat.getColor(this,
				R.color.white);
		tokenRedColor = ContextCompat.getColor(this,
				R.color.fangke_token_red);
		tokenGrayColor = ContextCompat.getColor(this,
				R.color.fangke_token_gray);

		day1Button = (Button) this.findViewById(R.id.btnDay1);
		day3Button = (Button) this.findViewById(R.id.btnDay3);
		day7Button = (Button) this.findViewById(R.id.btnDay7);
		// -1 means no period is chosen, and onClickSend rejects any value of zero or below.
		validDays = -1;
		entryToken = null;

		mobileInput = (EditText) this.findViewById(R.id.etMobileNumber);
		dataView = (TextView) this.findViewById(R.id.tvData);

		// Initial fetch: initTokenCallback ignores a non-zero ResultCode silently, unlike
		// getTokenCallback.
		ApiRequests.getVisitorToken(this).execute(initTokenCallback);
	}

	@Override()
	protected void onResume() {
		super.onResume();
	}

	@Override()
	protected void onPause() {
		Logger.debug(tag, "onPause");
		super.onPause();

	}

	@Override
	protected void onDestroy() {
		Logger.debug(tag, "onDestroy");
		super.onDestroy();
	}

	/**
	 * Each day handler highlights its button and then records the matching period: 1, 3 or 7 days.
	 */
	public void onClick1(View view) {
		selectButton(day1Button);
		validDays = 1;
	}

	public void onClick3(View view) {
		selectButton(day3Button);
		validDays = 3;
	}

	public void onClick7(View view) {
		selectButton(day7Button);
		validDays = 7;
	}

	/**
	 * Restores the previously selected button's normal text color and background, then highlights
	 * the new one and remembers it.
	 */
	private void selectButton(Button button) {
		if (selectedButton != null) {
			selectedButton.setTextColor(normalTextColor);
			selectedButton.setBackgroundResource(R.drawable.bg_fangke_button_normal);
		}

		button.setTextColor(selectedTextColor);
		button.setBackgroundResource(R.drawable.bg_fangke_text);
		selectedButton = button;
	}

	public void onClickSend(View view) {
		// The period is checked before the phone, and each failure shows a message and returns
		// before any request is made.
		if (validDays <= 0) {
			showMessage("请选择有效期!");
			return;
		}

		// Trimmed so that surrounding spaces do not fail PhoneValidator, and stored so that the
		// upload callback can use the same number.
		mobileNumber = mobileInput.getText().toString().trim();
		if (!PhoneValidator.isValidPhoneNumber(mobileNumber)) {
			showMessage("请输入有效的手机号码!");
			return;
		}
		// The request sends whatever entryToken currently holds, and the reply is handled by
		// uploadCallback.
		ApiRequests.uploadVisitor(this, entryToken, mobileNumber, validDays)
				.execute(uploadCallback);
	}

	/**
	 * Manual refresh: getTokenCallback also shows the server's ResultDesc when ResultCode is not
	 * 0.
	 */
	public void onClickGetVisitorToken(View view) {
		ApiRequests.getVisitorToken(this).execute(getTokenCallback);
	}

	private void showToken(String token) {
		// Locks on dataView so the field and the displayed text change together, and every caller
		// reaches this point through runOnUiThread.
		synchronized (dataView) {
			entryToken = token;
			dataView.setText(entryToken);
			dataView.setTextColor(tokenRedColor);
		}
	}
	
	private ResponseCallback initTokenCallback = new ResponseCallback() {
		@Override
		public void onSuccess(final String json) {
			runOnUiThread(new Runnable() {
				public void run() {
					GetVisitorTokenResponse response = JsonParser.getInstance()
							.fromJson(json, GetVisitorTokenResponse.class);
					// ResultCode 0 counts as success, and any other code leaves the previous token
					// and display unchanged.
					if (response.GetVisitorTokenResponse.ResultCode == 0) {
						showToken(response.GetVisitorTokenResponse.EntryToken);
					}
				}
			});

		}

		@Override
		public void onFailure(Exception e) {
			runOnUiThread(new Runnable() {
				public void run() {
					showNetworkError();
				}
			});
		}
	};
	
	private ResponseCallback getTokenCallback = new ResponseCallback() {
		@Override
		public void onSuccess(final String json) {
			runOnUiThread(new Runnable() {
				public void run() {
					GetVisitorTokenResponse response = JsonParser.getInstance()
							.fromJson(json, GetVisitorTokenResponse.class);
					if (response.GetVisitorTokenResponse.ResultCode == 0) {
						showToken(response.GetVisitorTokenResponse.EntryToken);
					} else {
						showMessage(response.GetVisitorTokenResponse.ResultDesc);
					}
				}
			});

		}

		@Override
		public void onFailure(Exception e) {
			runOnUiThread(new Runnable() {
				public void run() {
					showNetworkError();
				}
			});
		}
	};

	private ResponseCallback uploadCallback = new ResponseCallback() {
		@Override
		public void onSuccess(final String json) {
			runOnUiThread(new Runnable() {
				public void run() {
					UploadVisitorResponse response = JsonParser.getInstance()
							.fromJson(json, UploadVisitorResponse.class);
					if (response.UploadVisitorResponse.ResultCode == 0) {
						// Shares the token and the validity days toward the visitor's number
						// through ShareHelper.
						ShareHelper.share(mobileNumber, ""
								+ entryToken
								+ ""
								+ validDays + "");

						// One dialog button closes the screen through finishClickListener, and the
						// other clears the form through resetClickListener.
						new MyAlertDailogBuilder(asActivity()).setMessage("访客口令已成功发送!").setTwoClick("", finishClickListener, "", resetClickListener).show();
					} else {
						showMessage(response.UploadVisitorResponse.ResultDesc);
					}
				}
			});
		}

		@Override
		public void onFailure(Exception e) {
			runOnUiThread(new Runnable() {
				public void run() {
					showNetworkError();
				}
			});
		}
	};

	private View.OnClickListener finishClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			asActivity().finish();
		}
	};

	private View.OnClickListener resetClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The gray text stays until initTokenCallback succeeds and showToken writes a new
			// token in red.
			dataView.setText("0000");
			dataView.setTextColor(tokenGrayColor);
			ApiRequests.getVisitorToken(asActivity()).execute(initTokenCallback);

			// Clears the period so that onClickSend demands a new choice, and resets the old
			// button's look; selectedButton still points at that button, so the next selectButton
			// resets it once more.
			validDays = -1;
			if (selectedButton != null) {
				selectedButton.setTextColor(normalTextColor);
				selectedButton
						.setBackgroundResource(R.drawable.bg_fangke_button_normal);
			}
			mobileInput.setText("");
		}
	};

	private View.OnClickListener manageClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ActivityLauncher.start(asActivity(),FangkeManageActivity.class);
		}
	};
}
