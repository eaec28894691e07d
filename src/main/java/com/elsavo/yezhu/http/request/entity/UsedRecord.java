/*
 * Turns a stored DoorControlRecord into a request entry by copying five fields and making sure
 * DeviceID is never null.
 */
package com.elsavo.yezhu.http.request.entity;

import com.elsavo.yezhu.db.DoorControlRecord;

public class UsedRecord {

    public String DeviceID;
    public String DeviceCode;
    public String MacAddr;
    public String OpTime;
    public String OpStatus;

    /**
     * Copies each value through its getter, so a null raw throws NullPointerException before
     * anything is copied.
     */
    public static UsedRecord from(DoorControlRecord raw) {
        UsedRecord record = new UsedRecord();
        record.DeviceID = raw.getDeviceID();
        record.DeviceCode = raw.getDeviceCode();
        record.MacAddr = raw.getMacAddr();
        record.OpTime = raw.getOpTime();
        record.OpStatus = raw.getOpStatus();
        // Only DeviceID is defaulted, to an empty string; the other four fields keep any null the
        // record returns.
        if (record.DeviceID == null){
            record.DeviceID = "";
        }
        return record;
    }
}
