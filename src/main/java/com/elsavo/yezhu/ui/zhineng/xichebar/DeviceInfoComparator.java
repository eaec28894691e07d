/*
 * Orders car wash device entries so that entries flagged isNear come before the rest. Each group
 * is sorted by ascending Distance, and ties fall back to AutoWashersName. compare casts both
 * arguments and hands them to compareDevices, which chains into compareByDistance and then
 * compareByName.
 */
package com.elsavo.yezhu.ui.zhineng.xichebar;

import com.common.util2.StringUtils;
import com.elsavo.yezhu.http.response.GetCarWashListV1ResponseEntity;

import java.util.Comparator;

public class DeviceInfoComparator implements Comparator {


    @Override
    public int compare(Object lhs, Object rhs) {
        // The raw Comparator casts without checking, so a list holding anything but
        // DeviceInfoListEntity throws ClassCastException here.
        GetCarWashListV1ResponseEntity.DeviceInfoListEntity lhsDevice = (GetCarWashListV1ResponseEntity.DeviceInfoListEntity)lhs;
        GetCarWashListV1ResponseEntity.DeviceInfoListEntity rhsDevice = (GetCarWashListV1ResponseEntity.DeviceInfoListEntity)rhs;

        return compareDevices(lhsDevice, rhsDevice);
    }


    public int compareDevices(GetCarWashListV1ResponseEntity.DeviceInfoListEntity lhs, GetCarWashListV1ResponseEntity.DeviceInfoListEntity rhs) {
        // A null left entry sorts first and a null right entry sorts last.
        if (lhs == null) {
            return -1;
        } else if (rhs == null) {
            return 1;
        }

        // A near entry beats a far one whatever their distances; only two entries in the same
        // group are compared by distance.
        if (lhs.isNear) {
            if (rhs.isNear) {
                return compareByDistance(lhs, rhs);
            } else {
                return -1;
            }

        } else {
            if (rhs.isNear) {
                return 1;
            } else {
                return compareByDistance(lhs, rhs);
            }
        }

    }

    int compareByDistance(GetCarWashListV1ResponseEntity.DeviceInfoListEntity lhs, GetCarWashListV1ResponseEntity.DeviceInfoListEntity rhs) {
        // Equal distances fall through to the name comparison.
        int result = Double.compare(lhs.Distance, rhs.Distance);
        if (0 == result) {
            result = compareByName(lhs, rhs);

        }
        return result;
    }

    int compareByName(GetCarWashListV1ResponseEntity.DeviceInfoListEntity lhs, GetCarWashListV1ResponseEntity.DeviceInfoListEntity rhs) {
        // An empty name sorts before a non-empty one, and two empty names count as equal.
        if (StringUtils.isEmpty(lhs.AutoWashersName)) {
            if (StringUtils.isEmpty(rhs.AutoWashersName)) {
                return 0;
            } else {
                return -1;
            }
        }

        if (StringUtils.isEmpty(rhs.AutoWashersName)) {
            return 1;
        }

        // String.compareTo is case-sensitive and orders by UTF-16 code units.
        return lhs.AutoWashersName.compareTo(rhs.AutoWashersName);
    }

}
