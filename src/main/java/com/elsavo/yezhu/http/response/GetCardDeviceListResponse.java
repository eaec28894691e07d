/*
 * Reuses GetCarWashListV1ResponseEntity as the payload type for card device listings.
 */
package com.elsavo.yezhu.http.response;

public class GetCardDeviceListResponse {

    public GetCarWashListV1ResponseEntity GetCardDeviceListResponse;
}
