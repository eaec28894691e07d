/*
 * Asks the server to create a car wash barcode and returns its code, description and BarCode in a
 * CommonResult, or null on any exception.
 */
package com.elsavo.yezhu.ui.zhineng.xichebar.loader;

import android.content.Context;

import com.common.log.Logger;
import com.common.task.CommonResult;
import com.common.task.ContextAsyncTask;
import com.common.util2.JsonParser;
import com.elsavo.yezhu.http.request.ApiRequests;
import com.elsavo.yezhu.http.response.CreateCarWashingBarcodeResponse;

/**
 * 获取洗车条形码
 */
public class CreateBarcodeTask extends ContextAsyncTask<Void, Void, Object> {
    /**
     * The task takes no arguments; the Void array is passed along unused.
     */
    @Override protected Object doInBackground(Void[] objects) { return fetchBarcode(objects); }

    public CreateBarcodeTask(Context context) { super(context); }

    /**
     * 获取条形码
     */
    protected CommonResult fetchBarcode(Void... params) {
        try {
            String responseBody = ApiRequests.createCarWashingBarcode(getContext()).execute();
            CreateCarWashingBarcodeResponse resp = JsonParser.getInstance().fromJson(responseBody, CreateCarWashingBarcodeResponse.class);

            // BarCode is set as the object even when the code is non-zero, so callers need to
            // check ResultCode before using it.
            return new CommonResult(resp.CreateCarWashingBarcodeResponse.ResultCode,
                    resp.CreateCarWashingBarcodeResponse.ResultDesc,
                    resp.CreateCarWashingBarcodeResponse.BarCode);
        }
        catch (Exception e) {
            Logger.error(tag, e.getMessage(), e);
            return null;
        }
    }

}
