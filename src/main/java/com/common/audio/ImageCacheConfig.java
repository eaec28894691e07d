/*
 * Keeps one lazily created instance that captures the image loader's memory cache and a
 * zero-by-zero ImageSize.
 */
package com.common.audio;

import android.content.Context;

import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

/**
 * 图像化缓存的配置
 * 
 */
final public class ImageCacheConfig {
	private static ImageCacheConfig instance;
	private MemoryCache memoryCache;
	private ImageSize imageSize;

	private ImageCacheConfig(Context context) {
		memoryCache = ImageLoader.getInstance().getMemoryCache();
		imageSize = new ImageSize(0, 0);
	}
	
	/**
	 * @param context
	 */
	public static void init(Context context) {
		// Only the first call creates the instance; later calls do nothing, and the constructor
		// does not use the context it receives.
		if (instance == null) {
			instance = new ImageCacheConfig(context);
		}
	}

}
