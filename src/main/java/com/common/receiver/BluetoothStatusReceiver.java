/*
 * Abstract receiver that listens only for Bluetooth adapter state changes and forwards each one to
 * the subclass's onStateChanged. register and unregister wrap the Context calls and log failures
 * rather than throwing.
 */
package com.common.receiver;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.common.log.Logger;

/**
 * 蓝牙信号接收类
 *
 */
public abstract class BluetoothStatusReceiver extends BroadcastReceiver {

	private IntentFilter filter;

	public BluetoothStatusReceiver() {
		super();
		filter = new IntentFilter();
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
	}

	public void register(Context context) {
		try {
			context.registerReceiver(this, filter);
		} catch (Exception e) {
			Logger.error("BluetoothStatusReceiver", e.getMessage(), e);
		}
	}

	public void unregister(Context context) {
		try {
			// Unregistering a receiver that was never registered throws; the exception is logged
			// here and dropped.
			context.unregisterReceiver(this);
		} catch (Exception e) {
			Logger.error("BluetoothStatusReceiver", e.getMessage(), e);
		}
	}

	/**
	 * 状态改变后的回调
	 */
	public abstract void onStateChanged();

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.debug("BluetoothStatusReceiver", "onReceive");
		// The intent's extras are not passed on, so the subclass must query the adapter to learn
		// the new state.
		onStateChanged();
	}

}
