/*
 * Drives a Bluetooth gate screen. Each device reported by the base activity's scan becomes a
 * DoorDeviceItem in scanResults. The item is paired with a stored gate DoorControl, or, when none
 * is stored, a background LoadDoorControlTask is started whose callback appends its own items. The
 * in and out buttons pick the first paired item by direction and pass it to openDoor. openDoor
 * checks authorization, inserts an operation record, then writes the control's hex open key over
 * BLE. The write outcome arrives in operationCallback, which saves the record again with the
 * result status.
 */
package com.elsavo.yezhu.ui.zhineng.daozha;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.common.bluetooth.BleWriter;
import com.common.bluetooth.SendCallback;
import com.common.codec.ByteUtil;
import com.common.vibrator.VibratorUtil;
import com.common.log.Logger;
import com.common.task.CommonResult;
import com.common.task.ResultCallback;
import com.common.util2.StringUtils;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.app.BluetoothBaseActivity;
import com.elsavo.yezhu.dbutil.DaoSessionHolder;
import com.elsavo.yezhu.dbutil.DbQueries;
import com.elsavo.yezhu.db.DoorControl;
import com.elsavo.yezhu.db.DoorControlRecord;
import com.elsavo.yezhu.db.dao.DoorControlDao;
import com.elsavo.yezhu.db.dao.DoorControlRecordDao;
import com.elsavo.yezhu.ui.zhineng.control.DoorOperations;
import com.elsavo.yezhu.ui.zhineng.menjin.device.DoorDeviceItem;
import com.elsavo.yezhu.ui.zhineng.menjin.task.LoadDoorControlTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class DaozhaActivity extends BluetoothBaseActivity
{
	private final String tag = "";
	
	private DoorControlDao doorControlDao;
	private DoorControlRecordDao doorControlRecordDao;
	/**
	 * Set by openDoor and read later by operationCallback, so both describe the last gate the user
	 * tried to open.
	 */
	private DoorControl doorControl;
	private DoorControlRecord doorControlRecord;
	
	/**
	 * The iterating code below locks on this list itself, which is the monitor a synchronized list
	 * uses, as iteration over such a list requires.
	 */
	private List<DoorDeviceItem> scanResults = Collections.synchronizedList(new ArrayList<DoorDeviceItem>());
	
	/**
	 * Receives the BLE write outcome. If no record exists yet it builds one from the current
	 * doorControl. It then saves with insertOrReplace, so a record already inserted by openDoor is
	 * overwritten by key rather than added twice.
	 */
	private SendCallback operationCallback = new SendCallback()
	{
		@Override
		public void onResult(boolean result)
		{
			if (doorControlRecord == null)
			{
				doorControlRecord = DoorOperations.createRecord(doorControl);
			}
			if (result)
			{
				doorControlRecord.setOpStatus("");
			}
			else
			{
				doorControlRecord.setOpStatus("");
			}
			doorControlRecordDao.insertOrReplace(doorControlRecord);
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.daozha_activity);
		createTitleBar();
		titleBar.setLeftIcon(R.drawable.top_back);
		titleBar.setTitle("");
		
		doorControlDao = DaoSessionHolder.getDaoSession(this.asActivity()).getDoorControlDao();
		doorControlRecordDao = DaoSessionHolder.getDaoSession(this.asActivity()).getDoorControlRecordDao();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		try
		{
			// Runs only when no scan item was built but the base class still holds seen devices;
			// the map is locked while its values are walked.
			if (scanResults.size() == 0 && !this.devices.isEmpty())
			{
				synchronized (this.devices)
				{
					for (BluetoothDevice device : this.devices.values())
					{
						String name = device.getName();
						// BluetoothDevice.getName() can return null, so the name is checked before
						// the prefix test.
						if (name != null && name.startsWith(""))
						{
							doorControlRecordDao.insert(DoorOperations.createDeviceRecord(device));
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			// Failures are only logged so that destruction is not interrupted.
			Logger.error(tag, e.getMessage(), e);
		}
	}
	
	@Override
	protected void onBluetoothDisabled()
	{
		showToast((getString(R.string.open_bluetooth_hint)));
	}
	
	@Override
	protected void onDeviceFound(BluetoothDevice device, int rssi, Map<String, BluetoothDevice> devices)
	{
		synchronized (scanResults)
		{
			DoorDeviceItem item = new DoorDeviceItem();
			item.device = device;
			scanResults.add(item);
			// The first stored gate row for this device, if any, becomes the item's control.
			List<DoorControl> doors = DbQueries.queryGatesByDevice(doorControlDao, device);
			if (!StringUtils.isEmpty(doors))
			{
				item.control = doors.get(0);
			}
			else
			{
				// unknown device: load its door control data in the background
				List<BluetoothDevice> allowedDevices = new ArrayList<>();
				allowedDevices.add(device);
				// The task loads data for this one device, and its results arrive in
				// resultCallback as new items. This item therefore keeps a null control and is
				// skipped by both buttons.
				LoadDoorControlTask task = new LoadDoorControlTask(this.asActivity());
				task.setCallback(resultCallback);
				task.executeCompat(new List[]{allowedDevices});
			}
		}
	}
	
	@Override
	protected void onDeviceUpdated(BluetoothDevice device, int rssi, Map<String, BluetoothDevice> devices)
	{
	}
	
	/**
	 * Under the list lock, takes the first item that has a control whose direction equals the
	 * literal here, then opens it after the lock is released.
	 */
	public void onClickIn(View v)
	{
		DoorDeviceItem inDoor = null;
		synchronized (scanResults)
		{
			for (DoorDeviceItem item : scanResults)
			{
				if (item.control != null && "".equals(item.control.getDirection()))
				{
					inDoor = item;
					break;
				}
			}
		}
		// No matching gate among the scanned items: show a hint and send nothing.
		if (inDoor == null)
		{
			showToast(getString(R.string.daozha_not_found));
			return;
		}
		openDoor(inDoor);
	}
	
	/**
	 * Same search as onClickIn, made for the out direction.
	 */
	public void onClickOut(View v)
	{
		DoorDeviceItem outDoor = null;
		synchronized (scanResults)
		{
			for (DoorDeviceItem item : scanResults)
			{
				if (item.control != null && "".equals(item.control.getDirection()))
				{
					outDoor = item;
					break;
				}
			}
		}
		if (outDoor == null)
		{
			showToast(getString(R.string.daozha_not_found));
			return;
		}
		openDoor(outDoor);
	}
	
	/**
	 * Every attempt creates and inserts a fresh record before any Bluetooth traffic. A denied
	 * check shows the check's message, stores the record with its status and returns without
	 * writing.
	 */
	private void openDoor(DoorDeviceItem data)
	{
		try
		{
			doorControl = data.control;
			DoorOperations.DoorCheckResult checkResult = DoorOperations.checkAuthorization(doorControl);
			doorControlRecord = DoorOperations.createRecord(doorControl);
			if (!checkResult.authorized)
			{
				Toast.makeText(this.asActivity(), checkResult.message, Toast.LENGTH_SHORT).show();
				doorControlRecord.setOpStatus("");
				doorControlRecordDao.insert(doorControlRecord);
				return;
			}
			else
			{
				doorControlRecord.setOpStatus("");
				doorControlRecordDao.insert(doorControlRecord);
			}
			VibratorUtil.vibrate(this.asActivity());
			// The writer reports to operationCallback, which updates the doorControlRecord set
			// just above.
			BleWriter bleWriter = new BleWriter(this.asActivity(), data.device, operationCallback);
			String openKeyHex = doorControl.getOpenKey();
			// The open key is kept as hex text, so for example "0A1B" becomes the two bytes 0x0A
			// and 0x1B.
			byte[] openKey = ByteUtil.hexToBytes(openKeyHex);
			bleWriter.write(this.asActivity(), openKey);
		}
		catch (Exception e)
		{
			// Any exception from the check, the database, hex parsing or the write is logged, and
			// the click ends without further feedback.
			Logger.error(tag, e.getMessage(), e);
		}
	}
	
	/**
	 * On a success code, result.object is filtered down to gate items and appended to scanResults
	 * in one addAll on the synchronized list. Other codes only log ResultDesc.
	 */
	private ResultCallback resultCallback = new ResultCallback()
	{
		@Override
		public void onSuccess(Object response)
		{
			CommonResult result = (CommonResult) response;
			if (result.ResultCode == CommonResult.SUCCESS)
			{
				List<DoorDeviceItem> rows = DbQueries.filterGateDevices((List) result.object);
				if (!StringUtils.isEmpty(rows))
				{
					scanResults.addAll(rows);
				}
			}
			else
			{
				Logger.error(tag, result.ResultDesc);
			}
		}
		
		@Override
		public void onFailure(Object response)
		{
			Logger.error(tag, "");
		}
	};
	
}
