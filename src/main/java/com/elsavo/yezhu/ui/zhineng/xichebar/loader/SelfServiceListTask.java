package com.elsavo.yezhu.ui.zhineng.xichebar.loader;

import android.content.Context;

import com.common.log.Logger;
import com.common.task.CommonResult;
import com.common.task.base.ContextTask;
import com.common.util2.JsonParser;
import com.elsavo.yezhu.http.request.ApiRequests;
import com.elsavo.yezhu.http.response.SelfServiceCarWashListV1Response;

/**
 * Fetches the self-service car wash list around a point, with lat, lng and radius passed as
 * Doubles.
 */
public class SelfServiceListTask extends ContextTask {

    @Override
    protected Object doInBackground(Object[] params) {
        return fetchSelfServiceList((Double[]) params);
    }

    public SelfServiceListTask(Context context) {
        super(context);
    }

    protected CommonResult fetchSelfServiceList(Double... objects) {

        try {
            double lat = objects[0];
            double lng = objects[1];
            // The radius is truncated, not rounded, for example 1500.9 gives 1500.
            int radius = (int) (double) objects[2];
            String responeText = ApiRequests.getSelfServiceCarWashList(getContext(), lat, lng, radius).build();
            SelfServiceCarWashListV1Response response = JsonParser.getInstance().fromJson(responeText, SelfServiceCarWashListV1Response.class);

            // The response entity is returned whatever its ResultCode, so the caller must check
            // it.
            CommonResult result = new CommonResult();
            result.ResultCode = response.SelfServiceCarWashListV1Response.ResultCode;
            result.ResultDesc = response.SelfServiceCarWashListV1Response.ResultDesc;
            result.object = response.SelfServiceCarWashListV1Response;
            return result;

        } catch (Exception e) {
            Logger.error(tag, e.getMessage(), e);
        }

        return null;
    }

}
