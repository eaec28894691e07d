/*
 * Shows one friends-circle topic with its picture grid, like state and comment list. The topic is
 * looked up in the local database by current user and server id; if it is not there, LoadTopicTask
 * fetches it from the server, stores it with its pictures, and passes it to topicCallback.
 * showTopic then keeps the topic in a field, builds the list header and comment adapter, and
 * starts a like-status check. loadReplies, run from onResume and after a remote load, fills the
 * adapter. The topic field is the shared state: loadReplies, the like handler and the comment
 * handler all read it, and loadReplies does nothing until it is set.
 */
package com.common.chat.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.chat.cache.EntityCache;
import com.common.chat.data.ChatDatabase;
import com.common.chat.http.reponse.GetTopicInfoResponse;
import com.common.chat.http.task.CommitLikeTask;
import com.common.chat.http.task.GetCommentsTask;
import com.common.chat.http.task.GetLikesTask;
import com.common.image.ImageListDetailsActivity;
import com.common.log.Logger;
import com.common.task.CommonResult;
import com.common.task.DialogAsyncTask;
import com.common.task.ResultCallback;
import com.common.util.DateUtils;
import com.common.util2.ActivityLauncher;
import com.common.util2.JsonParser;
import com.common.util2.StringUtils;
import com.common.widget.CircleImageView;
import com.common.widget.NoScrollGridView;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.app.BaseUserActivity;
import com.elsavo.yezhu.db.FCTopic;
import com.elsavo.yezhu.db.Picture;
import com.elsavo.yezhu.db.TopicLabel;
import com.elsavo.yezhu.db.dao.FCTopicDao;
import com.elsavo.yezhu.db.dao.PictureDao;
import com.elsavo.yezhu.dbutil.DaoSessionHolder;
import com.elsavo.yezhu.helper.UserSession;
import com.elsavo.yezhu.http.request.ApiRequests;

import java.util.List;

public class ChatFriendsCircleDetailActivity extends BaseUserActivity {

	private final String TAG = ChatFriendsCircleDetailActivity.class.getSimpleName();
	
	/**
	 * Created in showTopic; replyListCallback writes comment items into it, so a reply result
	 * cannot be shown before showTopic has run.
	 */
	private FriendsCircleCommentAdapter replyAdapter;
	/**
	 * Null until showTopic runs, which can be after an asynchronous server load.
	 */
	private FCTopic topic;
	private ImageView favourIcon;
	private ListView replyList;

	/**
	 * The extra key written here must match the one onCreate reads back.
	 */
	public static Intent newIntent(Context context, String topicServId) {
		Intent intent = new Intent(context, ChatFriendsCircleDetailActivity.class);
		intent.putExtra("EXTRA_TOPIC_SEQ_ID", topicServId);
		return intent;
	}
	
	public ChatFriendsCircleDetailActivity() {
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Setup content view layout
		setContentView(R.layout.chat_activity_friends_circle_detail);
        
		createTitleBar();
        titleBar.setLeftIcon(R.drawable.top_back);
        titleBar.setTitle("爱家");
        favourIcon = (ImageView) findViewById(R.id.ivFavour);
        
        String topicServId = getIntent().getStringExtra("EXTRA_TOPIC_SEQ_ID");
        FCTopicDao topicDao = DaoSessionHolder.getDaoSession(this).getFCTopicDao();
        List<FCTopic> topics = topicDao.queryBuilder().where(
        		FCTopicDao.Properties.OwnerId.eq(UserSession.getUserId()),
        		FCTopicDao.Properties.TopicServID.eq(topicServId)).list();
        // On a local hit, onResume runs after onCreate and finds the topic already set, so
        // loadReplies fetches comments. On a miss, the topic arrives later through topicCallback.
        if (StringUtils.isEmpty(topics)) {
        	new LoadTopicTask(asActivity()).setCallback(topicCallback).executeCompat(new String[]{topicServId});
        }else {
        	showTopic(topics.get(0));
        }
	}
	
	private ResultCallback topicCallback = new ResultCallback() {
		
		@Override
		public void onSuccess(Object obj) {
			// A null object means the server answered with a non-zero result code and fetchTopic
			// left the topic null, so its description is shown and the screen closes.
			CommonResult result = (CommonResult) obj;
			FCTopic topic;
			if (result.object == null) {
				showToast(result.ResultDesc);
				finish();
				return;
			}
			topic = (FCTopic) result.object;
			showTopic(topic);
			// Needed here because onResume already ran while the topic was still null, and its
			// loadReplies call did nothing.
			loadReplies();
		}
		
		@Override
		public void onFailure(Object obj) {
			showToast(getString(R.string.network_error));
			finish();
		}
	};
	
	/**
	 * Show given topic's details in UI
	 * @param topic
	 */
	private void showTopic(FCTopic topic) {
		this.topic = topic;
        
        // The header is freshly inflated with no tag, so buildViewHolder always builds a new
        // holder for it.
        View headerView = View.inflate(this, R.layout.chat_activity_friends_circle_detail_header, null);
        TopicListAdapter.bindViewHolder(this, buildViewHolder(headerView), topic);
        
        replyList = (ListView) findViewById(R.id.lvReply);
        // The header is added before setAdapter, which older ListView versions require.
        replyList.addHeaderView(headerView);
        replyAdapter = new FriendsCircleCommentAdapter(this);
        replyList.setAdapter(replyAdapter);
        
		// Shows the locally stored like flag at once; the GetLikesTask result refreshes it
		// afterwards.
		updateFavourIcon();
		// Check topic favour status
		new GetLikesTask(this).setCallback(favourStatusCallback).executeCompat(new FCTopic[]{topic});
	}

	private TopicListAdapter.TopicViewHolder buildViewHolder(View contentView) {
		// The holder is cached in the view's tag, so a second call on the same view returns the
		// same holder and does not attach the listeners again.
		TopicListAdapter.TopicViewHolder cachedHolder = (TopicListAdapter.TopicViewHolder) contentView.getTag();
		if (cachedHolder != null) {
			return cachedHolder;
		}

		final TopicListAdapter.TopicViewHolder holder = new TopicListAdapter.TopicViewHolder();
		holder.avatarImage = (CircleImageView) contentView.findViewById(R.id.iv_head_image);
		holder.nameText = (TextView) contentView.findViewById(R.id.name);
		holder.contentText = (TextView) contentView.findViewById(R.id.content);
		holder.picGrid = (NoScrollGridView) contentView.findViewById(R.id.gridView);
		holder.picGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long itemId) {
				// The URL array is read from the grid's tag at click time. If no array has been
				// put there, the click is ignored.
				String[] imageUrls = (String[]) holder.picGrid.getTag();
				if (imageUrls != null) openImageViewer(position, imageUrls);
			}
		});
		holder.avatarImage.setOnClickListener(headClickListener);
		holder.timeText = (TextView) contentView.findViewById(R.id.tvTime);
		holder.shareCountText = (TextView) contentView.findViewById(R.id.tvShareCount);
		holder.commentCountText = (TextView) contentView.findViewById(R.id.tvCommentCount);
		holder.favourCountText = (TextView) contentView.findViewById(R.id.tvFavourCount);
		
		contentView.setTag(holder);
		return holder;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, so comments added in
		// ChatFriendsCircleCommentActivity appear when the user comes back.
		loadReplies();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	private View.OnClickListener headClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
		}
	};
	
	private View.OnClickListener nameClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
		}
	};
	
	private View.OnClickListener contentClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
		}
	};
	
	private void updateFavourIcon() {
		// A null flag counts as not liked, so topics with no stored value show the grey star.
		if (topic.getIsFavourComment() != null && topic.getIsFavourComment()) {
			favourIcon.setImageResource(R.drawable.repair_star);
		}else {
			favourIcon.setImageResource(R.drawable.repair_starg);
		}
	}
	
	/**
	 * Callback of the topic favour status check
	 * 	Update favour button icon
	 */
	private ResultCallback favourStatusCallback = new ResultCallback() {
		
		@Override
		public void onSuccess(Object obj) {
			CommonResult result = (CommonResult) obj;
			// Only a non-null result object redraws the icon, and it redraws from the topic's
			// current flag.
			if (result.object != null) {
				updateFavourIcon();
			}
		}
		
		@Override
		public void onFailure(Object obj) {
		}
	};
	
	public void loadReplies() {
		if (topic != null) {
			// The comment query is keyed by the server topic id, not by the local row id.
			new GetCommentsTask(this).setCallback(replyListCallback).executeCompat(new String[]{topic.getTopicServID()});
		}
	}
	
	private ResultCallback replyListCallback = new ResultCallback() {

		@Override
		public void onSuccess(Object obj) {
			CommonResult result = (CommonResult) obj;
			if (result.ResultCode == CommonResult.SUCCESS) {
				replyAdapter.setItems((List) result.object);
			} else {
				showMessage(result.ResultDesc);
			}
		}

		@Override
		public void onFailure(Object obj) {
			showMessage(getString(R.string.network_error));
		}
	};
	
	/**
	 * ImageListDetailsActivity receives the full URL list and starts at the tapped index, so
	 * tapping the third picture passes index 2.
	 */
	private void openImageViewer(int position, String[] imageUrls) {
		Intent intent = new Intent(this, ImageListDetailsActivity.class);
		intent.putExtra("image_urls", imageUrls);
		intent.putExtra("image_index", position);
		startActivity(intent);
	}

	/**
	 * Click topic comment
	 * @param view
	 */
	public void onClickComment(View view) {
		// The comment screen takes the server sequence id narrowed to int.
		Intent intent = ChatFriendsCircleCommentActivity.newIntent(this, topic.getTopicSeqID().intValue());
		ActivityLauncher.start(this, intent);
	}
	
	/**
	 * Click topic favour
	 * @param view
	 */
	public void onClickFavour(View view) {
		if (topic == null) {
			return;
		}
		// An already-liked topic does not send a second like request.
		if (topic.getIsFavourComment()) {
			return;
		}
		new CommitLikeTask(asActivity()).setCallback(favourCallback).executeCompat(new FCTopic[]{topic});
	}
	
	private ResultCallback favourCallback = new ResultCallback() {
		
		@Override
		public void onSuccess(Object obj) {
			CommonResult result = (CommonResult) obj;
			if (result.ResultCode == CommonResult.SUCCESS) {
				// Only the icon changes here; it uses the same drawable as the liked branch of
				// updateFavourIcon.
				favourIcon.setImageResource(R.drawable.repair_star);
			}else {
				showMessage(result.ResultDesc);
			}
		}
		
		@Override
		public void onFailure(Object obj) {
			showNetworkError();
		}
	};
	
	/**
	 * Load topic data in a working thread
	 */
	private static class LoadTopicTask extends DialogAsyncTask {
		
		@Override
		protected Object doInBackground(Object ... params) {
			// The params arrive as the String[] passed to executeCompat, with the server topic id
			// at index 0.
			return fetchTopic((String[]) params);
		}

		public LoadTopicTask(Activity context) {
			super(context);
		}

		/**
		 * Load topic info from server and save into local DB
		 * 
		 * @param params
		 * @return a CommonResult entity attached a FCTopic object
		 */
		protected CommonResult fetchTopic(String ... params) {
			FCTopic topic = null;
			try {
				String response;
				GetTopicInfoResponse topicInfoResponse;

				String topicServId = params[0];
				response = ApiRequests.getTopicInfo(getContext(), topicServId).execute();
				topicInfoResponse = JsonParser.getInstance().fromJson(response, GetTopicInfoResponse.class);
				// Any other result code skips the whole database block, so topic stays null.
				if (topicInfoResponse.GetTopicInfoResponse.ResultCode == 0) {
					GetTopicInfoResponse.GetTopicInfoResponseEntity info = topicInfoResponse.GetTopicInfoResponse;
					
					FCTopicDao topicDao = DaoSessionHolder.getDaoSession(getContext()).getFCTopicDao();
					List<FCTopic> topics = topicDao.queryBuilder().where(
							FCTopicDao.Properties.OwnerId.eq(UserSession.getUserId()),
							FCTopicDao.Properties.TopicServID.eq(topicServId)).list();
					// An existing row for this user and server id is reused so it is updated in
					// place rather than duplicated.
					if (!StringUtils.isEmpty(topics)) {
						topic = topics.get(0);
					}else {
						topic = new FCTopic();
						topic.setOwnerId(UserSession.getUserId());
						// A newly created topic starts unliked; an existing row keeps its stored
						// like flag.
						topic.setIsFavourComment(false);
					}
					
					topic.setTopicSeqID(info.SeqID);
					topic.setAuthorID(info.UserID);
					topic.setTopicServID(topicServId);
					topic.setAuthorName(info.NickName);
					topic.setAuthorHeadImage(info.HeadPhotoID);
					topic.setContent(info.Subject);
					topic.setFavourCount(info.LikeNums);
					topic.setCommentCount(info.CommentTimes);
					topic.setShareTimes(info.ShareTimes);
					topic.setPublishTime(DateUtils.parseDate(info.PublicDate));
					topic.setLabelCode(info.LableCode);
					// The label name comes from EntityCache. When no label is found, the previous
					// name, or none, is left as it was.
					TopicLabel label = EntityCache.getTopicLabel(getContext(), info.LableCode);
					if (label != null) {
						topic.setLableName(label.getLableName());
					}
					
					// A null id means the row was never stored. greenDAO's insert assigns the key,
					// which the pictures then use as BelongID.
					if (topic.getId() == null) {
						topicDao.insert(topic);
						if (!StringUtils.isEmpty(info.RIDList)) {
							PictureDao pictureDao = ChatDatabase.getDaoSession(getContext()).getPictureDao();
							// Each entry becomes one Picture row of type 1, so three entries give
							// three rows pointing at the new topic.
							for (int i = 0; i < info.RIDList.size(); i++) {
								String pictureUrl = info.RIDList.get(i).DownLoadURL;
								Picture picture = new Picture();
								picture.setOwnerId(UserSession.getUserId());
								picture.setType(1);
								picture.setBelongID(topic.getId());
								picture.setUrlNormal(pictureUrl);
								pictureDao.insert(picture);
							}
						}
					}else {
						// Updating an existing topic leaves its stored pictures untouched.
						topicDao.update(topic);
					}
					
				}

				// SUCCESS is returned even when the server's code was non-zero. In that case topic
				// is null, which topicCallback treats as "show description and close".
				return new CommonResult(CommonResult.SUCCESS, topicInfoResponse.GetTopicInfoResponse.ResultDesc, topic);
			} catch (Exception e1) {
				Logger.error(tag, e1.getMessage(), e1);
			}
			// Reached only after an exception; the callback then receives null rather than a
			// CommonResult.
			return null;
		}
	}
}
