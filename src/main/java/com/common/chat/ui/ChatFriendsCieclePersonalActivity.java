/*
 * Shows one user's friend-circle topics as a list beneath a header with that user's avatar and
 * name. The user to show arrives as intent extras built by newIntent. onCreate reads those extras,
 * builds the header, creates a TopicListAdapter with no cursor, and creates TopicQueryHandler.
 * Each resume calls loadTopics, and so does each change reported through the adapter's
 * TopicChangeListener. loadTopics queries the local topic table for rows owned by the signed-in
 * user and written by the shown user, and the completed cursor is swapped into the adapter. Pause
 * drops queued messages for that query.
 */
package com.common.chat.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.chat.data.ChatDatabase;
import com.common.database.AsyncQueryHandler2;
import com.common.log.Logger;
import com.common.util2.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.app.BaseUserActivity;
import com.elsavo.yezhu.db.dao.FCTopicDao;
import com.elsavo.yezhu.helper.UserSession;

/**
 *
 * <br>类描述：个人朋友圈  里面主体是朋友圈话题列表
 */
public class ChatFriendsCieclePersonalActivity extends BaseUserActivity {

    /**
     * The extra keys must match the ones onCreate reads. The id is read back with getLongExtra.
     */
    public static Intent newIntent(Context context, Long user_id, String user_name, String user_head_image) {
        Intent intent = new Intent(context, ChatFriendsCieclePersonalActivity.class);
        intent.putExtra("user_id", user_id);
        intent.putExtra("user_name", user_name);
        intent.putExtra("user_head_image", user_head_image);
        return intent;
    }

    private ListView listView;
    private ImageView headImageView;
    private TextView nameView;
    /**
     * The author whose topics are listed. It is -1 when no "user_id" extra was passed.
     */
    private Long userId;
    private String userName;
    private String userHeadImage;
    private TopicQueryHandler queryHandler;
    private TopicListAdapter adapter;

    public ChatFriendsCieclePersonalActivity() {

    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Logger.debug("ChatFriendsCieclePersonalActivity", "onCreate");
        userId = getIntent().getLongExtra("user_id", -1l);
        userName = getIntent().getStringExtra("user_name");
        userHeadImage = getIntent().getStringExtra("user_head_image");
        // Finishing before setContentView means no views, adapter or handler are built for a
        // launch that has no usable user id.
        if (StringUtils.isEmpty(userId)) {
            Logger.warn("ChatFriendsCieclePersonalActivity", "userid null,can't open activity");
            finish();
            return;
        }

        setContentView(R.layout.chat_activity_friends_circle_personal);
        createTitleBar();
        titleBar.setLeftIcon(R.drawable.top_back);
        titleBar.setTitle("爱家");
        LayoutInflater layoutFactory = LayoutInflater.from(this);
        listView = (ListView) findViewById(R.id.lv_chat_friend_circle);
        View headView = layoutFactory.inflate(R.layout.chat_header_friend_circle_personal, null);
        headImageView = (ImageView) headView.findViewById(R.id.iv_my_head_image);
        nameView = (TextView) headView.findViewById(R.id.tvMyName);

        // Image loading is skipped for an empty URL, which leaves the layout's own image in place.
        // An empty or missing name sets blank text.
        if (!StringUtils.isEmpty(userHeadImage))
            ImageLoader.getInstance().displayImage(userHeadImage, headImageView);
        if (StringUtils.isEmpty(userName))
            nameView.setText("");
        else
            nameView.setText(userName);

        // The header is added before setAdapter, because older Android releases throw if
        // addHeaderView is called once an adapter is set. The header also shifts list positions
        // down by one.
        listView.addHeaderView(headView);
        // The adapter starts with no cursor. It calls refreshListener when a topic changes, which
        // triggers a new query. touchListener never consumes any events.
        adapter = new TopicListAdapter(asActivity(), null, null, refreshListener, touchListener);
        listView.setAdapter(adapter);

        // The handler is created after the adapter it writes into, and onResume and onPause both
        // depend on it existing.
        queryHandler = new TopicQueryHandler(this);

    }


    @Override
    protected void onResume() {
        super.onResume();
        // The list is queried again on every resume, so topics added or removed elsewhere show up.
        loadTopics();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Drops messages still queued on the handler under token 1000.
        queryHandler.cancelQueries();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private TopicListAdapter.TopicChangeListener refreshListener = new TopicListAdapter.TopicChangeListener() {
        @Override
        public void onTopicChanged() {
            loadTopics();
        }
    };

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_UP:
                    break;
                case MotionEvent.ACTION_CANCEL:
                    break;
            }
            // Every action ends with false, so touches always continue to the view's own handling;
            // the switch cases do nothing.
            return false;
        }
    };

    /**
     * Returns early when the session gives no usable user id. Otherwise it filters on both the
     * owner column and the author column.
     */
    private void loadTopics() {
        long currentUserId = UserSession.getUserId();
        if (StringUtils.isEmpty(currentUserId)) {
            return;
        }
        FCTopicDao topicDao = ChatDatabase.getDaoSession(this).getFCTopicDao();
        String idColumn = FCTopicDao.Properties.OwnerId.columnName;
        String authorIdColumn = FCTopicDao.Properties.AuthorID.columnName;
        String authorId = String.valueOf(userId);
        String[] allColumns = topicDao.getAllColumns();
        // If signed-in user 42 views author 7, the filter is owner column = '42' and author column
        // = '7'. Topics cached under another account therefore never match.
        String where = idColumn + " = '" + currentUserId + "' and " + authorIdColumn + " = '" + authorId + "'";
        // Sorting by highest row id first puts the most recently inserted topic at the top.
        String orderBy = FCTopicDao.Properties.Id.columnName + " desc";
        // Token 1000 is the one that onQueryComplete and cancelQueries look for.
        queryHandler.startQuery(1000,
                null, "FCTOPIC", allColumns, where, null, null, null, orderBy);

    }


    /**
     * Built on the chat database. Only query completions are acted on; the other callbacks are
     * empty.
     */
    private final class TopicQueryHandler extends AsyncQueryHandler2 {

        public TopicQueryHandler(Context context) {
            super(ChatDatabase.getDatabase(context));
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            if (token == 1000) {
                // The new cursor replaces the adapter's data, and completions under any other
                // token are ignored.
                adapter.changeCursor(cursor);
                adapter.notifyDataSetChanged();
            }

        }

        public void cancelQueries() {
            removeMessages(1000);
        }

        @Override
        protected void onInsertComplete(int token, Object cookie, Uri uri) {
        }

        @Override
        protected void onUpdateComplete(int token, Object cookie, int result) {
        }

        @Override
        protected void onDeleteComplete(int token, Object cookie, int result) {
        }

    }
}
