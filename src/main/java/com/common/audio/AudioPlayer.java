/*
 * Plays one audio clip at a time through a single shared MediaPlayer that is created on first use,
 * from either a file path or an app asset, and links an AnimationDrawable to that playback. Static
 * fields hold the current drawable and ImageView through weak references, along with the image
 * resource to restore. When a new clip starts with a different drawable while the old one is
 * animating, the old animation is stopped and its image is put back. When playback completes, the
 * shared completion listener does the same for the running animation. After release() frees the
 * player, the next play call builds a new one.
 */
package com.common.audio;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.widget.ImageView;

import com.common.log.Logger;

import java.lang.ref.WeakReference;

/**
 * 播放声音用的
 */
public class AudioPlayer implements OnCompletionListener {
	/**
	 * Set to null by release() and rebuilt by getPlayer, so every play call reuses one instance
	 * until it is released.
	 */
	private static MediaPlayer player;
	private static WeakReference<AnimationDrawable> drawableRef;
	private static WeakReference<ImageView> viewRef;
	private static int imageResId;
	/** 是否循环播放 */
	@SuppressWarnings("unused")
	private static boolean looping;

	/**
	 * Creates the player lazily and attaches the completion listener only at creation, so a player
	 * rebuilt after release() gets the listener again.
	 */
	private static MediaPlayer getPlayer() {
		if (player == null) {
			// 初始化。
			player = new MediaPlayer();
			player.setOnCompletionListener(completionListener);
		}
		return player;
	}

	/**
	 * Acts only if the drawable is still reachable and its animation is running; it then stops it
	 * and restores the image stored by the latest play call.
	 */
	private static OnCompletionListener completionListener = new OnCompletionListener() {

		@Override
		public void onCompletion(MediaPlayer mp) {
			// 如果正在播放则停止播放
			if (drawableRef != null && drawableRef.get() != null
					&& drawableRef.get().isRunning()) {
				drawableRef.get().stop();
				resetImage();
			}
		}

	};

	/**
	 * 播放语音
	 * 
	 * @param file
	 *            语音文件的路径
	 * @param drawable
	 *            播放时布局上显示的。
	 * @param imageView
	 *            用于还原imageView的图片资源。
	 * @param imageRes
	 *            还原的图片资源的id
	 */
	public static boolean play(String file, AnimationDrawable drawable,
			ImageView imageView, int imageRes) {
		try {
			Logger.info("AudioPlayer", "\u64ad\u653e\u5f55\u97f3:" + file);
			// 不是循环播放
			looping = false;
			// 如果正在播放则停止播放
			if (drawableRef != null && drawableRef.get() != null
					&& drawableRef.get().isRunning()
					&& drawableRef.get() != drawable) {
				// Stops a different drawable left running from the previous clip and restores that
				// view's image. This must happen before viewRef and imageResId are overwritten
				// below, because resetImage reads them.
				drawableRef.get().stop();
				resetImage();
			}
			// Passing the same drawable again keeps the existing reference, so an animation
			// already running on it is left untouched.
			if (drawableRef == null || drawableRef.get() != drawable) {
				drawableRef = new WeakReference<AnimationDrawable>(drawable);
			}
			viewRef = new WeakReference<ImageView>(imageView);
			imageResId = imageRes;
			// reset() returns the player to the idle state so a new data source can be set whether
			// the last clip is playing or finished. Any failure, such as a bad path, is logged and
			// returned as false.
			getPlayer().reset();
			getPlayer().setDataSource(file);
			getPlayer().prepare();
			// 开始播放
			getPlayer().start();
			return true;
		} catch (Exception e) {
			Logger.error("AudioPlayer", e.getMessage(), e);
			return false;
		}
	}

	/**
	 * 播放资源中的音频。
	 * 
	 * @param context
	 * @param file
	 * @param drawable
	 * @param imageView
	 * @param imageRes
	 * @return
	 */
	public static boolean playAsset(Context context, String file,
			AnimationDrawable drawable, ImageView imageView, int imageRes,
			boolean loop) {
		try {
			Logger.info("AudioPlayer", "\u64ad\u653e\u5f55\u97f3:" + file);
			// 是否循环播放
			AudioPlayer.looping = loop;
			// 如果正在播放则停止播放
			if (drawableRef != null && drawableRef.get() != null
					&& drawableRef.get().isRunning()
					&& drawableRef.get() != drawable) {
				drawableRef.get().stop();
				resetImage();
			}
			if (drawableRef == null || drawableRef.get() != drawable) {
				drawableRef = new WeakReference<AnimationDrawable>(drawable);
			}
			viewRef = new WeakReference<ImageView>(imageView);
			imageResId = imageRes;
			// The asset descriptor gives an offset and a length inside the package, so the player
			// reads only that slice.
			AssetFileDescriptor fd = context.getAssets().openFd(file);
			getPlayer().reset();
			getPlayer().setDataSource(fd.getFileDescriptor(),
					fd.getStartOffset(), fd.getLength());
			getPlayer().prepare();
			// 设置音量
			getPlayer().setVolume(0.3f, 0.3f);
			// 开始播放
			getPlayer().start();
			return true;
		} catch (Exception e) {
			Logger.error("AudioPlayer", e.getMessage(), e);
			return false;
		}
	}

	/**
	 * 还原图片
	 */
	private static void resetImage() {
		// Uses the view and resource id stored by the most recent play or playAsset call.
		if (viewRef.get() != null) {
			viewRef.get().setImageResource(imageResId);
		}
	}

	/**
	 * 释放语音
	 */
	public static void release() {
		// Stops the clip if it is playing, frees the player and clears the field so getPlayer
		// creates a fresh one; errors are only logged.
		if (player != null) {
			try {
				if (player.isPlaying()) {
					player.stop();
				}
				player.release();
				// 释放后重新创建
				player = null;
			} catch (Exception e) {
				Logger.error("AudioPlayer", e.getMessage(), e);
			}
		}
	}

	@Override
	public void onCompletion(MediaPlayer player) {
	}

}
