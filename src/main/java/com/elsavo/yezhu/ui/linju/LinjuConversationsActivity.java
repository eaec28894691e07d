/*
 * Hosts the neighbor chat conversation list. onCreate sets the layout and a titled bar with a back
 * icon, then puts a new ChatConversationsFragment into the flContent container in one committed
 * transaction. The other lifecycle overrides only call the superclass.
 */
package com.elsavo.yezhu.ui.linju;

import android.os.Bundle;

import com.common.chat.ui.ChatConversationsFragment;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.app.BaseUserActivity;

/**
 * 邻居会话窗口，使用ChatConversationsFragment
 */
public class LinjuConversationsActivity extends BaseUserActivity {
	private final String TAG = LinjuConversationsActivity.class.getSimpleName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.linju_conversations_activity);
		createTitleBar();
		titleBar.setLeftIcon(R.drawable.top_back);
		titleBar.setTitle("邻居");
		
		ChatConversationsFragment fragment = new ChatConversationsFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.flContent, fragment).commit();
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

}
