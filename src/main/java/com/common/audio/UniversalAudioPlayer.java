/*
 * Plays audio from a URL or a local path through AudioPlayer and keeps a copy of each clip in a
 * DiskLruCache under the "audio" directory. init must run first to open the cache. play hashes the
 * URL into an MD5 key and plays the stored file at once on a hit. On a miss it hands the
 * parameters to DownloadAudioTask, which copies the bytes into the cache entry; the task's success
 * callback then plays the stored file. AudioTaskParams carries the drawable, view and resource id
 * through the task so playback can restore them.
 */
package com.common.audio;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.jakewharton.disklrucache.DiskLruCache;
import com.common.codec.ByteUtil;
import com.common.log.Logger;
import com.common.task.CommonResult;
import com.common.task.ContextAsyncTask;
import com.common.task.HttpUrlClient;
import com.common.task.ResultCallback;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 音频播放支持，借助缓存机制。
 * 
 */
public class UniversalAudioPlayer {
	private static DiskLruCache cache;

	/**
	 * 初始化缓存
	 * 
	 * @param context
	 */
	public static void init(Context context) {
		// Sets up ImageCacheConfig, then creates the audio directory if needed before opening the
		// cache; if opening throws IOException, cache stays null.
		ImageCacheConfig.init(context);
		try {
			File cacheFile = getCacheFile("audio");
			if (!cacheFile.exists()) {
				cacheFile.mkdirs();
			}
			// Cache version 1 with one file per entry, capped at 10 MB (10 * 1024 * 1024 =
			// 10485760 bytes).
			cache = DiskLruCache.open(cacheFile, 1, 1,
					10 * 1024 * 1024);
		} catch (IOException e) {
			Logger.error("UniversalAudioPlayer", e.getMessage(), e);
		}
	}

	/**
	 * 获取缓存
	 * 
	 * @return
	 */
	public static DiskLruCache getCache() {
		return cache;
	}

	private static File getCacheFile(String name) {
		// The download callback rebuilds this same directory to find the stored file.
		return new File(com.common.util2.AppConstants.rootPath + File.separator
				+ name);
	}

	/**
	 * 获取缓存的键值
	 * 
	 * @param key
	 * @return
	 */
	public static String md5Key(String key) {
		// Hashes the key's bytes in the platform default charset, then hex-encodes and lowercases
		// the digest, so a 16-byte digest becomes a 32-character key of digits and letters a to f.
		String cacheKey;
		try {
			final MessageDigest mDigest = MessageDigest.getInstance("MD5");
			mDigest.update(key.getBytes());
			cacheKey = ByteUtil.toHex(mDigest.digest()).toLowerCase();
		} catch (NoSuchAlgorithmException e) {
			// The fallback is the decimal hashCode, which can begin with a minus sign.
			cacheKey = String.valueOf(key.hashCode());
		}
		return cacheKey;
	}

	/**
	 * 播放音频
	 * 
	 * @param context
	 *            上下文环境
	 * @param url
	 *            音频地址
	 * @param drawable
	 *            动画
	 * @param imageView
	 *            初始
	 * @param resId
	 *            停止时显示的资源图片
	 */
	public static void play(final Context context, String url,
			AnimationDrawable drawable, ImageView imageView, int resId) {
		String key = md5Key(url);
		try {
			// 如果未缓存
			DiskLruCache.Snapshot snapshot = cache.get(key);
			if (snapshot == null) {
				AudioTaskParams params = new AudioTaskParams();
				params.url = url;
				params.drawable = drawable;
				params.imageView = imageView;
				params.resId = resId;
				params.key = key;
				params.cache = cache;
				// The callback reads the key back from the returned params rather than from the
				// captured local variable.
				new DownloadAudioTask(context).setCallback(new ResultCallback() {

					@Override
					public void onSuccess(Object result) {
						CommonResult cr = (CommonResult) result;
						// 获得参数对象
						AudioTaskParams obj = (AudioTaskParams) cr.object;
						String key = obj.key;
						// key + ".0" names the file that DiskLruCache keeps for value index 0
						// inside the cache directory.
						File file = new File(getCacheFile("audio"), key + ".0");
						Logger.debug("UniversalAudioPlayer", file.getAbsolutePath());
						if (file.exists()) {
							// 播放音频
							AudioPlayer.play(file.getAbsolutePath(),
									obj.drawable, obj.imageView, obj.resId);
						}
					}

					@Override
					public void onFailure(Object result) {
						Logger.error("UniversalAudioPlayer", "\u4e0b\u8f7d\u97f3\u9891\u5931\u8d25");
					}
				}).executeCompat(new AudioTaskParams[] { params });
			} else {
				// A cache hit plays at once from the stored file (entry index 0 is key + ".0").
				snapshot.close();
				// The snapshot is closed before playback, which then uses the file path directly.
				AudioPlayer.play(new File(cache.getDirectory(), key + ".0").getAbsolutePath(), drawable,
						imageView, resId);
			}
		} catch (Exception e) {
			Logger.error("UniversalAudioPlayer", e.getMessage(), e);
		}
	}

	/**
	 * 下载音频任务类
	 */
	public static class DownloadAudioTask extends ContextAsyncTask {

		@Override
		protected Object doInBackground(Object[] params) {
			return download((AudioTaskParams[]) params);
		}

		public DownloadAudioTask(Context context) {
			super(context);
		}

		protected CommonResult download(AudioTaskParams... params) {
			AudioTaskParams param = params[0];
			DiskLruCache.Editor editor = null;
			try {
				InputStream is = null;
				if (param.url.startsWith("http")) {
					is = new HttpUrlClient().requestStream(param.url, 0, null,
							null).content;
				} else {
					ImageDownloader.Scheme scheme = ImageDownloader.Scheme
							.ofUri(param.url);
					String filePath = param.url;
					if (scheme != ImageDownloader.Scheme.UNKNOWN) {
						filePath = scheme.crop(param.url);
					}
					File audioFile = new File(filePath);
					// If the local file is missing, is stays null; the read below then throws and
					// the catch block aborts the edit.
					if (audioFile.exists()) {
						is = new BufferedInputStream(new FileInputStream(
								audioFile));
					}
				}
				// Uses the same MD5 key that play looked up, so the committed entry is found on
				// the next play.
				editor = param.cache.edit(md5Key(param.url));
				OutputStream os = new BufferedOutputStream(editor.newOutputStream(0));
				byte[] buffer = new byte[1024];
				int i = 0;
				// Copies in 1 KB chunks until read returns -1 at end of stream.
				while ((i = is.read(buffer)) > 0) {
					os.write(buffer, 0, i);
				}
				os.flush();
				os.close();
				is.close();
				// Commit publishes the entry and flush writes the journal. On any exception the
				// edit is aborted so no partial entry is committed, and null is returned.
				editor.commit();
				param.cache.flush();
				// Returns the params object as the result, so the callback can reach the drawable
				// and views.
				return new CommonResult(CommonResult.SUCCESS, "", param);
			} catch (Exception e) {
				Logger.error(tag, e.getMessage(), e);
				try {
					if (editor != null) {
						editor.abort();
					}
				} catch (Exception e1) {
					Logger.error(tag, e.getMessage(), e1);
				}
			}
			return null;
		}
	}

	/**
	 * 下载音频任务参数对象。
	 */
	public static class AudioTaskParams {
		public String url;
		public AnimationDrawable drawable;
		public ImageView imageView;
		public int resId;
		public String key;
		/**
		 * Taken from the shared cache when the object is constructed, so params built before init
		 * hold null.
		 */
		public DiskLruCache cache = UniversalAudioPlayer.getCache();
	}

}
