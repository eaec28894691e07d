/*
 * Uploads a comment on a topic as a DialogAsyncTask, sending the current nickname and the device
 * model along with the text, and turns the reply into a CommonResult without writing to the
 * database.
 */
package com.common.chat.http.task;

import android.app.Activity;
import android.os.Build;

import com.common.chat.http.reponse.CommitCommentResponse;
import com.common.log.Logger;
import com.common.task.CommonResult;
import com.common.task.DialogAsyncTask;
import com.common.util2.JsonParser;
import com.elsavo.yezhu.http.request.ApiRequests;
import com.elsavo.yezhu.helper.UserSession;

public class CommitCommentTask extends DialogAsyncTask {

    public CommitCommentTask(Activity context) {
        super(context);
    }

    // 评论上传，不写数据库
    protected CommonResult commitComment(final String... params) {
        /* 调用API接口“评论上传” */
        try {
            // params must hold the server topic ID then the comment text; fewer than two values
            // throws inside the try and gives null.
            String sTopicID = params[0];
            String content = params[1];
            String phoneModel = Build.MODEL;
            String response = ApiRequests.commitComment(getContext(), sTopicID,
                    UserSession.getNickName(), content, phoneModel).execute();
            CommitCommentResponse ret = JsonParser.getInstance().fromJson(response, CommitCommentResponse.class);
            return new CommonResult(ret.CommitCommentResponse.ResultCode, ret.CommitCommentResponse.ResultDesc);
        } catch (Exception ex) {
            Logger.error(tag, ex.getMessage(), ex);
            // A null result stands for any failure in the request, parsing or field access, so
            // callers must check for null before reading the code.
            return null;
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The array is cast to String[] outside the try, so the task must be executed with String
        // arguments.
        return commitComment((String[])params);
    }
}
