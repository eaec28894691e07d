/*
 * Lists the comments on a friends-circle post with avatar, name, relative time and text, and lets
 * the signed-in user delete their own comments. A tap on the delete icon reads the comment from
 * the icon's tag and sends a delete request. The shared callback then asks the detail activity to
 * reload its replies, or shows a network-error toast. The activity is held weakly so the adapter
 * and its pending request do not keep it alive.
 */
package com.common.chat.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.app.BaseListAdapter;
import com.common.chat.data.DisplayStrings;
import com.common.chat.http.reponse.GetCommentsResponse.GetCommentsResponseEntity.TopicListsEntity;
import com.common.task.callback.ResponseCallback;
import com.common.util.DateUtils;
import com.common.util2.StringUtils;
import com.common.widget.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.helper.UserSession;
import com.elsavo.yezhu.http.request.ApiRequests;

import java.lang.ref.WeakReference;

public class FriendsCircleCommentAdapter extends BaseListAdapter<TopicListsEntity> {

	/**
	 * Both callback paths check it for null before use, since the activity may be gone when the
	 * response arrives.
	 */
	private WeakReference<ChatFriendsCircleDetailActivity> activityRef;
	
	private View.OnClickListener clickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			TopicListsEntity comment = (TopicListsEntity) v.getTag();
			ApiRequests.deleteComment(activityRef.get(), comment.SeqID).execute(callback);
		}
	};
			
	private ResponseCallback callback = new ResponseCallback(){
		@Override
		public void onSuccess(String content){
			if(null != activityRef && null != activityRef.get()){
				// runOnUiThread posts the reload to the activity's main thread, so the list is
				// refreshed there whatever thread delivers the response.
				activityRef.get().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						activityRef.get().loadReplies();
					}
				});
			}
		}

		@Override
		public void onFailure(Exception e) {
			if(null != activityRef && null != activityRef.get()){
				activityRef.get().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(activityRef.get(), R.string.network_error, Toast.LENGTH_SHORT).show();
					}
				});
			}
		}
	
	};
	
	public FriendsCircleCommentAdapter(ChatFriendsCircleDetailActivity act) {
		super(act);
		this.activityRef = new WeakReference<ChatFriendsCircleDetailActivity>(act);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentViewHolder h;
		if(null == convertView) {
			h = new CommentViewHolder();
			convertView = inflater.inflate(R.layout.chat_activity_friends_circle_detail_item_comment, parent, false);
			h.avatar = (CircleImageView) convertView.findViewById(R.id.iv_head_image);
			h.nameText = (TextView) convertView.findViewById(R.id.name);
			h.timeText = (TextView) convertView.findViewById(R.id.tvTime);
			h.contentText = (TextView) convertView.findViewById(R.id.tvComment);
			h.deleteIcon = (ImageView) convertView.findViewById(R.id.ivDel);
			h.deleteIcon.setOnClickListener(clickListener);
			convertView.setTag(h);
		} else {
			h = (CommentViewHolder) convertView.getTag();
		}
		TopicListsEntity comment = items.get(position);
		// An empty HeadPhotoID falls back to the default head image instead of asking ImageLoader
		// for an empty URL.
		if(StringUtils.isEmpty(comment.HeadPhotoID))
			h.avatar.setImageResource(R.drawable.default_head_iamge);
		else 
			ImageLoader.getInstance().displayImage(comment.HeadPhotoID, h.avatar);
		h.nameText.setText(comment.CommentUserName);
		// CommentTime is parsed into a date, then formatted by DisplayStrings as relative time.
		h.timeText.setText(DisplayStrings.formatRelativeTime(DateUtils.parseDate(comment.CommentTime)));
		h.contentText.setText(comment.Content);
		// Only the author of a comment sees its delete icon; views recycled from another row get
		// their visibility reset here.
		if(UserSession.getUserId() == comment.CommentUserID){
			h.deleteIcon.setVisibility(View.VISIBLE);
		} else {
			h.deleteIcon.setVisibility(View.GONE);
		}
		h.deleteIcon.setTag(comment);
		return convertView;
	}
	
	private static class CommentViewHolder {
		public CircleImageView avatar;
		public TextView nameText;
		public TextView timeText;
		public TextView contentText;
		public ImageView deleteIcon;
	}
}
