/*
 * Pairs a discovered Bluetooth device with its door control record.
 */
package com.elsavo.yezhu.ui.zhineng.menjin.device;

import android.bluetooth.BluetoothDevice;

import com.elsavo.yezhu.db.DoorControl;

public class DoorDeviceItem {
    public BluetoothDevice device;
    public DoorControl control;
}
