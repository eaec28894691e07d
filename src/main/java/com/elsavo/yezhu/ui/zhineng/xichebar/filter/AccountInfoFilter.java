/*
 * Declares a single step that turns a list of car wash account entries into another list.
 * Implementations may return a new list or the input itself.
 */
package com.elsavo.yezhu.ui.zhineng.xichebar.filter;

import com.elsavo.yezhu.http.response.GetCarWashAccountInfoResponse;

import java.util.List;

public interface AccountInfoFilter {

    List<GetCarWashAccountInfoResponse.GetCarWashAccountInfoResponseEntity.AccountInfoListEntity> filter(List<GetCarWashAccountInfoResponse.GetCarWashAccountInfoResponseEntity.AccountInfoListEntity> accountInfoListEntities);

}
