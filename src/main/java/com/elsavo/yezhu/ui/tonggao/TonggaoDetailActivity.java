/*
 * Shows one notice, identified by the server notice id passed in the intent. A dialog-backed
 * background task first looks for the notice among this user's stored rows. If it is not there,
 * the task fetches it from the server, stores it with its attachment records, and returns it in a
 * CommonResult. The callback then fills the title, content, date and attachment image grid. When
 * no notice comes back or the request fails, it shows a message and closes the screen.
 */
package com.elsavo.yezhu.ui.tonggao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.common.image.ImageGridAdapter;
import com.common.log.Logger;
import com.common.task.CommonResult;
import com.common.task.DialogAsyncTask;
import com.common.task.ResultCallback;
import com.common.util.DateUtils;
import com.common.util2.JsonParser;
import com.common.util2.StringUtils;
import com.common.widget.NoScrollGridView;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.app.BaseUserActivity;
import com.elsavo.yezhu.cache.AttachmentCache;
import com.elsavo.yezhu.db.Attachment;
import com.elsavo.yezhu.db.NoticeInfo;
import com.elsavo.yezhu.db.dao.AttachmentDao;
import com.elsavo.yezhu.db.dao.NoticeInfoDao;
import com.elsavo.yezhu.dbutil.CodeClassifier;
import com.elsavo.yezhu.dbutil.DaoSessionHolder;
import com.elsavo.yezhu.helper.UserSession;
import com.elsavo.yezhu.http.request.ApiRequests;
import com.elsavo.yezhu.http.response.GetNotificationDetailResponse;
import com.elsavo.yezhu.http.response.GetNotificationDetailResponse.GetNotificationDetailResponseEntity;
import com.elsavo.yezhu.http.response.GetNotificationDetailResponse.GetNotificationDetailResponseEntity.RIDListEntity;

import java.util.List;

/**
 * 
 * 通告详情
 */
public class TonggaoDetailActivity extends BaseUserActivity {

	private final String logTag = "TonggaoDetailActivity";
	/** Intent extra. */
	private final static String EXTRA_NOTICE_SERV_ID = "EXTRA_NOTICE_SERV_ID";
	public TextView titleView, contentView, timeView;
	public NoScrollGridView gridView;
	
	/**
	 * FLAG_ACTIVITY_NEW_TASK lets this intent be started from a context that is not an activity.
	 */
	public static Intent createIntent(Context ctx, String noticeId) {
		
		Intent intent = new Intent(ctx, TonggaoDetailActivity.class);
		intent.putExtra(EXTRA_NOTICE_SERV_ID, noticeId);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	public TonggaoDetailActivity() {}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		String noticeId = getIntent().getStringExtra(EXTRA_NOTICE_SERV_ID);
		// Without an id there is nothing to load, so the screen closes before its layout is set
		// and the view fields stay null.
		if(StringUtils.isEmpty(noticeId)) {
			Toast.makeText(asActivity(), "通知ID不能为空", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}

		setContentView(R.layout.tonggao_detail_activity);

		createTitleBar();
		titleBar.setTitle("通告");

		titleView = (TextView) findViewById(R.id.tvCarNumber);
		contentView = (TextView) findViewById(R.id.tvContent);
		timeView = (TextView) findViewById(R.id.tvTime);
		gridView = (NoScrollGridView) findViewById(R.id.gridView);
		
		// The id goes in as a one-element String array, which fetchNotice reads as params[0].
		new NoticeLoadTask(this)
			.setCallback(requestCallback)
			.executeCompat(new String[]{noticeId});
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private ResultCallback requestCallback = new ResultCallback() {

		@Override
		public void onSuccess(Object returnData) {
			
			CommonResult result = (CommonResult) returnData;
			NoticeInfo notice = (NoticeInfo) result.object;
			// A result with no notice shows the server's ResultDesc before closing.
			if(notice != null) showNotice(notice);
			else {
				showToast(result.ResultDesc);
				finish();
			}
		}

		@Override
		public void onFailure(Object returnData) {
			
			showToast(R.string.network_error);
			finish();
		}
	};
	
	private void showNotice(NoticeInfo notice) {
		
		titleView.setText(notice.getSubject());
		contentView.setText(notice.getContent());
		String date = notice.getPublicDate();
		timeView.setText(date + " 发布");
		
		// Attachments are looked up by the notice's local row id, the belong id that fetchNotice
		// gives each attachment it stores.
		List<Attachment> attachments = 
				AttachmentCache.getAttachments(
					asActivity(), 0, 1, notice.getId());
		if(StringUtils.isEmpty(attachments)) {
			gridView.setVisibility(View.GONE);
		} else {
			gridView.setVisibility(View.VISIBLE);
			String []urls = new String[attachments.size()];
			for(int i=0; i<attachments.size(); i++) {
				urls[i] = attachments.get(i).getUrlNormal();
			}
			// The URL array is kept on the grid's tag, as in the list adapter; no item click
			// listener is set on this screen's grid.
			gridView.setTag(urls);
			gridView.setAdapter(new ImageGridAdapter(urls, asActivity()));
		}
	}
	
	/**
	 * Static, so the task holds no implicit reference to the activity; it reaches the database and
	 * network through getContext().
	 */
	private static class NoticeLoadTask extends DialogAsyncTask {

		public NoticeLoadTask(Activity activity) {
			
			super(activity);
		}

		@Override
		protected Object doInBackground(Object[] params) {
			
			return fetchNotice((String[])params);
		}
		
		protected CommonResult fetchNotice(String... params) {
			
			try {
				
				String noticeId = params[0];
				NoticeInfoDao noticeInfoDao = 
						DaoSessionHolder.getDaoSession(getContext()).getNoticeInfoDao();
				List<NoticeInfo> storedNotices = 
						noticeInfoDao.queryBuilder()
							.where(NoticeInfoDao.Properties.OwnerUserID.eq(UserSession.getUserId()),
									NoticeInfoDao.Properties.NoticeID.eq(noticeId))
							.list();
				// A stored notice is returned at once with SUCCESS, and no network call is made.
				if(!StringUtils.isEmpty(storedNotices)) {
					
					NoticeInfo notice = storedNotices.get(0);
					return new CommonResult(CommonResult.SUCCESS, "from cache", notice);
				}
				
				String responseStr =
						ApiRequests.getNotificationDetail(getContext(), noticeId).execute();
				GetNotificationDetailResponse result = 
						JsonParser.getInstance().fromJson(responseStr, 
								GetNotificationDetailResponse.class);
				// Only ResultCode 0 is handled; any other code ends in a null return, as does an
				// exception.
				if(result.GetNotificationDetailResponse.ResultCode == 0) {
					
					AttachmentDao attachmentDao = 
							DaoSessionHolder.getDaoSession(getContext()).getAttachmentDao();
					GetNotificationDetailResponseEntity noticeResponse =
							result.GetNotificationDetailResponse;
					
					// Looked up again after the network call, so a row stored since the first
					// check is reused instead of inserted twice.
					storedNotices = 
							noticeInfoDao.queryBuilder()
								.where(NoticeInfoDao.Properties.OwnerUserID.eq(UserSession.getUserId()),
										NoticeInfoDao.Properties.NoticeID.eq(noticeId)).list();
					
					NoticeInfo notice;
					if(StringUtils.isEmpty(storedNotices)) {
						
						notice = new NoticeInfo();
						notice.setOwnerUserID(UserSession.getUserId());
						notice.setNoticeID(noticeResponse.NoticeID);
						notice.setPublicDate(noticeResponse.PublicDate);
						// Subject and content are trimmed before storing. The expiry string is
						// parsed into a Date, which the list and the clear action compare with the
						// current time.
						notice.setSubject(noticeResponse.Subject.trim());
						notice.setContent(noticeResponse.Content.trim());
						notice.setExpireDate(DateUtils.parseDate(noticeResponse.ExpireDate));
						notice.setStaffID(noticeResponse.StaffID);
						// Marked visible so the list query, which selects visible = 1, includes
						// it.
						notice.setVisiable(true);
						// Inserted before the attachments, which read notice.getId() afterwards as
						// their belong id.
						noticeInfoDao.insert(notice);
						
						List<RIDListEntity> ridList = noticeResponse.RIDList;
						if(!StringUtils.isEmpty(ridList)) {
							
							for(int i=0; i<ridList.size(); i++) {
								
								RIDListEntity item = ridList.get(i);
								
								Attachment attachment = new Attachment();
								attachment.setOwnerUserID(UserSession.getUserId());
								attachment.setAttachType(CodeClassifier.classifyCode(item.ResourceType));
								// Module type 1 and the notice's local id tie each attachment to
								// this notice. The resource type is kept raw in extend and also
								// classified into the attach type.
								attachment.setModuleType(1);
								attachment.setBelongID(notice.getId());
								attachment.setAttachServId(item.AttachmentID);
								attachment.setUrlNormal(item.DownLoadURL);
								attachment.setUrlSmall("");
								attachment.setExtend(item.ResourceType);
								attachmentDao.insert(attachment);
							}
						}
						
					} else {
						notice = storedNotices.get(0);
					}
					
					// Carries the server's code and description along with the stored or newly
					// built notice.
					return new CommonResult(
							result.GetNotificationDetailResponse.ResultCode,
							result.GetNotificationDetailResponse.ResultDesc, 
							notice);
				}
			}catch(Exception e) {
				Logger.error(tag, e.getMessage(), e);
			}
			
			return null;
		}
	}
}
