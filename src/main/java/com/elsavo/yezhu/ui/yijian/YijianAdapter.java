/*
 * Binds rows of the local suggestion table to list items and lets the author delete a suggestion
 * that has no reply yet. newView builds each item once and caches its widgets in a ViewHolder.
 * bindView reads a Yijian from the cursor, fills the widgets and stores the entity on the delete
 * icon. Tapping that icon runs DeleteSuggestionTask against the server; on success deleteCallback
 * removes the local row and asks YijianActivity to requery, which brings a new cursor back through
 * changeCursor. The activity is held only through a WeakReference.
 */
package com.elsavo.yezhu.ui.yijian;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.log.Logger;
import com.common.task.CommonResult;
import com.common.task.DialogAsyncTask;
import com.common.task.ResultCallback;
import com.common.util.DateUtils;
import com.common.util2.JsonParser;
import com.common.util2.StringUtils;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.dbutil.DaoSessionHolder;
import com.elsavo.yezhu.db.Yijian;
import com.elsavo.yezhu.db.dao.YijianDao;
import com.elsavo.yezhu.helper.UserSession;
import com.elsavo.yezhu.http.request.ApiRequests;
import com.elsavo.yezhu.http.response.DeleteSuggestionResponse;

import java.lang.ref.WeakReference;

public class YijianAdapter extends CursorAdapter {
	private LayoutInflater inflater;
	private YijianDao yijianDao;
	private final int redColor;
	/**
	 * Held weakly so the adapter and its task callbacks do not keep the activity alive.
	 */
	private WeakReference<YijianActivity> activityRef;
	
	public YijianAdapter(YijianActivity activity, Cursor cursor) {
		// Passing false turns off automatic requery; new data arrives only when YijianActivity
		// runs a query and calls changeCursor.
		super(activity, cursor, false);
		inflater = LayoutInflater.from(activity);
		yijianDao = DaoSessionHolder.getDaoSession(activity).getYijianDao();
		redColor = ContextCompat.getColor(activity, R.color.fangke_yijian_publish_red);
		activityRef = new WeakReference<YijianActivity>(activity);
	}
	
	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View itemView = inflater.inflate(R.layout.yijian_item, parent, false);
		ViewHolder holder = new ViewHolder();
		holder.hintIcon = (ImageView) itemView.findViewById(R.id.ivHint);
		holder.deleteIcon = (ImageView) itemView.findViewById(R.id.ivDel);
		holder.typeText = (TextView) itemView.findViewById(R.id.tvCarNumber);
		holder.timeText = (TextView) itemView.findViewById(R.id.tvLocation);
		holder.contentText = (TextView) itemView.findViewById(R.id.tvContent);
		holder.replyLayout = itemView.findViewById(R.id.rlRely);
		holder.replyTimeText = (TextView) itemView.findViewById(R.id.tvReplyTime);
		holder.replyContentText = (TextView) itemView.findViewById(R.id.tvReplyContent);
		
		// One listener serves every row; the row is identified by the entity that bindView stores
		// as the icon's tag.
		holder.deleteIcon.setOnClickListener(deleteClickListener);
		
		itemView.setTag(holder);
		return itemView;
	}
	
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// DAO读取实体的方式
		Yijian yijian = yijianDao.readEntity(cursor, 0);
		ViewHolder holder = (ViewHolder) view.getTag();
		String type = yijian.getSuggestionType();
		// Type codes map to labels the same way PublishYijianActivity assigns them: "2" is 建议, "0"
		// is 好评, "1" is 投诉.
		if ("2".equals(type)) { // 建议
			holder.hintIcon.setImageResource(R.drawable.opinion_advice);
			holder.typeText.setText("建议");
		} else if ("0".equals(type)) { // 好评
			holder.hintIcon.setImageResource(R.drawable.opinion_praise);
			holder.typeText.setText("好评");
		} else if ("1".equals(type)) { // 投诉
			holder.hintIcon.setImageResource(R.drawable.opinion_complaint);
			holder.typeText.setText("投诉");
		}
		holder.timeText.setText(DateUtils.formatDate(yijian.getPutDate(), "yyyy年MM月dd日 HH:mm"));
		holder.contentText.setText(yijian.getSuggestionContent());
		if (StringUtils.isEmpty(yijian.getReplyContent())) {
			holder.replyLayout.setVisibility(View.GONE);
		} else {
			holder.replyLayout.setVisibility(View.VISIBLE);
			holder.replyTimeText.setText(DateUtils.formatDate(yijian.getReplyDate(), "yyyy年MM月dd日 HH:mm"));
			// A missing replier name is shown as empty brackets, giving "[] " followed by the
			// reply text.
			String name = yijian.getReplyerName();
			if (name == null) {
				name = "";
			}
			SpannableStringBuilder replyContent = new SpannableStringBuilder()
						.append("[").append(name).append("] ")
						.append(yijian.getReplyContent());
			holder.replyContentText.setText(replyContent);
		}
		
		// 显示或隐藏删除按钮
		if (yijian.getPublishUserID() != null) {
			if (UserSession.getUserId() == yijian.getPublishUserID()) { // 自己提交的
				if (StringUtils.isEmpty(yijian.getReplyContent())) {	// 未回复,显示删除按钮
					holder.deleteIcon.setVisibility(View.VISIBLE);
				} else {	// 已回复.隐藏删除按钮
					holder.deleteIcon.setVisibility(View.GONE);
				}
			} else { // 非本人提交的,隐藏删除按钮
				holder.deleteIcon.setVisibility(View.GONE);
			}
		} else { // 未登记提交人信息.隐藏删除按钮.
			holder.deleteIcon.setVisibility(View.GONE);
		}
		// The entity is stored on the icon so the shared click listener knows which suggestion to
		// delete.
		holder.deleteIcon.setTag(yijian);
	}
	
	private static class ViewHolder {
		public ImageView hintIcon;
		public ImageView deleteIcon;
		public TextView typeText;
		public TextView timeText;
		public TextView contentText;
		public View replyLayout;
		public TextView replyTimeText;
		public TextView replyContentText;
	}
	
	private View.OnClickListener deleteClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			Yijian yijian = (Yijian) view.getTag();
			// The task is built with the activity from the weak reference and gets the entity
			// wrapped in a one-element array.
			new DeleteSuggestionTask(
					activityRef.get())
					.setCallback(deleteCallback)
					.executeCompat(new Yijian[]{yijian});
		}
	};
	
	private static final class DeleteSuggestionTask extends DialogAsyncTask {
		public DeleteSuggestionTask(Activity context) {
			super(context);
		}
		@Override
		protected Object doInBackground(Object[] arg0) {
			return commitDelete((Yijian[]) arg0);
		}
		
		protected CommonResult commitDelete(Yijian... params) {
			try {
				Yijian yijian = params[0];
				String responseText = ApiRequests.deleteSuggestion(
						getContext(), 
						yijian.getServSeqID()).execute();
				DeleteSuggestionResponse deleteResp = JsonParser.getInstance().fromJson(responseText, DeleteSuggestionResponse.class);
				// The entity travels inside the result so deleteCallback knows which local row to
				// remove.
				return new CommonResult(
						deleteResp.DeleteSuggestionResponse.ResultCode, 
						deleteResp.DeleteSuggestionResponse.ResultDesc,
						yijian);
			} catch (Exception e) {
				Logger.error(tag, e.getMessage(), e);
				return null;
			}
		}
	}
	
	private ResultCallback deleteCallback = new ResultCallback() {
		@Override
		public void onSuccess(Object result) {
			CommonResult actualResult = (CommonResult) result;
			// The local row is deleted only after the server confirms; then the activity requeries
			// so the row disappears from the list.
			if (actualResult.ResultCode == CommonResult.SUCCESS) { // 提交成功
				Yijian yijian = (Yijian) actualResult.object;
				if (yijian != null) {
					yijianDao.delete(yijian);
					if (activityRef.get() != null) {
						activityRef.get().refreshList();
					}
				}
			} else { // 提交失败
				activityRef.get().showMessage(actualResult.ResultDesc);
			}
		}
		@Override
		public void onFailure(Object context) {
			activityRef.get().showNetworkError();
		}
	};
}
