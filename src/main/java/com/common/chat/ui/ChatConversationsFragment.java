/*
 * Shows the signed-in user's chat conversations in a list and opens a conversation's message
 * screen when a row is tapped. When the view is created, it builds the list, an adapter that
 * starts with no cursor and a ConversationQueryHandler, and reads the user id. Each resume starts
 * a query on the conversations table. When that query completes, its cursor is swapped into the
 * adapter. Pause drops queued messages for that query, and destroying the view discards the
 * handler, so the handler lives from view creation to view destruction.
 */
package com.common.chat.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.common.chat.data.ChatDatabase;
import com.common.database.AsyncQueryHandler2;
import com.common.log.Logger;
import com.common.util2.ActivityLauncher;
import com.common.util2.StringUtils;
import com.common.xmpp.PushService;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.app.BaseUserFragment;
import com.elsavo.yezhu.db.Conversations;
import com.elsavo.yezhu.db.dao.ConversationsDao;
import com.elsavo.yezhu.helper.UserSession;

public class ChatConversationsFragment extends BaseUserFragment {
    private ListView listView;
    private ConversationAdapter adapter;
    /**
     * Read from the session once, when the view is created. queryConversations returns early when
     * StringUtils.isEmpty judges this value empty, which leaves the list without a cursor.
     */
    private Long userId;
    private ConversationQueryHandler queryHandler;


    public ChatConversationsFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // Inflate the layout for fragment
        View view = inflater.inflate(R.layout.chat_fragment_conversionlist, container, false);
        listView = (ListView) view.findViewById(R.id.lv_chat_conversions);
        // The query handler must exist before resume, because queryConversations and the pause step
        // both use it.
        queryHandler = new ConversationQueryHandler(getActivity());
        // The adapter starts with a null cursor, so the list stays empty until the first query
        // under token 1701 completes.
        adapter = new ConversationAdapter(getActivity(), null, listView);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(onItemClickListener);
        // This is read after the handler and adapter exist, and queryConversations reads it again
        // on every resume.
        userId = UserSession.getUserId();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is queried again on every resume, so the rows reflect the table's current
        // state. The push service is started after the query has been handed to the handler.
        queryConversations();
        com.common.xmpp.PushService.start(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops messages still queued on the handler under tokens 1701 and 1801. The handler
        // itself is kept, so the next resume can query again.
        queryHandler.cancelQueries();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, any later call that reaches the handler through queryConversations would hit a
        // null reference.
        queryHandler = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Builds a filter on the conversation owner column and passes it to the handler with token
     * 1701. The result returns through onQueryComplete, which matches on that same token.
     */
    private void queryConversations() {
        String idColumn;
        String textValue;
        String[] allColumns;
        String where;
        String orderBy;
        if (StringUtils.isEmpty(userId))
            return;
        idColumn = ConversationsDao.Properties.OwnerId.columnName;
        textValue = String.valueOf(userId);
        allColumns = ChatDatabase.getDaoSession(getActivity()).getConversationsDao().getAllColumns();
        where = idColumn + " = '" + textValue + "'";
        // Sorting by last-message time in descending order puts the most recently active
        // conversation at row 0.
        orderBy = ConversationsDao.Properties.LastMsgTime.columnName + " desc";

        // onQueryComplete checks token 1701 before it touches the adapter. The table is named by a
        // string literal, not taken from the DAO.
        queryHandler.startQuery(1701,
                null, "CONVERSATIONS", allColumns, where, null, null, null, orderBy);
    }


    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The list has no header view, so the clicked position maps straight to the adapter
            // row. The conversation and its from-name are then packed into the intent for
            // ChatMessagesActivity.
            Conversations conversations = adapter.getConversation(getActivity(), position);
            Intent intent = ChatMessagesActivity.createConversationIntent(getActivity(), conversations, conversations.getFromName());
            ActivityLauncher.start(getActivity(), intent);
        }
    };

    /**
     * Built on the chat database. Only query completions are acted on; the insert, update and
     * delete callbacks do nothing.
     */
    private final class ConversationQueryHandler extends AsyncQueryHandler2 {

        public ConversationQueryHandler(Context context) {
            super(ChatDatabase.getDatabase(context));
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            if (token == 1701) {
                Logger.debug("ThreadListQueryHandler", "conv count" + cursor.getCount());
                // The new cursor replaces the adapter's data. A completion that carries any token
                // other than 1701 leaves the list unchanged.
                adapter.changeCursor(cursor);
                adapter.notifyDataSetChanged();
            }
        }

        public void cancelQueries() {
            removeMessages(1701);
            removeMessages(1801);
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

    private View.OnClickListener emptyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };

}
