/*
 * Turns a string into an Integer, giving null for null, non-numeric or out-of-range input, and
 * unwraps a possibly null Integer to a supplied default.
 */
package com.common.util;

/**
 * 字符串转换成Number的工具类
 */
public final class NumberUtils {

	/**
	 * 转换成Integer，如果失败则返回null
	 * 
	 * @param num
	 * @return 非法输入返回null
	 */
	public static Integer parseIntOrNull(String num) {
		try{
			return Integer.parseInt(num);
		} catch (Exception e) {
			return null;
		}
	}

	public static int getIntOrDefault(Integer value, int defValue) {
		return value == null ? defValue : value;
	}
}
