/*
 * Holds one found lift: its database row, its floors and the Bluetooth device it was seen through.
 */
package com.elsavo.yezhu.ui.zhineng.dianti.model;

import android.bluetooth.BluetoothDevice;

import com.elsavo.yezhu.db.DiantiFloorInfo;
import com.elsavo.yezhu.db.DiantiInfo;

import java.util.List;

/**
 * Selection model to represent a dianti device
 */
public class DiantiSelection {
    public DiantiInfo diantiInfo;
    public List<DiantiFloorInfo> floors;
    public BluetoothDevice bluetoothDevice;
}
