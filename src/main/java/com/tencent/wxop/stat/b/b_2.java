package com.tencent.wxop.stat.b;

import android.util.Log;

import com.tencent.wxop.stat.aj;
import com.tencent.wxop.stat.c;

/**
 * Logger that writes to android.util.Log under tag a and mirrors each line to the recorder
 * returned by c.s() when that is non-null; c_3 is the minimum level, 2 (VERBOSE) by default, so
 * every level passes.
 */
public final class b_2 {
	private String a = "default";
	private boolean b = true;
	private int c_3 = 2;

	public b_2() {
	}

	public b_2(String a) {
		this.a = a; // 初始化Log的TAG
	}

	/**
	 * 获取调用位置
	 */
	private String b() {
		StackTraceElement[] stacks = Thread.currentThread().getStackTrace(); // 获取调用栈
		if (stacks == null) { // 调用栈为空
			return null;
		}
		// Skips native frames, Thread frames and this class's own frames, so the first remaining
		// frame is taken as the caller; if all are skipped the result is null and the message goes
		// out without a prefix.
		for (StackTraceElement ste : stacks) { // 遍历调用栈
			if (ste.isNativeMethod()) { // 是本地方法
				continue;
			}
			if (ste.getClassName().equals(Thread.class.getName())) { // 线程类
				continue;
			}
			if (ste.getClassName().equals(this.getClass().getName())) { // 当前日志类
				continue;
			}
			// 调用位置
			return "[" + Thread.currentThread().getName() + "(" + Thread.currentThread().getId()
					+ "): " + ste.getFileName() + ":" + ste.getLineNumber() + "]";
		}
		return null;
	}

	/**
	 * 记录INFO信息
	 */
	public final void a(Object msg) {
		// Logs regardless of the enabled flag b; use b(Object) to respect it.
		if (c_3 <= Log.INFO) { // INFO级别
			String caller = this.b(); // 获取调用位置
			String logStr;
			if (caller == null) {
				// A null msg throws NullPointerException here, while the caller branch prints
				// "null" instead.
				logStr = msg.toString();
			} else {
				logStr = caller + " - " + msg;
			}
			Log.i(a, logStr); // 记录INFO信息
			aj sl = c.s(); // 获取记录器
			if (sl != null) {
				sl.a(logStr);
			}
		}
	}

	/**
	 * 记录异常信息
	 */
	public final void a(Throwable e) {
		// Logged with an empty message so only the throwable and its stack trace appear.
		if (c_3 <= Log.ERROR) { // Error级别
			Log.e(a, "", e); // 记录异常级别Error日志
			aj sl = c.s(); // 获取记录器
			if (sl != null) {
				sl.c(e);
			}
		}
	}

	/**
	 *	Set the enabled state of this logger.
	 */
	public final void a(boolean enabled) {
		this.b = enabled; // 设置是否允许记录
	}
	
	/**
	 * 判断记录是否可用
	 */
	public final boolean a() {
		return b;
	}

	/**
	 *	A convenience method to log an INFO only if the logger is enabled.
	 */
	public final void b(Object msg) {
		// Disabling only affects these wrapper methods; the direct level methods still log.
		if (a()) {
			a(msg);
		}
	}

	/**
	 *	A convenience method to log an EXCEPTION only if the logger is enabled.
	 */
	public final void b(Throwable e) {
		if (a()) {
			a(e);
		}
	}

	/**
	 * 记录WARN信息
	 */
	public final void c(Object msg) {
		if (c_3 <= Log.WARN) { // WARN级别
			String caller = this.b(); // 获取调用位置
			String logStr;
			if (caller == null) {
				logStr = msg.toString();
			} else {
				logStr = caller + " - " + msg;
			}
			Log.w(a, logStr); // 记录WARN信息
			aj sl = c.s(); // 获取记录器
			if (sl != null) {
				sl.b(logStr); // 记录WARN信息
			}
		}
	}
	
	/**
	 * 记录WARN信息
	 */
	public final void d(Object msg) {
		if (a()) { // 可用
			c(msg); // 记录WARN信息
		}
	}
	
	/**
	 * 记录ERROR信息
	 */
	public final void e(Object msg) {
		if (c_3 <= Log.ERROR) { // ERROR级别
			String caller = this.b(); // 获取调用位置
			String logStr;
			if (caller == null) {
				logStr = msg.toString();
			} else {
				logStr = caller + " - " + msg;
			}
			Log.e(a, logStr); // 记录ERROR信息
			aj sl = c.s(); // 获取记录器
			if (sl != null) {
				sl.c(logStr); // 记录ERROR信息
			}
		}
	}
	
	/**
	 * 记录ERROR信息
	 */
	public final void f(Object msg) {
		if (a()) { // 可用
			e(msg); // 记录ERROR信息
		}
	}
	
	/**
	 * 记录DEBUG信息
	 */
	public final void g(Object msg) {
		if (c_3 <= Log.DEBUG) { // DEBUG级别
			String caller = this.b(); // 获取调用位置
			String logStr;
			if (caller == null) {
				logStr = msg.toString();
			} else {
				logStr = caller + " - " + msg;
			}
			Log.d(a, logStr); // 记录DEBUG信息
			aj sl = c.s(); // 获取记录器
			if (sl != null) {
				sl.d(logStr); // 记录DEBUG信息
			}
		}
	}
	
	/**
	 * 记录DEBUG信息
	 */
	public final void h(Object msg) {
		if (a()) { // 可用
			g(msg); // 记录DEBUG信息
		}
	}
}
