package com.elsavo.yezhu.ui.zhineng.control;

import android.bluetooth.BluetoothDevice;

import com.common.util.DateUtils;
import com.common.util2.StringUtils;
import com.elsavo.yezhu.db.DoorControl;
import com.elsavo.yezhu.db.DoorControlRecord;
import com.elsavo.yezhu.helper.UserSession;

import java.util.Calendar;
import java.util.Date;

/**
 * The rules of opening a door or gate: whether this user's key for a door holds now, and the open
 * records kept for upload.
 */
public final class DoorOperations {

    private DoorOperations() {
    }

    public static class DoorCheckResult {
        public boolean authorized;
        public String message;

        DoorCheckResult(boolean authorized, String message) {
            this.authorized = authorized;
            this.message = message;
        }
    }

    /**
     * A door may be opened when it has an open key, today lies within EffectTime..ExpireTime and
     * the time of day within EffectHour..ExpireHour (a window past midnight wraps). A missing bound
     * does not limit.
     */
    public static DoorCheckResult checkAuthorization(DoorControl control) {
        // Without an open key there is no right, whatever the dates.
        if (control == null || StringUtils.isEmpty(control.getOpenKey())) {
            return new DoorCheckResult(false, "没有此门的开门权限");
        }
        Date now = new Date();
        // before and after are strict, so the exact instants of EffectTime and ExpireTime still
        // pass.
        if (control.getEffectTime() != null && now.before(control.getEffectTime())) {
            return new DoorCheckResult(false, "开门权限尚未生效");
        }
        if (control.getExpireTime() != null && now.after(control.getExpireTime())) {
            return new DoorCheckResult(false, "开门权限已过期");
        }
        int from = minuteOfDay(control.getEffectHour());
        int to = minuteOfDay(control.getExpireHour());
        // A blank or unreadable bound (-1) means no limit. Equal bounds are also treated as no
        // limit, not as a zero-length window.
        if (from >= 0 && to >= 0 && from != to) {
            Calendar calendar = Calendar.getInstance();
            int minute = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
            // Both ends are inclusive to the minute. From 22:00 (1320) to 06:00 (360) wraps: 23:30
            // (1410) and 05:00 (300) are inside, 12:00 (720) is not, and 06:00:59 still passes.
            boolean inside = from < to ? (minute >= from && minute <= to) : (minute >= from || minute <= to);
            if (!inside) {
                return new DoorCheckResult(false, "不在允许开门的时段");
            }
        }
        return new DoorCheckResult(true, "");
    }

    /**
     * "H", "HH", "HH:mm" or "HH:mm:ss" as minutes since midnight; -1 when blank or unreadable.
     */
    private static int minuteOfDay(String hour) {
        if (StringUtils.isEmpty(hour)) {
            return -1;
        }
        try {
            // Seconds are ignored: "8" gives 480 and "08:30:15" gives 510. A non-numeric part
            // gives -1.
            String[] parts = hour.trim().split(":");
            int minutes = Integer.parseInt(parts[0]) * 60;
            if (parts.length > 1) {
                minutes += Integer.parseInt(parts[1]);
            }
            return minutes;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * An open record of this user at this door, stamped now; the caller sets its OpStatus.
     */
    public static DoorControlRecord createRecord(DoorControl control) {
        // control must not be null. OpStatus is left unset for the caller.
        DoorControlRecord record = new DoorControlRecord();
        record.setOwnerUserID(UserSession.getUserId());
        record.setDeviceID(control.getDeviceID());
        record.setDeviceCode(control.getDeviceCode());
        record.setMacAddr(control.getMacAddr());
        record.setOpTime(DateUtils.nowCompact());
        return record;
    }

    /**
     * A record of a device seen nearby with no door of this user behind it.
     */
    public static DoorControlRecord createDeviceRecord(BluetoothDevice device) {
        DoorControlRecord record = new DoorControlRecord();
        record.setOwnerUserID(UserSession.getUserId());
        // getName() can be null when the system does not know the name.
        record.setDeviceCode(device.getName());
        record.setMacAddr(device.getAddress());
        record.setOpTime(DateUtils.nowCompact());
        return record;
    }
}
