/*
 * Carries an attachment URL lookup reply: the shared result code, description and identifiers plus
 * the AttachURL string.
 */
package com.elsavo.yezhu.http.response;

public class GetAttachURLResponse {
    public GetAttachURLResponseEntity GetAttachURLResponse;

    public static class GetAttachURLResponseEntity {
        public String ResultDesc;
        public int ResultCode;
        public String APPID;
        public String CALLID;
        public String ServerTime;
        public String ServerID;
        public String AttachURL;
    }
}
