package com.elsavo.yezhu.ui.zhineng.xichebar.loader;

import android.content.Context;

import com.common.log.Logger;
import com.common.task.CommonResult;
import com.common.task.ContextAsyncTask;
import com.common.util2.JsonParser;
import com.elsavo.yezhu.http.request.ApiRequests;
import com.elsavo.yezhu.http.response.SelfServiceCarWashListV1Response;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Fetches the self-service car wash list around a point, with lat, lng and radius passed as
 * Doubles.
 */
public class SelfServiceListTask extends ContextAsyncTask<Double, Void, Object> {

    @Override
    protected Object doInBackground(Double[] params) {
        return fetchSelfServiceList((Double[]) params);
    }

    /**
     * The last good reply per page offset, given again when a request fails; dropped when the
     * position moves, so an old place's list is not shown for the new one.
     */
    private static final Map<Integer, CommonResult> replyCache = new ConcurrentHashMap<Integer, CommonResult>();

    public static void invalidateCache(Context context) {
        replyCache.clear();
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
            String responeText = ApiRequests.getSelfServiceCarWashList(getContext(), lat, lng, radius).execute();
            if (responeText == null) {
                return replyCache.get(radius);
            }
            SelfServiceCarWashListV1Response response = JsonParser.getInstance().fromJson(responeText, SelfServiceCarWashListV1Response.class);

            // The response entity is returned whatever its ResultCode, so the caller must check
            // it.
            CommonResult result = new CommonResult();
            result.ResultCode = response.SelfServiceCarWashListV1Response.ResultCode;
            result.ResultDesc = response.SelfServiceCarWashListV1Response.ResultDesc;
            result.object = response.SelfServiceCarWashListV1Response;
            if (result.ResultCode == 0) {
                replyCache.put(radius, result);
            }
            return result;

        } catch (Exception e) {
            Logger.error(tag, e.getMessage(), e);
        }

        return null;
    }

}
