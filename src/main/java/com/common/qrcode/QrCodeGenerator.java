package com.common.qrcode;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.LruCache;

import com.common.log.Logger;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/**
 * Makes QR code bitmaps with ZXing and keeps them by their content until release().
 */
public class QrCodeGenerator {
    private final String tag = "QrCodeGenerator";
    /**
     * Holds at most four codes. With sizeOf not overridden, LruCache counts entries and drops the
     * least recently used one.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(4);

    /**
     * The activity is not kept.
     */
    public QrCodeGenerator(Activity activity) {
    }

    /**
     * Encodes content as a square QR code of size pixels, at most maxSize, unless a code of this
     * content is kept already; returns the kept code, or null when it cannot be encoded.
     */
    public Bitmap prepare(String content, int maxSize, int size) {
        // The key is the content alone, so a later call with another size gets the code made at
        // the first size.
        Bitmap bitmap = cache.get(content);
        if (bitmap != null) {
            return bitmap;
        }
        // For example, size 600 with maxSize 400 encodes at 400.
        int side = Math.min(size, maxSize);
        try {
            Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
            hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
            // A quiet zone of 1 module instead of ZXing's default 4, so more of the side goes to
            // the code itself.
            hints.put(EncodeHintType.MARGIN, 1);
            bitmap = toBitmap(new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, side, side, hints));
            cache.put(content, bitmap);
            return bitmap;
        } catch (Exception e) {
            Logger.error(tag, e.getMessage(), e);
            // Content ZXing cannot encode, or a side it rejects, ends here. Nothing is cached
            // then.
            return null;
        }
    }

    /** A code's modules as black on white pixels, one pixel a cell of the matrix, in a bitmap that can be drawn on. */
    public static Bitmap toBitmap(BitMatrix matrix) {
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // QRCodeWriter has already scaled the matrix to the requested side, so one cell is
                // one pixel here.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        // A bitmap created this way is mutable, so callers can draw on it.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    public boolean contains(String content) {
        return cache.get(content) != null;
    }

    public void put(String content, Bitmap bitmap) {
        cache.put(content, bitmap);
    }

    /** Forgets every kept code. */
    public void release() {
        // Evicted bitmaps are not recycled, so callers still holding one can go on drawing it.
        cache.evictAll();
    }
}
