/*
 * Shows a cursor of topics as rows in a friends-circle feed. newView inflates a row, fills a
 * TopicViewHolder and stores it as the row's tag. bindView reads the topic from the cursor, caches
 * it, and passes it to bindViewHolder, which fills the text, avatar, picture grid and counts.
 * Child view tags carry what the click handlers read back: contentText holds the topic, picGrid
 * the picture URLs, the avatar a TopicTag and favourButton the topic id. Local favour changes are
 * written through the DAOs, and then notifyRefresh tells the TopicChangeListener.
 */
package com.common.chat.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.chat.cache.EntityCache;
import com.common.chat.data.ChatDatabase;
import com.common.chat.data.DisplayStrings;
import com.common.image.ImageGridAdapter;
import com.common.image.ImageListDetailsActivity;
import com.common.task.CommonResult;
import com.common.task.ResultCallback;
import com.common.util2.ActivityLauncher;
import com.common.util.NumberUtils;
import com.common.util2.StringUtils;
import com.common.widget.CircleImageView;
import com.common.widget.NoScrollGridView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.db.FCFavour;
import com.elsavo.yezhu.db.FCTopic;
import com.elsavo.yezhu.db.Picture;
import com.elsavo.yezhu.db.dao.FCCommentDao;
import com.elsavo.yezhu.db.dao.FCFavourDao;
import com.elsavo.yezhu.db.dao.FCTopicDao;
import com.elsavo.yezhu.db.dao.PictureDao;
import com.elsavo.yezhu.helper.UserSession;

import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.List;

public class TopicListAdapter extends CursorAdapter {

	/**
	 * Holds a row's child views so binding does not look them up again; it is kept as the row
	 * view's tag.
	 */
	public static final class TopicViewHolder {
		public CircleImageView avatarImage;
		public TextView nameText;
		public TextView contentText;
		public NoScrollGridView picGrid;

		public TextView timeText;
		public View favourButton;
		public View commentButton;
		public TextView shareCountText;
		public TextView commentCountText;
		public TextView favourCountText;
		public ImageView favourIcon;

	}

	/**
	 * Author identity placed on the avatar's tag, where the avatar click listener passed to the
	 * constructor can read it.
	 */
	public static class TopicTag {

		public Long userId;
		public String userName;
		public String headImageUrl;

		public TopicTag() {

		}

		public TopicTag(Long userId, String userName, String headImageUrl) {
			this.userId = userId;
			this.userName = userName;
			this.headImageUrl = headImageUrl;
		}
	}

	/**
	 * Called through notifyRefresh after local favour data changes.
	 */
	public interface TopicChangeListener {
		public void onTopicChanged();
	}

	private FCTopicDao topicDao;
	private PictureDao pictureDao;
	private FCFavourDao favourDao;
	private FCCommentDao commentDao;

	private WeakReference<Activity> activityRef;
	private LayoutInflater inflater;
	private View.OnClickListener clickListener;
	/**
	 * Gets the holder from the clicked row's tag and the topic from contentText's tag, then opens
	 * the detail screen for the topic's server id.
	 */
	private View.OnClickListener itemClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			TopicViewHolder viewholder = (TopicViewHolder) v.getTag();
			FCTopic topic = (FCTopic) viewholder.contentText.getTag();

			Intent intent = ChatFriendsCircleDetailActivity.newIntent(
					activityRef.get(), topic.getTopicServID());
			ActivityLauncher.start(activityRef.get(), intent);
		}
	};

	private TopicChangeListener refreshCallback;
	private View.OnTouchListener touchListener;
	

	public TopicListAdapter(Activity context, Cursor cursor,
			View.OnClickListener clickListener, TopicChangeListener refreshCallback,
			View.OnTouchListener touchListener) {
		// Passing false turns off automatic requery, so the owner must swap or refresh the cursor
		// itself.
		super(context, cursor, false);

		this.inflater = LayoutInflater.from(context);
		// All four DAOs come from the same ChatDatabase session.
		this.topicDao = ChatDatabase.getDaoSession(context).getFCTopicDao();
		this.pictureDao = ChatDatabase.getDaoSession(context).getPictureDao();
		this.favourDao = ChatDatabase.getDaoSession(context).getFCFavourDao();
		this.commentDao = ChatDatabase.getDaoSession(context)
				.getFCCommentDao();
		this.clickListener = clickListener;
		this.refreshCallback = refreshCallback;
		this.touchListener = touchListener;

		// Holding the activity weakly keeps the adapter from keeping it alive.
		activityRef = new WeakReference<Activity>(context);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		TopicViewHolder holder = (TopicViewHolder) view.getTag();
		// The entity is read from column offset 0, so the cursor's columns must follow the topic
		// table's layout.
		FCTopic topic = topicDao.readEntity(cursor, 0);
		if (topic == null) {
			return;
		}
		EntityCache.cacheTopic(topic);
		bindViewHolder(context, holder, topic);

	}

	/**
	 * Fills every part of a holder from one topic. The favour and comment buttons may be absent,
	 * but every other holder field must be set.
	 */
	public static void bindViewHolder(Context context, TopicViewHolder holder,
			FCTopic topic) {
		// An empty head-image URL shows the default drawable; otherwise the loader fetches the
		// image asynchronously.
		if (StringUtils.isEmpty(topic.getAuthorHeadImage())) {
			holder.avatarImage.setImageResource(R.drawable.default_head_iamge);
		} else {
			ImageLoader.getInstance().displayImage(
					topic.getAuthorHeadImage(), holder.avatarImage);
		}
		holder.nameText.setText(topic.getAuthorName());

		StringBuilder sb = new StringBuilder();
		// For example, label "News" and content "Hi" give "【News】Hi", and a null content counts as
		// "".
		if (!StringUtils.isEmpty(topic.getLableName())) {
			sb.append("【").append(topic.getLableName()).append("】");
		}
		String content = sb.append(topic.getContent() == null ? "" : topic.getContent()).toString();
		// The text view is hidden only when both the label and the content are empty.
		if (StringUtils.isEmpty(content)) {
			holder.contentText.setVisibility(View.GONE);
		} else {
			holder.contentText.setVisibility(View.VISIBLE);
			holder.contentText.setText(content);
		}

		List<Picture> list = EntityCache.getPictureList(context,
				UserSession.getUserId(), 1,
				topic.getId());
		if (!StringUtils.isEmpty(list)) {
			holder.picGrid.setVisibility(View.VISIBLE);
			// The normal-size URLs are copied in order, so with three pictures a tap at grid
			// position 1 opens the second URL.
			String[] pics = new String[list.size()];
			for (int i = 0; i < list.size(); i++) {
				pics[i] = list.get(i).getUrlNormal();
			}
			holder.picGrid.setTag(pics);
			holder.picGrid.setAdapter(new ImageGridAdapter(pics, context));
		} else {
			holder.picGrid.setVisibility(View.GONE);
		}

		// The author id is narrowed to int and widened back to Long; a null author id throws
		// NullPointerException here.
		TopicTag tag = new TopicTag((long) topic.getAuthorID().intValue(),
				topic.getAuthorName(), topic.getAuthorHeadImage());
		holder.avatarImage.setTag(tag);
		holder.timeText.setText(DisplayStrings.formatRelativeTime(topic.getPublishTime()));
		if (holder.favourButton!=null) {
			holder.favourButton.setTag(topic.getId());
		}
		if (holder.commentButton!=null) {
			holder.commentButton.setTag(topic);
		}
		
		// Share, comment and favour counts go through getIntOrDefault with a default of 0.
		holder.shareCountText.setText(String.valueOf(NumberUtils
				.getIntOrDefault(topic.getShareTimes(), 0)));
		holder.commentCountText.setText(String.valueOf(NumberUtils
				.getIntOrDefault(topic.getCommentCount(), 0)));
		holder.favourCountText.setText(String.valueOf(NumberUtils
				.getIntOrDefault(topic.getFavourCount(), 0)));

		// Set last; itemClickListener reads the topic back from this tag.
		holder.contentText.setTag(topic);

	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// The parent supplies layout parameters, but attaching stays with the list, as an adapter
		// view requires.
		View view = inflater.inflate(R.layout.chat_item_friend_circle, parent,
				false);
		final TopicViewHolder holder = new TopicViewHolder();
		holder.avatarImage = (CircleImageView) view.findViewById(R.id.iv_head_image);
		holder.nameText = (TextView) view.findViewById(R.id.name);
		holder.contentText = (TextView) view.findViewById(R.id.content);
		holder.picGrid = (NoScrollGridView) view.findViewById(R.id.gridView);
		holder.picGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The URLs are read at click time, so a recycled row opens the pictures of the
				// topic bound to it most recently.
				String[] urls = (String[]) holder.picGrid.getTag();
				if (urls!=null) {
					openImageDetails(position, urls);
				}
			}
		});
		
		// The avatar is only clickable when the caller supplied a listener.
		if (clickListener != null) {
			holder.avatarImage.setOnClickListener(clickListener);
		}
		holder.timeText = (TextView) view.findViewById(R.id.tvTime);
		holder.shareCountText = (TextView) view.findViewById(R.id.tvShareCount);
		holder.commentCountText = (TextView) view
				.findViewById(R.id.tvCommentCount);
		holder.favourCountText = (TextView) view
				.findViewById(R.id.tvFavourCount);
		holder.favourIcon = (ImageView) view.findViewById(R.id.ivFavour);
		holder.favourButton = view.findViewById(R.id.btnFavour);
		holder.commentButton = view.findViewById(R.id.btnComment);
		holder.picGrid.setOnTouchListener(touchListener);
		view.setTag(holder);
		// A tap on the row opens the topic detail through itemClickListener.
		view.setClickable(true);
		view.setOnClickListener(itemClickListener);
		return view;
	}

	/**
	 * Reads the topic id from the button's tag and reloads the topic. It does nothing if the topic
	 * is gone or already favoured. Otherwise it marks the topic favoured, saves it, records a
	 * favour by the current user timestamped now, and asks for a refresh.
	 */
	private View.OnClickListener favourClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Long topicId = (Long) v.getTag();
			if (topicId != null) {
				FCTopic topic = topicDao.load(topicId);
				if (topic == null) {
					return;
				}
				if (topic.getIsFavourComment()) {
					return;
				}
				topic.setIsFavourComment(true);
				topicDao.update(topic);

				// This is the same session's favour DAO as the field it shadows.
				FCFavourDao favourDao = ChatDatabase.getDaoSession(mContext)
						.getFCFavourDao();

				FCFavour favour = new FCFavour();
				favour.setOwnerId(UserSession.getUserId());
				favour.setTopicID(topic.getId());
				favour.setUserID((int) UserSession.getUserId());
				favour.setUserName(UserSession.getUserName());
				favour.setPublishTime(new Date());
				favourDao.insert(favour);
				notifyRefresh();
			}
		}
	};

	private View.OnClickListener emptyClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

		}
	};


	/**
	 * When the server rejects a favour, the local favour is undone.
	 */
	private ResultCallback favourResultCallback = new ResultCallback() {

		@Override
		public void onSuccess(Object obj) {
			CommonResult result = (CommonResult) obj;
			// On a non-zero result code the description carries the topic id
			if (result.ResultCode != CommonResult.SUCCESS) {
				// For example, ResultDesc "42" undoes the favour on topic 42; a non-numeric
				// description throws NumberFormatException.
				removeFavour(Integer.parseInt(result.ResultDesc));
			}
		}

		@Override
		public void onFailure(Object obj) {

		}

		// Clears the topic's favoured flag, then deletes all of the current user's favour rows for
		// that topic in one transaction, and refreshes.
		private void removeFavour(Integer topicId) {
			FCTopic topic = EntityCache.getTopic(mContext, topicId);
			if (topic == null) {
				return;
			}
			if (topic.getIsFavourComment()) {
				topic.setIsFavourComment(false);
			}
			// The topic is saved even when its flag was already false.
			topicDao.update(topic);


			List<FCFavour> list = favourDao
					.queryBuilder()
					.where(FCFavourDao.Properties.OwnerId
							.eq(UserSession.getUserId()),
							FCFavourDao.Properties.TopicID.eq(topic.getId()))
					.list();
			if (!StringUtils.isEmpty(list)) {
				favourDao.deleteInTx(list);
			}

			notifyRefresh();

		}

	};
	
	/**
	 * Starts the image viewer from the adapter's own context, passing all URLs and the tapped
	 * index as extras.
	 */
	private void openImageDetails(int index, String[] urls) {
		Intent i = new Intent(mContext, ImageListDetailsActivity.class);
		i.putExtra("image_urls", urls);
		i.putExtra("image_index", index);
		mContext.startActivity(i);
		
	}

	/**
	 * Does nothing when no listener was supplied.
	 */
	public void notifyRefresh() {
		if (refreshCallback != null) {
			refreshCallback.onTopicChanged();
		}

	}

}
