/*
 * Runs the door screen, which finds nearby Bluetooth devices, matches them to door rows in the
 * local database and shows one pager page per door that can be opened. Each first sighting of a
 * device adds it to a synchronized set and posts a scan pass to the main-thread handler. The pass
 * splits the set into known doors with an open key, which it passes to setItems, and devices
 * without a local row, which LoadDoorControlTask looks up. accessCallback adds the looked-up doors
 * through addItems after filtering them. refreshHintViews runs after each change and chooses
 * between the no-Bluetooth hint, the shake prompt and the pages. A shake opens the door on the
 * current page, or starts a scan when there are no pages.
 */
package com.elsavo.yezhu.ui.zhineng.menjin;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.common.image.HackyViewPager;
import com.common.task.CommonResult;
import com.common.task.ResultCallback;
import com.common.log.Logger;
import com.common.receiver.BluetoothStatusReceiver;
import com.common.shake.ShakeDetector;
import com.common.shake.ShakeListener;
import com.common.util2.PhoneInfoUtil;
import com.common.util2.StringUtils;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.app.BluetoothBaseActivity;
import com.elsavo.yezhu.dbutil.DaoSessionHolder;
import com.elsavo.yezhu.dbutil.DbQueries;
import com.elsavo.yezhu.db.DoorControl;
import com.elsavo.yezhu.db.dao.DoorControlDao;
import com.elsavo.yezhu.db.dao.DoorControlRecordDao;
import com.elsavo.yezhu.service.TaskService;
import com.elsavo.yezhu.ui.zhineng.control.DoorOperations;
import com.elsavo.yezhu.ui.zhineng.menjin.device.DoorDeviceItem;
import com.elsavo.yezhu.ui.zhineng.menjin.task.LoadDoorControlTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The annotation only silences lint about newer APIs; it does not stop the screen from running on
 * older systems.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class MenjinActivity extends BluetoothBaseActivity {
    private final String tag = "MenjinActivity";
    private ShakeDetector shakeDetector;
    private MenjinPagerAdapter pagerAdapter;
    private HackyViewPager pager;
    private TextView shakeHint;
    private TextView noBluetoothHint;
    private View doorPanel;
    private int currentPosition;
    /**
     * Kept in insertion order and synchronized because onDeviceFound adds devices while the scan
     * pass and onDestroy iterate; iterating a synchronized set still needs its lock, as taken
     * below.
     */
    private final Set<BluetoothDevice> deviceSet = Collections.synchronizedSet(new LinkedHashSet<BluetoothDevice>());
    private DoorControlDao doorControlDao;
    /**
     * The handler is created while onCreate runs on the main thread, so posted scan passes run
     * there and may touch views directly.
     */
    private Handler scanHandler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The base class may already have called finish; returning here skips all setup below.
        if (isFinishing()) {
            return;
        }
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        // A window alpha of 0.8 leaves the screen slightly see-through over what lies behind it.
        final float alpha = 0.8F;
        params.alpha = alpha;
        getWindow().setAttributes(params);
        setContentView(R.layout.menjin_activity);
        disableSlide();
        doorPanel = findViewById(R.id.llDetetive);
        noBluetoothHint = (TextView) findViewById(R.id.tvNoBluetoothHint);
        shakeHint = (TextView) findViewById(R.id.tvShakeHint);
        doorControlDao = DaoSessionHolder.getDaoSession(asActivity()).getDoorControlDao();
        pagerAdapter = new MenjinPagerAdapter(getSupportFragmentManager());
        pager = (HackyViewPager) findViewById(R.id.pager);
        pager.setAdapter(pagerAdapter);
        // Restores the page saved in onSaveInstanceState; on a fresh start the field's default of
        // 0 selects the first page.
        if (savedInstanceState != null) {
            currentPosition = savedInstanceState.getInt("STATE_POSITION");
        }
        pager.setCurrentItem(currentPosition);

        // register shake listener
        shakeDetector = new ShakeDetector(asActivity(), shakeListener);

        // 刷新UI
        refreshHintViews();

        // register bluetooth status receiver
        bluetoothStatusReceiver.register(this);

        TaskService.startTask(this, 6);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shake detection runs only while the screen is in the foreground; onPause stops it.
        shakeDetector.register();
    }

    @Override
    protected void onPause() {
        super.onPause();
        shakeDetector.unregister();
    }

    @Override
    protected void onDestroy() {
        bluetoothStatusReceiver.unregister(this);
        // Dropping queued scan passes first means none can run after teardown has begun.
        scanHandler.removeCallbacksAndMessages(null);

        // insert DoorOperation record indicating I have left
        try {
            // The record is written only when devices were seen but none became a page, and only
            // for devices whose name starts with the prefix below. A failed insert is logged and
            // does not block destruction.
            if (pagerAdapter.getCount() == 0 && !deviceSet.isEmpty()) {
                DoorControlRecordDao doorControlRecordDao = DaoSessionHolder.getDaoSession(asActivity()).getDoorControlRecordDao();
                // This lock is required when iterating a synchronized set.
                synchronized (deviceSet) {
                    for (BluetoothDevice device : deviceSet) {
                        String deviceName = device.getName();
                        if (deviceName != null && deviceName.startsWith("CY_EG")) {
                            doorControlRecordDao.insert(DoorOperations.createDeviceRecord(device));
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.error("MenjinActivity", e.getMessage(), e);
        }

        super.onDestroy();
    }


    /**
     * Only the pager position is saved; onCreate reads it back under the same key.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // store the state of the pager
        outState.putInt("STATE_POSITION", pager.getCurrentItem());
    }

    public void onClickExist(View view) {
        finish();
    }

    /**
     * Starts a scan on a tap, without needing a shake.
     */
    public void onClickShake(View view) {
        startScan();
    }

    /**
     * Chooses between three states. With Bluetooth off, only the no-Bluetooth hint and the panel
     * change, and the shake hint keeps its last visibility. With Bluetooth on and no door pages,
     * the panel and the shake prompt show. With at least one page, all hints hide.
     */
    private void refreshHintViews() {
        // 蓝牙是否已打开
        if (bluetoothAdapter.isEnabled()) {
            // no door found yet
            if (pagerAdapter.getCount() == 0) {
                noBluetoothHint.setVisibility(View.GONE);
                doorPanel.setVisibility(View.VISIBLE);
                shakeHint.setVisibility(View.VISIBLE);
            } else {
                doorPanel.setVisibility(View.GONE);
                noBluetoothHint.setVisibility(View.GONE);
                shakeHint.setVisibility(View.GONE);
            }
        } else {
            noBluetoothHint.setVisibility(View.VISIBLE);
            doorPanel.setVisibility(View.GONE);
        }
    }

    /* ============================ data operations=============================================== */

    private Runnable scanRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Each pass rebuilds the door list from every device seen so far, not only the
                // newest one.
                List<DoorDeviceItem> validDoors = new ArrayList<>();
                List<BluetoothDevice> toLoadDevices = new ArrayList<>();
                // With no devices yet, the pass leaves the pager untouched.
                if (!deviceSet.isEmpty()) {
                    synchronized (deviceSet) {
                        for (BluetoothDevice device : deviceSet) {
                            String mac = device.getAddress();
                            if (PhoneInfoUtil.isDebuggable(asActivity())) {
                                "02:00:00:00:00:01".equals(mac);
                            }

                            // Only the first matching door row is used. A device with no local row
                            // is queued for a server lookup instead of being shown.
                            List<DoorControl> doors = DbQueries.queryDoorsByDevice(doorControlDao, device);
                            if (StringUtils.isEmpty(doors)) {
                                toLoadDevices.add(device);
                                continue;
                            }
                            // A known door without an open key is logged and left off the pager,
                            // so a shake cannot open it.
                            if (!StringUtils.isEmpty(doors.get(0).getOpenKey())) {
                                DoorDeviceItem item = new DoorDeviceItem();
                                item.device = device;
                                item.control = doors.get(0);
                                validDoors.add(item);
                            } else {
                                Logger.debug("MenjinActivity", "unused mac:" + device.getAddress());
                            }
                        }
                    }

                    // Runs on the main thread through scanHandler, so the adapter and hint views
                    // can be updated directly.
                    pagerAdapter.setItems(validDoors);
                    // 刷新UI
                    refreshHintViews();

                    // 获取设备信息
                    if (toLoadDevices.size() > 0) {
                        // A later pass queues any device again if it still has no local door row.
                        new LoadDoorControlTask(asActivity()).setCallback(accessCallback).executeCompat(new List[]{toLoadDevices});
                    }
                }
            } catch (Exception e) {
                Logger.error("MenjinActivity", e.getMessage(), e);
            }
        }
    };

    @Override
    protected void onDeviceFound(BluetoothDevice device, int rssi, Map<String, BluetoothDevice> deviceMap) {
        // BluetoothDevice equality compares addresses, so only the first sighting of an address
        // triggers a pass. Removing before posting keeps at most one pass pending during a burst
        // of new devices.
        if (!deviceSet.contains(device)) {
            deviceSet.add(device);

            scanHandler.removeCallbacks(scanRunnable);
            scanHandler.post(scanRunnable);
        }
    }

    @Override
    protected void onBluetoothDisabled() {
        showMessage(getString(R.string.open_bluetooth_hint));
    }

    @Override
    protected void onDeviceUpdated(BluetoothDevice device, int rssi, Map<String, BluetoothDevice> deviceMap) {

    }

    private BluetoothAdapter.LeScanCallback scanCallback2 = null;

    private ResultCallback accessCallback = new ResultCallback() {
        @Override
        public void onSuccess(Object obj) {
            CommonResult res = (CommonResult) obj;
            // Looked-up doors go through filterNonGateDevices and are added to the pages already
            // shown by the last scan pass.
            if (res.ResultCode == CommonResult.SUCCESS) {
                List<DoorDeviceItem> validDoors = DbQueries.filterNonGateDevices((List<DoorDeviceItem>) res.object);
                pagerAdapter.addItems(validDoors);

                // 刷新UI
                refreshHintViews();
            } else {
                Logger.error("MenjinActivity", res.ResultDesc);
            }
        }

        @Override
        public void onFailure(Object obj) {
            Logger.error("MenjinActivity", "GetDoorAccess fail");
        }
    };

    private ShakeListener.ShakeCallback shakeListener = new ShakeListener.ShakeCallback() {

        @Override
        public void onShake() {
            Logger.debug("MenjinActivity", "onShakeEvent");
            // With no door pages, a shake starts a scan instead of opening anything.
            if (pagerAdapter.getCount() == 0) {
                // 去寻找设备
                startScan();
                return;
            }

            final int currentItem = pager.getCurrentItem();
            Logger.debug("MenjinActivity", "current fragment item:" + currentItem);
            // instantiateItem returns the fragment the pager already holds for this position,
            // creating one only if none exists, so openDoor acts on the visible page.
            MenjinFragment fragment = (MenjinFragment) pagerAdapter.instantiateItem(pager, currentItem);
            fragment.openDoor();
        }
    };

    /**
     * Any Bluetooth state change refreshes the hints and calls startScan.
     */
    private BluetoothStatusReceiver bluetoothStatusReceiver = new BluetoothStatusReceiver() {
        @Override
        public void onStateChanged() {
            // 刷新UI
            refreshHintViews();
            // 可以开始搜索目标了
            startScan();
        }
    };
}
