package com.elsavo.yezhu.ui.zhineng;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothStatusCodes;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.common.audio.AudioPlayer;
import com.common.codec.ByteUtil;
import com.common.codec.DigestUtil;
import com.common.util2.SharedPreferencesWrapper;
import com.elsavo.stub.StubServer;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.db.DoorControlRecord;
import com.elsavo.yezhu.dbutil.DaoSessionHolder;
import com.elsavo.yezhu.host.AppHost;
import com.elsavo.yezhu.ui.zhineng.dianti.DiantiOftenSettingActivity;
import com.elsavo.yezhu.ui.zhineng.menjin.MenjinActivity;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.List;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The door, lift and gate, played on Robolectric's Bluetooth LE shadows. */
@RunWith(RobolectricTestRunner.class)
public class SmartDevicesTest {

    private static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    private static final UUID CHARACTERISTIC = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    private static final UUID NOTIFY_CHARACTERISTIC = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");

    private final Application app = RuntimeEnvironment.getApplication();
    private final AppHost host = new AppHost();

    @Before
    public void setUp() throws Exception {
        AppHost.startStandIns();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf((SensorManager) app.getSystemService(Application.SENSOR_SERVICE))
                .addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(3000, 0);
            }
        });
    }

    @After
    public void tearDown() {
        AppHost.stopStandIns();
    }

    /** The door is found, a tap on its shake icon writes its key, the record goes up the next day. */
    @Test
    public void doorOpensByTapAndItsRecordIsUploaded() throws Exception {
        openSmartRow(R.id.rlMenjin);
        BluetoothDevice door = device("CY_MJ1001", "C8:FD:19:10:01:01");
        advertise(door, -60);
        host.follow(500);
        assertTrue(host.visibleTexts().contains("阳光花园北门"));

        host.tap(R.id.ivShake);
        host.follow(1500);

        assertArrayEquals(ByteUtil.hexToBytes("A1B2C3D4E5F60101"), latestGatt(door).getLatestWrittenBytes());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player()).getState());
        List<DoorControlRecord> records = records();
        assertEquals(1, records.size());
        assertEquals("00", records.get(0).getOpStatus());

        // a day later the app starts again (a new process marks its first start): the daily work uploads the records
        SharedPreferencesWrapper prefs = SharedPreferencesWrapper.getInstance();
        prefs.putLong("LAST_DAY_TASK_LONG", prefs.getLong("LAST_DAY_TASK_LONG", 0) - 2 * 86400000L);
        prefs.putBoolean("is_app_first_start", true);
        host.launch();
        settle(4000);
        List<JsonObject> uploaded = StubServer.staff().entranceRecords();
        assertEquals(1, uploaded.size());
        assertEquals("C8:FD:19:10:01:01", uploaded.get(0).get("MacAddr").getAsString());
        assertEquals("00", uploaded.get(0).get("OpStatus").getAsString());
        assertEquals(0, records().size());
    }

    /** Door rule: out of its hours a door is refused, with its message and a record "03"; nothing is written. */
    @Test
    public void doorOutOfItsHoursIsRefusedOnAShake() throws Exception {
        int hour = java.util.Calendar.getInstance().get(java.util.Calendar.HOUR_OF_DAY);
        StubServer.staff().setDoorHours("CY_MJ1001", String.format("%02d:00", (hour + 2) % 24), String.format("%02d:00", (hour + 3) % 24));
        openSmartRow(R.id.rlMenjin);
        BluetoothDevice door = device("CY_MJ1001", "C8:FD:19:10:01:01");
        advertise(door, -60);
        host.follow(500);

        shake();
        host.follow(500);

        assertEquals("不在允许开门的时段", ShadowToast.getTextOfLatestToast());
        assertEquals("03", records().get(0).getOpStatus());
        assertEquals(0, shadowOf(door).getBluetoothGatts().size());
    }

    /** Door rule: a write the door refuses ends that connection, so the next tap connects again and opens it. */
    @Test
    public void aRefusedWriteLetsTheNextTapOpenTheDoor() throws Exception {
        openSmartRow(R.id.rlMenjin);
        BluetoothDevice door = device("CY_MJ1001", "C8:FD:19:10:01:01", 1);
        advertise(door, -60);
        host.follow(500);

        host.tap(R.id.ivShake);
        host.follow(1500);
        assertEquals("90", records().get(0).getOpStatus());
        host.tap(R.id.ivShake);
        host.follow(1500);

        assertEquals(2, shadowOf(door).getBluetoothGatts().size());
        assertArrayEquals(ByteUtil.hexToBytes("A1B2C3D4E5F60101"), latestGatt(door).getLatestWrittenBytes());
        assertEquals("00", records().get(1).getOpStatus());
    }

    /** Door rule: the key goes to the characteristic that takes writes, not to one beside it that only notifies. */
    @Test
    public void theKeyGoesToTheCharacteristicThatTakesWrites() throws Exception {
        openSmartRow(R.id.rlMenjin);
        BluetoothDevice door = device("CY_MJ1001", "C8:FD:19:10:01:01", 0, true);
        advertise(door, -60);
        host.follow(500);

        host.tap(R.id.ivShake);
        host.follow(1500);

        assertArrayEquals(ByteUtil.hexToBytes("A1B2C3D4E5F60101"), latestGatt(door).getLatestWrittenBytes());
        assertEquals("00", records().get(0).getOpStatus());
    }

    /** Door: with Bluetooth off the screen shows its hint. */
    @Test
    public void bluetoothOffShowsTheHint() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        openSmartRow(R.id.rlMenjin);
        assertEquals(MenjinActivity.class, host.front().getClass());
        assertTrue(host.front().findViewById(R.id.tvNoBluetoothHint).isShown());
    }

    /** The lift is found, its floor frame is written when its signal is strong enough; the usual floor is set. */
    @Test
    public void liftGetsTheFloorFrameAndTheUsualFloorIsSet() throws Exception {
        openSmartRow("13800000002", R.id.rlDianti);
        BluetoothDevice lift = device("CY_DT100101", "C8:FD:19:20:01:01");
        advertise(lift, -60);
        host.follow(500);
        assertTrue(host.visibleTexts().contains("1栋1号电梯"));
        assertTrue(host.visibleTexts().contains("5"));

        advertise(lift, -60);
        host.follow(1500);
        // floor count, floors 1 and 5, then the check code
        assertArrayEquals(ByteUtil.hexToBytes("020105" + DigestUtil.digest(ByteUtil.hexToBytes("020105"))),
                latestGatt(lift).getLatestWrittenBytes());

        host.tap(R.id.btnOftenSetting);
        host.follow(500);
        assertEquals(DiantiOftenSettingActivity.class, host.front().getClass());
        for (TextView floor : AppHost.views(host.front().findViewById(R.id.lvData), TextView.class)) {
            if ("1".contentEquals(floor.getText())) {
                floor.performLongClick();
            }
        }
        host.follow(500);
        host.front().onBackPressed();
        host.follow(500);
        assertEquals("1", ((TextView) host.front().findViewById(R.id.tvOften)).getText().toString());

        // the stand-in keeps it: opened again, the synced lift shows floor 1 as the usual one
        host.front().onBackPressed();
        host.follow(500);
        host.tap(R.id.rlDianti);
        settle(1500);
        advertise(device("CY_DT100101", "C8:FD:19:20:01:01"), -95); // too weak to send a frame
        host.follow(500);
        assertEquals("1", ((TextView) host.front().findViewById(R.id.tvOften)).getText().toString());
    }

    /** The gate is found; In and Out each write the key of the gate of that direction. */
    @Test
    public void gateOpensForInAndOut() throws Exception {
        openSmartRow(R.id.rlDaozha);
        BluetoothDevice gate = device("CY_EG1001", "C8:FD:19:10:01:03");
        advertise(gate, -60);
        host.follow(500);

        // the code's In and Out directions are blank literals, as is this gate's Direction: both pick it
        host.tap("进");
        host.follow(1500);
        host.tap("出");
        host.follow(1500);

        List<BluetoothGatt> gatts = shadowOf(gate).getBluetoothGatts();
        assertEquals(2, gatts.size());
        for (BluetoothGatt gatt : gatts) {
            assertArrayEquals(ByteUtil.hexToBytes("A1B2C3D4E5F60103"), shadowOf(gatt).getLatestWrittenBytes());
        }
    }

    private void openSmartRow(int row) throws Exception {
        openSmartRow("13800000001", row);
    }

    private void openSmartRow(String mobile, int row) throws Exception {
        Activity home = host.signIn(mobile);
        settle(0);
        if (home.findViewById(R.id.lvCommunitis) != null) {
            ListView estates = (ListView) home.findViewById(R.id.lvCommunitis);
            for (int i = 0; i < estates.getChildCount(); i++) {
                if (AppHost.views(estates.getChildAt(i), TextView.class).get(0).getText().toString().contains("阳光花园")) {
                    estates.performItemClick(estates.getChildAt(i), i, estates.getItemIdAtPosition(i));
                }
            }
            settle(2000);
            home = host.front();
        }
        TabLayout tabs = (TabLayout) home.findViewById(R.id.tabLayout);
        ((View) tabs.getTabAt(1).getCustomView().getParent()).performClick();
        host.follow(300);
        host.tap(row);
        settle(1500);
    }

    /** An LE device with a GATT service whose characteristic takes writes (and notifies); it answers a connection. */
    private static BluetoothDevice device(String name, String mac) {
        return device(name, mac, 0);
    }

    /** As above; on its first refusedConnections connections the device refuses the write (busy). */
    private static BluetoothDevice device(String name, String mac, final int refusedConnections) {
        return device(name, mac, refusedConnections, false);
    }

    /** As above; with notifyApart a characteristic that only notifies comes first, and the writable one does not notify. */
    private static BluetoothDevice device(String name, String mac, final int refusedConnections, final boolean notifyApart) {
        final int[] connections = {0};
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(mac);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(new ShadowBluetoothDevice.BluetoothGattConnectionInterceptor() {
            @Override
            public void onNewGattConnection(final BluetoothGatt gatt) {
                BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
                if (notifyApart) {
                    service.addCharacteristic(new BluetoothGattCharacteristic(NOTIFY_CHARACTERISTIC,
                            BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ));
                }
                service.addCharacteristic(new BluetoothGattCharacteristic(CHARACTERISTIC,
                        BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE
                                | (notifyApart ? 0 : BluetoothGattCharacteristic.PROPERTY_NOTIFY), BluetoothGattCharacteristic.PERMISSION_WRITE));
                shadowOf(gatt).addDiscoverableService(service);
                if (connections[0]++ < refusedConnections) {
                    shadowOf(gatt).setWriteCharacteristicResult(BluetoothStatusCodes.ERROR_GATT_WRITE_REQUEST_BUSY);
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        gatt.connect();
                    }
                });
            }
        });
        return device;
    }

    /** The device's advertisement reaches every scan the app runs. */
    private static void advertise(BluetoothDevice device, int rssi) {
        for (BluetoothAdapter.LeScanCallback callback : shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks()) {
            callback.onLeScan(device, rssi, new byte[0]);
        }
    }

    /**
     * The host waits for the app's AsyncTasks but not for its TaskService work, which runs on the service's own
     * threads (a sync of doors or lifts, the daily upload): the clock runs, then waits till those threads are idle.
     */
    private void settle(long millis) throws InterruptedException {
        host.follow(millis);
        long end = System.currentTimeMillis() + 60000;
        for (int idle = 0; idle < 5 && System.currentTimeMillis() < end; Thread.sleep(20)) {
            idle++;
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (thread.getName().equals("IntentService[TaskService]") && thread.getState() == Thread.State.RUNNABLE) {
                    idle = 0;
                }
            }
        }
        host.follow(100);
    }

    /** A firm shake, as the accelerometer reports it. */
    private void shake() {
        SensorManager sensors = (SensorManager) app.getSystemService(Application.SENSOR_SERVICE);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(
                sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), new float[] {19f, 9.8f, 0f}).build());
    }

    private static org.robolectric.shadows.ShadowBluetoothGatt latestGatt(BluetoothDevice device) {
        List<BluetoothGatt> gatts = shadowOf(device).getBluetoothGatts();
        return shadowOf(gatts.get(gatts.size() - 1));
    }

    private List<DoorControlRecord> records() {
        return DaoSessionHolder.getDaoSession(app).getDoorControlRecordDao().loadAll();
    }

    private static MediaPlayer player() throws Exception {
        Field field = AudioPlayer.class.getDeclaredField("player");
        field.setAccessible(true);
        return (MediaPlayer) field.get(null);
    }
}
