/*
 * Builds the short text shown in chat lists: a contact's visible name, a date label, a message
 * preview and a relative age. Each formatter catches any exception, logs it and returns an empty
 * string instead of failing.
 */
package com.common.chat.data;

import com.common.log.Logger;
import com.common.util.DateUtils;
import com.common.util.TimeUtils;
import com.common.util2.StringUtils;
import com.elsavo.yezhu.db.Contacts;
import com.elsavo.yezhu.db.Messages;

import java.util.Date;

public class DisplayStrings {
    /**
     * A remark name wins whenever it is non-empty. Otherwise the nickname is returned as is, even
     * if it is null or empty.
     */
    public static String getContactDisplayName(Contacts contacts) {
        if (!StringUtils.isEmpty(contacts.getRemarkNickName())) {
            return contacts.getRemarkNickName();
        }
        return contacts.getNickName();
    }
    
    public static String formatDateLabel(Date date) {
        try {
            long now = System.currentTimeMillis();
            // The day difference picks the label: 0 gives time of day, 1 and 2 give fixed words,
            // and more gives month and day. Any other value, or an exception, gives an empty
            // string. Both times are shifted to local time first, so days turn at local midnight.
            int durationInDays = TimeUtils.daysBetween(now + java.util.TimeZone.getDefault().getOffset(now), date.getTime() + java.util.TimeZone.getDefault().getOffset(date.getTime()));

            if (durationInDays == 0) {
                // A 24-hour clock is used, so a message at 9:05 pm shows as 21:05.
                return DateUtils.formatDate(date, "HH:mm");
            } else if (durationInDays == 1) {
                return "昨天";
            } else if (durationInDays == 2){
                return "前天";
            } else if (durationInDays > 2) {
                return DateUtils.formatDate(date, "MM月dd日");
            } else {
                return "";
            }
        } catch (Exception e) {
            Logger.error("DisplayString", e.getMessage(), e);
        }

        return "";
    }
    
    /**
     * Type 1 is text and is cut to 40 characters plus "...": a 50-character message shows its
     * first 40 characters, then the dots. Types 2 and 3 give fixed bracketed labels. Any other
     * type, or null text, which throws and is caught, gives an empty string.
     */
    public static String getShortInfo(Messages message) {
        try {
            int contentType = message.getContentType();
            switch (contentType) {
                case 1:
                    String content = message.getContent();
                    int len = 40;
                    if (content.length() > len) {
                        return content.substring(0, len) + "...";
                    }
                    return content;
                case 2:
                    return "[语音]";
                case 3:
                    return "[图片]";
            }
        } catch (Exception e) {
            Logger.error("DisplayString#getShortInfo", e.getMessage(), e);
        }
        
        return "";
    }
    
    public static String formatRelativeTime(Date date) {
        try {
            long now = System.currentTimeMillis();
            // Each step below uses integer division, so values round down. For example, 90 minutes
            // gives 1 hour and 59 seconds gives 0 minutes.
            long durationInSeconds = (now - date.getTime()) / 1000;

            // 多少分钟前
            long durationInMinutes = durationInSeconds / 60;
            if (durationInMinutes < 60)
                return durationInMinutes + "分钟前";

            // 多少小时前
            long durationInHours = durationInMinutes / 60;
            if (durationInHours < 24)
                return durationInHours + "小时前";

            // 多少天前
            long durationInDays = durationInHours / 24;
            if (durationInDays < 30)
                return durationInDays + "天前";

            // 多少月前
            long durationInMonth = durationInDays / 30;
            if (durationInMonth < 12)
                return durationInMonth + "个月前";

            // 多少年前
            long durationInYear = durationInMonth / 12;
            return durationInYear + "年前";
        } catch (Exception e) {
            Logger.error("getFriendsCircleTimeInfo", e.getMessage(), e);
        }

        return "";
    }
}
