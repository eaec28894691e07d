/*
 * Wraps the image loader's shared memory cache so bitmaps can be stored and fetched by URL or by
 * integer id. init builds the single instance once, and getInstance returns null until it has run.
 * The constructor reads the loader's memory cache, so the loader must already be initialised, as
 * ModuleInitializer does.
 */
package com.common.cache;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

/**
 * 内存图片缓存.
 * 
 */
public final class BitmapCache {
	private static BitmapCache instance;
	private MemoryCache memoryCache;
	private ImageSize imageSize;

	public static void init(Context context) {
		if (instance == null) {
			instance = new BitmapCache(context);
		}
	}

	public static BitmapCache getInstance() {
		return instance;
	}

	private BitmapCache(Context context) {
		memoryCache = ImageLoader.getInstance().getMemoryCache();
		// A fixed 0x0 size means each URL maps to one key whatever the bitmap's real size, e.g.
		// "a.png" becomes "a.png_0x0".
		imageSize = new ImageSize(0, 0);
	}

	public void put(String url, Bitmap bm) {
		String key = generateKey(url);

		// An existing entry is never replaced, so the first bitmap stored for a URL wins.
		if (get(url) == null) {
			memoryCache.put(key, bm);
		}
	}

	/**
	 * The id becomes its decimal string, so put(5, bm) and put("5", bm) share one key.
	 */
	public void put(int id, Bitmap bm) {
		put(String.valueOf(id), bm);

	}

	public Bitmap get(String url) {
		String key = generateKey(url);
		return memoryCache.get(key);
	}

	public Bitmap get(int id) {
		return get(String.valueOf(id));

	}

	public String generateKey(String url) {
		return MemoryCacheUtils.generateKey(url, imageSize);
	}
}
