/*
 * Sends a like for one topic and, only when the server answers with result code 0, marks that
 * topic as liked in the local FCTopic table. Any exception is logged and yields a null result.
 */
package com.common.chat.http.task;

import android.content.Context;

import com.common.chat.http.reponse.CommitLikeResponse;
import com.common.log.Logger;
import com.common.task.CommonResult;
import com.common.util2.JsonParser;
import com.elsavo.yezhu.dbutil.DaoSessionHolder;
import com.elsavo.yezhu.db.FCTopic;
import com.elsavo.yezhu.http.request.ApiRequests;

import java.lang.ref.WeakReference;

public class CommitLikeTask extends com.common.task.ContextAsyncTask {

    /**
     * Both the request and the DAO lookup read the context through this weak reference, so get()
     * may return null once the context is collected.
     */
    private WeakReference<Context> contextRef;

    public CommitLikeTask(Context context) {
        super(context);
        contextRef = new WeakReference<Context>(context);
    }

    // 点赞
    protected CommonResult commitLike(final FCTopic... params) {
        /* 调用API接口“点赞上传” */
        FCTopic fcTopic = params[0];
        // params[0] is read before the try, so running the task with no topic throws instead of
        // returning null.
        try {
            String responseStr = ApiRequests.commitLike(
                    contextRef.get(), fcTopic.getTopicServID()).execute();
            CommitLikeResponse response =
                    JsonParser.getInstance().fromJson(responseStr, CommitLikeResponse.class);
            // Only code 0 sets the flag and saves the row; any other code is returned without a
            // database write.
            if (response.CommitLikeResponse.ResultCode == 0) {
                fcTopic.setIsFavourComment(true);
                DaoSessionHolder.getDaoSession(contextRef.get())
                        .getFCTopicDao().update(fcTopic);
            }
            return new CommonResult(
                    response.CommitLikeResponse.ResultCode,
                    response.CommitLikeResponse.ResultDesc);
        } catch (Exception ex) {
            Logger.error(tag, ex.getMessage(), ex);
            return null;
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // The array is cast to FCTopic[], so the task must be executed with FCTopic arguments.
        return commitLike((FCTopic[])params);
    }
}
