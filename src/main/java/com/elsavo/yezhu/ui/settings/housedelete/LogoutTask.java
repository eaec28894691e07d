/*
 * Reloads the current user's estates in the background through EstateLoader, keyed by the
 * session's mobile number. It reports SUCCESS with an empty description once that call returns;
 * any exception is logged and yields null.
 */
package com.elsavo.yezhu.ui.settings.housedelete;

import android.content.Context;

import com.common.log.Logger;
import com.common.task.CommonResult;
import com.common.task.ContextAsyncTask;
import com.elsavo.yezhu.helper.UserSession;
import com.elsavo.yezhu.http.request.EstateLoader;

public class LogoutTask extends ContextAsyncTask {

	public LogoutTask(Context context) {
		super(context);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return fetchOwnerEstates();
	}

	protected CommonResult fetchOwnerEstates(Void... voids) {
		try {
			String mobileNumber = UserSession.getMobileNumber();
			EstateLoader.fetchOwnerEstates(getContext(), mobileNumber);
			return new CommonResult(CommonResult.SUCCESS, "");
		} catch (Exception e) {
			Logger.error(tag, e.getMessage(), e);
		}
		return null;
	}
}
