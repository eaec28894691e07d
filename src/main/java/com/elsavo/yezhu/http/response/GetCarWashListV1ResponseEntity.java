/*
 * Holds a car-washer list reply with money totals as strings, a MaxEndLine int and one entry per
 * device.
 */
package com.elsavo.yezhu.http.response;

import java.util.List;

public class GetCarWashListV1ResponseEntity {

    public String ResultDesc;
    public int ResultCode;
    public String APPID;
    public String CALLID;
    public String ServerTime;
    public String ServerID;
    public String Balance;
    public String CashMoney;
    public String CardMoney;
    public int MaxEndLine;

    public List<DeviceInfoListEntity> DeviceInfoList;

    /**
     * Also the base class of GetCarWasherInfoV2ResponseEntity, so fields added here appear in that
     * reply too.
     */
    public static class DeviceInfoListEntity {
        public int DeviceID;
        public String DeviceCode;
        public String AutoWashersName;
        public String Location;
        public double Latitude;
        public double Longitude;
        public String WorkStatus;
        public String BootStartTime;
        public String BootEndTime;
        public String Version;
        public int Price;
        public long Distance;

        /**
         * Starts false on each new entry; it is the only field in this file with an initializer.
         */
        public boolean isNear = false;

    }
}
