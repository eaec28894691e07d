/*
 * Scans for Bluetooth LE devices for a subclass and reports them through callbacks. On create it
 * closes the screen if LE is unsupported. Otherwise it fetches the adapter, listens for adapter
 * state changes and starts a scan that a posted task ends after 20 seconds. Each result is stored
 * in the devices map keyed by address: a new address fires onDeviceFound and then onDeviceUpdated,
 * while a known one fires only onDeviceUpdated. Each adapter state change calls startScan again,
 * which either scans or reports a disabled adapter.
 */
package com.elsavo.yezhu.app;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ParcelUuid;

import com.common.bluetooth.BleWriter;
import com.common.log.Logger;
import com.common.receiver.BluetoothStatusReceiver;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public abstract class BluetoothBaseActivity extends BaseUserActivity{
	private final String tag="BluetoothBaseActivity";
	/**
	 * Shared with subclasses and passed to every device callback; this class only adds entries.
	 */
	protected final Map<String,BluetoothDevice> devices=new ConcurrentHashMap<>(); // 设备表
	protected Handler handler=new Handler();
	private BluetoothAdapter.LeScanCallback scanCallback=null;
	/**
	 * This class only reads this flag, and only to decide whether each scan result is written to
	 * the log, so a subclass must set it to true to get that output.
	 */
	protected boolean scanning=false;
	protected BluetoothAdapter bluetoothAdapter; // 蓝牙适配器
	
	private Runnable enableAdapterTask=new Runnable(){
		@Override
		public void run() {
			bluetoothAdapter.enable(); //蓝牙适配器使能
		}
	};
	private Runnable stopScanTask=new Runnable(){
		@Override
		public void run() {
			// Ends the scan that startScan began and tells the subclass that scanning has stopped.
			bluetoothAdapter.stopLeScan(scanCallback); // 停止扫描
			onScanStateChanged(false);
		}
	};
	
	// 蓝牙状态监听
	private BluetoothStatusReceiver statusReceiver=new BluetoothStatusReceiver() {
		@Override
		public void onStateChanged() {
			startScan();
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(BleWriter.isBleSupported(this)){
			Logger.info(tag,"ble support");
			this.initScanCallback(); //初始化扫描回调函数
			// Fetched only after the LE support check, so on the unsupported path the adapter
			// stays null, and stopScan checks for that.
			bluetoothAdapter = ((BluetoothManager)getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter(); // 获取蓝牙适配器
			statusReceiver.register(this); // 注册蓝牙状态变更监听
			startScan();
		}else{
			Logger.warn(tag,"ble not support");
			this.showToast("很抱歉,您的设备不支持蓝牙4.0");
			finish();
			return;
		}
	}
	
	/**
	 * 初始化扫描回调
	 */
	private void initScanCallback(){
		if(scanCallback!=null) return;
		scanCallback=new BluetoothAdapter.LeScanCallback() {
			@Override
			public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
				if(scanning) {
					StringBuilder sb=new StringBuilder();
					sb.append("ble device name:");
					sb.append(device.getName());
					sb.append(",address:");
					sb.append(device.getAddress());
					sb.append(",rssi:");
					sb.append(rssi);
					sb.append(",uuid:[");
					ParcelUuid[] uuids=device.getUuids();
					if(uuids!=null){
						for(int i=0;i<uuids.length;i++){
							sb.append(uuids[i].getUuid().toString());
							sb.append(",");
						}	
					}
					sb.append("]");
					Logger.info(tag,sb.toString()); // 记录日志
				}
				// A device is keyed by its address, so the found callback fires once per address
				// and later results for it only update.
				if(!devices.containsKey(device.getAddress())){
					devices.put(device.getAddress(),device); // 将当前设备添加到列表中，并提示
					BluetoothBaseActivity.this.onDeviceFound(device,rssi,devices);
					BluetoothBaseActivity.this.onDeviceUpdated(device,rssi,devices);
				}else{
					BluetoothBaseActivity.this.onDeviceUpdated(device,rssi,devices);
					return;
				}
			}
		};
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
	}
	
	@Override
	protected void onDestroy() {
		// The receiver is unregistered first so a state change cannot restart a scan. Pending
		// posts are removed so the delayed stop task does not run after destruction.
		statusReceiver.unregister(this); // 注销
		handler.removeCallbacksAndMessages(null);
		this.stopScan(); // 停止扫描
		super.onDestroy();
	}
	
	/**
	 * 开始扫描
	 */
	public void startScan(){
		if(bluetoothAdapter.isEnabled()){
			Logger.info(tag,"检测蓝牙设备");
			// Clears any pending stop task first, so only one is queued and each restart gets a
			// full 20000 ms (1000*20) scan window.
			handler.removeCallbacksAndMessages(null);
			handler.postDelayed(stopScanTask,1000*20);
			bluetoothAdapter.startLeScan(scanCallback);
			onScanStateChanged(true);
		}else{
			Logger.warn(tag,"蓝牙未打开");
			// Reached both on create and on each adapter state change while the adapter is off, so
			// the subclass may see this more than once.
			onBluetoothDisabled();
		}
	}
	
	/**
	 * 停止扫描
	 */
	public void stopScan(){
		if(bluetoothAdapter==null) return;
		try{
			bluetoothAdapter.stopLeScan(scanCallback);
			onScanStateChanged(false);
		}catch(Exception e){
			Logger.error(tag,e.getMessage(),e);
		}
	}
	
	/**
	 * 当发现设备时回调
	 * @param device 设备
	 * @param rssi 信号强度
	 * @param allDevices 所有设备列表
	 */
	protected abstract void onDeviceFound(BluetoothDevice device,int rssi,Map<String,BluetoothDevice> allDevices);
	/**
	 * 当设备信息更新时回调
	 */
	protected abstract void onDeviceUpdated(BluetoothDevice device,int rssi,Map<String,BluetoothDevice> allDevices);
	/**
	 * 当扫描到状态改变时回调
	 * @param isScanning true-开始扫描,false-扫描停止
	 */
	protected void onScanStateChanged(boolean isScanning){}
	/**
	 * 当蓝牙未打开时回调
	 */
	protected abstract void onBluetoothDisabled();
}
