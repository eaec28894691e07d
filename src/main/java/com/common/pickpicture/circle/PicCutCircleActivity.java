/*
 * Runs one pick-and-crop round for a head picture: the type from createIntent chooses the camera
 * (1) or the gallery (any other value) in onCreate, and onActivityResult turns the returned
 * picture into a cropped JPEG. The photoFile field links these steps, because the camera writes to
 * that file instead of returning data. It is kept in the saved state so that a recreated activity
 * can still find the photo. Every result, including a cancel or a failure, ends in finish(), and
 * only a successful crop posts the event.
 */
package com.common.pickpicture.circle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.common.log.Logger;
import com.common.pickpicture.event.PicturePickedEvent;
import com.common.util2.AppConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import de.greenrobot.event.EventBus;

/**
 * Takes a photo (type 1) or picks one from the gallery (type 2), crops its middle square for a
 * head image, saves it to a file and posts a PicturePickedEvent with the file's URI; then closes.
 */
public class PicCutCircleActivity extends Activity {
    private static final String EXTRA_TYPE = "EXTRA_TYPE";
    private static final String STATE_PHOTO = "STATE_PHOTO";
    private static final int REQUEST_PICTURE = 1;
    /** The side of the saved picture in pixels. */
    private static final int SIZE = 400;

    private final String tag = "PicCutCircleActivity";
    /** Where the camera writes the photo: the app's photo folder, which the camera app can reach. */
    private File photoFile;

    /**
     * Type 1 opens the camera; any other value, or a missing extra, opens the gallery.
     */
    public static Intent createIntent(Context context, int type) {
        Intent intent = new Intent(context, PicCutCircleActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state means the picker was already started before the activity was recreated, so
        // only photoFile is restored and no second picker is launched.
        if (savedInstanceState != null) {
            String photo = savedInstanceState.getString(STATE_PHOTO);
            photoFile = photo == null ? null : new File(photo);
            return;
        }
        Intent intent;
        if (getIntent().getIntExtra(EXTRA_TYPE, 2) == 1) {
            photoFile = new File(AppConstants.photoDir, "head_photo_" + System.currentTimeMillis() + ".jpg");
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera writes the full photo to this file, so onActivityResult reads the file
            // and ignores the returned data.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        }
        // The start can throw when no app on the device handles the intent; finishing then stops
        // an empty screen from staying open.
        try {
            startActivityForResult(intent, REQUEST_PICTURE);
        } catch (Exception e) {
            Logger.error(tag, e.getMessage(), e);
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the camera flow sets photoFile, so a gallery pick saves nothing here.
        if (photoFile != null) {
            outState.putString(STATE_PHOTO, photoFile.getAbsolutePath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or foreign result skips the crop and posts no event.
        if (requestCode == REQUEST_PICTURE && resultCode == RESULT_OK) {
            // A set photoFile marks the camera flow; otherwise the gallery's URI comes from the
            // result intent, which may be null.
            Uri source = photoFile != null ? Uri.fromFile(photoFile) : (data == null ? null : data.getData());
            String path = source == null ? null : cropToFile(source);
            if (path != null) {
                // The event carries the cropped cache file's URI, not the source URI.
                EventBus.getDefault().post(new PicturePickedEvent(Uri.fromFile(new File(path)).toString()));
            }
        }
        finish();
    }

    /**
     * Crops the middle square of the picture, scales it to SIZE and saves it as a JPEG; returns the
     * file's path, or null when the picture cannot be read or written.
     */
    private String cropToFile(Uri source) {
        try {
            // A bounds-only decode reads the width and height without allocating pixels. If the
            // picture cannot be read, they stay below SIZE, the sample size stays 1 and the real
            // decode below returns null.
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            decode(source, bounds);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            // The sample size doubles while the shorter side would stay at least SIZE. For
            // 3000x4000, 1500 and 750 still pass, 375 fails, so inSampleSize is 4 and the picture
            // decodes to about 750x1000.
            while (Math.min(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= SIZE) {
                options.inSampleSize *= 2;
            }
            Bitmap picture = decode(source, options);
            if (picture == null) {
                return null;
            }
            // The centre square of 750x1000 has side 750 and starts at x 0, y 125.
            int side = Math.min(picture.getWidth(), picture.getHeight());
            Bitmap square = Bitmap.createBitmap(picture, (picture.getWidth() - side) / 2,
                    (picture.getHeight() - side) / 2, side, side);
            // The picture is shrunk to SIZE but never enlarged: side 750 gives 400x400, side 300
            // stays 300x300.
            Bitmap head = Bitmap.createScaledBitmap(square, Math.min(side, SIZE), Math.min(side, SIZE), true);
            File file = new File(getCacheDir(), "head_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            // Closing in finally releases the file even when compress throws.
            try {
                head.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            Logger.error(tag, e.getMessage(), e);
            return null;
        }
    }

    /**
     * Each call opens a new stream because decoding uses up the previous one; cropToFile calls
     * this twice.
     */
    private Bitmap decode(Uri source, BitmapFactory.Options options) throws Exception {
        InputStream in = getContentResolver().openInputStream(source);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }
}
