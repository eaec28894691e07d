/*
 * Single-field wrapper that reuses GetCarWashListV1ResponseEntity as its reply body.
 */
package com.elsavo.yezhu.http.response;

public class SelfServiceCarWashListV1Response{
	public GetCarWashListV1ResponseEntity SelfServiceCarWashListV1Response;
}
