/*
 * Builds the configuration for the global ImageLoader and starts it. This must run before
 * BitmapCache.init, which reads the loader's memory cache.
 */
package com.common.cache;

import android.content.Context;
import android.graphics.Bitmap;

import com.common.AppResources;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

public class ModuleInitializer {
	public static void initImageLoader(Context c) {		
		// Caches images in memory and on disk, applies EXIF rotation, and decodes to RGB_565 at 2
		// bytes per pixel. White shows while loading or for an empty URI, and a drawable shows on
		// failure.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.showImageOnLoading(AppResources.color.white)
		.showImageForEmptyUri(AppResources.color.white)
		.showImageOnFail(AppResources.drawable.neighbor_img)
		.build();


		// Caps memory-cached decodes at 800x800 and keeps one size per URL in memory. Uses three
		// threads below normal priority, a disk cache of 50 MB (52,428,800 bytes) or 500 files,
		// newest requests first, and 5 s connect and 30 s read timeouts.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(c)
		.memoryCacheExtraOptions(800, 800)
		.threadPoolSize(3)
		.threadPriority(Thread.NORM_PRIORITY - 1)
		.denyCacheImageMultipleSizesInMemory()
		.diskCacheSize(50 * 1024 * 1024)
		.diskCacheFileNameGenerator(new Md5FileNameGenerator())
		.diskCacheFileCount(500)
		.tasksProcessingOrder(QueueProcessingType.LIFO)
		.defaultDisplayImageOptions(options)
		.imageDownloader(new BaseImageDownloader(c, 5 * 1000, 30 * 1000))
		.build();

		ImageLoader.getInstance().init(config);
	}
}
