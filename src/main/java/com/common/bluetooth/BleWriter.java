/*
 * Writes one short payload to a single device over Bluetooth LE and then disconnects. write sets a
 * busy flag, stores the bytes and opens a GATT connection. On connect the callback starts service
 * discovery, then picks target characteristics and sends the payload to each. Targets come from
 * the cache of an earlier run, or are characteristics with the 0000fff1 prefix for devices named
 * CY_EG, or otherwise any characteristic that allows write without response. When as many write
 * callbacks have arrived as there are mapped targets, an asset sound plays and a disconnect is
 * posted to the main-looper handler. The disconnect callback closes the GATT and clears the busy
 * flag.
 */
package com.common.bluetooth;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.ParcelUuid;

import com.common.audio.AudioPlayer;
import com.common.codec.ByteUtil;
import com.common.log.Logger;
import com.common.util2.PhoneInfoUtil;
import com.common.util2.StringUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

@SuppressLint("NewApi")
public class BleWriter {
	private Handler handler = null;
	/**
	 * Always run through the main-looper handler, so release can cancel a delayed run before
	 * disconnecting directly.
	 */
	private Runnable disconnectTask;
	private BluetoothGatt gatt;
	private BluetoothDevice device;
	/** 要写入的数据 */
	private byte[] data;
	/**
	 * Guards only the writing flag; data, gatt and writeCount are read and written outside it.
	 */
	private Object lock = new Object();
	/**
	 * Weak so the writer does not keep the context alive; the sound call gets null once the
	 * context is collected.
	 */
	private WeakReference<Context> contextRef;
	/**
	 * Maps service UUID to characteristic UUID. It is filled on the first discovery and kept
	 * across writes, so later connections skip the search and write to the same targets.
	 */
	private Map<UUID, UUID> characteristicMap = null;
	/** 是否正在进行Ble写，防止重复写 */
	private boolean writing = false;
	/**
	 * Counts write callbacks against the size of characteristicMap; write resets it for each new
	 * session.
	 */
	private int writeCount = 0;
	private SendCallback callback;

	public BleWriter(Context context,BluetoothDevice device,SendCallback callback) {
		this.disconnectTask=new Runnable() {
			public void run() {
				disconnectGatt(gatt);
			}
		};
		this.handler = new Handler(context.getMainLooper());
		this.device = device;
		this.contextRef = new WeakReference<Context>(context);
		this.characteristicMap = new HashMap<UUID, UUID>();
		this.callback=callback;
	}

	/**
	 * gatt callback
	 */
	private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {

		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status,
				int newState) {
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				Logger.info("BluetoothLEUtil", "Connected to GATT server.");
				Logger.info("BluetoothLEUtil",
						"Attempting to start service discovery:"
								+ gatt.discoverServices());
				StringBuilder sb=new StringBuilder();
				sb.append(",uuid:[");
				ParcelUuid[] uuids=device.getUuids();
				// getUuids can return null when the device has no cached service UUIDs.
				if(uuids!=null){
					for(int i=0;i<uuids.length;i++){
						sb.append(uuids[i].getUuid().toString());
						sb.append(",");
					}
				}
				sb.append("]");
				Logger.debug("BluetoothLEUtil",sb.toString());
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				Logger.info("BluetoothLEUtil", "Disconnected from GATT server.");
				// Only this branch clears writing, so the writer stays busy from write until the
				// link is actually down.
				gatt.close();
				synchronized (lock) {
					writing = false;
				}
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			if (status == BluetoothGatt.GATT_SUCCESS) {
				Logger.warn("BluetoothLEUtil", "onServicesDiscovered");
				if (!characteristicMap.isEmpty()) {
					for (UUID key : characteristicMap.keySet()) {
						Logger.debug("BluetoothLEUtil", "from map");
						UUID value = characteristicMap.get(key);
						BluetoothGattService service = gatt.getService(key);
						BluetoothGattCharacteristic characteristic = service
								.getCharacteristic(value);
						sendChunk(characteristic, gatt, data);
					}
				} else {
					String dName = device.getName();
					if (!StringUtils.isEmpty(dName)
							&& dName.startsWith("CY_EG")) {
						List<BluetoothGattService> gattServices = gatt
								.getServices();
						for (int i = 0; i < gattServices.size(); i++) {
							BluetoothGattService ts = gattServices.get(i);
							List<BluetoothGattCharacteristic> gattCharacteristics = ts
									.getCharacteristics();
							for (int j = 0; j < gattCharacteristics.size(); j++) {
								BluetoothGattCharacteristic cha = gattCharacteristics
										.get(j);
								logCharacteristic(cha);
								// Matched by UUID string prefix. Each match is recorded and
								// written at once, so several matches mean several writes.
								if (cha.getUuid().toString()
										.startsWith("0000fff1")) {
									characteristicMap.put(ts.getUuid(),
											cha.getUuid());
									sendChunk(cha, gatt, data);
								}
							}
						}
					} else {
						List<BluetoothGattService> gattServices = gatt
								.getServices();
						for (int i = 0; i < gattServices.size(); i++) {
							BluetoothGattService ts = gattServices.get(i);
							List<BluetoothGattCharacteristic> gattCharacteristics = ts
									.getCharacteristics();
							for (int j = 0; j < gattCharacteristics.size(); j++) {
								BluetoothGattCharacteristic cha = gattCharacteristics
										.get(j);
								logCharacteristic(cha);
								// Any characteristic with the write-without-response property
								// qualifies; its write type is set so the write does not wait for
								// a response.
								if ((cha.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) > 0) {
									Logger.debug("BluetoothLEUtil", "write found");
									characteristicMap.put(ts.getUuid(),
											cha.getUuid());
									cha.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
									sendChunk(cha, gatt, data);
								}
							}
						}
					}
				}
				// With no target nothing is written and onCharacteristicWrite never fires, so
				// disconnect now to end the session and release the busy flag.
				if (characteristicMap.isEmpty()) {
					handler.post(disconnectTask);
				}
			} else {
				Logger.warn("BluetoothLEUtil", "onServicesDiscovered received: "
						+ status);
				handler.post(disconnectTask);
			}
		}

		@Override
		public void onCharacteristicRead(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, int status) {
			if (status == BluetoothGatt.GATT_SUCCESS) {
				Logger.debug("BluetoothLEUtil", "onCharacteristicRead "); // 读取设备数据
				logCharacteristic(characteristic);
			}
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic, int status) {
			// Counts every status, failures too, so the finishing step runs once all targets have
			// answered, whatever the outcome.
			writeCount++;
			switch (status) {
			case BluetoothGatt.GATT_SUCCESS:
				Logger.debug("BluetoothLEUtil", "write data success");
				break;
			case BluetoothGatt.GATT_WRITE_NOT_PERMITTED:
				Logger.debug("BluetoothLEUtil", "write not permitted");
				break;
			case BluetoothGatt.GATT_FAILURE:
				Logger.debug("BluetoothLEUtil", "write data failed");
				break;
			default:
			}
			// Example: with two mapped characteristics, the second callback plays the sound and
			// schedules the disconnect one second later.
			if (characteristicMap.size() == writeCount) {
				AudioPlayer.playAsset(contextRef.get(), "opendoor.mp3", null, null,0,true);
				handler.postDelayed(disconnectTask, 1000);
			}
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt,
				BluetoothGattCharacteristic characteristic) {
			super.onCharacteristicChanged(gatt, characteristic);
			logCharacteristic(characteristic);
		}
	};

	/**
	 * Ignored while an earlier session is in flight; the check and the set happen under the lock,
	 * so two callers cannot both pass.
	 */
	public void write(Context context, byte[] data) {
		synchronized (lock) {
			if (writing) {
				return;
			}
			writing = true;
			writeCount = 0;
		}
		this.data = data;
		// connectGatt returns at once; the rest of the session runs in gattCallback.
		gatt = connect(context, false, gattCallback);
	}

	public BluetoothGatt connect(Context context, boolean autoConnect,
			BluetoothGattCallback gattCallback) {
		return device.connectGatt(context, autoConnect, gattCallback);
	}

	/**
	 * 发送一段数据
	 * 
	 * @param characteristic
	 * @param gatt
	 * @param message
	 */
	private void sendChunk(
			BluetoothGattCharacteristic characteristic,
			BluetoothGatt gatt, byte[] message) {
		// The payload must be 1 to 20 bytes, the room in one write at the default 23-byte ATT MTU
		// minus 3 header bytes. Anything else reports false and schedules a disconnect.
		if (message != null && message.length > 0 && message.length < 21) {
			// Success here means the write was queued, not that the device accepted it; the
			// callback fires once for each characteristic written.
			if (characteristic.setValue(message) && gatt.writeCharacteristic(characteristic)) {
				Logger.debug("BluetoothLEUtil", "send data OK,"+ByteUtil.toHex(message));
				if(callback!=null){
					callback.onResult(true);
				}
			} else {
				Logger.warn("BluetoothLEUtil", "send data fail");
				handler.postDelayed(disconnectTask, 1000);
				if(callback!=null){
					callback.onResult(false);
				}
			}
		} else {
			Logger.error("BluetoothLEUtil", "data length wrong");
			handler.postDelayed(disconnectTask, 1000);
			if(callback!=null){
				callback.onResult(false);
			}
		}
		
	}

	/**
	 * Cancels any pending delayed disconnect first, then disconnects right away.
	 */
	public void release() {
		handler.removeCallbacks(disconnectTask);
		disconnect();
	}

	public void disconnect() {
		disconnectGatt(gatt);
	}

	public static void disconnectGatt(BluetoothGatt gatt) {
		if (gatt == null) {
			return;
		}
		gatt.disconnect();
	}

	private void logCharacteristic(BluetoothGattCharacteristic characteristic) {
		try {
			StringBuilder data = new StringBuilder();
			data.append("0x");
			data.append(characteristic.getUuid());
			data.append(",");
			byte[] value = characteristic.getValue();
			if (value != null) {
				for (byte temp : value) {
					// Bytes are written without zero padding, so 0x0A appears as "a".
					data.append(Integer.toHexString(temp & 0xFF));
				}
			}
			Logger.debug("BluetoothLEUtil", "readCharacterisric:" + data.toString());
		} catch (Exception e) {
			Logger.debug("BluetoothLEUtil", "read data: null");
		}
	}

	@TargetApi(1)
	public static boolean isBleSupported(Context context) {
		// The BLE APIs arrived in API 18 (JELLY_BEAN_MR2), so older versions return false without
		// asking the package manager.
		if (PhoneInfoUtil.getSdkVersion() < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			return false;
		} else {
			if (context.getPackageManager().hasSystemFeature(
					PackageManager.FEATURE_BLUETOOTH_LE)) {
				return true;
			} else {
				return false;
			}
		}
	}
}
