/*
 * Binds the user's notice rows from a database cursor to list items, rebuilding each row as a
 * NoticeInfo entity. Each item shows subject, content and publish date, and is coloured by whether
 * its expiry date has passed. It also shows a grid of attachment images, looked up by the notice's
 * local id. Tapping an image opens a full image viewer at that position. While binding, the
 * adapter keeps the largest server sequence id it has seen.
 */
package com.elsavo.yezhu.ui.tonggao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.image.ImageGridAdapter;
import com.common.image.ImageListDetailsActivity;
import com.common.util2.StringUtils;
import com.common.widget.NoScrollGridView;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.cache.AttachmentCache;
import com.elsavo.yezhu.db.Attachment;
import com.elsavo.yezhu.db.NoticeInfo;
import com.elsavo.yezhu.db.dao.NoticeInfoDao;
import com.elsavo.yezhu.dbutil.DaoSessionHolder;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 通知公告
 * 
 * 
 */
public class TonggaoAdapter extends CursorAdapter {

	private NoticeInfoDao noticeInfoDao;
	/**
	 * Only grows as rows are bound. Rows never bound do not count, and the value is not reset when
	 * the cursor changes.
	 */
	private int maxServSeqId = 0;
	private LayoutInflater inflater;
	private final int colorBlack;
	private final int colorGray;
	private final int colorRed;
	private WeakReference<Activity> activityRef;

	public TonggaoAdapter(Activity context, Cursor c) {
		// The cursor may be null here and is swapped in later by the owning screen; passing false
		// turns off automatic requery.
		super(context, c, false);
		inflater = LayoutInflater.from(context);
		noticeInfoDao = DaoSessionHolder.getDaoSession(context).getNoticeInfoDao();
		colorBlack = Color.parseColor("#000000");
		colorGray  = Color.parseColor("#595758");
		colorRed   = Color.parseColor("#DC0000");
		
		// Held weakly so the adapter does not keep the activity alive; the attachment lookup and
		// the image viewer read it back through get().
		activityRef = new WeakReference<Activity>(context);
	}
	
	public int getMaxServSeqId() {
		return maxServSeqId;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {

		View view = inflater.inflate(R.layout.tonggao_item, parent, false);
		ViewHolder holder = new ViewHolder();
		holder.titleView = (TextView) view.findViewById(R.id.tvCarNumber);
		holder.contentView = (TextView) view.findViewById(R.id.tvContent);
		holder.timeView = (TextView) view.findViewById(R.id.tvTime);
		
		holder.hintView = (ImageView) view.findViewById(R.id.ivHint);
		holder.gridView = (NoScrollGridView) view.findViewById(R.id.gridView);
		// Item views are recycled across rows, so the listener reads the URL array that bindView
		// stores on the grid's tag instead of capturing one row's list. The tag stays null until a
		// row with attachments has been bound to this view.
		holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				
				String []urls = (String[]) holder.gridView.getTag();
				if(urls != null) openImageViewer(position, urls);
			}
		});
		
		view.setTag(holder);
		return view;
	}

	@Override
	public void bindView(View v, Context context, Cursor cursor) {
		
		// Builds the entity from the cursor's columns starting at index 0, which relies on the
		// query projecting all NoticeInfo columns in DAO order.
		NoticeInfo notice = noticeInfoDao.readEntity(cursor, 0);
		ViewHolder holder = (ViewHolder) v.getTag();
		holder.titleView.setText(notice.getSubject());
		holder.contentView.setText(notice.getContent());
		String date = notice.getPublicDate();
		
		holder.timeView.setText(date + " 发布");
		if(notice.getExpireDate() != null) {
			long expiredDate = notice.getExpireDate().getTime();
			// Only a time strictly past the expiry counts as expired, so at exactly the expiry
			// millisecond the item keeps the active style. A notice with no expiry is always
			// active.
			if(System.currentTimeMillis() > expiredDate) {
				
				applyExpiredStyle(holder);
			} else {
				applyActiveStyle(holder);
			}
		} else {
			applyActiveStyle(holder);
		}
		
		List<Attachment> attachments = 
				AttachmentCache.getAttachments(
					activityRef.get(), 0, 1, notice.getId());
		if(StringUtils.isEmpty(attachments)) {
			holder.gridView.setVisibility(View.GONE);
		} else {
			holder.gridView.setVisibility(View.VISIBLE);
			// Takes one normal-size URL per attachment, in list order; three attachments give a
			// three-element array. The array feeds the grid adapter and, through the tag, the
			// click listener.
			String []urls = new String[attachments.size()];
			for(int i=0; i<attachments.size(); i++) {
				urls[i] = attachments.get(i).getUrlNormal();
			}
			holder.gridView.setTag(urls);
			holder.gridView.setAdapter(new ImageGridAdapter(urls, context));
		}		
		
		Integer servSeqId = notice.getServSeqID();
		if(servSeqId != null) {
			
			int serverSeqId = servSeqId.intValue();
			if(serverSeqId > maxServSeqId) maxServSeqId = serverSeqId;
		}
	}
	
	private void applyExpiredStyle(ViewHolder holder) {
		
		holder.hintView.setImageResource(R.drawable.info_arrowg);
		holder.titleView.setTextColor(colorGray);
		holder.contentView.setTextColor(colorGray);
	}
	
	private void applyActiveStyle(ViewHolder holder) {
		
		holder.hintView.setImageResource(R.drawable.info_arrow);
		holder.titleView.setTextColor(colorRed);
		holder.contentView.setTextColor(colorBlack);
	}
	
	/**
	 * Passes all URLs plus the tapped position so the viewer opens on that image.
	 */
	private void openImageViewer(int index, String []imageUrls) {
		
		Intent intent = new Intent(activityRef.get(), ImageListDetailsActivity.class);
		intent.putExtra("image_urls", imageUrls);
		//send the imageview index
		intent.putExtra("image_index", index);
		activityRef.get().startActivity(intent);
	}

	//=======================Inner Classes=======================//
	public static final class ViewHolder {
		public TextView titleView, contentView, timeView;
		public ImageView hintView;
		public NoScrollGridView gridView;
	}
}
