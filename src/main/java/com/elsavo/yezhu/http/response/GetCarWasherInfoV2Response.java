/*
 * Returns one washer's details by extending the V1 device entry with a result code, description
 * and identifiers, so it also inherits isNear, which starts false.
 */
package com.elsavo.yezhu.http.response;

public class GetCarWasherInfoV2Response {
    public GetCarWasherInfoV2ResponseEntity GetCarWasherInfoV2Response;

    public static class GetCarWasherInfoV2ResponseEntity extends GetCarWashListV1ResponseEntity.DeviceInfoListEntity{
        public String ResultDesc;
        public int ResultCode;
        public String APPID;
        public String CALLID;
        public String ServerTime;
        public String ServerID;
    }
}
