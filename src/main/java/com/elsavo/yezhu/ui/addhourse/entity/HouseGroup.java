/*
 * Bundles a titled list of house entries from the house-list response with an adapter that is kept
 * as extra info.
 */
package com.elsavo.yezhu.ui.addhourse.entity;

import com.common.app.BaseListAdapter;
import com.elsavo.yezhu.http.response.GetHouseListV2Response;

import java.util.List;

/**
 * 房屋分组
 */
public class HouseGroup {
    public String title;
    public BaseListAdapter extraInfo;
    public List<GetHouseListV2Response.GetHouseListV2ResponseEntity.HouseListEntity> houses;
}
