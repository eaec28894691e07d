/*
 * Sorts house-list entries by house name for callers that use the raw Comparator interface.
 */
package com.elsavo.yezhu.ui.addhourse.entity;

import com.elsavo.yezhu.http.response.GetHouseListV2Response;

import java.util.Comparator;

public class HouseNameComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        // The casts assume both arguments are HouseListEntity objects. Any other type fails here
        // with ClassCastException.
        GetHouseListV2Response.GetHouseListV2ResponseEntity.HouseListEntity left = (GetHouseListV2Response.GetHouseListV2ResponseEntity.HouseListEntity) lhs;
        GetHouseListV2Response.GetHouseListV2ResponseEntity.HouseListEntity right = (GetHouseListV2Response.GetHouseListV2ResponseEntity.HouseListEntity) rhs;
        return compareHouseName(left, right);
    }

    public int compareHouseName(GetHouseListV2Response.GetHouseListV2ResponseEntity.HouseListEntity left,
                            GetHouseListV2Response.GetHouseListV2ResponseEntity.HouseListEntity right) {
        // A null entry sorts before a non-null one. Otherwise names compare with String.compareTo,
        // which is case-sensitive.
        if (left == null) {
            return -1;
        }
        if (right == null) {
            return 1;
        }
        return left.HouseName.compareTo(right.HouseName);
    }
}
