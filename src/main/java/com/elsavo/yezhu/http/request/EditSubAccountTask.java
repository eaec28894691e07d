/*
 * Sends the add or delete sub-account request in the background and wraps the reply's code and
 * description in a CommonResult. On any exception it logs the error and returns null.
 */
package com.elsavo.yezhu.http.request;

import android.app.Activity;

import com.common.log.Logger;
import com.common.task.CommonResult;
import com.common.task.DialogAsyncTask;
import com.common.util2.JsonParser;
import com.elsavo.yezhu.http.response.EditSubAccountResponse;

/**
 * 新增或删除子账号。参数：手机号、关系、操作类型("0"新增,"1"删除)、密码
 */
public class EditSubAccountTask extends DialogAsyncTask<String, Void, CommonResult> {

    public EditSubAccountTask(Activity activity) {
        super(activity);
    }

    @Override
    protected CommonResult doInBackground(String... params) {
        try {
            // Exactly four string parameters are needed in this order; with fewer, the index error
            // is caught and the task yields null.
            String json = ApiRequests.editSubAccount(getContext(), params[0], params[1], params[2], params[3]).execute();
            EditSubAccountResponse response = JsonParser.getInstance().fromJson(json, EditSubAccountResponse.class);
            // The payload is the whole response object, not only its inner entity as in
            // CheckVersionTask.
            return new CommonResult(response.EditSubAccountResponse.ResultCode, response.EditSubAccountResponse.ResultDesc, response);
        } catch (Exception e) {
            Logger.error(tag, e.getMessage(), e);
        }
        return null;
    }
}
