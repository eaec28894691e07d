/*
 * Models a device list reply in which each device carries ids, a role, a MAC address, a signal
 * level, Bluetooth and lift names, and its own list of floors.
 */
package com.elsavo.yezhu.http.response;

import java.util.List;

public class GetDeviceV2ListResponse {
    public GetDeviceV2ListResponseEntity GetDeviceV2ListResponse;

    public static class GetDeviceV2ListResponseEntity {
        public String ResultDesc;
        public int ResultCode;
        public String APPID;
        public String CALLID;
        public String ServerTime;
        public String ServerID;
        public List<DeviceInfoListEntity> DeviceInfoList;

        /**
         * Distinct from GetCarWashListV1ResponseEntity.DeviceInfoListEntity; here DeviceID is a
         * string and SignalLevel is the only int.
         */
        public static class DeviceInfoListEntity {

            public String BuildingID;
            public String UnitID;
            public String DeviceID;
            public String EstateID;
            public String Role;
            public String MacAddr;
            public int SignalLevel;
            public String BlueToothName;
            public String LiftName;

            public List<FloorInfoListEntity> FloorInfoList;

            /**
             * Pairs a floor number with an IsOftenUsed string flag.
             */
            public static class FloorInfoListEntity {
                public int Floor;
                public String IsOftenUsed;
            }
        }
    }
}
