/*
 * Runs the version check in the background: it calls ApiRequests.checkVersion, parses the JSON and
 * wraps the result code, description and entity in a CommonResult. Any exception is logged and the
 * task returns null.
 */
package com.elsavo.yezhu.http.request;

import android.app.Activity;

import com.common.log.Logger;
import com.common.task.CommonResult;
import com.common.task.ContextAsyncTask;
import com.common.util2.JsonParser;
import com.elsavo.yezhu.http.response.CheckVersionResponse;

/**
 * 检查新版本，结果对象为 CheckVersionResponseEntity
 */
public class CheckVersionTask extends ContextAsyncTask<Void, Void, CommonResult> {

    public CheckVersionTask(Activity activity) {
        super(activity);
    }

    @Override
    protected CommonResult doInBackground(Void... params) {
        try {
            String json = ApiRequests.checkVersion(getContext()).execute();
            CheckVersionResponse response = JsonParser.getInstance().fromJson(json, CheckVersionResponse.class);
            // A response without the CheckVersionResponse object throws a NullPointerException on
            // the next line, which the catch turns into null.
            CheckVersionResponse.CheckVersionResponseEntity entity = response.CheckVersionResponse;
            return new CommonResult(entity.ResultCode, entity.ResultDesc, entity);
        } catch (Exception e) {
            Logger.error(tag, e.getMessage(), e);
        }
        // Null means the request or parsing failed; a server-side error still arrives as a
        // CommonResult with its code.
        return null;
    }
}
