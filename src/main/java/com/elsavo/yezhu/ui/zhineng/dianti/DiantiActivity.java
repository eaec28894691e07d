/*
 * Drives an elevator screen. Each scanned address is looked up, through a QueryTask, in the stored
 * elevator table for the signed-in user. A match plus its floor rows becomes a DiantiSelection
 * page in the pager. On later scan updates, the page being shown is compared with the updating
 * device. Once the signal beats that elevator's stored level and no send has yet succeeded, a
 * floor command is framed by encodeFloorCode and sent through ElevatorCommander with up to three
 * attempts. After each send routine, scanning is stopped.
 */
package com.elsavo.yezhu.ui.zhineng.dianti;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Toast;

import com.common.codec.ByteUtil;
import com.common.codec.DigestUtil;
import com.common.image.HackyViewPager;
import com.common.log.Logger;
import com.common.query.ListCallback;
import com.common.query.QueryTask;
import com.common.util2.ActivityLauncher;
import com.common.util2.PhoneInfoUtil;
import com.common.util2.StringUtils;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.app.BluetoothBaseActivity;
import com.elsavo.yezhu.dbutil.DaoSessionHolder;
import com.elsavo.yezhu.db.DiantiFloorInfo;
import com.elsavo.yezhu.db.DiantiInfo;
import com.elsavo.yezhu.db.dao.DiantiFloorInfoDao;
import com.elsavo.yezhu.db.dao.DiantiInfoDao;
import com.elsavo.yezhu.helper.UserSession;
import com.elsavo.yezhu.service.TaskService;
import com.elsavo.yezhu.ui.common.CommonWebviewActivity;
import com.elsavo.yezhu.ui.zhineng.control.DoorException;
import com.elsavo.yezhu.ui.zhineng.control.ElevatorCommander;
import com.elsavo.yezhu.ui.zhineng.dianti.model.DiantiSelection;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.greendao.query.QueryBuilder;

public class DiantiActivity extends BluetoothBaseActivity
{
	private final String tag = "";
	private DiantiInfoDao diantiInfoDao;
	private DiantiFloorInfoDao diantiFloorInfoDao;
	private DiantiPagerAdapter pagerAdapter;
	
	private HackyViewPager pager;
	
	/**
	 * Restored from saved instance state; on a fresh start it stays 0.
	 */
	private int savedPage;
	
	private final int fragmentContainerId = R.id.fragment;
	
	private final int minRssi = -60;
	
	private Map<String, DiantiSelection> diantiMap = new ConcurrentHashMap<>();
	
	private String helpUrl;
	
	/**
	 * Becomes true after the first successful send and is never reset here, so once set,
	 * onDeviceUpdated sends nothing more.
	 */
	private boolean doorOpened = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dianti_activity);
		createTitleBar();
		titleBar.setLeftIcon(R.drawable.top_back);
		titleBar.setRightIcon(R.drawable.dianti_help);
		titleBar.setRightClickListener(helpClickListener);
		
		helpUrl = "";
		titleBar.setTitle(helpUrl);
		
		TaskService.startTask(this.asActivity(), 5);
		// The not-found fragment fills the container from the start.
		getSupportFragmentManager().beginTransaction().replace(fragmentContainerId, new DiantiNotFoundFragment()).commit();
		pagerAdapter = new DiantiPagerAdapter(getSupportFragmentManager());
		diantiInfoDao = DaoSessionHolder.getDaoSession(this.asActivity()).getDiantiInfoDao();
		diantiFloorInfoDao = DaoSessionHolder.getDaoSession(this.asActivity()).getDiantiFloorInfoDao();
		pager = (HackyViewPager) findViewById(R.id.pager);
		pager.setAdapter(pagerAdapter);
		// On a fresh start the pager is hidden until diantiInfoCallback adds the first elevator;
		// on restore the saved page index is read instead.
		if (savedInstanceState != null)
		{
			savedPage = savedInstanceState.getInt("");
		}
		else
		{
			pager.setVisibility(View.GONE);
		}
		pager.setCurrentItem(savedPage);
		pager.setOnPageChangeListener(pageChangeListener);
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
	}
	
	@Override
	protected void onBluetoothDisabled()
	{
		showToast((getString(R.string.open_bluetooth_hint)));
	}
	
	@Override
	protected void onDeviceFound(BluetoothDevice device, int rssi, Map<String, BluetoothDevice> devices)
	{
		String address = device.getAddress();
		// In debuggable builds, an address equal to the literal here is replaced by another
		// literal before the lookup.
		if (PhoneInfoUtil.isDebuggable(this.asActivity()) && "".equals(address))
		{
			address = "";
		}
		// Matches rows owned by the current user with this MAC address. The query runs through
		// QueryTask, and its rows go to diantiInfoCallback.
		QueryBuilder<DiantiInfo> query =
				diantiInfoDao.queryBuilder().where(DiantiInfoDao.Properties.OwnerUserID.eq(UserSession.getUserId()),
					DiantiInfoDao.Properties.MacAddr.eq(address));
		QueryTask<DiantiInfo> queryTask = new QueryTask<DiantiInfo>(this);
		queryTask.setCallback(diantiInfoCallback).executeCompat(query);
	}
	
	@Override
	protected void onDeviceUpdated(BluetoothDevice device, int rssi, Map<String, BluetoothDevice> devices)
	{
		// The lock is on the class object, so it is shared by every instance of this activity.
		synchronized (DiantiActivity.class)
		{
			int currentItem = pager.getCurrentItem();
			// Requires a non-negative page and a non-empty adapter before the selection for the
			// shown page is read.
			if (currentItem >= 0 && pagerAdapter.getCount() > 0 && pagerAdapter.getCount() >= currentItem)
			{
				DiantiSelection selection = pagerAdapter.getDianti(currentItem);
				int signalLevel = selection.diantiInfo.getSignalLevel();
				// RSSI is negative dBm, so a larger value means a stronger signal. With a stored
				// level of -70, an update at -65 passes and one at -75 does not. The device must
				// also be the page's own elevator.
				if (rssi > signalLevel && device.getAddress().equals(selection.diantiInfo.getMacAddr()))
				{
					if (!doorOpened)
					{
						// The role literal selects the command that carries no floor list; other
						// roles need floor rows.
						if ("".equals(selection.diantiInfo.getRole()))
						{
							//不分楼层的
							openDefaultFloor(device, devices);
						}
						else
						{
							// With no floor rows, nothing is sent and doorOpened stays false.
							if (!StringUtils.isEmpty(selection.floors))
							{
								// floor count followed by each floor as a hex byte
								List<DiantiFloorInfo> floors = selection.floors;
								StringBuilder builder = new StringBuilder();
								// For floors 3 and 12 the builder holds the count byte 02, then
								// 03, then 0C.
								builder.append(ByteUtil.toHex((byte) floors.size()));
								int floor = 0;
								String defaultHex = "";
								for (int i = 0; i < floors.size(); i++)
								{
									DiantiFloorInfo info = floors.get(i);
									floor = info.getFloor();
									String hex = ByteUtil.toHex((byte) floor);
									// The loop keeps going after a match, so the last marked floor
									// becomes the default.
									if ("".equals(info.getIsOftenUsed()))
									{
										defaultHex = hex;
									}
									builder.append(hex);
								}
								// When a default floor exists it is sent on its own first, and the
								// full list is sent afterwards; both calls set doorOpened and stop
								// the scan.
								if (!StringUtils.isEmpty(defaultHex))
								{
									openFloorByCode(device, devices, defaultHex);
								}
								openFloorByCodeRetry(device, devices, builder.toString());
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Frames the code once, then makes up to three tries while holding the devices map lock. Each
	 * try resolves the device from the map by address and builds a new commander. A DoorException
	 * moves on to the next try, and a success sets doorOpened, shows a toast and ends the loop.
	 * Other exceptions are not caught here. The scan is stopped after the loop whether or not any
	 * try worked.
	 */
	private void openFloorByCode(BluetoothDevice device, Map<String, BluetoothDevice> devices, String floorCode)
	{
		String data = encodeFloorCode(floorCode);
		synchronized (devices)
		{
			for (int i = 0; i < 3; i++)
			{
				try
				{
					String address = device.getAddress();
					BluetoothDevice bluetoothDevice = devices.get(address);
					ElevatorCommander commander =
							new ElevatorCommander(this.asActivity(), bluetoothDevice);
					commander.sendFloorCode(this.asActivity(), data, "");
					doorOpened = true;
					Toast.makeText(this.asActivity(), "", Toast.LENGTH_SHORT).show();
					break;
				}
				catch (DoorException e)
				{
					continue;
				}
			}
		}
		stopScan();
	}
	
	/**
	 * Same try-three-times flow as openFloorByCode; here it carries the full floor list.
	 */
	private void openFloorByCodeRetry(BluetoothDevice device, Map<String, BluetoothDevice> devices, String floorCode)
	{
		String data = encodeFloorCode(floorCode);
		synchronized (devices)
		{
			for (int i = 0; i < 3; i++)
			{
				try
				{
					String address = device.getAddress();
					BluetoothDevice bluetoothDevice = devices.get(address);
					ElevatorCommander commander =
							new ElevatorCommander(this.asActivity(), bluetoothDevice);
					commander.sendFloorCode(this.asActivity(), data, "");
					doorOpened = true;
					Toast.makeText(this.asActivity(), "", Toast.LENGTH_SHORT).show();
					break;
				}
				catch (DoorException e)
				{
					continue;
				}
			}
		}
		stopScan();
	}
	
	/**
	 * Sends six zero bytes as the floor payload with the same three-try loop, but without locking
	 * the devices map.
	 */
	private void openDefaultFloor(BluetoothDevice device, Map<String, BluetoothDevice> devices)
	{
		String floorCode = encodeFloorCode("000000000000");
		for (int i = 0; i < 3; i++)
		{
			try
			{
				String address = device.getAddress();
				BluetoothDevice bluetoothDevice = devices.get(address);
				ElevatorCommander commander =
						new ElevatorCommander(this.asActivity(), bluetoothDevice);
				commander.sendFloorCode(this.asActivity(), floorCode, "");
				doorOpened = true;
				Toast.makeText(this.asActivity(), "", Toast.LENGTH_SHORT).show();
				break;
			}
			catch (DoorException e)
			{
				continue;
			}
		}
		stopScan();
	}
	
	/**
	 * Converts the hex code to bytes, digests them, and wraps the code plus digest in the literal
	 * prefix and suffix. Any exception is logged and the empty string is returned.
	 */
	private static String encodeFloorCode(String floorCode)
	{
		try
		{
			StringBuilder builder = new StringBuilder();
			byte[] bytes = ByteUtil.hexToBytes(floorCode);
			String crc = DigestUtil.digest(bytes);
			builder.setLength(0);
			builder.append("");
			builder.append(floorCode);
			builder.append(crc);
			builder.append("");
			String data = builder.toString();
			Logger.debug("", builder.toString());
			return data;
		}
		catch (Exception e)
		{
			Logger.error("", e.getMessage(), e);
			return "";
		}
	}
	
	/**
	 * Uses only the first matching row. The Bluetooth device is taken from the base class map by
	 * the stored MAC. The floor rows are queried synchronously on the thread that runs this
	 * callback, then the page is added and the pager shown.
	 */
	private ListCallback<DiantiInfo> diantiInfoCallback = new ListCallback<DiantiInfo>()
	{
		@Override
		public void onLoaded(List<DiantiInfo> tableData)
		{
			if (!StringUtils.isEmpty(tableData))
			{
				final DiantiInfo item = tableData.get(0);
				DiantiSelection selection = new DiantiSelection();
				selection.bluetoothDevice = (devices.get(item.getMacAddr()));
				selection.diantiInfo = item;
				selection.floors =
						diantiFloorInfoDao.queryBuilder()
								.where(DiantiFloorInfoDao.Properties.DiantInfoID.eq(item.getId())).list();
				pagerAdapter.addDianti(selection);
				pager.setVisibility(View.VISIBLE);
			}
		}
	};
	
	/**
	 * Opens a web view with helpUrl as its address.
	 */
	private View.OnClickListener helpClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View view)
		{
			Intent intent = CommonWebviewActivity.createIntent(asActivity(), "", helpUrl);
			ActivityLauncher.start(asActivity(), intent);
		}
	};
	
	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener()
	{
		
		@Override
		public void onPageScrollStateChanged(int state)
		{
		}
		
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
		{
		}
		
		@Override
		public void onPageSelected(int position)
		{
			// enableSlide is called only on page 0, and disableSlide on every other page.
			if (position == 0)
			{
				enableSlide();
			}
			else
			{
				disableSlide();
			}
		}
	};
}
