/*
 * Background task that takes a list of Bluetooth devices, sends their MAC addresses to the remote
 * control-info API and merges the reply into locally stored DoorControl records. The returned
 * entries are indexed by MAC address. Each device's record is then looked up by name and address,
 * created if absent, refreshed from its remote entry, and inserted or updated. The result is a
 * CommonResult with the server's code and description and an item for each device the server knew;
 * if anything throws, the result is null.
 */
package com.elsavo.yezhu.ui.zhineng.menjin.task;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.common.log.Logger;
import com.common.task.CommonResult;
import com.common.task.ContextAsyncTask;
import com.common.util.DateUtils;
import com.common.util2.JsonParser;
import com.common.util2.PhoneInfoUtil;
import com.common.util2.StringUtils;
import com.elsavo.yezhu.db.DoorControl;
import com.elsavo.yezhu.db.dao.DoorControlDao;
import com.elsavo.yezhu.dbutil.DaoSessionHolder;
import com.elsavo.yezhu.dbutil.DbQueries;
import com.elsavo.yezhu.helper.UserSession;
import com.elsavo.yezhu.http.request.ApiRequests;
import com.elsavo.yezhu.http.request.entity.MacAddress;
import com.elsavo.yezhu.http.response.ControlListEntity;
import com.elsavo.yezhu.http.response.GetControlInfoResponse;
import com.elsavo.yezhu.ui.zhineng.menjin.device.DoorDeviceItem;

import org.greenrobot.greendao.query.Query;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 加载门禁控制器信息
 */
public class LoadDoorControlTask extends ContextAsyncTask {

    @Override
    protected Object doInBackground(Object[] params) {
        // Only the first parameter is read, and it is treated as the device list.
        return loadControls((List[]) params);
    }

    public LoadDoorControlTask(Context context) {
        super(context);
    }

    /**
     * 展示前，首先加载对应设备的门禁control信息
     *
     * 1. 远程获取门禁控制器信息
     * 2. 本地获取符合名字和地址的 -- 无，则直接创建；有远程信息则更新，最后保存
     */
    protected CommonResult loadControls(List<BluetoothDevice>... params) {
        try {
            List<BluetoothDevice> bluetoothDevices = params[0];
            List<MacAddress> macAddresses = new ArrayList<>();
            for (int i = 0; i < bluetoothDevices.size(); i++){
                macAddresses.add(new MacAddress(bluetoothDevices.get(i).getAddress()));
                //调试模式下追加测试门禁地址
                if (PhoneInfoUtil.isDebuggable(getContext())){
                    // Debuggable builds append this fixed test address after each device's
                    // address, once per pass of the loop.
                    macAddresses.add(new MacAddress("E0:E5:CF:B1:D7:9F"));
                }
            }
            // The HTTP request runs synchronously on this background thread.
            String json = ApiRequests.getControlInfo(getContext(), macAddresses).execute();
            GetControlInfoResponse response = JsonParser.getInstance().fromJson(json, GetControlInfoResponse.class);

            // Keyed by MacAddr; if the reply repeats an address, the later entry replaces the
            // earlier one.
            Map<String, ControlListEntity> map = new HashMap<>();
            DoorControlDao dao = DaoSessionHolder.getDaoSession(getContext()).getDoorControlDao();

            if (!StringUtils.isEmpty(response.GetControlInfoResponse.ControlList)){
                for (int i = 0; i < response.GetControlInfoResponse.ControlList.size(); i++) {
                    ControlListEntity entity = response.GetControlInfoResponse.ControlList.get(i);
                    //门禁地址
                    map.put(entity.MacAddr, entity);
                }
            }
            List<DoorDeviceItem> newDevices = new ArrayList<>();
            // Local records are read or written only when the server returns code 0; otherwise the
            // item list stays empty.
            if (response.GetControlInfoResponse.ResultCode == 0){
                // One query is built and reused, with its two parameters reset to each device's
                // name and address.
                Query<DoorControl> query = DbQueries.findDoorControl(dao, null, null);
                for (int i = 0; i < bluetoothDevices.size(); i++) {
                    BluetoothDevice device = bluetoothDevices.get(i);

                    String macAddr = device.getAddress();
                    String devName = device.getName();
                    // A null name or address becomes an empty string, so the query parameters and
                    // the map lookup get non-null values.
                    if (devName == null) {
                        devName = "";
                    }
                    if (macAddr == null){
                        macAddr = "";
                    }
                    //具体门禁控制器对象
                    DoorControl control;

                    query.setParameter(1, devName);
                    query.setParameter(2, macAddr);
                    List<DoorControl> list = query.list();
                    // With no stored match, a new record owned by the current user is created;
                    // with several matches, the first one is used.
                    if (StringUtils.isEmpty(list)){
                        control = new DoorControl();
                        control.setOwnerUserID(UserSession.getUserId());
                        control.setMacAddr(macAddr);
                    } else {
                        control = list.get(0);
                    }
                    // Only devices the server returned become items, but every device's record is
                    // still saved below.
                    ControlListEntity entity = map.get(macAddr);
                    if (entity != null) {
                        // Remote string fields are trimmed; a null field throws, which ends the
                        // task through the catch with a null result.
                        control.setDeviceName(entity.DeviceName.trim());
                        control.setDeviceCode(entity.DeviceCode.trim());
                        control.setOpenKey(entity.OpenKey.trim());
                        control.setEffectTime(DateUtils.parseDate(entity.EffectTime));
                        control.setExpireTime(DateUtils.parseDate(entity.ExpireTime));
                        control.setEffectHour(entity.EffectHour.trim());
                        control.setExpireHour(entity.ExpireHour.trim());
                        control.setSignalLevel(entity.SignalLevel);
                        control.setDirection(entity.Direction.trim());
                        control.setDeviceType(entity.DeviceType.trim());
                        DoorDeviceItem item = new DoorDeviceItem();
                        item.device = device;
                        item.control = control;
                        newDevices.add(item);
                    }
                    // A null id marks a record that is not yet in the database, so it is inserted;
                    // otherwise it is updated.
                    if (control.getId() == null) {
                        dao.insert(control);
                    } else {
                        dao.update(control);
                    }
                }
            }
            return new CommonResult(response.GetControlInfoResponse.ResultCode,
                                            response.GetControlInfoResponse.ResultDesc,
                                            newDevices);
        } catch (Exception e) {
            // Any exception, such as a missing reply or a null field in it, is logged and the
            // method returns null.
            Logger.error(tag, e.getMessage(), e);
        }
        return null;
    }
}
