/*
 * Takes a single photo with the system camera and passes its path on. Creating the screen starts
 * the capture at once, writing to a new file in the app's photo directory. When the camera
 * returns, a cancel closes the screen. A success posts the file's path, wrapped in the image
 * loader's file scheme, on the default EventBus as an ImageRemovedEvent and then closes the
 * screen.
 */
package com.common.pickpicture.multiselect;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.common.AppResources;
import com.common.pickpicture.event.ImageRemovedEvent;
import com.common.util.DateUtils;
import com.common.util2.ActivityLauncher;
import com.common.util2.AppConstants;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import de.greenrobot.event.EventBus;

import java.io.File;

/**
 * 拍摄照片界面
 */
public class PhotoSelectActivity extends FragmentActivity {

    /**
     * The file the camera is told to write into; a retry replaces it.
     */
    private File photoFile = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.pic_photo_select_activity);

        // 打开相机
        takePhoto();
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
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 如果用户取消了拍照，resultCode为0，如果用户成功拍照，resultCode为-1，即RESULT_OK
        if (resultCode == RESULT_CANCELED) {
            ActivityLauncher.finishActivity(this);
            return;
        } else if (resultCode == RESULT_OK && requestCode == 1) {
            onClickOK(null);
        }
        finish();
    }

    private void takePhoto() {
        // A retry deletes the previous file before naming a new one.
        if (photoFile != null) {
            photoFile.delete();
        }
        photoFile = new File(AppConstants.photoDir, createPhotoFileName());
        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        startActivityForResult(takePhotoIntent, 1);
    }

    public void onClickRetry(View view) {
        takePhoto();
    }

    public void onClickOK(View view) {
        ImageRemovedEvent e = new ImageRemovedEvent();
        e.path = ImageDownloader.Scheme.FILE.wrap(photoFile.getAbsolutePath());
        EventBus.getDefault().post(e);

        finish();
    }

    private String createPhotoFileName() {
        // The name is "IMG_" followed by the current date and time to the second; the quoted IMG
        // is literal text in the pattern.
        return DateUtils.formatNow("'IMG'_yyyyMMdd_HHmmss");
    }
}
