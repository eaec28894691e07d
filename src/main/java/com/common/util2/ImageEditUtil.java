/*
 * Static picture helpers; the private constructor stops the class from being instantiated. Both
 * decode helpers make two passes: a bounds-only decode, then sampleSize, then the real decode with
 * that sample size. The two public save methods differ only in the JPEG quality they pass to
 * saveJpeg, which reports any failure as false. compressToLimitedBytes compresses again at lower
 * qualities until the bytes fit THUMB_LIMIT_BYTES.
 */
package com.common.util2;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.common.log.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

/**
 * Decoding, combining, naming and saving of pictures.
 */
public final class ImageEditUtil {

    private static final String TAG = "ImageEditUtil";

    /** WeChat refuses share thumbnails above 32 KB. */
    private static final int THUMB_LIMIT_BYTES = 32 * 1024;

    private ImageEditUtil() {
    }

    /**
     * The largest power-of-two sample size that keeps the picture at least reqWidth by reqHeight.
     */
    public static int sampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // The result is always a power of two, at least 1. For 4000x3000 with a request of
        // 400x300, the halves 2000x1500 pass at 1, 2 and 4, and 250 fails at 8, so the result is 8
        // and the decode is 500x375.
        int inSampleSize = 1;
        int halfWidth = options.outWidth / 2;
        int halfHeight = options.outHeight / 2;
        // Both sides must stay at or above the request; 1 is returned when the picture is smaller
        // than twice the request.
        while (halfWidth / inSampleSize >= reqWidth && halfHeight / inSampleSize >= reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    public static Bitmap decodeSampledFile(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this call only fills outWidth and outHeight and returns no
        // bitmap.
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options, reqWidth, reqHeight);
        // Without this reset the second decode would also return no bitmap.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap decodeSampledResource(Resources resources, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Same two passes as decodeSampledFile, for a resource.
        BitmapFactory.decodeResource(resources, resId, options);
        options.inSampleSize = sampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(resources, resId, options);
    }

    /**
     * A copy of the base picture with the overlay drawn over its centre.
     */
    public static Bitmap overlayCentered(Bitmap base, Bitmap overlay) {
        // A new ARGB_8888 bitmap is drawn into, so base is left unchanged.
        Bitmap result = Bitmap.createBitmap(base.getWidth(), base.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(base, 0, 0, null);
        // Float division keeps half pixels: a 101 wide base with a 50 wide overlay gives 25.5. An
        // overlay larger than the base gets a negative offset and is clipped.
        float left = (base.getWidth() - overlay.getWidth()) / 2f;
        float top = (base.getHeight() - overlay.getHeight()) / 2f;
        canvas.drawBitmap(overlay, left, top, null);
        return result;
    }

    public static String randomImageName() {
        // Removing the dashes leaves 32 hex characters before ".jpg".
        return UUID.randomUUID().toString().replace("-", "") + ".jpg";
    }

    public static String timestampedImageName() {
        // Locale.US keeps the digits ASCII. The milliseconds separate calls made within the same
        // second, but two calls in the same millisecond get the same name.
        return "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".jpg";
    }

    private static boolean saveJpeg(Bitmap bitmap, String path, int quality) {
        // A null bitmap fails at once, without touching the disk.
        if (bitmap == null) {
            return false;
        }
        try {
            File file = new File(path);
            // A bare file name has no parent, so no folders are created. If mkdirs fails, the
            // FileOutputStream throws and the method returns false.
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            OutputStream out = new FileOutputStream(file);
            try {
                // The result of compress is returned after the finally block closes the stream.
                return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            } finally {
                out.close();
            }
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage(), e);
            return false;
        }
    }

    public static boolean saveBitmapToPath(Bitmap bitmap, String path) {
        return saveJpeg(bitmap, path, 90);
    }

    /**
     * Saves a smaller JPEG for upload.
     */
    public static boolean saveBitmapLowQuality(Bitmap bitmap, String path) {
        return saveJpeg(bitmap, path, 60);
    }

    /**
     * JPEG bytes of the picture, lowering the quality until they fit the share thumbnail limit.
     */
    public static byte[] compressToLimitedBytes(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // The quality steps down by 10 from 100. For example, 50 KB at 100, 35 KB at 90 and 28 KB
        // at 80 stops at 80.
        int quality = 100;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // The loop stops at quality 10 even if the bytes still exceed the limit, so the result can
        // be larger than THUMB_LIMIT_BYTES.
        while (out.size() > THUMB_LIMIT_BYTES && quality > 10) {
            quality -= 10;
            // The reset keeps only the latest attempt's bytes in the buffer.
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }
}
