/*
 * Requests the car wash account info from the server, parses the JSON reply and turns it into a
 * CommonResult that carries the response entity only when the server reports code 0. Any failure
 * gives null.
 */
package com.elsavo.yezhu.ui.zhineng.xichebar.loader;

import android.content.Context;
import android.util.Log;

import com.common.task.CommonResult;
import com.common.task.ContextAsyncTask;
import com.common.util2.JsonParser;
import com.elsavo.yezhu.http.request.ApiRequests;
import com.elsavo.yezhu.http.response.GetCarWashAccountInfoResponse;

/**
 * Loads the car wash account info; the first argument is the API's totalFeeOnly flag.
 */
public class CarWashAccountInfoTask extends ContextAsyncTask {
    @Override
    protected Object doInBackground(Object[] objects) {
        return fetchAccountInfo((String[]) objects);
    }

    public CarWashAccountInfoTask(Context context) {
        super(context);
    }

    protected CommonResult fetchAccountInfo(String... params) {
        try {
            String totalFeeOnly = params[0];
            String resultJson = ApiRequests.getCarWashAccountInfo(getContext(), totalFeeOnly).execute();
            GetCarWashAccountInfoResponse response = JsonParser.getInstance().fromJson(resultJson, GetCarWashAccountInfoResponse.class);
            // On code 0 the result's object is the response entity. Any other code gives just the
            // code and description; for example, code 5 returns a result with no object for the
            // caller to read.
            if (response.GetCarWashAccountInfoResponse.ResultCode == 0) {
                return new CommonResult(response.GetCarWashAccountInfoResponse.ResultCode, response.GetCarWashAccountInfoResponse.ResultDesc, response.GetCarWashAccountInfoResponse);
            } else {
                return new CommonResult(response.GetCarWashAccountInfoResponse.ResultCode, response.GetCarWashAccountInfoResponse.ResultDesc);
            }
        } catch (Exception e) {
            // Network, parsing and missing-field errors all end here and make the task's result
            // null. This task logs through android.util.Log rather than Logger.
            Log.e(tag, e.getMessage(), e);
            return null;
        }
    }
}
