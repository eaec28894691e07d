/*
 * Keeps bitmaps on disk in a DiskLruCache keyed by the MD5 of their URL. Each entry has two
 * values: the PNG bytes at index 0 and the URL text at index 1. saveImage writes entries,
 * getBitmap and decodeFromDisk read them back downsampled to a requested size, and containsImage
 * only tests presence. close flushes and closes the cache, so it must be the last call on an
 * instance.
 */
package com.common.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.common.log.Logger;
import com.common.crypto.SignUtil;
import com.common.util2.AppConstants;
import com.common.util2.ImageEditUtil;
import com.common.util2.PhoneInfoUtil;
import com.jakewharton.disklrucache.DiskLruCache;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.lang.ref.WeakReference;

public final class DiskImageCache {
	private final int valueCount = 1;
	private final int appVersion = 0;

	private DiskLruCache diskCache;
	private WeakReference<Context> contextRef;

	public DiskImageCache(Context context) throws IOException {
		// The cache lives in the "plate" directory, is tied to the app's version code, holds two
		// values per entry, and evicts least recently used entries beyond 10 * 1024 * 1024 =
		// 10,485,760 bytes.
		this.diskCache = DiskLruCache.open(getDirectory(),
				PhoneInfoUtil.getAppVersionCode(context), 2,
				10 * 1024 * 1024);
		contextRef = new WeakReference<Context>(context);
	}

	/**
	 * 从文件中获取图片。
	 * 
	 * @param url
	 *            图片地址
	 */
	public Bitmap getBitmap(String url, int width, int height) {
		// The key is hashed the same way as in saveImage, so images saved under a URL are found
		// again by that URL.
		String key = SignUtil.md5(url);
		return decodeFromDisk(key, width, height);
	}

	/**
	 * 从文件中获取图片。
	 */
	public Bitmap decodeFromDisk(String key, int width, int height) {
		DiskLruCache.Snapshot s = null;
		try {
			// A missing or evicted entry yields a null snapshot, and the method returns null.
			s = diskCache.get(key);
			if (s == null) {
				return null;
			}
			InputStream is = s.getInputStream(0);
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass only fills in the image's width and height, without allocating
			// pixels.
			options.inJustDecodeBounds = true;
			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT && is.markSupported()) {
				is.mark(1024);
			}
			BitmapFactory.decodeStream(is, null, options);
			// The sample size is derived from those bounds and the requested width and height, and
			// is then applied by the full decode.
			options.inSampleSize = ImageEditUtil.sampleSize(options, width, height);
			options.inJustDecodeBounds = false;
			// The bounds pass has read the stream, so the picture is decoded from a new snapshot.
			s.close();
			s = diskCache.get(key);
			// The entry can be evicted between the two lookups, which also yields null.
			return s == null ? null : BitmapFactory.decodeStream(s.getInputStream(0), null, options);
		} catch (IOException e) {
			e.printStackTrace();
			// Any read failure is logged, and the caller gets null instead of an exception.
			Logger.error("ImageCache", "decode failed", e);
			return null;
		} finally {
			if (s != null) {
				s.close();
			}
		}
	}

	public File getDirectory() {
		return new File(AppConstants.rootPath + File.separator + "plate");
	}

	public void close() {
		try {
			// Flushing before closing writes pending journal records to disk.
			diskCache.flush();
			diskCache.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public boolean containsImage(String url) {
		try {
			DiskLruCache.Snapshot s = diskCache.get(SignUtil.md5(url));
			if (s == null) {
				return false;
			}
			// The snapshot is only needed to test presence, so its streams are released at once.
			s.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 保存图片到文件中.
	 * 
	 * @param url
	 *            图片地址
	 * @param bitmap
	 *            图片
	 */
	public void saveImage(String url, Bitmap bitmap) {
		DiskLruCache.Editor editor = null;
		try {
			String filename = SignUtil.md5(url);
			// edit returns null while the same entry is already being edited; the next line then
			// throws, and the catch skips abort because editor is null.
			editor = diskCache.edit(filename);
			OutputStream stream = editor.newOutputStream(0);
			BufferedOutputStream buf = new BufferedOutputStream(stream);
			// The PNG format is lossless, so the quality argument of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, buf);
			buf.flush();
			buf.close();
			// The URL is stored as the second value because the key is only its hash, and a new
			// entry commits only when both values have been written.
			stream = editor.newOutputStream(1);
			PrintWriter writer = new PrintWriter(stream);
			writer.write(url);
			writer.flush();
			writer.close();
			editor.commit();
			diskCache.flush();
		} catch (Exception e) {
			Logger.error("ImageCache", "error when save image", e);
			// Aborting releases the entry so a later save for the same URL can edit it again.
			if (editor != null) {
				try {
					editor.abort();
				} catch (IOException abortError) {
					abortError.printStackTrace();
				}
			}
		}
	}
}
