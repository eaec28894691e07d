/*
 * Fetches the comments on one topic and returns them with the result code and description, storing
 * nothing locally; failures are logged and give null.
 */
package com.common.chat.http.task;

import android.app.Activity;

import com.common.chat.http.reponse.GetCommentsResponse;
import com.common.log.Logger;
import com.common.task.CommonResult;
import com.common.util2.JsonParser;
import com.elsavo.yezhu.http.request.ApiRequests;

public class GetCommentsTask extends com.common.task.ContextAsyncTask {

    public GetCommentsTask(Activity context) {
        super(context);
    }

    // 查询评论，不写数据库
    protected CommonResult getComments(final String... params) {
        /* 调用API接口“获取评论” */
        try {
            String sTopicID = params[0];
            // -1 is passed as the third argument, where GetLikesTask passes the highest like
            // sequence ID it has stored.
            String response = ApiRequests.getComments(getContext(), sTopicID, -1).execute();
            GetCommentsResponse ret = JsonParser.getInstance().fromJson(response, GetCommentsResponse.class);
            // The comment list is passed on as parsed and is not checked for null here, so callers
            // must handle a missing list.
            return new CommonResult(ret.GetCommentsResponse.ResultCode, ret.GetCommentsResponse.ResultDesc, ret.GetCommentsResponse.TopicLists);
        } catch (Exception ex) {
            Logger.error(tag, ex.getMessage(), ex);
            return null;
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return getComments((String[])params);
    }
}
