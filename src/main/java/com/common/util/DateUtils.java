/*
 * Keeps one US-locale SimpleDateFormat per pattern in a small LRU cache and builds compact-time,
 * parsing and formatting helpers on it. Callers asking for the same pattern receive the same
 * shared formatter instance.
 */
package com.common.util;

import android.support.v4.util.LruCache;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间辅助类
 * 
 */
public final class DateUtils {
	/**
	 * Holds at most 10 patterns; the least recently used one is evicted and rebuilt on its next
	 * request.
	 */
	private static final LruCache<String, SimpleDateFormat> formatCache = new LruCache<String, SimpleDateFormat>(
			10);

	/**
	 * 紧凑日期格式，如：20130101121212（2013年1月1日12点12分12秒）
	 */
	public static SimpleDateFormat getCompactFormat() {
		return getFormat("yyyyMMddHHmmss");
	}

	/**
	 * 获取日期格式
	 */
	public static SimpleDateFormat getFormat(String pattern) {
		SimpleDateFormat format = formatCache.get(pattern);
		if (format == null) {
			format = new SimpleDateFormat(pattern, Locale.US);
			formatCache.put(pattern, format);
		}
		return format;
	}

	public static String nowCompact() {
		return getCompactFormat().format(new Date());
	}

	public static Date parseDate(String dateStr) {
		try {
			// The pattern is chosen by input length: 14 characters is compact, 19 has seconds, 16
			// has minutes, e.g. "2013-01-01 12:12" has 16. Other lengths, null input or parse
			// errors return null.
			if (dateStr.length() == "yyyyMMddHHmmss".length()) {
				return getFormat("yyyyMMddHHmmss").parse(dateStr);
			} else if (dateStr.length() == "yyyy-MM-dd HH:mm:ss".length()) {
				return getFormat("yyyy-MM-dd HH:mm:ss").parse(dateStr);
			}
			else if (dateStr.length() == "yyyy-MM-dd HH:mm".length()) {
				return getFormat("yyyy-MM-dd HH:mm").parse(dateStr);
			}

		} catch (Exception e) {
		}
		return null;
	}

	public static String formatDate(Date date, String pattern) {
		try {
			return getFormat(pattern).format(date);
		} catch (Exception e) {
		}
		return null;
	}

	public static String formatNow(String pattern) {
		try {
			return getFormat(pattern).format(new Date());
		} catch (Exception e) {
		}
		// Unlike formatDate, which gives null on failure, this returns an empty string.
		return "";
	}

}
