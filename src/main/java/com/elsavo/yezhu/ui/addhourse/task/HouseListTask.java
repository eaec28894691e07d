/*
 * Fetches the houses of one building in the background and sorts them by HouseNameComparator. The
 * result is a CommonResult whose payload is a HouseGroup: title holds the building ID and
 * extraInfo the adapter passed in. This lets the callback tell which building the houses belong to
 * and which list asked for them. Null is returned if the request or parsing throws.
 */
package com.elsavo.yezhu.ui.addhourse.task;

import android.app.Activity;

import com.common.app.BaseListAdapter;
import com.common.log.Logger;
import com.common.task.CommonResult;
import com.common.task.DialogAsyncTask;
import com.common.util2.JsonParser;
import com.common.util2.StringUtils;
import com.elsavo.yezhu.http.request.ApiRequests;
import com.elsavo.yezhu.http.response.GetHouseListV2Response;
import com.elsavo.yezhu.ui.addhourse.entity.HouseGroup;
import com.elsavo.yezhu.ui.addhourse.entity.HouseNameComparator;

import java.util.Collections;

public class HouseListTask extends DialogAsyncTask {
	
	@Override
	protected Object doInBackground(Object ... params) {
		return fetchHouseList(params);
	}

	public HouseListTask(Activity activity) {
		super(activity);
	}
	
	protected CommonResult fetchHouseList(Object ... params) {
		try {
			// Parameters in order: the building ID and the adapter that will show the houses.
			String buildingID = (String) params[0];
			BaseListAdapter adapter = (BaseListAdapter) params[1];
			
			HouseGroup houseGroup = new HouseGroup();
			houseGroup.title = buildingID;
			houseGroup.extraInfo = adapter;
			
			String result = ApiRequests.getHouseListV2(getContext(), buildingID).execute();
			GetHouseListV2Response resp = JsonParser.getInstance().fromJson(result, GetHouseListV2Response.class);
			// The group holds the same list object that is sorted below, so it receives the sorted
			// order.
			houseGroup.houses = resp.GetHouseListV2Response.HouseList;
			if(StringUtils.isEmpty(resp.GetHouseListV2Response.HouseList) == false){
				HouseNameComparator comparator = new HouseNameComparator();
				Collections.sort(resp.GetHouseListV2Response.HouseList, comparator);
			}
			return new CommonResult(resp.GetHouseListV2Response.ResultCode, resp.GetHouseListV2Response.ResultDesc, houseGroup);
		} catch (Exception e) {
			Logger.error(tag, e.getMessage(), e);
		}
		return null;
	}

}
