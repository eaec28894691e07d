/*
 * Counts whole days or hours between two epoch-millisecond values in either order, and converts a
 * Date to whole minutes since the epoch.
 */
package com.common.util;

import com.common.log.Logger;

import java.util.Date;

/**
 * 1.获取两个date1与date2之间的天数 <br>
 */
public final class TimeUtils {

	private static int MILLIS_PER_DAY = 1000 * 60 * 60 * 24;

	private static int MILLIS_PER_HOUR = 1000 * 60 * 60;

	/**
	 * 取得date1与date2相差的天数
	 * 
	 * @param date1
	 *            毫秒数
	 * @param date2
	 *            毫秒数
	 * @return
	 */
	public static int daysBetween(long date1, long date2) {
		if (date1 <= date2) {
			long tmpL = date1;
			date1 = date2;
			date2 = tmpL;
		}
		// Each value is floored to its UTC day index before subtracting, so crossing a boundary
		// counts. 82800000 (day 0, 23:00) and 90000000 (day 1, 01:00) give 1 - 0 = 1, though only
		// two hours apart.
		return (int) (date1 / MILLIS_PER_DAY - date2 / MILLIS_PER_DAY);
	}

	/**
	 * 返回两个日期相差的小时数
	 * @param date1
	 * @param date2
	 * @return
	 */
	public static int hoursBetween(long date1, long date2) {
		if (date1 <= date2) {
			long tmpL = date1;
			date1 = date2;
			date2 = tmpL;
		}
		// Same flooring per hour: 10:59 and 11:01 give 1.
		return (int) (date1 / MILLIS_PER_HOUR - date2 / MILLIS_PER_HOUR);
	}

	/**
	 * 转换成分钟(分钟数默认去掉了秒s，如：2008-08-08 11:11:11转换后时间为2008-08-08 11:11)
	 * 
	 * @param date
	 * @return
	 */
	public static long toMinutes(final Date date) {
		try {
			// A null date throws inside the try; it is logged and 0 is returned.
			return date.getTime() / (1000 * 60);
		} catch (Exception e) {
			Logger.error("getMinute", e.getMessage(), e);
		}
		return 0;
	}
}
