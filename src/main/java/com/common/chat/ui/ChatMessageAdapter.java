/*
 * Shows chat messages from a database cursor as received or sent bubbles, each with text, an image
 * or a voice icon, an optional time header and an avatar. Every cursor row becomes a Messages
 * entity through EntityCache and the messages DAO. getLayoutType splits them into two view types
 * so CursorAdapter recycles received and sent rows separately. newView inflates the matching
 * layout and stores a holder in the tag, bindView fills it, and playVoice swaps the voice icon for
 * its playing animation and hands playback to UniversalAudioPlayer.
 */
package com.common.chat.ui;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.audio.UniversalAudioPlayer;
import com.common.chat.cache.EntityCache;
import com.common.chat.data.ChatDatabase;
import com.common.chat.data.DisplayStrings;
import com.common.log.Logger;
import com.common.util2.StringUtils;
import com.common.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.db.Contacts;
import com.elsavo.yezhu.db.Messages;
import com.elsavo.yezhu.db.dao.MessagesDao;

import java.lang.ref.WeakReference;

public class ChatMessageAdapter extends CursorAdapter {

	private final String TAG = "ChatMessageAdapter";
	
	private WeakReference<Context> contextRef;
	private LayoutInflater inflater; 
	
	private MessagesDao messagesDao;
	
	
	public ChatMessageAdapter(Context context, Cursor cursor) {
		// false turns off auto-requery, so the cursor is not re-queried on its own when content
		// changes.
		super(context, cursor, false);
		this.contextRef = new WeakReference<Context>(context);
		this.messagesDao = ChatDatabase.getDaoSession(context).getMessagesDao();
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		Messages msg = readMessage(cursor);
		int type = getLayoutType(msg);
		View view = null;
		
		// getLayoutType returns only 0 or 1, matching getViewTypeCount.
		switch (type) {
		//收到的消息
		case 0:
			view = inflater.inflate(R.layout.chat_message_item_recv, parent, false);
			initHolder(view);
			break;
		//发送的消息
		case 1:
			view = inflater.inflate(R.layout.chat_message_item_send, parent, false);
			initHolder(view);
			break;
		default:
			break;
		}
		return view;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		Messages msg = readMessage(cursor);
		int layoutType = getLayoutType(msg);
		if(layoutType == 1 || layoutType == 0){
			MessageViewHolder holder = (MessageViewHolder) view.getTag();
			// 内容类型：3 图片，1 文字，2 语音
			if(msg.getContentType() == 3){
				holder.contentImage.setVisibility(View.VISIBLE);
				holder.contentText.setVisibility(View.GONE);
				holder.audioIcon.setVisibility(View.GONE);
				ImageLoader.getInstance().displayImage(msg.getContent(), holder.contentImage);
			} else if(msg.getContentType() == 1){
				holder.contentImage.setVisibility(View.GONE);
				holder.contentText.setVisibility(View.VISIBLE);
				holder.audioIcon.setVisibility(View.GONE);
				holder.contentText.setText(msg.getContent());
			} else if(msg.getContentType() == 2){
				holder.contentImage.setVisibility(View.GONE);
				holder.contentText.setVisibility(View.GONE);
				holder.audioIcon.setVisibility(View.VISIBLE);
				// Received bubbles get the receive-side voice icon and sent ones the send-side
				// icon, the same pairing playVoice uses.
				if(getLayoutType(msg) == 0){
					holder.audioIcon.setImageResource(R.drawable.neighbor_voicplay);
				} else {
					holder.audioIcon.setImageResource(R.drawable.neighbor_voicplay_send);
				}
			}
			// A null flag counts as false, so the time header is hidden.
			if(msg.getIsFirstOfMinute() != null && msg.getIsFirstOfMinute()){
				holder.timeLayout.setVisibility(View.VISIBLE);
				holder.timeText.setText(DisplayStrings.formatDateLabel(msg.getRecvTime()));
			} else {
				holder.timeLayout.setVisibility(View.GONE);
			}
			// Avatar source in order: the cached contact's head image, then the header URL stored
			// on the message, then the default drawable when both are empty.
			String headUrl = null;
			Contacts c = EntityCache.getContact(context, msg.getFromContactID());
			if(c != null && !StringUtils.isEmpty(c.getHeadImageUrl())){
				headUrl = c.getHeadImageUrl();
			}
			if(StringUtils.isEmpty(headUrl))
				headUrl = msg.getPublisherHeader();
			if(StringUtils.isEmpty(headUrl)){
				holder.avatar.setImageResource(R.drawable.default_head_iamge);
			} else {
				ImageLoader.getInstance().displayImage(headUrl, holder.avatar);
			}
		}
	}
	
	private void initHolder(View view){
		MessageViewHolder holder = new MessageViewHolder();
		holder.avatar = (CircleImageView) view.findViewById(R.id.ivHeadImage);
		holder.contentImage = (ImageView) view.findViewById(R.id.iv_content);
		holder.audioIcon = (ImageView) view.findViewById(R.id.ivAudio);
		holder.contentText = (TextView) view.findViewById(R.id.tv_content);
		holder.timeText = (TextView) view.findViewById(R.id.tv_time);
		holder.timeLayout = view.findViewById(R.id.llTime);
		view.setTag(holder);
	}
	
	@Override
	public int getItemViewType(int position) {
		return getLayoutType(getMessage(position));
	}

	/**
	 * @return 0收到的消息；1发送的消息
	 */
	public int getLayoutType(Messages m) {
		int type = -1;
		// messageType 2 means received (0); any other value, unknown ones included, is laid out as
		// sent (1).
		if (m.getMessageType() == 2) {
			type = 0;
		} else {
			type = 1;
		}
		return type;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	public Messages getMessage(int position) {
		// CursorAdapter.getItem moves the shared cursor to position and returns it, so this reads
		// that row.
		return readMessage((Cursor) getItem(position));
	}

	public Messages readMessage(Cursor cursor){
		return EntityCache.getMessage(messagesDao, cursor, 0);
	}
	
	public void playVoice(View view, Messages msg){
		try {
			MessageViewHolder holder = (MessageViewHolder) view.getTag();
			// resId is the idle icon for this bubble side, handed to UniversalAudioPlayer together
			// with the running animation and the icon view.
			int resId = R.drawable.neighbor_voicplay;
			if(getLayoutType(msg) == 0){
				holder.audioIcon.setImageResource(R.drawable.receive_voice_playing);
				resId = R.drawable.neighbor_voicplay;
			} else {
				holder.audioIcon.setImageResource(R.drawable.send_voice_playing);
				resId = R.drawable.neighbor_voicplay_send;
			}
			// The cast needs the playing drawables to be animation-list resources; a failure here
			// is caught and logged, and playback is not started.
			AnimationDrawable drawable = (AnimationDrawable) holder.audioIcon.getDrawable();
			drawable.start();
			UniversalAudioPlayer.play(contextRef.get(), msg.getContent(), drawable, holder.audioIcon, resId);
		}catch (Exception e) {
			Logger.e(TAG, e.getMessage(), e);
		}
	}
	

	private static final class MessageViewHolder {
		public CircleImageView avatar;
		public ImageView contentImage;
		public ImageView audioIcon;
		public TextView contentText;
		
		public TextView timeText;
		public View timeLayout;
	}

}
