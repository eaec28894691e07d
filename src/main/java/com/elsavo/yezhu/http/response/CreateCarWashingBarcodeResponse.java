/*
 * Carries a bar-code creation reply: the shared result code, description and identifiers, plus a
 * BarCode string.
 */
package com.elsavo.yezhu.http.response;

public class CreateCarWashingBarcodeResponse {

    public CreateCarWashingBarcodeResponseEntity CreateCarWashingBarcodeResponse;

    public static class CreateCarWashingBarcodeResponseEntity {
        public String ResultDesc;
        public int ResultCode;
        public String APPID;
        public String CALLID;
        public String ServerTime;
        public String ServerID;
        public String BarCode;
    }
}
