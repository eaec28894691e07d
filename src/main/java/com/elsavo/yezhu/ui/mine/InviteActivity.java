/*
 * Invite-friends screen. It sets the invate_activity layout through data binding, keeping the
 * ShareBinding, and adds a title bar with a back icon and a fixed title.
 */
package com.elsavo.yezhu.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import android.databinding.DataBindingUtil;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.app.BaseUserActivity;
import com.elsavo.yezhu.databinding.ShareBinding;

/**
 * 分享-"邀请好友"界面
 */
public class InviteActivity extends BaseUserActivity {

	private final String tag = "InviteActivity";

	private ShareBinding binding;

	/**
	 * The intent carries no extras; the screen needs no input to open.
	 */
	public static Intent createIntent(Context context) {
		return new Intent(context, InviteActivity.class);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// DataBindingUtil.setContentView both sets the activity content and returns the generated
		// binding for that layout.
		binding = DataBindingUtil.setContentView(this, R.layout.invate_activity);

		createTitleBar();
		titleBar.setLeftIcon(R.drawable.top_back);
		titleBar.setTitle("邀请好友");
		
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
	
	public void onClickQQ(View view) {
	}
	
	public void onClickWechat(View view) {
	}
	
	public void onClickWechatCycle(View view) {
	}
}
