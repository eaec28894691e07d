/*
 * Activities of this type share one static flag: onCreate clears it, and while it is set, onResume
 * finishes the activity without a transition animation.
 */
package com.common.app;

import android.os.Bundle;

public abstract class GroupBaseActivity extends BaseActivity {
	private static boolean shouldFinish;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		shouldFinish = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (shouldFinish) {
			finish();
			overridePendingTransition(0, 0);
		}
	}
}
