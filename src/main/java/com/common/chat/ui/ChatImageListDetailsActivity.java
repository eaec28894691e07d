/*
 * Shows a swipeable full-screen pager over every image sent in one conversation, opened on the
 * image the user tapped. The pager starts with only the URL passed in the intent, so something
 * shows at once. When a positive conversation id is given, an async query loads that
 * conversation's content-type-3 messages in ascending id order. Its callback replaces the
 * adapter's list with their contents and moves the pager to the row whose id equals messageId. The
 * query token 1702 is shared by the start call, the completion check and cancelPending, which
 * onDestroy calls.
 */
package com.common.chat.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.common.chat.cache.EntityCache;
import com.common.chat.data.ChatDatabase;
import com.common.database.AsyncQueryHandler2;
import com.common.image.HackyViewPager;
import com.common.image.ImagePagerAdapter;
import com.common.log.Logger;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.app.BaseUserActivity;
import com.elsavo.yezhu.db.Messages;
import com.elsavo.yezhu.db.dao.MessagesDao;

import java.util.ArrayList;
import java.util.List;

public class ChatImageListDetailsActivity extends BaseUserActivity {
	
	/**
	 * Id of the tapped image message, or -1 when absent; matched against each loaded row to choose
	 * the starting page.
	 */
	private long messageId;
	
	/**
	 * The extra keys must match the ones onCreate reads. A null conversationId reads back as the
	 * default -1 there, so no query is run.
	 */
	public static Intent createIntent(Context context, Long conversationId, Long imgMessageId, String imgUrl) {
		Intent intent = new Intent(context, ChatImageListDetailsActivity.class);
		intent.putExtra("conv_id", conversationId);
		intent.putExtra("message_id", imgMessageId);
		intent.putExtra("image_url", imgUrl);
		return intent;
	}

	private MessageQueryHandler queryHandler;
	private MessagesDao messagesDao;
	private Long convId;
	private String imageUrl;
	private ImagePagerAdapter imageAdapter;
	private TextView indicator;
	
	/**
	 * Page index last applied to the pager. A restored value is applied before the query, and the
	 * matched index from the query result then overwrites it.
	 */
	private int currentPosition;
	
	private HackyViewPager pager;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.image_detail_pager);

        convId = getIntent().getLongExtra("conv_id", -1);
        messageId = getIntent().getLongExtra("message_id", -1);
        imageUrl = getIntent().getStringExtra("image_url");

        pager = (HackyViewPager) findViewById(R.id.pager);
        // The adapter starts with the single URL from the intent, so one page is visible before
        // the query returns.
        imageAdapter = new ImagePagerAdapter(getSupportFragmentManager(), imageUrl);

        pager.setAdapter(imageAdapter);
        indicator = (TextView) findViewById(R.id.indicator);
        indicator.setVisibility(View.GONE);
        currentPosition = 0;
        if (savedInstanceState != null) {
            currentPosition = savedInstanceState.getInt(STATE_POSITION);
        }
        // At this point the adapter holds one image, so a restored position above 0 only takes
        // effect if the query result then sets it. The query result replaces it anyway.
        pager.setCurrentItem(currentPosition);

        queryHandler = new MessageQueryHandler(this);
        messagesDao = ChatDatabase.getDaoSession(this).getMessagesDao();
        // A missing or non-positive conversation id leaves the pager on the single passed URL.
        if (convId > 0) {
        	loadMessages();
        }
        
    }
	
	private void loadMessages() {
		// Matches rows of this conversation with content type 3, the type ChatMessagesActivity
		// opens this screen for. Ascending id keeps pages in the same order as the chat.
		String sql = MessagesDao.Properties.ConversationId.columnName + " = " + String.valueOf(convId) +
				" and " + MessagesDao.Properties.ContentType.columnName + " = 3";
		queryHandler.startQuery(1702, null, "MESSAGES",
				messagesDao.getAllColumns(), sql, null, null, null,
				MessagesDao.Properties.Id.columnName + " asc");
	}
    
    private static final String STATE_POSITION = "STATE_POSITION";
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_POSITION, pager.getCurrentItem());
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Drops a queued result so it is not delivered to a destroyed activity.
    	this.queryHandler.cancelPending();
    }
    
    private final class MessageQueryHandler extends AsyncQueryHandler2 {
		public MessageQueryHandler(Context context) {
			super(ChatDatabase.getDatabase(context));
		}

		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
			if (token == 1702) {
				try {
					List<String> list = new ArrayList<String>(cursor.getCount());
					int index = 0;
					int pos = 0;
					while (cursor.moveToNext()) {
						// Builds a Messages entity from the current row, starting at column offset
						// 0.
						Messages message = EntityCache.getMessage(messagesDao, cursor, 0);
						list.add(message.getContent());
						// Example: rows with ids 5, 9 and 12 and messageId 9 give pos 1. If no id
						// matches, pos stays 0 and the first image is shown.
						if (messageId == message.getId().longValue()) {
							pos = index;
						}
						index++;
					}
					imageAdapter.setImages(list);
					currentPosition = pos;
					pager.setCurrentItem(currentPosition);
				} catch (Exception e) {
					Logger.error("", e.getMessage(), e);
				} finally {
					// The adapter receives copied strings rather than the cursor, so the cursor is
					// closed here in every case.
					cursor.close();
				}
			}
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
		
		public void cancelPending() {
			removeMessages(1702);
		}
	}
    
	private org.greenrobot.greendao.async.AsyncOperationListener loadListener = new org.greenrobot.greendao.async.AsyncOperationListener() {
		
		@Override
		public void onAsyncOperationCompleted(org.greenrobot.greendao.async.AsyncOperation response) {
			List<Messages> imageMessages = (List<Messages>) response.getResult();
			if (imageMessages != null) {
				List<String> newImageUrls = new ArrayList<String>(imageMessages.size());
				int cp = 0;
				for (int i=0; i<imageMessages.size(); i++) {
					Messages m = imageMessages.get(i);
					newImageUrls.add(m.getContent());
					if (messageId == m.getId().longValue()) {
						cp = i;
					}
				}
				imageAdapter.setImages(newImageUrls);
				currentPosition = cp;
				pager.setCurrentItem(currentPosition);
			}
			
		}
	};
}
