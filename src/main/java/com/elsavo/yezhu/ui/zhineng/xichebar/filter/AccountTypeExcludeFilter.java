/*
 * Copies the account entries into a new list, leaving out those whose AccountType is "00" or "10"
 * and keeping the rest in their original order.
 */
package com.elsavo.yezhu.ui.zhineng.xichebar.filter;

import com.common.log.Logger;
import com.elsavo.yezhu.http.response.GetCarWashAccountInfoResponse;

import java.util.ArrayList;
import java.util.List;

public class AccountTypeExcludeFilter implements AccountInfoFilter {

    @Override
    public List<GetCarWashAccountInfoResponse.GetCarWashAccountInfoResponseEntity.AccountInfoListEntity> filter(List<GetCarWashAccountInfoResponse.GetCarWashAccountInfoResponseEntity.AccountInfoListEntity> oldList) {

        List<GetCarWashAccountInfoResponse.GetCarWashAccountInfoResponseEntity.AccountInfoListEntity> list = new ArrayList<>();
        // A null input list throws here, because size() is called before any try block.
        for (int i = 0; i < oldList.size(); i++) {

            GetCarWashAccountInfoResponse.GetCarWashAccountInfoResponseEntity.AccountInfoListEntity entity = oldList.get(i);

            try {
                // The constant is on the left of equals, so an entry with a null AccountType is
                // kept rather than failing. A null entry throws, is logged and is skipped.
                if ("00".equals(entity.AccountType) || "10".equals(entity.AccountType)) {

                } else {
                    list.add(entity);
                }
            } catch (Exception e) {
                Logger.error("WillExpireFilter", e.getMessage(), e);
            }
        }
        return list;
    }

}
