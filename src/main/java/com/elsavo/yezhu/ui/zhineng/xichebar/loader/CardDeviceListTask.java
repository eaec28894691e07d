/*
 * Asks the server for card devices near a longitude and latitude, one page at a time, for the card
 * number given at construction. It returns the parsed reply in a CommonResult, or null on any
 * exception.
 */
package com.elsavo.yezhu.ui.zhineng.xichebar.loader;

import android.content.Context;

import com.common.log.Logger;
import com.common.task.CommonResult;
import com.common.task.ContextAsyncTask;
import com.common.util2.JsonParser;
import com.elsavo.yezhu.http.request.ApiRequests;
import com.elsavo.yezhu.http.response.GetCardDeviceListResponse;

public class CardDeviceListTask extends ContextAsyncTask<Double, Void, Object> {

    /**
     * Fixed for the task's lifetime and sent with the request.
     */
    private String cardNo;

    @Override
    protected Object doInBackground(Double[] params) {
        return fetchCardDeviceList(params);
    }

    public CardDeviceListTask(Context context, String cardNo) {
        super(context);
        this.cardNo = cardNo;
    }

    protected CommonResult fetchCardDeviceList(Double... objects) {

        try {
            // A null Double here fails on unboxing, which the catch turns into a null result.
            double longitude = objects[0];
            double latitude = objects[1];
            // The page offset is truncated toward zero, for example 2999.7 gives 2999. Fewer than
            // three arguments throws and gives null.
            int maxEndLine = (int) (double) objects[2];
            String responseText = ApiRequests.getCardDeviceList(getContext(), longitude, latitude, maxEndLine, cardNo).execute();
            GetCardDeviceListResponse response = JsonParser.getInstance().fromJson(responseText, GetCardDeviceListResponse.class);

            // Code, description and the response entity are copied whatever the code is, so
            // callers must check ResultCode before reading object.
            CommonResult result = new CommonResult();
            result.ResultCode = response.GetCardDeviceListResponse.ResultCode;
            result.ResultDesc = response.GetCardDeviceListResponse.ResultDesc;
            result.object = response.GetCardDeviceListResponse;
            return result;

        } catch (Exception e) {
            Logger.error(tag, e.getMessage(), e);
        }

        return null;
    }

}
