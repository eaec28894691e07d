/*
 * Shows the camera preview on a SurfaceView and sends preview frames, one at a time, to a single
 * background thread for ZXing decoding. On the first text read, it starts the screen named in the
 * param or returns the text as the result, then finishes. The camera opens in onResume and is
 * released in onPause. The surface can appear before or after the camera, so both openCamera and
 * surfaceCreated attach the preview display once the other is ready. The decoding flag lets only
 * one frame decode at a time, and done blocks any result after the first.
 */
package com.common.qrcode.decode;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.common.app.TitleBarHelper;
import com.common.log.Logger;
import com.common.qrcode.entity.CaptureActivityParam;
import com.common.util2.StringUtils;
import com.elsavo.yezhu.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Scans a bar code or QR code: camera preview frames are decoded with ZXing until one reads. The
 * text goes to the screen named in the param (extra "result"), or back to the caller as the
 * result intent's extra "result".
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    private static final String EXTRA_PARAM = "EXTRA_PARAM";
    private final String tag = "CaptureActivity";

    private CaptureActivityParam param;
    private Camera camera;
    private SurfaceHolder surfaceHolder;
    private final MultiFormatReader reader = new MultiFormatReader();
    /**
     * A single thread, so the one shared reader is used by only one decode at a time.
     */
    private final ExecutorService decoder = Executors.newSingleThreadExecutor();
    /**
     * Volatile because the preview callback sets it and the decoder thread clears it.
     */
    private volatile boolean decoding;
    private boolean done;

    public static Intent newIntent(Context context, CaptureActivityParam param) {
        Intent intent = new Intent(context, CaptureActivity.class);
        intent.putExtra(EXTRA_PARAM, param);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.capture_activity);
        param = (CaptureActivityParam) getIntent().getSerializableExtra(EXTRA_PARAM);
        // A missing extra gives an empty param, so the text goes back to the caller and the title
        // is left unchanged.
        if (param == null) {
            param = new CaptureActivityParam();
        }
        TitleBarHelper titleBar = new TitleBarHelper(this);
        titleBar.setLeftIconWithBack(R.drawable.top_back);
        if (param.title != null) {
            titleBar.setTitle(param.title);
        }
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        // TRY_HARDER spends more time on each frame for better accuracy.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        reader.setHints(hints);
        SurfaceView preview = (SurfaceView) findViewById(R.id.svPreview);
        preview.getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        openCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        closeCamera();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        decoder.shutdownNow();
    }

    private void openCamera() {
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
            // Camera.open returns null when the device has no back-facing camera.
            if (camera == null) {
                Logger.warn(tag, "no camera");
                return;
            }
            // When the surface does not exist yet, surfaceCreated attaches it later.
            if (surfaceHolder != null) {
                camera.setPreviewDisplay(surfaceHolder);
            }
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            Logger.error(tag, e.getMessage(), e);
            // Releases a camera that opened but failed to start its preview.
            closeCamera();
        }
    }

    private void closeCamera() {
        if (camera == null) {
            return;
        }
        // The callback is cleared first so that no frames arrive after release.
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (camera != null) {
            try {
                camera.setPreviewDisplay(holder);
            } catch (Exception e) {
                Logger.error(tag, e.getMessage(), e);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
    }

    /**
     * One frame is decoded at a time, off the main thread; frames that arrive meanwhile are dropped.
     */
    @Override
    public void onPreviewFrame(final byte[] data, Camera cam) {
        if (done || decoding || data == null || cam == null) {
            return;
        }
        Camera.Size size = cam.getParameters().getPreviewSize();
        final int width = size.width;
        final int height = size.height;
        // An NV21 frame holds width*height luminance bytes before its chroma, and the decode reads
        // that plane. A 640x480 preview therefore needs at least 307200 bytes.
        if (data.length < width * height) {
            return;
        }
        // Set before submitting, so frames that arrive while this one decodes are dropped by the
        // check above.
        decoding = true;
        decoder.execute(new Runnable() {
            @Override
            public void run() {
                final String text = decode(data, width, height);
                // Cleared before the result is posted, so the next frame can decode. done then
                // blocks any second result on the UI thread.
                decoding = false;
                if (text != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onDecoded(text);
                        }
                    });
                }
            }
        });
    }

    /**
     * The frame's luminance plane (NV21 holds it first) read as a bar code or QR code; null when
     * none is found.
     */
    private String decode(byte[] data, int width, int height) {
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            return result.getText();
        } catch (Exception e) {
            return null;
        } finally {
            // reset runs after every attempt, success or failure, so the next frame starts with
            // fresh reader state.
            reader.reset();
        }
    }

    private void onDecoded(String text) {
        // Ignores a result that arrives after one was delivered or after finishing began.
        if (done || isFinishing()) {
            return;
        }
        done = true;
        Logger.info(tag, "decoded:" + text);
        if (!StringUtils.isEmpty(param.className)) {
            Intent intent = new Intent();
            // An empty package name falls back to this app's own package.
            intent.setClassName(StringUtils.isEmpty(param.packageName) ? getPackageName() : param.packageName, param.className);
            intent.putExtra("result", text);
            startActivity(intent);
        } else {
            Intent data = new Intent();
            data.putExtra("result", text);
            setResult(RESULT_OK, data);
        }
        // finish runs in both branches, so the scan screen closes after any read.
        finish();
    }
}
