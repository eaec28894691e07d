/*
 * Masks phone numbers longer than 10 characters by replacing indices 3 to 6 with asterisks and
 * putting a space before indices 3 and 7; shorter input comes back unchanged, empty or null input
 * gives "".
 */
package com.common.util;

import com.common.util2.StringUtils;

/**
 * 手机号码掩码化（123 **** 5678）
 */
public class PhoneMasker {

	public static String maskPhone(String phoneNumber) {
		StringBuilder buf = new StringBuilder();
		if (!StringUtils.isEmpty(phoneNumber)) {
			if (phoneNumber.length() > 10) {
				for (int i = 0; i < phoneNumber.length(); i++) {
					char t = phoneNumber.charAt(i);
					// For example "13812345678" becomes "138 **** 5678".
					if (i == 3 || i == 7) {
						buf.append(" ");
					}
					if (i >= 3 && i < 7) {
						buf.append("*");
					} else {
						buf.append(t);
					}
				}
			} else {
				return phoneNumber;
			}
			return buf.toString();
		} else {
			return "";
		}
	}
}
