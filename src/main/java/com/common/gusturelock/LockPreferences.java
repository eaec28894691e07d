/*
 * Static accessors over the private "lock" SharedPreferences file: the stored gesture key under
 * "lock_key" (null if never set), and a wrong-input counter under "error_input_key" that reads as
 * 0 until first written.
 */
package com.common.gusturelock;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Lock相关信息保存
 * 
 */
public final class LockPreferences {

	/** 取得手势密码 **/
	public static String getLockKey(Context context) {
		return context.getSharedPreferences("lock", Context.MODE_PRIVATE).getString("lock_key",
				null);
	}

	/**
	 * 设置错误次数
	 * 
	 * @param context
	 * @param count
	 */
	public static void setErrorInputCount(Context context, int count) {
		SharedPreferences.Editor editor = context
				.getSharedPreferences("lock", Context.MODE_PRIVATE).edit();
		editor.putInt("error_input_key", count);
		// commit writes synchronously, so an immediate getErrorInputCount returns the new count.
		editor.commit();
	}

	/**
	 * 取得错误次数
	 * 
	 * @param context
	 * @return
	 */
	public static int getErrorInputCount(Context context) {
		return context.getSharedPreferences("lock", Context.MODE_PRIVATE).getInt(
				"error_input_key", 0);
	}
}
