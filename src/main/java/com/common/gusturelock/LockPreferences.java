package com.common.gusturelock;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Lock相关信息保存
 * 
 */
public final class LockPreferences {

	/** 取得手势密码 **/
	public static String getLockKey(Context paramContext) {
		// Returns null when no gesture key has been stored; this class shows no writer for
		// "lock_key".
		return paramContext.getSharedPreferences("lock", 0).getString("lock_key",
				null);
	}

	/**
	 * 设置错误次数
	 * 
	 * @param paramContext
	 * @param paramInt
	 */
	public static void setErrorInputCount(Context paramContext, int paramInt) {
		SharedPreferences.Editor localEditor = paramContext
				.getSharedPreferences("lock", 0).edit();
		// commit() writes synchronously, so the count is on disk before this returns.
		localEditor.putInt("error_input_key", paramInt);
		localEditor.commit();
	}

	/**
	 * 取得错误次数
	 * 
	 * @param paramContext
	 * @return
	 */
	public static int getErrorInputCount(Context paramContext) {
		// Defaults to 0 when no count has been saved yet.
		return paramContext.getSharedPreferences("lock", 0).getInt(
				"error_input_key", 0);
	}
}
