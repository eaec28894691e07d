/*
 * Draws QR codes and barcodes as bitmaps. createQrCode has ZXing encode the content (UTF-8, error
 * correction H, margin 1) and turns the matrix into a bitmap through QrCodeGenerator.
 * createQrCodeWithLogo paints a white rounded label with the plate number over the centre of that
 * bitmap. createPosterQrCode places such a code on a fixed 720 by 960 white poster under the plate
 * text, then recycles the code bitmap. createBarcodeFile writes a CODE 128 barcode as a PNG under
 * the cache directory and returns the path, or null on any exception.
 */
package com.elsavo.yezhu.helper;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.TypedValue;

import com.common.log.Logger;
import com.common.qrcode.QrCodeGenerator;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * QR codes and barcodes drawn with ZXing and Canvas.
 */
public final class CodeImages {

    private static final String TAG = "CodeImages";

    /** Width and height of the poster in pixels. */
    private static final int POSTER_WIDTH = 720;
    private static final int POSTER_HEIGHT = 960;

    private CodeImages() {
    }

    private static Bitmap createQrCode(String content, int size) throws WriterException {
        Map<EncodeHintType, Object> hints = new EnumMap<EncodeHintType, Object>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // High error correction leaves the code readable under the centre mark.
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        // ZXing counts this margin in modules, so the quiet zone around the QR code is one module
        // wide.
        hints.put(EncodeHintType.MARGIN, 1);
        return QrCodeGenerator.toBitmap(new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints));
    }

    /**
     * The size is given in sp and converted to pixels with the display metrics, so poster text
     * follows the user's font scale; at a scaled density of 2, 28 sp becomes 56 px.
     */
    private static Paint textPaint(Resources resources, float sp) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, resources.getDisplayMetrics()));
        return paint;
    }

    /**
     * A QR code of size by size pixels whose centre holds a white label with the plate number.
     */
    public static Bitmap createQrCodeWithLogo(int size, Resources resources, String content, String plateNumber)
            throws WriterException {
        Bitmap qr = createQrCode(content, size);
        Canvas canvas = new Canvas(qr);
        // The label spans 40% of the width and 14% of the height around the centre. For size 540
        // the box is 162..378 by 232.2..307.8 with corner radius 18.9, and the text is 37.8 px
        // with its baseline at 282.6, a third of the half height below centre.
        float half = size / 2f;
        float labelHalfWidth = size * 0.2f;
        float labelHalfHeight = size * 0.07f;
        Paint background = new Paint(Paint.ANTI_ALIAS_FLAG);
        background.setColor(Color.WHITE);
        canvas.drawRoundRect(new RectF(half - labelHalfWidth, half - labelHalfHeight, half + labelHalfWidth,
                half + labelHalfHeight), labelHalfHeight / 2, labelHalfHeight / 2, background);
        Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
        text.setColor(Color.BLACK);
        text.setTextAlign(Paint.Align.CENTER);
        text.setTextSize(labelHalfHeight);
        // A null plate number draws no text, but the white box is still painted over the code.
        canvas.drawText(plateNumber == null ? "" : plateNumber, half, half + labelHalfHeight / 3, text);
        return qr;
    }

    /**
     * A white poster with the plate number above a large QR code.
     */
    public static Bitmap createPosterQrCode(Resources resources, String content, String plateNumber)
            throws WriterException {
        Bitmap poster = Bitmap.createBitmap(POSTER_WIDTH, POSTER_HEIGHT, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(poster);
        canvas.drawColor(Color.WHITE);
        Paint text = textPaint(resources, 28);
        canvas.drawText(plateNumber == null ? "" : plateNumber, POSTER_WIDTH / 2f, POSTER_HEIGHT * 0.15f, text);
        // 720 * 3 / 4 = 540 px, so the code sits at left 90 and spans y 211.2..751.2, below the
        // plate baseline at y 144.
        int qrSize = POSTER_WIDTH * 3 / 4;
        Bitmap qr = createQrCodeWithLogo(qrSize, resources, content, plateNumber);
        canvas.drawBitmap(qr, (POSTER_WIDTH - qrSize) / 2f, POSTER_HEIGHT * 0.22f, null);
        // The poster keeps its own copy of the pixels once drawn, so the code bitmap is freed
        // right away.
        qr.recycle();
        return poster;
    }

    /**
     * Draws the code as a CODE 128 barcode of width by height pixels into a PNG in the cache
     * directory; gives its path, or null when it cannot be made.
     */
    public static String createBarcodeFile(Context context, String code, int width, int height) {
        try {
            BitMatrix matrix = new MultiFormatWriter().encode(code, BarcodeFormat.CODE_128, width, height);
            Bitmap bitmap = QrCodeGenerator.toBitmap(matrix);
            File dir = new File(context.getCacheDir(), "barcode");
            dir.mkdirs();
            // The file is named after the code, so asking again for the same code overwrites the
            // earlier PNG.
            File file = new File(dir, code + ".png");
            OutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
            bitmap.recycle();
            return file.getAbsolutePath();
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage(), e);
            return null;
        }
    }
}
