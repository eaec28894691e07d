/*
 * Screen for writing a comment on one friend-circle topic. newIntent carries the topic's sequence
 * id. onCreate looks the topic up in the local FCTopic table for the signed-in user; if it is not
 * found, the screen closes with a toast, and otherwise it shows the current user's avatar and
 * nickname. onClickSend checks the text and runs CommitCommentTask with the topic's server id and
 * the comment. commentCallback closes the screen on success or shows the returned message.
 */
package com.common.chat.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.common.chat.http.task.CommitCommentTask;
import com.common.log.Logger;
import com.common.task.CommonResult;
import com.common.task.ResultCallback;
import com.common.util2.StringUtils;
import com.common.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.app.BaseUserActivity;
import com.elsavo.yezhu.db.FCTopic;
import com.elsavo.yezhu.db.dao.FCTopicDao;
import com.elsavo.yezhu.dbutil.DaoSessionHolder;
import com.elsavo.yezhu.helper.UserSession;

import java.util.List;

/**
 *
 * <br>类描述：爱邻里朋友圈  评论界面
 */
public class ChatFriendsCircleCommentActivity extends BaseUserActivity {
    private final String tag = "ChatFriendsCircleDetailActivity";
    private CircleImageView headerImage;
    private TextView nameView;
    private EditText contentEdit;
    private CheckBox checkBox;
    private FCTopic topic;

    /**
     * The key must match the one read in onCreate, which falls back to -1 when the key is missing.
     */
    public static Intent newIntent(Context context, int topic_seq_id) {
        Intent intent = new Intent(context, ChatFriendsCircleCommentActivity.class);
        intent.putExtra("EXTRA_TOPIC_SEQ_ID", topic_seq_id);
        return intent;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.chat_activity_friends_circle_comment);
        createTitleBar();
        titleBar.setLeftIcon(R.drawable.top_back);
        titleBar.setTitle("评论");
        int topicSeqId = getIntent().getIntExtra("EXTRA_TOPIC_SEQ_ID", -1);
        FCTopicDao fcTopicDao = DaoSessionHolder.getDaoSession(this).getFCTopicDao();
        // Both conditions must hold, so a topic cached under another account is not found for this
        // user. A missing extra looks up sequence id -1.
        List<FCTopic> list = fcTopicDao.queryBuilder().where(FCTopicDao.Properties.OwnerId.eq(UserSession.getUserId()), FCTopicDao.Properties.TopicSeqID.eq(topicSeqId)).list();
        // When no topic matches, the screen finishes before any views are bound, so topic and the
        // view fields stay unset.
        if (StringUtils.isEmpty(list)) {
            Logger.error(tag, "topic null");
            showToast("话题不存在");
            finish();
            return;
        }
        // If several rows match, the first one in the result list is used.
        topic = list.get(0);
        headerImage = (CircleImageView) findViewById(R.id.ivHeaderImage);
        nameView = (TextView) findViewById(R.id.tvName);
        contentEdit = (EditText) findViewById(R.id.etContent);
        checkBox = (CheckBox) findViewById(R.id.checkbox);
        // The avatar is loaded only when the session has a head image URL; otherwise the layout's
        // image stays in place.
        if (!StringUtils.isEmpty(UserSession.getUserHeadImage())) {
            ImageLoader.getInstance().displayImage(UserSession.getUserHeadImage(), headerImage);
        }
        nameView.setText(UserSession.getNickName());

    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


    /**
     * 处理发送按钮点击事件
     */
    public void onClickSend(View view) {
        // The text is trimmed, so whitespace-only input is rejected as empty and nothing is sent.
        String content = contentEdit.getText().toString().trim();
        if (StringUtils.isEmpty(content)) {
            showMessage("评论内容不能为空");
            return;
        }
        // Passes the topic's server id first and the comment text second, as one String array.
        new CommitCommentTask(this).setCallback(commentCallback).executeCompat(new String[]{topic.getTopicServID(), content});
    }

    public void onClickCheck(View view) {
        // Flips the check box's current state each time this is called.
        checkBox.toggle();
    }
    /**
     * A SUCCESS code shows a toast and closes the screen. Any other code shows ResultDesc through
     * showMessage and leaves the typed text in place for another try.
     */
    private ResultCallback commentCallback = new ResultCallback() {
        @Override
        public void onSuccess(Object o) {
            CommonResult result = (CommonResult) o;
            if (result.ResultCode == CommonResult.SUCCESS) {
                showToast("评论成功");
                finish();
            } else {
                showMessage(result.ResultDesc);
            }
        }

        @Override
        public void onFailure(Object o) {
            showNetworkError();
        }
    };

}
