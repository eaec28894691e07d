package com.elsavo.yezhu.ui.addhourse.task;

import android.content.Context;

import com.common.log.Logger;
import com.common.task.CommonResult;
import com.common.task.base.ContextTask;
import com.common.util2.JsonParser;
import com.elsavo.yezhu.http.request.ApiRequests;
import com.elsavo.yezhu.http.response.GetEstateListV2Response;

/**
 * Loads the estate list; takes no parameters.
 */
public class EstateListTask extends ContextTask {
	
	@Override
	protected Object doInBackground(Object ... params) {
		// Callers must pass no parameters, or an empty Void array, for the cast to hold.
		return fetchEstateList((Void[]) params);
	}

	public EstateListTask(Context context) {
		super(context);
	}
	
	protected CommonResult fetchEstateList(Void... params) {
		try {
			String result = ApiRequests.getEstateListV2(getContext()).execute();
			GetEstateListV2Response resp = JsonParser.getInstance().fromJson(result, GetEstateListV2Response.class);
			CommonResult r = new CommonResult(com.elsavo.yezhu.http.response.GetEstateListV2Response.ResultCode, com.elsavo.yezhu.http.response.GetEstateListV2Response.ResultDesc, com.elsavo.yezhu.http.response.GetEstateListV2Response.EstateList);
			return r;
		} catch (Exception e) {
			Logger.error(tag, e.getMessage(), e);
		}
		// null means an exception was thrown, not an empty list.
		return null;
	}

}
