/*
 * Asks the server for an SMS verification code in the background, taking a phone number and a
 * function type. It returns a CommonResult with only the code and description, or null after
 * logging any exception.
 */
package com.elsavo.yezhu.http.request;

import android.app.Activity;

import com.common.log.Logger;
import com.common.task.CommonResult;
import com.common.task.DialogAsyncTask;
import com.common.util2.JsonParser;
import com.elsavo.yezhu.http.response.GetVCodeResponse;

/**
 * 获取短信验证码。参数：手机号、功能类型
 */
public class GetVCodeTask extends DialogAsyncTask<String, Void, CommonResult> {

    public GetVCodeTask(Activity activity) {
        super(activity);
    }

    @Override
    protected CommonResult doInBackground(String... params) {
        try {
            // params[0] is the phone number and params[1] the function type; fewer than two
            // parameters end in the catch below.
            String json = ApiRequests.getVerifyCode(getContext(), params[0], params[1]).execute();
            GetVCodeResponse response = JsonParser.getInstance().fromJson(json, GetVCodeResponse.class);
            GetVCodeResponse.GetVCodeResponseEntity entity = response.getGetVCodeResponse();
            return new CommonResult(entity.getResultCode(), entity.getResultDesc());
        } catch (Exception e) {
            Logger.error(tag, e.getMessage(), e);
        }
        return null;
    }
}
