/*
 * Replaces a null account list with a new empty ArrayList and returns any other list as the same
 * instance, unchanged.
 */
package com.elsavo.yezhu.ui.zhineng.xichebar.filter;

import com.elsavo.yezhu.http.response.GetCarWashAccountInfoResponse;

import java.util.ArrayList;
import java.util.List;

public class NullToEmptyFilter implements AccountInfoFilter {

    @Override
    public List<GetCarWashAccountInfoResponse.GetCarWashAccountInfoResponseEntity.AccountInfoListEntity> filter(List<GetCarWashAccountInfoResponse.GetCarWashAccountInfoResponseEntity.AccountInfoListEntity> oldList) {
        // The other filters call size() outside any try, so putting this one first keeps them from
        // failing on null.
        if (null == oldList){
            return new ArrayList<>();
        }
        return oldList;
    }
}
