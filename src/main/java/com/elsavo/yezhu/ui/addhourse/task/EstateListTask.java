/*
 * Fetches the estate list from the server in the background and returns a CommonResult holding the
 * response's code, description and EstateList, or null if the request or parsing throws.
 */
package com.elsavo.yezhu.ui.addhourse.task;

import android.content.Context;

import com.common.log.Logger;
import com.common.task.CommonResult;
import com.common.task.ContextAsyncTask;
import com.common.util2.JsonParser;
import com.elsavo.yezhu.http.request.ApiRequests;
import com.elsavo.yezhu.http.response.GetEstateListV2Response;

public class EstateListTask extends ContextAsyncTask {
	
	@Override
	protected Object doInBackground(Object ... params) {
		// The parameters are not used.
		return fetchEstateList();
	}

	public EstateListTask(Context context) {
		super(context);
	}
	
	protected CommonResult fetchEstateList(Void... params) {
		try {
			String result = ApiRequests.getEstateListV2(getContext()).execute();
			GetEstateListV2Response resp = JsonParser.getInstance().fromJson(result, GetEstateListV2Response.class);
			return new CommonResult(resp.GetEstateListV2Response.ResultCode, resp.GetEstateListV2Response.ResultDesc, resp.GetEstateListV2Response.EstateList);
		} catch (Exception e) {
			Logger.error(tag, e.getMessage(), e);
		}
		return null;
	}

}
