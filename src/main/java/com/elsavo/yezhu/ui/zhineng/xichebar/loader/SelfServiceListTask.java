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
 * Fetches the self-service car wash list around a point, with longitude, latitude and the page
 * offset (MaxEndLine) passed as Doubles.
 */
public class SelfServiceListTask extends ContextAsyncTask<Double, Void, Object> {

    @Override
    protected Object doInBackground(Double[] params) {
        return fetchSelfServiceList(params);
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
            double longitude = objects[0];
            double latitude = objects[1];
            // The page offset is truncated, not rounded, for example 1500.9 gives 1500.
            int maxEndLine = (int) (double) objects[2];
            String responseText = ApiRequests.getSelfServiceCarWashList(getContext(), longitude, latitude, maxEndLine).execute();
            if (responseText == null) {
                return replyCache.get(maxEndLine);
            }
            SelfServiceCarWashListV1Response response = JsonParser.getInstance().fromJson(responseText, SelfServiceCarWashListV1Response.class);

            // The response entity is returned whatever its ResultCode, so the caller must check
            // it.
            CommonResult result = new CommonResult();
            result.ResultCode = response.SelfServiceCarWashListV1Response.ResultCode;
            result.ResultDesc = response.SelfServiceCarWashListV1Response.ResultDesc;
            result.object = response.SelfServiceCarWashListV1Response;
            if (result.ResultCode == CommonResult.SUCCESS) {
                replyCache.put(maxEndLine, result);
            }
            return result;

        } catch (Exception e) {
            Logger.error(tag, e.getMessage(), e);
        }

        return null;
    }

}
