/*
 * Builds the common greenDAO queries over estates and door controls, each limited to the user id
 * read from UserSession. It also splits already loaded door-device items in memory by DeviceType.
 * Conditions given to where are joined with AND, and those given to or form one OR group. The list
 * methods run at once, while findDoorControl returns a built Query for the caller to run.
 */
package com.elsavo.yezhu.dbutil;

import android.bluetooth.BluetoothDevice;

import com.common.util2.StringUtils;
import com.elsavo.yezhu.db.DoorControl;
import com.elsavo.yezhu.db.Estate;
import com.elsavo.yezhu.db.dao.DoorControlDao;
import com.elsavo.yezhu.db.dao.EstateDao;
import com.elsavo.yezhu.helper.UserSession;
import com.elsavo.yezhu.ui.zhineng.menjin.device.DoorDeviceItem;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * 常用数据库查询工具类
 */
public class DbQueries
{
    /** 按当前用户、HouseID、EStateID和审核状态查询房产 */
    public static List<Estate> queryOtherApprovedEstates(EstateDao estateDao)
    {
        // Every result also has AuditStatus "1" and differs from both the current HouseID and the
        // EStateID "M0000000001".
        return estateDao
                .queryBuilder()
                .where(EstateDao.Properties.OwnerUserId.eq(UserSession.getUserId()),
                        new WhereCondition[] { EstateDao.Properties.HouseID.notEq(UserSession.getHouseId()),
                        EstateDao.Properties.EStateID.notEq("M0000000001"),
                        EstateDao.Properties.AuditStatus.eq("1") }).list();

    }

    /** 按当前用户、EStateID和审核状态查询房产（不带HouseID条件） */
    public static List<Estate> queryApprovedEstates(EstateDao estateDao)
    {
        return estateDao
                .queryBuilder()
                .where(EstateDao.Properties.OwnerUserId.eq(UserSession.getUserId()),
                        new WhereCondition[] { EstateDao.Properties.EStateID.notEq("M0000000001"),
                        EstateDao.Properties.AuditStatus.eq("1") }).list();

    }

    /** 查询门控 */
    public static Query<DoorControl> findDoorControl(DoorControlDao doorControlDao, String deviceCode,
            String macAddr)
    {
        QueryBuilder<DoorControl> doorControlWhereJoin = doorControlDao.queryBuilder();
        // Matches rows whose DeviceCode equals deviceCode or whose MacAddr equals macAddr.
        WhereCondition subWhere = doorControlWhereJoin.or(DoorControlDao.Properties.DeviceCode.eq(deviceCode),
                DoorControlDao.Properties.MacAddr.eq(macAddr), new WhereCondition[0]);
        // The user id is captured when the query is built, so a Query reused after the session
        // changes still matches the old user.
        return doorControlWhereJoin.where(DoorControlDao.Properties.OwnerUserID.eq(UserSession.getUserId()),
                new WhereCondition[] { subWhere }).build();
    }

    //按照指定设备的DeviceCode/MacAddr及DeviceType查询门禁列表
    public static List<DoorControl> queryDoorsByDevice(DoorControlDao doorControlDao, BluetoothDevice device)
    {
        // Rows with DeviceType "4" or "5" are then dropped by NOT IN. Under SQL NULL rules a NULL
        // DeviceType fails NOT IN as well, so such a row is returned by neither this method nor
        // queryGatesByDevice.
        String deviceName = device.getName();
        String deviceAddr = device.getAddress();

        // A null name or address becomes "", so that side of the OR only matches rows storing an
        // empty DeviceCode or MacAddr.
        deviceName = deviceName == null ? "" : deviceName;
        deviceAddr = deviceAddr == null ? "" : deviceAddr;

        //条件1
        WhereCondition condition1 = doorControlDao.queryBuilder().or(DoorControlDao.Properties.DeviceCode.eq(deviceName),
                DoorControlDao.Properties.MacAddr.eq(deviceAddr), new WhereCondition[0]);

        //条件2：DeviceType条件（"5"、"4"）
        return doorControlDao.queryBuilder().where(DoorControlDao.Properties.OwnerUserID.eq(UserSession.getUserId()),
                new WhereCondition[] { condition1, DoorControlDao.Properties.DeviceType.notIn(new Object[] { "5", "4" }) }).list();
    }

    //按照指定设备的DeviceCode/MacAddr及DeviceType查询门禁列表
    public static List<DoorControl> queryGatesByDevice(DoorControlDao doorControlDao,
            BluetoothDevice device)
    {
        // Same matching with IN instead of NOT IN, so for one device its rows never overlap those
        // of queryDoorsByDevice.
        String deviceName = device.getName();
        String deviceAddr = device.getAddress();

        deviceName = deviceName == null ? "" : deviceName;
        deviceAddr = deviceAddr == null ? "" : deviceAddr;

        //条件1
        WhereCondition condition1 = doorControlDao.queryBuilder().or(DoorControlDao.Properties.DeviceCode.eq(deviceName),
                DoorControlDao.Properties.MacAddr.eq(deviceAddr), new WhereCondition[0]);

        //条件2：DeviceType条件（"5"、"4"）
        return doorControlDao.queryBuilder().where(DoorControlDao.Properties.OwnerUserID.eq(UserSession.getUserId()),
                new WhereCondition[] { condition1, DoorControlDao.Properties.DeviceType.in(new Object[] { "5", "4" }) }).list();
    }

    /** 筛选出DeviceType为4或5的设备 */
    public static List<DoorDeviceItem> filterGateDevices(List<DoorDeviceItem> doorDeviceItemList)
    {
        // Null, not an empty list, comes back when StringUtils reports the input empty.
        if (StringUtils.isEmpty(doorDeviceItemList))
        {
            return null;
        }

        List<DoorDeviceItem> filterList = new ArrayList<DoorDeviceItem>();

        for (DoorDeviceItem doorDeviceItem : doorDeviceItemList)
        {
            DoorControl door = doorDeviceItem.control;
            String deviceType = door.getDeviceType();

            // Input order is kept; a null DeviceType fails both equals tests and is skipped.
            if ("4".equals(deviceType) || "5".equals(deviceType))
            {
                filterList.add(doorDeviceItem);
            }
        }

        return filterList;
    }

    /** 筛选出DeviceType不为4或5的设备 */
    public static List<DoorDeviceItem> filterNonGateDevices(List<DoorDeviceItem> doorDeviceItemList)
    {
        if (StringUtils.isEmpty(doorDeviceItemList))
        {
            return null;
        }

        List<DoorDeviceItem> filterList = new ArrayList<DoorDeviceItem>();

        for (DoorDeviceItem doorDeviceItem : doorDeviceItemList)
        {
            DoorControl door = doorDeviceItem.control;
            String deviceType = door.getDeviceType();

            // Same test as filterGateDevices, so the two outputs split a non-empty input with no
            // overlap, and a null DeviceType lands here.
            if ("4".equals(deviceType) || "5".equals(deviceType))
            {
                // DeviceType为4或5的设备跳过
            }
            else
            {
                filterList.add(doorDeviceItem);
            }
        }

        return filterList;
    }

}
