/*
 * Receives true or false for each BLE payload send attempt.
 */
package com.common.bluetooth;

public interface SendCallback {
	void onResult(boolean success);
}
