package com.common.pickpicture.multiselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.elsavo.yezhu.R;
import com.elsavo.yezhu.host.AppHost;
import com.elsavo.yezhu.ui.baoxiu.BaoxiuPublishActivity;
import com.elsavo.yezhu.ui.settings.MyHourseActivityTest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** Job 14: the picture picker: the camera and the gallery (albums, several pictures) hand their files to the screen that asked. */
@RunWith(RobolectricTestRunner.class)
public class PhotoPickerTest {

    /**
     * The device's media store: the pictures in the gallery, and the scan that Android runs on a file:// camera
     * output of an app that targets SDK 22.
     */
    public static class Media extends ContentProvider {
        static final List<String> pictures = new ArrayList<String>();

        /** Registers the media store with the given pictures (written as JPEGs) in the gallery's Camera album. */
        public static void install(String... names) throws IOException {
            pictures.clear();
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
            File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
            album.mkdirs();
            for (int i = 0; i < names.length; i++) {
                File file = new File(album, names[i]);
                writePicture(file, 0xff224488 + i * 0x203010);
                pictures.add(file.getAbsolutePath());
            }
            Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE});
            for (String path : pictures) {
                cursor.addRow(new Object[] {path, "image/jpeg"});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    static void writePicture(File file, int color) throws IOException {
        Bitmap picture = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        FileOutputStream out = new FileOutputStream(file);
        picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
    }

    /** Taps a view of the popup window on top (the picture menu). */
    public static void tapInPopup(int id) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(id).performClick();
    }

    /** Taps a photo slot of the screen in front, picks the camera and plays the camera taking a picture. */
    public static Activity takePhoto(AppHost host, int slot) throws Exception {
        host.front().findViewById(slot).performClick();
        host.follow(200);
        tapInPopup(R.id.btnTakePhoto);
        Activity camera = host.follow(300);
        assertEquals(PhotoSelectActivity.class, camera.getClass());
        Intent capture = host.outside().get(host.outside().size() - 1);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writePicture(new File(out.getPath()), 0xff3366cc);
        shadowOf(camera).receiveResult(capture, Activity.RESULT_OK, null);
        return host.follow(1000);
    }

    /** Taps a photo slot of the screen in front, picks the gallery, its Camera album and the first pictures. */
    public static Activity pickFromGallery(AppHost host, int slot, int count) {
        host.front().findViewById(slot).performClick();
        host.follow(200);
        tapInPopup(R.id.btnGallery);
        Activity albums = host.follow(1000);
        assertEquals(PhotoAlbumActivity.class, albums.getClass());
        AdapterView<?> grid = (AdapterView<?>) albums.findViewById(R.id.images_gv);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Activity list = host.follow(1000);
        assertEquals(PhotoListActivity.class, list.getClass());
        grid = (AdapterView<?>) list.findViewById(R.id.images_gv);
        for (int i = 0; i < count; i++) {
            grid.getChildAt(i).findViewById(R.id.list_item_cb_click_area).performClick();
        }
        list.findViewById(R.id.btnNext).performClick();
        return host.follow(1500);
    }

    @Before
    public void setUp() throws Exception {
        MyHourseActivityTest.freshProcess();
        AppHost.startStandIns();
    }

    @After
    public void tearDown() {
        AppHost.stopStandIns();
    }

    @Test
    public void theCameraAndTheGalleryHandTheirPicturesToTheAskingScreen() throws Exception {
        Media.install("IMG_1.jpg", "IMG_2.jpg", "IMG_3.jpg");
        AppHost host = new AppHost();
        host.signIn("13800000001");
        host.tapLink("action:Baoxiu");
        host.follow(1000);
        host.tap(R.id.iv_title_right);
        Activity publish = host.follow(500);
        assertEquals(BaoxiuPublishActivity.class, publish.getClass());

        assertEquals(publish, takePhoto(host, R.id.iv1));
        Uri taken = host.outside().get(host.outside().size() - 1).getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(taken.toString(), publish.findViewById(R.id.iv1).getTag());
        assertTrue(new File(taken.getPath()).length() > 0);

        assertEquals(publish, pickFromGallery(host, R.id.iv2, 2));
        assertEquals("file://" + Media.pictures.get(0), publish.findViewById(R.id.iv2).getTag());
    }
}
