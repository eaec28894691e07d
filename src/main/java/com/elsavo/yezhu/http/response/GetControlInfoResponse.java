/*
 * Carries a control-info reply: the shared result metadata plus a list of ControlListEntity
 * entries, the same element type the V2 reply uses.
 */
package com.elsavo.yezhu.http.response;

import java.util.List;

public class GetControlInfoResponse {
    public GetControlInfoResponseEntity GetControlInfoResponse;

    public static class GetControlInfoResponseEntity {
        public String ResultDesc;
        public int ResultCode;
        public String APPID;
        public String CALLID;
        public String ServerTime;
        public String ServerID;
        public List<ControlListEntity> ControlList;

    }
}
