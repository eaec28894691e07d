/*
 * Binds a cursor of stored conversations to list rows showing an avatar, name, short info and a
 * formatted last-message time. Each bind reads a full Conversations entity from the current row,
 * starting at column offset 0. newView stores a ViewHolder in the row's tag, and bindView reads it
 * back. getConversation turns a list position into a cursor row by subtracting the list's header
 * count.
 */
package com.common.chat.ui;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.common.chat.data.ChatDatabase;
import com.common.chat.data.DisplayStrings;
import com.common.util2.StringUtils;
import com.common.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.db.Conversations;

public class ConversationAdapter extends CursorAdapter implements AbsListView.RecyclerListener{
	
	private LayoutInflater inflater;
	private ListView listView;
	
	public ConversationAdapter(Context context, Cursor cursor, ListView listView) {
		// Passing false turns off auto-requery, so new data reaches the list only through a new
		// cursor.
		super(context, cursor, false);
		this.inflater = LayoutInflater.from(context);
		this.listView = listView;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// A fresh entity is read for every bind; nothing is cached between rows.
		Conversations conversation = ChatDatabase
				.getDaoSession(context)
				.getConversationsDao().readEntity(cursor, 0);
		if (conversation != null) {
			ViewHolder holder = (ViewHolder) view.getTag();
			// A missing or empty avatar URL shows the bundled default image instead of loading
			// one.
			if (!StringUtils.isEmpty(conversation.getHeadImageUrl())) {
				ImageLoader.getInstance().displayImage(
						conversation.getHeadImageUrl(), holder.avatar);
			} else {
				holder.avatar.setImageResource(R.drawable.default_head_iamge);
			}
			holder.nameView.setText(conversation.getFromName());
			holder.infoView.setText(conversation.getShortInfo());
			holder.timeView.setText(DisplayStrings.formatDateLabel(conversation.getLastMsgTime()));
		}
		
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// The holder is created once per inflated row; bindView depends on this tag being set.
		View view = this.inflater.inflate(R.layout.chat_item_conversion, parent, false);
		ViewHolder holder = new ViewHolder();
		holder.avatar = (CircleImageView) view.findViewById(R.id.ivHeadImage);
		holder.nameView = (TextView) view.findViewById(R.id.tv_chat_name);
		holder.infoView = (TextView) view.findViewById(R.id.tv_chat_short_info);
		holder.timeView = (TextView) view.findViewById(R.id.tv_chat_time);
		view.setTag(holder);
		return view;
	}

	@Override
	public void onMovedToScrapHeap(View view) {

	}
	
	/**
	 * Example: with one header view, list position 3 reads cursor row 2.
	 */
	public Conversations getConversation(Context context, int position) {
		// The list's position counts its header views; getItem moves the shared cursor to that
		// row, so the entity must be read before the cursor is used elsewhere.
		Cursor cursor = (Cursor) this.getItem(position - this.getHeaderCount());
		return ChatDatabase
				.getDaoSession(context)
				.getConversationsDao().readEntity(cursor, 0);
	}
	
	private int getHeaderCount()  {
		return this.listView.getHeaderViewsCount();
	}
	
	private static final class ViewHolder {
		public TextView nameView;
		public TextView infoView;
		public TextView timeView;
		public CircleImageView avatar;
	}

}
