/*
 * Shows one remote image full-screen with zoom handled by PhotoViewAttacher, loading it through
 * ImageLoader once the activity exists and showing a progress bar until loading ends. A tap
 * finishes the host activity; a long press opens a SelectPictureMenu whose save button posts an
 * ImageDetailEvent on the default EventBus. Each fragment stays registered on that bus from
 * onCreate to onDestroy, and only the visible one starts SaveImageTask, which copies the url's
 * bytes to a timestamped file in the background and reports through saveListener as a toast.
 */
package com.common.image;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.common.AppResources.LayoutRes;
import com.common.AppResources.ResourceIds;
import com.common.util2.AppConstants;
import com.common.util2.ImageEditUtil;
import com.common.log.Logger;
import com.common.task.ContextAsyncTask;
import com.common.task.CommonResult;
import com.common.task.HttpUrlClient;
import com.common.task.ResultCallback;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import de.greenrobot.event.EventBus;

import uk.co.senab.photoview.PhotoViewAttacher;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 从网络上异步加载图片并显示
 */
public class ImageDetailFragment extends Fragment {

	private String imageUrl;

	private ImageView imageView;
	private ProgressBar progressBar;

	private SelectPictureMenu menu;
	private PhotoViewAttacher photoViewAttacher;

	/**
	 * Use this instead of the constructor: the url travels in the arguments Bundle, which onCreate
	 * reads back under the same "url" key.
	 */
	public static ImageDetailFragment newInstance(String imageUrl) {
		final ImageDetailFragment f = new ImageDetailFragment();

		final Bundle args = new Bundle();
		args.putString("url", imageUrl);
		f.setArguments(args);
		
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageUrl = getArguments() != null ? getArguments().getString("url") : null;
		// Registration lets onEventMainThread receive save requests and is balanced by the
		// unregister in onDestroy.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework attaches the returned view to the
		// container itself.
		final View v = inflater.inflate(LayoutRes.image_detail_fragment, container, false);
		imageView = (ImageView) v.findViewById(ResourceIds.image);
		photoViewAttacher = new PhotoViewAttacher(imageView);
		photoViewAttacher.setOnLongClickListener(new View.OnLongClickListener() {//长按保存
			@Override
			public boolean onLongClick(View v) {
				// The menu is built on the first long press and reused afterwards; returning true
				// consumes the press.
				if (menu == null) menu = new SelectPictureMenu(getActivity()); 
				menu.show(imageView, null);
				return true;
			}
		});
		photoViewAttacher.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener(){//单击关闭
			@Override
			public void onViewTap(View arg0, float arg1, float arg2) {
				getActivity().finish();
			}
		});

		progressBar = (ProgressBar) v.findViewById(ResourceIds.loading);
		
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// 使用ImageLoader加载并显示图片
		ImageLoader.getInstance().displayImage(imageUrl, imageView, new	SimpleImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						progressBar.setVisibility(View.VISIBLE);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,FailReason failReason) {
						// Each failure type maps to a short toast text, and the bar is hidden
						// afterwards whatever the type.
						String message = null;
						switch (failReason.getType()) {
						case IO_ERROR:
							message = "下载错误";
							break;
						case DECODING_ERROR:
							message = "图片无法显示";
							break;
						case NETWORK_DENIED:
							message = "网络有问题，无法下载";
							break;
						case OUT_OF_MEMORY:
							message = "图片太大无法显示";
							break;
						case UNKNOWN:
							message = "未知的错误";
							break;
						}
						Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();

						progressBar.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
						progressBar.setVisibility(View.GONE);
						// The attacher is refreshed once the bitmap is in place so zoom and bounds
						// follow the loaded image's size.
						photoViewAttacher.update();
					}
				});
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * Every registered fragment gets this event; only the page on screen saves its own
	 * url.
	 */
	public void onEventMainThread(ImageDetailEvent event) {
		if (!getUserVisibleHint()) return;
		// The url is wrapped in a String array so doInBackground can cast its arguments back to
		// String[].
		new SaveImageTask(getActivity()).setCallback(saveListener).executeCompat(new String[]{imageUrl}); 
	}

	/**
	 * 保存图片结果的回调
	 */
	private ResultCallback saveListener = new ResultCallback() {
		
		@Override
		public void onSuccess(Object result) {
			CommonResult cr = (CommonResult) result;
			Toast.makeText(getActivity(), cr.ResultDesc, Toast.LENGTH_SHORT).show();
		}
		
		@Override
		public void onFailure(Object got) {
			Toast.makeText(getActivity(), "保存图片失败!", Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * 异步线程，保存网络图片到本地
	 */
	private static class SaveImageTask extends ContextAsyncTask {
		
		public SaveImageTask(Activity activity) {
			super(activity);
		}
		
		@Override
		protected Object doInBackground(Object... params) {
			// The cast works because the varargs array built in onEventMainThread is itself a
			// String[], passed through unchanged.
			return saveImage((String [])params);
		}

		/**
		 * 保存图片
		 * @param params 图片网络路径
		 * @return 返回执行结果
		 */
		protected CommonResult saveImage(String... params) {
			try {
				String url = params[0];
				Logger.debug(tag, "url:"+url);
				// The target file is SAVE_DIR, a slash, then a timestamped name from
				// ImageEditUtil.
				String timestamp = ImageEditUtil.timestampedImageName();
				StringBuilder sb = new StringBuilder();
				sb.append(AppConstants.SAVE_DIR)
					.append("/")
					.append(timestamp);
				String path = sb.toString();
				HttpUrlClient client = new HttpUrlClient();
				HttpUrlClient.HttpResult httpResult = client.requestStream(url, 0, null, null);
				if (httpResult != null) {
					InputStream in = httpResult.content;
					if (in != null) {
						// Copies in chunks of up to 1024 bytes until read stops returning a
						// positive count; a 2500-byte body may be written as 1024, 1024 and 452
						// bytes.
						byte [] b = new byte[1024];
						int len = -1;
						BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(path));
						while ((len = in.read(b)) > 0) {
							bos.write(b, 0, len);
						}
						bos.flush();
						bos.close();
						in.close();
						
						sb.setLength(0);
						sb.append("图片已保存到:").append(path);
						return new CommonResult(CommonResult.SUCCESS, sb.toString());
					}
				}
				
				// Reached when no HttpResult or no content stream came back; an exception instead
				// ends in the null return below.
				return new CommonResult(-1, "图片保存失败");
			} catch (Exception e) {
				Logger.error(tag, e.getMessage(), e);
			}
			
			return null;
		}
		
	}

}
