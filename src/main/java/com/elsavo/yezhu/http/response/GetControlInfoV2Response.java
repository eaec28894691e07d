/*
 * Matches the entity of GetControlInfoResponse field for field, but as a distinct class under a
 * wrapper field named GetControlInfoV2Response.
 */
package com.elsavo.yezhu.http.response;

import java.util.List;

public class GetControlInfoV2Response {
    public GetControlInfoV2ResponseEntity GetControlInfoV2Response;

    public static class GetControlInfoV2ResponseEntity {
        public String ResultDesc;
        public int ResultCode;
        public String APPID;
        public String CALLID;
        public String ServerTime;
        public String ServerID;
        public List<ControlListEntity> ControlList;
    }
}
