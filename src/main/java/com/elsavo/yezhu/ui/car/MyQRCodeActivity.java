/*
 * Shows a QR code for a license plate passed in the launching intent, and lets the user save a
 * larger version to the device's image store. onCreate URL-encodes the plate and an MD5 sign of
 * the plate plus a random value, and formats both into a configured URL string. It then starts a
 * background task whose size picks either a logo-style or a poster-style image. The display
 * callback puts the bitmap on screen and stores it in the generator under the content string. The
 * title bar's save action reruns the task at a larger size, and its callback inserts the image
 * into MediaStore, sets its metadata and starts a media scan.
 */
package com.elsavo.yezhu.ui.car;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.common.qrcode.QrCodeGenerator;
import com.common.crypto.SignUtil;
import com.common.log.Logger;
import com.common.task.BaseAsyncTask;
import com.common.task.ResultCallback;
import com.common.util2.RandomUtil;
import com.common.util2.StringUtils;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.app.BaseUserActivity;
import com.elsavo.yezhu.helper.AppConfig;
import com.elsavo.yezhu.helper.CodeImages;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class MyQRCodeActivity extends BaseUserActivity {

    private final String TAG = "MyQRCodeActivity";

    /** 需要展示二维码的车牌号 */
    private String plateNumber;
    /** 二维码展示的content */
    private String qrContent;
    /** 生成的二维码图片 */
    private ImageView qrImageView;

    private QrCodeGenerator qrGenerator;
    /**
     * Created once per activity; the save callback connects it, the connected callback scans a
     * fixed path, and the completion callback disconnects it.
     */
    private final MediaScannerConnection mediaScanner;

    public MyQRCodeActivity() {
        mediaScanner = new MediaScannerConnection(this, new MediaScannerConnection.MediaScannerConnectionClient() {
            @Override
            public void onMediaScannerConnected() {
                // The scanned path is fixed; it is not the URI returned by insertImage in
                // saveCallback.
                mediaScanner.scanFile("/sdcard/image.jpg", "image/jpeg");
            }

            @Override
            public void onScanCompleted(String path, Uri uri) {
                Logger.debug("InputPlateNumberActivity", "scan completed");
                // Disconnects after this single scan so the connection is not kept open.
                mediaScanner.disconnect();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        plateNumber = getIntent().getStringExtra("EXTRA_PLATE_NUMBER");
        // A missing or empty plate finishes the activity before setContentView, so no views or
        // generator are created; onDestroy's null check covers this case.
        if (StringUtils.isEmpty(plateNumber)){
            Logger.error(TAG, "车牌号为空");
            Toast.makeText(this, "车牌号不能为空!", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        setContentView(R.layout.car_platenumber_activity);

        createTitleBar();
        titleBar.setLeftIcon(R.drawable.top_back);
        titleBar.setTitle("车辆");
        titleBar.setRightTitle("保存");
        titleBar.setRightClickListener(saveClickListener);

        qrImageView = (ImageView) findViewById(R.id.ivQRCode);

        try {
            // Mixing a random value into the hash gives a different QR content for the same plate
            // on each launch.
            String sign = SignUtil.md5(plateNumber + RandomUtil.generate());
            // Encoding keeps characters such as non-ASCII plate letters valid inside the formatted
            // URL.
            String plateNumberEncoded = URLEncoder.encode(plateNumber, "UTF-8");
            String signEncoded = URLEncoder.encode(sign, "UTF-8");
            // The encoded plate fills the first format placeholder and the encoded sign the
            // second.
            qrContent = String.format(AppConfig.scanQrCodeUrl, plateNumberEncoded, signEncoded);
            qrGenerator = new QrCodeGenerator(MyQRCodeActivity.this);
            // 300 dp converted to pixels, capped below the 650 threshold in QRCodeBitmapTask, so
            // the on-screen code is the logo variant.
            int photoSize = Math.min((int)(300f * getResources().getDisplayMetrics().density), 649);
            qrGenerator.prepare(qrContent, 900, photoSize);
            // The task gets the same capped size, so the result is the logo variant. For example,
            // density 2.0 gives 600 px, which is used unchanged, while density 3.0 gives 900 px,
            // which is capped to 649.
            new QRCodeBitmapTask(this , qrContent, plateNumber, photoSize, generateCallback).execute(new Void[0]);
        } catch (UnsupportedEncodingException e) {
            Logger.error(TAG, "", e);
            Toast.makeText(this, "输入车牌号有误", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Logger.error(TAG, "", e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // qrGenerator is still null when onCreate returned early or threw before creating it.
        if (qrGenerator != null){
            qrGenerator.release();
        }
    }

    private ResultCallback generateCallback = new ResultCallback() {
        @Override
        public void onSuccess(Object data) {
            Bitmap bitmap = (Bitmap) data;
            qrImageView.setImageBitmap(bitmap);
            qrImageView.setVisibility(View.VISIBLE);
            // Stores the bitmap under qrContent only when no entry exists, so a later generation
            // does not replace the first one.
            if (qrGenerator != null && !qrGenerator.contains(qrContent)) {
                qrGenerator.put(qrContent, bitmap);
            }
        }

        @Override
        public void onFailure(Object data) {
            //图片生成失败
            Toast.makeText(MyQRCodeActivity.this, "生成二维码失败", Toast.LENGTH_LONG).show();
        }
    };

    private View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 700 is at or above the 650 threshold, so saving produces the poster image rather
            // than the on-screen logo image; each click starts a new task.
            new QRCodeBitmapTask(MyQRCodeActivity.this.asActivity(), qrContent, plateNumber, 700, saveCallback).execute(new Void[0]);
        }
    };

    private ResultCallback saveCallback = new ResultCallback() {
        @Override
        public void onSuccess(Object data) {
            Bitmap bitmap = (Bitmap) data;
            // insertImage returns the new item's URI as a string, or null when the insert fails.
            String url = MediaStore.Images.Media.insertImage(MyQRCodeActivity.this.getContentResolver(), bitmap, null , null);
            // This bitmap is only used for saving, so it is recycled right after insertion; the
            // on-screen bitmap is a separate object.
            bitmap.recycle();

            // Metadata is updated only when the insert produced a URI; the scan and the success
            // toast run either way.
            if (url != null) {
                Uri uri = Uri.parse(url);

                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.ImageColumns.TITLE, String.format("%s.jpg", "JiaCheE"));
                values.put(MediaStore.Images.ImageColumns.DESCRIPTION, "行车e二维码");
                values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());
                MyQRCodeActivity.this.getContentResolver().update(uri, values, null, null);
            }
            mediaScanner.connect();

            Toast.makeText(MyQRCodeActivity.this.asActivity(), getString(R.string.hint_had_saved_to_phone), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFailure(Object data) {
            // 保存图片失败
            Toast.makeText(MyQRCodeActivity.this.asActivity(), "保存二维码失败", Toast.LENGTH_LONG).show();
        }
    };


    /**
     * 异步生成二维码图片
     */
    private class QRCodeBitmapTask extends BaseAsyncTask {

        private Resources resources;
        private String content;
        private String plateNumber;
        private ResultCallback callback;
        private int size;

        QRCodeBitmapTask(Context context, String content, String plateNumber, int size, ResultCallback callback){
            this.resources = context.getResources();
            this.content = content;
            this.plateNumber = plateNumber;
            this.size = size;
            this.callback = callback;
        }

        protected Bitmap generateBitmap(Void... voids)
        {
            try
            {
                Bitmap bitmap;
                // Below 650 the requested size is passed to the logo builder; at 650 or more the
                // poster builder is used and size is not passed on.
                if (size < 650) {
                    bitmap = CodeImages.createQrCodeWithLogo(size, resources, content, plateNumber);
                } else {
                    bitmap = CodeImages.createPosterQrCode(resources, content, plateNumber);
                }
                return bitmap;
            }
            catch (Exception ex)
            {
                // Any exception becomes a null result, which deliverResult turns into
                // onFailure(null).
                ex.printStackTrace();
                return null;
            }
        }

        protected void deliverResult(Bitmap result)
        {
            super.onPostExecute(result);
            if (callback != null)
            {
                // With no callback the result is dropped; otherwise null means failure and any
                // bitmap means success.
                if (result != null)
                {
                    callback.onSuccess(result);
                }
                else
                {
                    callback.onFailure(null);
                }
            }
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // Bridges the untyped AsyncTask-style hooks to the typed methods; the array comes from
            // execute(new Void[0]).
            return generateBitmap((Void[])objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            deliverResult((Bitmap)o);
        }
    }

}
