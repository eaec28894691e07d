/*
 * Keeps only the account entries whose ExpireDate lies in the future and within the seven-day
 * window measured by TimeUtils.daysBetween, returning them in a new list in input order.
 */
package com.elsavo.yezhu.ui.zhineng.xichebar.filter;

import com.common.log.Logger;
import com.common.util.DateUtils;
import com.common.util.TimeUtils;
import com.elsavo.yezhu.http.response.GetCarWashAccountInfoResponse;

import java.util.ArrayList;
import java.util.List;

public class WillExpireFilter implements AccountInfoFilter {

    @Override
    public List<GetCarWashAccountInfoResponse.GetCarWashAccountInfoResponseEntity.AccountInfoListEntity> filter(List<GetCarWashAccountInfoResponse.GetCarWashAccountInfoResponseEntity.AccountInfoListEntity> oldList) {
        List<GetCarWashAccountInfoResponse.GetCarWashAccountInfoResponseEntity.AccountInfoListEntity> list = new ArrayList<>();
        // A null input list throws here, because size() is called outside the try block.
        for (int i = 0; i < oldList.size(); i++) {

            GetCarWashAccountInfoResponse.GetCarWashAccountInfoResponseEntity.AccountInfoListEntity entity = oldList.get(i);

            try {
                // Any exception from parsing or from getTime is caught below, so an entry with a
                // bad or missing ExpireDate is dropped rather than stopping the loop.
                long expireTime = DateUtils.parseDate(entity.ExpireDate).getTime();
                // 尚未过期且7天内将过期
                if (System.currentTimeMillis() < expireTime && TimeUtils.daysBetween(System.currentTimeMillis(), expireTime) < 7) {
                    list.add(entity);
                }
            } catch (Exception e) {
                Logger.error("WillExpireFilter", e.getMessage(), e);
            }
        }
        return list;
    }
}
