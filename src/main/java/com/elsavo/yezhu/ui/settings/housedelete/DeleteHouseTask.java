/*
 * Deletes one house on the server in the background. The first Estate supplies the house ID for
 * the request, and the JSON reply is parsed into a CommonResult. That same Estate instance is
 * carried along so the caller can drop it from its own list. Any exception is logged, and the
 * result is then null.
 */
package com.elsavo.yezhu.ui.settings.housedelete;

import android.content.Context;

import com.common.log.Logger;
import com.common.task.CommonResult;
import com.common.task.ContextAsyncTask;
import com.common.util2.JsonParser;
import com.elsavo.yezhu.db.Estate;
import com.elsavo.yezhu.http.request.ApiRequests;
import com.elsavo.yezhu.http.response.DeleteHouserInfoResponse;

public class DeleteHouseTask extends ContextAsyncTask {

	public DeleteHouseTask(Context context) {
		super(context);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return deleteHouse((Estate[]) params);
	}

	protected CommonResult deleteHouse(Estate... params) {
		try {
			// Only the first element is used; any further Estates are ignored.
			Estate entity = params[0];
			String houserId = entity.getHouseID();
			String response = ApiRequests.deleteHouseInfo(getContext(), houserId).execute();
			DeleteHouserInfoResponse result = JsonParser.getInstance().fromJson(response, DeleteHouserInfoResponse.class);
			// The code and description are read from the parsed response; the Estate goes back as the
			// result object.
			return new CommonResult(result.DeleteHouserInfoResponse.ResultCode, result.DeleteHouserInfoResponse.ResultDesc, entity);
		} catch (Exception e) {
			Logger.error(tag, e.getMessage(), e);
		}
		return null;
	}
}
