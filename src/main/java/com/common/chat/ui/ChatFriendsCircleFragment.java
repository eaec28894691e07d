/*
 * Lists friends-circle topics from the local database and refreshes them from the server.
 * RefreshTopicListTask loads the first page when the view is created and on every ChatBase event,
 * newer topics on a pull-down, and older ones on a pull-up. For the pulls, the boundary comes from
 * edgeSeqId, and a successful load calls notifyRefresh on the adapter. The list itself is filled
 * by TopicCursorHandler, which queries FCTOPIC asynchronously for the current user, optionally
 * filtered by labelCode and sorted by newest publish time, and swaps the cursor into
 * TopicListAdapter. labelCode is shared state, set by the label event and read by every query.
 * Queries rerun on resume, on a label change and when the adapter reports a change, and queued
 * ones are dropped on pause.
 */
package com.common.chat.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.app.TitleBarHelper;
import com.common.chat.base.ChatBase;
import com.common.chat.data.ChatDatabase;
import com.common.chat.http.label.SelectLabelMenu;
import com.common.chat.http.label.TopicLabelEvent;
import com.common.chat.http.task.RefreshTopicListTask;
import com.common.database.AsyncQueryHandler2;
import com.common.task.CommonResult;
import com.common.task.ResultCallback;
import com.common.util2.ActivityLauncher;
import com.common.util2.StringUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.app.BaseUserFragment;
import com.elsavo.yezhu.db.FCTopic;
import com.elsavo.yezhu.db.dao.FCCommentDao;
import com.elsavo.yezhu.db.dao.FCFavourDao;
import com.elsavo.yezhu.db.dao.FCTopicDao;
import com.elsavo.yezhu.helper.UserSession;

import de.greenrobot.event.EventBus;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/*
 * 爱家界面
 */
public class ChatFriendsCircleFragment extends BaseUserFragment {

    private static int startIndex = 1;

    private InputMethodManager inputMethodManager;

    private FCTopicDao topicDao;
    private FCFavourDao favourDao;
    private FCCommentDao commentDao;
    private SelectLabelMenu labelSelector;

    /**
     * Set only by the TopicLabelEvent handler; null, empty or "0000" leaves the list unfiltered by
     * label.
     */
    private String labelCode;
    private PullToRefreshListView pullListView;

    private TopicListAdapter topicAdapter;

    private TopicCursorHandler cursorHandler;

    private TextView labelView;

    @Override
    public void onAttach(Context context) {
        // Declares an options menu before the base attach runs.
        setHasOptionsMenu(true);
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy(), so label and chat events only reach a fragment
        // that is still alive.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Setup content view layout
        View view = inflater.inflate(R.layout.chat_fragment_friends_circle, container, false);

        TitleBarHelper titleBar = new TitleBarHelper(this, view);
        titleBar.setTitle("爱家");
        titleBar.setLeftIcon(R.drawable.top_back);
        titleBar.setRightIcon(R.drawable.top_forumn);
        titleBar.setLeftClickListener(backClickListener);
        titleBar.setRightClickListener(publishClickListener);

        topicDao = ChatDatabase.getDaoSession(getActivity()).getFCTopicDao();
        favourDao = ChatDatabase.getDaoSession(getActivity()).getFCFavourDao();
        commentDao = ChatDatabase.getDaoSession(getActivity()).getFCCommentDao();

        pullListView = (PullToRefreshListView) view.findViewById(R.id.lv_chat_friend_circle);
        labelView = (TextView) view.findViewById(R.id.tvTopicLabel);
        // Row children cannot take focus, so taps on a row reach the list's item click listener.
        pullListView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        cursorHandler = new TopicCursorHandler(getActivity());
        // Starts with no cursor; rows appear once the first query reaches onQueryComplete.
        topicAdapter = new TopicListAdapter(getActivity(), null, tagClickListener, dataChangeListener, touchListener);
        pullListView.setAdapter(topicAdapter);

        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        pullListView.setOnRefreshListener(refreshListener);
        pullListView.setOnItemClickListener(itemClickListener);

        labelSelector = new SelectLabelMenu(getActivity());
        view.findViewById(R.id.llTopicLabel).setOnClickListener(labelClickListener);

        // The server load starts here, while onResume shows what is already stored locally.
        refreshFirstPage();

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The list is re-read from the database on each resume, picking up topics stored while
        // another screen was in front.
        cursorHandler.queryTopics();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Removes unhandled messages with codes 1000 and 1100 from this handler's queue while the
        // fragment is paused.
        cursorHandler.cancelPending();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDetach() {

        super.onDetach();
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            Cursor cursor = (Cursor) adapterView.getItemAtPosition(position);
            // Offset 0 works because the query projection is the DAO's getAllColumns, in the DAO's
            // own column order.
            FCTopic topic = topicDao.readEntity(cursor, 0);
            Intent intent = ChatFriendsCircleDetailActivity.newIntent(getActivity(), topic.getTopicServID());
            ActivityLauncher.start(getActivity(), intent);
        }

    };

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            event.getAction();
            // Returning false leaves the touch unconsumed, so normal scrolling and clicks still
            // happen.
            return false;
        }
    };

    private View.OnClickListener tagClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Rows without a TopicTag in the clicked view's tag do nothing.
            TopicListAdapter.TopicTag tag = (TopicListAdapter.TopicTag) v.getTag();
            if (tag != null) {
                openPersonalPage(tag.userId, tag.userName, tag.headImageUrl);
            }
        }
    };

    private void openPersonalPage(Long userId, String userName, String userHeadImage) {
        Intent intent = ChatFriendsCieclePersonalActivity.newIntent(getActivity(), userId, userName, userHeadImage);
        ActivityLauncher.start(getActivity(), intent);
    }

    private View.OnClickListener backClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            getActivity().finish();
        }
    };

    private View.OnClickListener publishClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            ActivityLauncher.start(getActivity(), ChatFriendCirclePublishActivity.class);
        }
    };

    private View.OnClickListener labelClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.llTopicLabel) {
                labelSelector.show(pullListView, null);
            }
        }
    };

    private TopicListAdapter.TopicChangeListener dataChangeListener = new TopicListAdapter.TopicChangeListener() {

        @Override
        public void onTopicChanged() {
            // The adapter can call back before the handler field is assigned, so the check avoids
            // a query on a null handler.
            if (cursorHandler != null) {
                cursorHandler.queryTopics();
            }
        }
    };

    private PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // A pull from the top asks for topics newer than the newest stored (opType "1"), and
            // a pull from the bottom for those older than the oldest stored (opType "2").
            new RefreshTopicListTask(getActivity()).setCallback(loadCallback).executeCompat(edgeSeqId(true), "1");
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            new RefreshTopicListTask(getActivity()).setCallback(loadCallback).executeCompat(edgeSeqId(false), "2");
        }
    };

    private ResultCallback loadCallback = new ResultCallback() {

        @Override
        public void onSuccess(Object obj) {

            // The spinner is stopped on both success and failure, so a pull never stays stuck in
            // the refreshing state.
            if (pullListView.isRefreshing()) {
                pullListView.onRefreshComplete();
            }
            CommonResult result = (CommonResult) obj;
            if (result.ResultCode == CommonResult.SUCCESS) {
                // The adapter's notifyRefresh is relied on to pick up rows the task stored.
                topicAdapter.notifyRefresh();
            } else {
                // An empty description shows no toast.
                if (!StringUtils.isEmpty(result.ResultDesc)) {
                    Toast.makeText(getActivity(), result.ResultDesc, Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onFailure(Object obj) {
            if (pullListView.isRefreshing()) {
                pullListView.onRefreshComplete();
            }
            Toast.makeText(getActivity(), getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        }

    };

    /**
     * Handle topic cursor
     */
    private final class TopicCursorHandler extends AsyncQueryHandler2 {
        public TopicCursorHandler(Context context) {
            super(ChatDatabase.getDatabase(context));
        }

        @Override
        protected void onInsertComplete(int token, Object cookie, Uri uri) {
        }

        @Override
        protected void onDeleteComplete(int token, Object cookie, int result) {
        }

        @Override
        protected void onUpdateComplete(int token, Object cookie, int result) {
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            switch (token) {
                case 1000:
                    // Only token 1000, the topic query, updates the adapter; results with other
                    // tokens are dropped.
                    topicAdapter.swapCursor(cursor);
                    topicAdapter.notifyDataSetChanged();
                    break;
            }
        }

        public void cancelPending() {
            removeMessages(1000);
            removeMessages(1100);
        }

        public void queryTopics() {

            long ownerId = UserSession.getUserId();
            // With no user id, as judged by StringUtils.isEmpty, no query is started and the list
            // keeps its current cursor.
            if (StringUtils.isEmpty(ownerId)) {
                return;
            }

            FCTopicDao dao = ChatDatabase.getDaoSession(getActivity()).getFCTopicDao();
            StringBuilder selection = new StringBuilder();
            List<String> selectionArgs = new ArrayList<String>();
            selection.append(FCTopicDao.Properties.OwnerId.columnName).append(" = ?");
            selectionArgs.add(String.valueOf(ownerId));
            // For example, user 42 with label "0102" gives the owner clause and the label clause,
            // with arguments ["42", "0102"]; with label "0000" only the owner clause and ["42"]
            // remain.
            if (!StringUtils.isEmpty(labelCode) && !"0000".equals(labelCode)) {
                selection.append(" and ").append(FCTopicDao.Properties.LabelCode.columnName).append(" = ?");
                selectionArgs.add(labelCode);
            }
            String[] projection = dao.getAllColumns();
            String selectionString = selection.toString();
            // Sorted by publish time, not by sequence id, while edgeSeqId pages by sequence id.
            String orderBy = FCTopicDao.Properties.PublishTime.columnName + " desc";

            // Token 1000 ties the result back to the case in onQueryComplete.
            cursorHandler.startQuery(1000,
                    null,
                    "FCTOPIC",
                    projection,
                    selectionString,
                    selectionArgs.toArray(new String[selectionArgs.size()]),
                    null,
                    null,
                    orderBy
            );
        }

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                // Code 1100 is swallowed here rather than passed to the base handler.
                case 1100:
                    break;

                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }

    public void onEventMainThread(TopicLabelEvent event) {
        if (event != null) {
            // Both the filter code and the shown label name come from the event's label.
            labelCode = event.label.getLableCode();
            labelView.setText(event.label.getLableName());
        }
        // Runs even for a null event, so the list is reloaded with the current label.
        cursorHandler.queryTopics();
    }

    public void onEventMainThread(ChatBase event) {
        // Any ChatBase event reloads the first page from the server.
        refreshFirstPage();
    }

    private void refreshFirstPage() {
        // Pulls the first page from the server (opType "0").
        new RefreshTopicListTask(getActivity()).setCallback(loadCallback).executeCompat(0, "0");
    }

    /**
     * The SeqID of the newest (or the oldest) topic stored for this user, 0 when there is none.
     */
    private int edgeSeqId(boolean newest) {
        // With stored sequence ids 5, 9 and 12, newest gives 12 and oldest gives 5; with no rows
        // for this user, 0.
        QueryBuilder<FCTopic> query = topicDao.queryBuilder().where(FCTopicDao.Properties.OwnerId.eq(UserSession.getUserId()));
        if (newest) {
            query.orderDesc(FCTopicDao.Properties.TopicSeqID);
        } else {
            query.orderAsc(FCTopicDao.Properties.TopicSeqID);
        }
        List<FCTopic> topics = query.limit(1).list();
        return StringUtils.isEmpty(topics) ? 0 : topics.get(0).getTopicSeqID();
    }

}
