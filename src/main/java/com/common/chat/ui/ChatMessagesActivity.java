/*
 * Runs one chat conversation: lists its messages, sends text, images and voice clips, and reloads
 * when a new-message broadcast arrives. onCreate resolves the conversation either from a stored id
 * or by getting or creating one for a recipient id. Without a conversation, the screen shows a
 * "新消息" title and sends no text. The message list is queried asynchronously on resume, after each
 * text send and voice recording, and on each broadcast. The resulting cursor goes to the adapter.
 * Text is pushed directly. Images and voice go through SendMessageTask, which uploads the file,
 * fetches its URL and pushes it, marking the stored row status 1 on success or 2 on failure.
 */
package com.common.chat.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.audio.AudioPopupDialog;
import com.common.audio.AudioRecorder;
import com.common.chat.data.ChatDatabase;
import com.common.chat.data.ConversationHelper;
import com.common.chat.data.MessageHelper;
import com.common.database.AsyncQueryHandler2;
import com.common.log.Logger;
import com.common.pickpicture.event.ImageRemovedEvent;
import com.common.pickpicture.event.ImagesSelectedEvent;
import com.common.pickpicture.event.PictureSelectedEvent;
import com.common.pickpicture.multiselect.PhotoSelectNavigator;
import com.common.task.CommonResult;
import com.common.task.ContextAsyncTask;
import com.common.util2.JsonParser;
import com.common.util2.StringUtils;
import com.common.xmpp.PushService;
import com.common.xmpp.entity.ChatPacket;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.app.BaseUserActivity;
import com.elsavo.yezhu.db.Conversations;
import com.elsavo.yezhu.db.Messages;
import com.elsavo.yezhu.db.dao.MessagesDao;
import com.elsavo.yezhu.helper.AppConfig;
import com.elsavo.yezhu.helper.UserSession;
import com.elsavo.yezhu.http.request.ApiRequests;
import com.elsavo.yezhu.http.request.SocketUploader;
import com.elsavo.yezhu.http.response.GetAttachURLResponse;

import java.io.File;
import java.util.Date;

import de.greenrobot.event.EventBus;

public class ChatMessagesActivity extends BaseUserActivity {
	
	/**
	 * Extras are added only for a conversation with a positive id. Otherwise the intent carries
	 * none and onCreate falls to the "新消息" branch.
	 */
	public static Intent createConversationIntent(Context context, Conversations conversation, String recipName) {
		Intent intent = new Intent(context, ChatMessagesActivity.class);
		if (conversation != null && conversation.getId() > 0) {
			intent.putExtra("conv_id", conversation.getId());
			intent.putExtra("recip_name", recipName);
		}
		return intent;
	}
	
	/**
	 * onCreate resolves this recipient to a conversation with getOrCreateConversation.
	 */
	public static Intent createRecipientIntent(Context context, String recipId) {
		Intent intent = new Intent(context, ChatMessagesActivity.class);
		intent.putExtra("recip_id", recipId);
		return intent;
	}
	
	private long convId;
	private String recipName;
	private String recipId;
	private ListView listView;
	private ChatMessagesQueryHandler queryHandler;
	private ChatMessageAdapter adapter;
	/**
	 * Stays null when no conversation could be resolved, and onClickSend then refuses to send. The
	 * query callback can fill it later from convId.
	 */
	private Conversations conversation = null;
	private MessagesDao messagesDao;
	private InputMethodManager inputMethodManager = null;
    private EditText editText;
    private NewMessageReceiver receiver;
    private PhotoSelectNavigator pickPicture;
    
    private View textLayout;
    private Button audioButton;
    private ImageView audioToggle;
    
    private final int stateRecording = 1;
    private final int stateIdle = 2;
    /**
     * Only stateRecording lets a button release or cancel stop the recorder. Every stop returns
     * the state to stateIdle.
     */
    private int recordState = stateIdle;
    
    private AudioPopupDialog recordDialog;
    private AudioRecorder recorder;
    private String audioFileName;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.chat_activity_message);
		this.createTitleBar();
		
		this.messagesDao = ChatDatabase.getDaoSession(this).getMessagesDao();
		
		this.listView = (ListView) this.findViewById(R.id.lv_chat_message);
		// -1 means no stored conversation; the recipient branch below may still supply one.
		this.convId = this.getIntent().getLongExtra("conv_id", -1);
		this.recipName = this.getIntent().getStringExtra("recip_name");
		this.recipId = this.getIntent().getStringExtra("recip_id");
		this.adapter = new ChatMessageAdapter(this, null);
		this.listView.setAdapter(this.adapter);
		this.listView.setOnTouchListener(this.scrollTouchListener);
		this.listView.setOnItemClickListener(this.itemClickListener);
		this.queryHandler = new ChatMessagesQueryHandler(this);
		if (convId > 0) {
			conversation = ChatDatabase.getDaoSession(this).getConversationsDao().load(convId);
			this.titleBar.setTitle(this.recipName);
			this.titleBar.setLeftIcon(R.drawable.top_back);
		} else if (!StringUtils.isEmpty(this.recipId)) {
			conversation = ConversationHelper.getOrCreateConversation(this.asActivity(),
					this.recipId, UserSession.getUserId(), null);
			if (conversation != null) {
				this.recipName = conversation.getFromName();
				// Copying the resolved id matters because loadMessages returns early while convId
				// is not positive.
				this.convId = conversation.getId();
				this.titleBar.setTitle(this.recipName);
				this.titleBar.setLeftIcon(R.drawable.top_back);
			} else {
				this.titleBar.setTitle("新消息");
			}
		} else {
			this.titleBar.setTitle("新消息");
		}
		this.editText = (EditText) this.findViewById(R.id.etChatContent);
		this.editText.setOnEditorActionListener(this.editorActionListener);
		this.editText.setOnKeyListener(this.keyListener);
		this.pickPicture = new PhotoSelectNavigator(this);
		this.receiver = new NewMessageReceiver();
		
		this.textLayout = this.findViewById(R.id.llMsgText);
		this.audioButton = (Button) this.findViewById(R.id.btnPressAudio);
		this.audioToggle = (ImageView) this.findViewById(R.id.ivAudioOrText);
		// Tag 1 means the text box is showing and tag 2 means the hold-to-talk button is showing.
		// onClickAudioOrText reads and flips it.
		this.audioToggle.setTag(1);
		this.audioButton.setOnTouchListener(this.audioTouchListener);
		// The long click starts a recording and the touch listener ends it on release. The touch
		// listener returns false so the long press can still be detected.
		this.audioButton.setOnLongClickListener(this.audioLongClickListener);
		this.recordDialog = new AudioPopupDialog(asActivity());
	}
	
	private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                onClickSend(null);
                return true;
            }
            return false;
        }
    };
    
    private View.OnTouchListener scrollTouchListener = new View.OnTouchListener() {
    	// Holds the y of the last ACTION_DOWN, shared across every event of a gesture.
    	PointF startPoint = new 	PointF();

    	public boolean onTouch(View v, MotionEvent event) {
    		int action = event.getAction();
    		switch(action) {  
    		case MotionEvent.ACTION_DOWN:  
    			startPoint.y = event.getY();
    			break;      
    		case MotionEvent.ACTION_MOVE:
    			//向下滑动超过30px后隐藏软键盘
    			if(event.getY() - startPoint.y> 30){  
    				Logger.debug("ChatMessagesActivity", "acton move y >70");
    				// inputMethodManager stays null until the first query completes, so no hiding
    				// happens before then.
    				if (inputMethodManager != null && inputMethodManager.isActive()) {
    					inputMethodManager.hideSoftInputFromWindow(
    							getCurrentFocus().getWindowToken(),
    							InputMethodManager.HIDE_NOT_ALWAYS);
    				}
    				// Pushing the start point far down stops later moves in the same gesture from
    				// hiding again. Example: down at y=200 and a move to 240 gives 40 > 30, so it
    				// hides. A move to 260 then gives 260 - 10000, below the threshold.
    				startPoint.y = 10000;
    			}  
    			break;    
    		}
    		// Returning false leaves the touch for the list's own scrolling and item clicks.
    		return false;
    	}
    };
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume so rows stored while the screen was hidden appear.
		this.loadMessages();
		// Unregistered from events on resume (the picture menu registers this screen when a picker
		// opens); the receiver is registered on resume and removed on pause.
		EventBus.getDefault().unregister(this);
		this.registerReceiver(this.receiver, this.newMessageFilter);
		PushService.start(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Drops queued query results before the receiver is removed, so no cursor is handed over
		// while paused.
		this.queryHandler.cancelPending();
		this.unregisterReceiver(this.receiver);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private void loadMessages() {
		// With no conversation the adapter keeps its initial null cursor and the list stays empty.
		if (this.convId <= 0) {
			return;
		}
		// Unlike the image pager's query, every content type is included, in ascending id order.
		String sql = MessagesDao.Properties.ConversationId.columnName + " = " + String.valueOf(convId);
		this.queryHandler.startQuery(1702, null, "MESSAGES",
				messagesDao.getAllColumns(), sql, null, null, null,
				MessagesDao.Properties.Id.columnName + " asc");
	}
	
	/**
	 * The view is the toggle icon whose tag was set in onCreate. A view without a tag changes
	 * nothing.
	 */
	public void onClickAudioOrText(View view) {
		Integer intTag = (Integer) view.getTag();
		if (intTag != null) {
			if (intTag == 1) {
				this.textLayout.setVisibility(View.GONE);
				this.audioButton.setVisibility(View.VISIBLE);
				this.audioToggle.setTag(2);
				this.audioToggle.setImageResource(R.drawable.neighbor_t);
			} else {
				this.textLayout.setVisibility(View.VISIBLE);
				this.audioButton.setVisibility(View.GONE);
				this.audioToggle.setTag(1);
				this.audioToggle.setImageResource(R.drawable.neighbor_voice);
			}
		}
	}
	
	public void onClickPickPic(View view) {
		pickPicture.show(this.listView, this);
	}
	
	public void onClickSend(View view) {
		String content = this.editText.getText().toString();
		// Whitespace-only input, or a screen with no conversation to send to, sends nothing and
		// leaves the text box as it is.
		if (StringUtils.isEmpty(content.trim()) || this.conversation == null) {
			return;
		}
		// The box is cleared only after the message is created, so an early return above keeps the
		// typed text.
		Messages message = MessageHelper.createTextMessage(this, UserSession.getMobileNumber(), content, this.conversation);
		this.editText.setText("");
		PushService.sendMessage(asActivity(), ChatPacket.fromMessage(message));
		message.setMessageStatus(1);
		// Status 1 is set and stored right after the push call.
		messagesDao.update(message);
		// Keeps convId in step with the conversation, so the reload below does not return early.
		if (convId < 0) {
			convId = this.conversation.getId();
		}
		// Reloads so the new row shows at once.
		loadMessages();
	}
	
	public void onEventMainThread(PictureSelectedEvent image) {
		if (image != null) {
			Messages message = MessageHelper.createImageMessage(this, UserSession.getMobileNumber(), ImageDownloader.Scheme.FILE.wrap(image.imageFile.getPath()), this.conversation);
			message.setMessageStatus(1);
			new SendMessageTask(asActivity()).executeCompat(message);
		}
	}
	
	public void onEventMainThread(ImagesSelectedEvent images) {
		if (images != null && !StringUtils.isEmpty(images.paths)) {
			// Each selected path gets its own task, so the uploads run as separate tasks.
			for (String image : images.paths) {
				Messages message = MessageHelper.createImageMessage(this, UserSession.getMobileNumber(), image, this.conversation);
				new SendMessageTask(asActivity()).executeCompat(message);
			}
		}
	}
	
	public void onEventMainThread(ImageRemovedEvent image) {
		if (image != null && !StringUtils.isEmpty(image.path)) {
			Messages message = MessageHelper.createImageMessage(this, UserSession.getMobileNumber(), image.path, this.conversation);
			new SendMessageTask(asActivity()).executeCompat(message);
		}
	}
	
	/**
	 * Uploads a message's file in the background and pushes the resulting URL. Each path records
	 * its outcome in the message's stored status rather than in the returned value, which is
	 * always null.
	 */
	private class SendMessageTask extends ContextAsyncTask<Messages, Void, CommonResult> {

		public SendMessageTask(Activity context) {
			super(context);
		}

		@Override
		protected CommonResult doInBackground(Messages... params) {
			try {
				Messages message = params[0];
				String localPath = message.getContent();
				ImageDownloader.Scheme scheme = null;
				scheme = ImageDownloader.Scheme.ofUri(localPath);
				// A plain path with no known scheme is used unchanged; a wrapped one loses its
				// prefix.
				if (scheme != ImageDownloader.Scheme.UNKNOWN) {
					localPath = scheme.crop(localPath);
				}
				// "02" is used for content type 2, the type the list plays as voice, and "01" for
				// every other type.
				String fileTypeCode = "01";
				if (message.getContentType().intValue() == 2)  {
					fileTypeCode = "02";
				}
				// The same order number ties the socket upload to the later attach-URL request.
				String orderNo = SocketUploader.generateOrderNoFromCode(fileTypeCode);
				String result = SocketUploader.uploadFile(this.getContext(),
								localPath, fileTypeCode, orderNo);
				String uploadStatus = SocketUploader.extractLeadingField(result);
				// Only a leading field of exactly "0" counts as a successful upload; any other
				// reply marks the message status 2.
				if ("0".equals(uploadStatus)) {
					String json = ApiRequests.getAttachUrl(this.getContext(), orderNo).execute();
					GetAttachURLResponse getAttachResponse = JsonParser.getInstance().fromJson(json, GetAttachURLResponse.class);
					// An empty URL in the response is treated as a failure: status 2 and nothing
					// pushed.
					if (!StringUtils.isEmpty(getAttachResponse.GetAttachURLResponse.AttachURL)) {
						String netUrl = getAttachResponse.GetAttachURLResponse.AttachURL;
						message.setMessageStatus(1);
						ChatMessagesActivity.this.messagesDao.update(message);
						PushService.sendMessage(this.getContext(), ChatPacket.fromAttachment(message, netUrl));
					} else {
						message.setMessageStatus(2);
						ChatMessagesActivity.this.messagesDao.update(message);
					}
				} else {
					message.setMessageStatus(2);
					ChatMessagesActivity.this.messagesDao.update(message);
				}
				return null;
			} catch (Exception e) {
				Logger.error(this.tag, e.getMessage(), e);
				params[0].setMessageStatus(2);
				ChatMessagesActivity.this.messagesDao.update(params[0]);
				return null;
			}
		}
		
	}
	
	private final class ChatMessagesQueryHandler extends AsyncQueryHandler2 {

		public ChatMessagesQueryHandler(Context context) {
			super(ChatDatabase.getDatabase(context));
		}


		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
			if (token == 1702) {
				// The cursor is not closed here; it is passed to the adapter.
				adapter.changeCursor(cursor);
				// Fetched on the first completed query; the scroll listener checks for null until
				// then.
				if (inputMethodManager == null) {
					inputMethodManager = (InputMethodManager) ChatMessagesActivity.this
							.getSystemService(Context.INPUT_METHOD_SERVICE);
				}
				// When opened by conversation id, onCreate has already loaded the entity; this is a
				// fallback.
				if (conversation == null) {
					conversation = ChatDatabase.getDaoSession(ChatMessagesActivity.this)
							.getConversationsDao().load(convId);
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

		/**
		 * Removes queued results for both tokens this handler may hold.
		 */
		public void cancelPending() {
			this.removeMessages(1702);
			this.removeMessages(1802);
		}
	}
	
	private View.OnKeyListener keyListener = new View.OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// 如果是回车键
			if (keyCode == KeyEvent.KEYCODE_ENTER) {
				// onKey fires for both key down and key up. After a successful send, the second
				// call finds the box empty and returns at the empty check.
				onClickSend(null);
				return true;
			}
			return false;
		}
	};

	/**
	 * Matches only broadcasts with this action. The receiver is registered in onResume and removed
	 * in onPause.
	 */
	private IntentFilter newMessageFilter = new IntentFilter("com.common.chat.newmsg");
	
	private class NewMessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Reloads the whole conversation rather than appending the new row.
			loadMessages();
		}
	}
	
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
	         // The click position is used directly as the adapter row.
	         Messages message = adapter.getMessage(position);
	         // Content type 3 opens the image pager with this conversation and message id, type 2
	         // plays the clip in the clicked row, and other types do nothing.
	         if (message.getContentType().intValue() == 3) {
	        	 Intent intent = ChatImageListDetailsActivity.createIntent(ChatMessagesActivity.this, message.getConversationId(), message.getId(), message.getContent());
	        	 startActivity(intent);
	         } else if (message.getContentType().intValue() == 2) {
	        	 adapter.playVoice(view, message);
	         }
		}
	};
	
	private View.OnTouchListener audioTouchListener = new View.OnTouchListener(){

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int id = v.getId();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				break;
			case MotionEvent.ACTION_UP:
				if (id == R.id.btnPressAudio) {
					// A release without an active recording, such as a short tap, falls through
					// and returns false.
					if (recordState == stateRecording) {
						recorder.stop();
						recordDialog.dismiss();
						// Rebuilds the path from the same directory and name passed to
						// recorder.start, with an .amr extension.
						String audioPath = AppConfig.AUDIO_DIR + File.separator + audioFileName + ".amr";
						Messages message = MessageHelper
								.createVoiceMessage(
										asActivity(),
										UserSession.getMobileNumber(),
										audioPath,
										ChatMessagesActivity.this.conversation);
						recordState = stateIdle;
						// The list is reloaded before the upload task starts.
						loadMessages();
						new SendMessageTask(asActivity())
								.executeCompat(message);
						// Consuming the release ends handling of this gesture once a clip has been
						// sent.
						return true;
					}
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				// A cancelled gesture stops the recording and sends nothing.
				if (recordState == stateRecording) {
					recorder.stop();
					recordDialog.dismiss();
					recordState = stateIdle;
				}
				break;

			default:
				break;
			}
			return false;
		}
	};
	
	private View.OnLongClickListener audioLongClickListener = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			recordDialog.show();
			recorder = new AudioRecorder(asActivity());
			// The current time in milliseconds serves as the file name, reused when the clip is
			// sent.
			audioFileName = "" + new Date().getTime();
			recorder.start(AppConfig.AUDIO_DIR, audioFileName);
			// Set after starting, so the matching release or cancel knows to stop the recorder.
			recordState = stateRecording;
			return true;
		}
	};
}
