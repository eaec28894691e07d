/*
 * Lets the user pick a suggestion type from three tabs, write text, attach up to three pictures
 * and submit them. Each image slot keeps its chosen picture's path in its view tag. onClickSend
 * reads those tags, and PublishSuggestionTask uploads each picture in the background, joins the
 * order codes of the successful uploads and sends them with the type and text. EventBus delivers
 * picker results to the onEventMainThread methods, which write into whichever slot
 * currentImageView points at, so a slot tap must come before its picker event. When the commit
 * succeeds, a SuggestionPublishedEvent is posted and the screen closes.
 */
package com.elsavo.yezhu.ui.yijian;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.log.Logger;
import com.common.pickpicture.event.ImageRemovedEvent;
import com.common.pickpicture.event.ImagesSelectedEvent;
import com.common.pickpicture.multiselect.PhotoSelectNavigator;
import com.common.task.CommonResult;
import com.common.task.DialogAsyncTask;
import com.common.task.ResultCallback;
import com.common.util2.JsonParser;
import com.common.util2.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.app.BaseUserActivity;
import com.elsavo.yezhu.http.request.ApiRequests;
import com.elsavo.yezhu.http.request.SocketUploader;
import com.elsavo.yezhu.http.response.CommitSuggestionResponse;
import com.elsavo.yezhu.ui.yijian.event.SuggestionPublishedEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PublishYijianActivity extends BaseUserActivity {
	private final String logTag = "PublishYijianActivity";
	
	/**
	 * Colors are read once in onCreate and reused by highlightTab and resetTab on every tab
	 * switch.
	 */
	private int whiteColor;
	private int selectedBgColor;
	private int normalTextColor;
	
	private View tousuLayout;
	private ImageView tousuIcon;
	private TextView tousuText;
	
	private View haopinLayout;
	private ImageView haopinIcon;
	private TextView haopinText;
	
	private View jianyiLayout;
	private ImageView jianyiIcon;
	private TextView jianyiText;
	
	private EditText contentEdit;
	private ImageView image1View;
	private ImageView image2View;
	private ImageView image3View;
	/**
	 * The slot tapped most recently, which is the target of picker events; it stays null until one
	 * of onClickIV1 to onClickIV3 runs.
	 */
	private ImageView currentImageView;
	private PhotoSelectNavigator imagePicker;
	
	// 当前选中的意见类型
	private String suggestionType = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yijian_publish_activity);
		
		whiteColor = ContextCompat.getColor(this, R.color.white);
		selectedBgColor = ContextCompat.getColor(this, R.color.yijian_selected_bg);
		normalTextColor = ContextCompat.getColor(this, R.color.yijian_normal_text);
		
		
		super.createTitleBar();
		titleBar.setLeftIcon(R.drawable.top_back);
		titleBar.setTitle("我的意见");
		titleBar.setRightIcon(R.mipmap.top_send);
		titleBar.setRightClickListener(sendClickListener);
		
		// All three tabs must be looked up before onClickTousu runs below, because that call
		// restyles every one of them.
		tousuLayout = findViewById(R.id.llTousu);
		tousuIcon = (ImageView) findViewById(R.id.ivTousu);
		tousuText = (TextView) findViewById(R.id.tvTousu);
		
		haopinLayout = findViewById(R.id.llHaopin);
		haopinIcon = (ImageView) findViewById(R.id.ivHaopin);
		haopinText = (TextView) findViewById(R.id.tvHaopin);
		
		jianyiLayout = findViewById(R.id.llJianyi);
		jianyiIcon = (ImageView) findViewById(R.id.ivJianyi);
		jianyiText = (TextView) findViewById(R.id.tvJianyi);
		
		// 初始状态下高亮"投诉"选项
		onClickTousu(null);
		
		contentEdit = (EditText) findViewById(R.id.etContent);
		image1View = (ImageView) findViewById(R.id.iv1);
		image2View = (ImageView) findViewById(R.id.iv2);
		image3View = (ImageView) findViewById(R.id.iv3);
		
		imagePicker = new PhotoSelectNavigator(this);
		
		// Registration lets the two onEventMainThread methods receive picker events; onDestroy
		// undoes it so a finished screen stops receiving them.
		EventBus.getDefault().register(this);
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
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	/**
	 * Each tab handler highlights its own tab, resets the other two and sets the code that is sent
	 * to the server: this tab is "1", onClickHaopin is "0" and onClickJianyi is "2", the same
	 * codes YijianAdapter turns back into labels.
	 */
	public void onClickTousu(View view) {
		highlightTab(tousuLayout, tousuIcon, tousuText);
		resetTab(haopinLayout, haopinIcon, haopinText);
		resetTab(jianyiLayout, jianyiIcon, jianyiText);
		suggestionType = "1";
	}
	
	public void onClickHaopin(View view) {
		resetTab(tousuLayout, tousuIcon, tousuText);
		highlightTab(haopinLayout, haopinIcon, haopinText);
		resetTab(jianyiLayout, jianyiIcon, jianyiText);
		suggestionType = "0";
	}
	
	public void onClickJianyi(View view) {
		resetTab(tousuLayout, tousuIcon, tousuText);
		resetTab(haopinLayout, haopinIcon, haopinText);
		highlightTab(jianyiLayout, jianyiIcon, jianyiText);
		suggestionType = "2";
	}
	
	/**
	 * highlightTab and resetTab change background, text color and the icon's selected state
	 * together, so a tab never shows a mix of the two looks.
	 */
	private void highlightTab(View layout, ImageView icon, TextView text) {
		layout.setBackgroundColor(selectedBgColor);
		text.setTextColor(whiteColor);
		icon.setSelected(true);
	}
	
	private void resetTab(View layout, ImageView icon, TextView text) {
		layout.setBackgroundColor(whiteColor);
		text.setTextColor(normalTextColor);
		icon.setSelected(false);
	}
	
	/**
	 * 发送按钮.
	 */
	public void onClickSend(View view) {
		// The text is trimmed before the check, so input made only of spaces is rejected the same
		// way as empty input.
		String content = contentEdit.getText().toString().trim();
		if (StringUtils.isEmpty(content)) {
			showMessage("内容不能为空");
			return;
		}
		
		// 收集图片
		ArrayList<String> images = new ArrayList<String>();
		// Empty slots have no tag and are skipped, so the list holds 0 to 3 paths in slot order;
		// for example, with only slots 1 and 3 filled it holds two entries.
		collectImageTag(image1View, images);
		collectImageTag(image2View, images);
		collectImageTag(image3View, images);
		
		// The arguments reach doInBackground as params[0], params[1] and params[2] in this order:
		// type, text, image list.
		new PublishSuggestionTask(this)
			.setCallback(commitCallback)
			.executeCompat(suggestionType, content, images);
	}
	
	private void collectImageTag(ImageView imageView, List<String> images) {
		// The tag is set only by the picker event handlers, so a slot that was never filled yields
		// null here.
		String url = (String) imageView.getTag();
		if (!StringUtils.isEmpty(url)) {
			images.add(url);
		}
	}
	
	/**
	 * The title bar's send icon goes through the same validation and submit path as onClickSend.
	 */
	private View.OnClickListener sendClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			onClickSend(view);
		}
	};
	
	/**
	 * Each slot handler records its target before it opens the picker, so the result lands in the
	 * slot that was tapped.
	 */
	public void onClickIV1(View view) {
		currentImageView = image1View;
		imagePicker.show(currentImageView, null);
	}
	
	public void onClickIV2(View view) {
		currentImageView = image2View;
		imagePicker.show(currentImageView, null);
	}
	
	public void onClickIV3(View view) {
		currentImageView = image3View;
		imagePicker.show(currentImageView, null);
	}
	
	/**
	 * Only the first selected path is used because each slot shows one picture; the tag set here
	 * is what onClickSend later collects.
	 */
	public void onEventMainThread(ImagesSelectedEvent event) {
		if (event != null) {
			if (StringUtils.isEmpty(event.paths)) {
				return;
			}
			
			String url = event.paths.get(0);
			ImageLoader.getInstance().displayImage(url, currentImageView);
			currentImageView.setTag(url);
		}
	}
	
	/**
	 * A removal event is handled the same way as a selection: its path is displayed in the current
	 * slot and stored on it.
	 */
	public void onEventMainThread(ImageRemovedEvent event) {
		if (event != null) {
			if (StringUtils.isEmpty(event.path)) {
				return;
			}

			String url = event.path;
			ImageLoader.getInstance().displayImage(url, currentImageView);
			currentImageView.setTag(url);
		}
	}
	
	/**
	 * A static nested class, so the task holds no reference to the activity other than the context
	 * passed to its constructor.
	 */
	private static final class PublishSuggestionTask extends DialogAsyncTask {
		public PublishSuggestionTask(Activity context) {
			super(context);
		}
		@Override
		protected Object doInBackground(Object[] arg0) {
			return commitSuggestion(arg0);
		}
		
		protected CommonResult commitSuggestion(Object... params) {
			try {
				String suggestionType = (String) params[0];
				String suggestionContent = (String) params[1];
				// 上传并获取编号列表
				List<String> imageUrls = (List<String>) params[2];
				// Order codes are joined only for uploads whose reply starts with the field "0".
				// If uploads with codes A and B both succeed, the result is "A,B"; if A fails, it
				// is just "B" with no leading comma. A failed upload is left out and does not stop
				// the submit.
				StringBuilder imageOrders = new StringBuilder();
				if (!StringUtils.isEmpty(imageUrls)) {
					for (int i = 0; i < imageUrls.size(); ++i) {
						String imageUrl = imageUrls.get(i);
						// For a URI scheme the image loader recognizes, crop removes the scheme
						// prefix before the path goes to the uploader; other strings pass
						// unchanged.
						ImageDownloader.Scheme scheme = ImageDownloader.Scheme.ofUri(imageUrl);
						if (scheme != ImageDownloader.Scheme.UNKNOWN) {
							imageUrl = scheme.crop(imageUrl);
						}
						String uploadType = "01";
						// A fresh order code is generated for each picture, and that code, not the
						// path, is what the suggestion carries.
						String orderCode = SocketUploader.generateOrderNoFromCode(uploadType);
						String uploadRetCode = SocketUploader.extractLeadingField(
								SocketUploader.uploadFile(getContext(), imageUrl, uploadType, orderCode));
						if ("0".equals(uploadRetCode)) {
							if (imageOrders.length() > 0) {
								imageOrders.append(",").append(orderCode);
							} else {
								imageOrders.append(orderCode);
							}
						}
					}
				}
				
				String responseText = ApiRequests.commitSuggestion(
						getContext(), 
						suggestionType, 
						suggestionContent,
						imageOrders.toString()).execute();
				// The parsed response's result code and description become the task result that
				// commitCallback inspects.
				CommitSuggestionResponse commitResp = JsonParser.getInstance().fromJson(responseText, CommitSuggestionResponse.class);
				return new CommonResult(
						commitResp.CommitSuggestionResponse.ResultCode, 
						commitResp.CommitSuggestionResponse.ResultDesc);
			} catch (Exception e) {
				// A failure in any upload, in the request or in parsing ends here, and the task
				// returns null in place of a result.
				Logger.error(tag, e.getMessage(), e);
				return null;
			}
		}
	}
	
	private ResultCallback commitCallback = new ResultCallback() {
		@Override
		public void onSuccess(Object result) {
			CommonResult actualResult = (CommonResult) result;
			// Posting the event lets YijianActivity fetch its list again before this screen
			// finishes; on failure the screen stays open with the server's description shown.
			if (actualResult.ResultCode == CommonResult.SUCCESS) { // 提交成功
				EventBus.getDefault().post(new SuggestionPublishedEvent());
				asActivity().finish();
			} else { // 提交失败
				showMessage(actualResult.ResultDesc);
			}
		}
		@Override
		public void onFailure(Object context) {
			showNetworkError();
		}
	};
	
}
