/*
 * Robolectric tests that drive the app through AppHost: install gallery media, sign in, follow a
 * link and open BaoxiuPublishActivity from the title bar. The first test takes a photo and picks
 * from the gallery, then checks the URI tags on the image views. The second test opens an album,
 * clears the gallery and goes back, then checks that the album grid is empty. Media is installed
 * before the host is created in both tests.
 */
package com.common.pickpicture.multiselect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.AdapterView;

import com.elsavo.yezhu.R;
import com.elsavo.yezhu.host.AppHost;
import com.elsavo.yezhu.ui.baoxiu.BaoxiuPublishActivity;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The picture picker: the camera and the gallery (albums, several pictures) hand their files to the screen that asked. */
@RunWith(RobolectricTestRunner.class)
public class PhotoPickerTest {

    /**
     * AppHost's rule wraps each test.
     */
    @Rule
    public final TestRule standIns = AppHost.standIns();

    @Test
    public void theCameraAndTheGalleryHandTheirPicturesToTheAskingScreen() throws Exception {
        // The media must be in place before the host starts the app.
        AppHost.installMedia("IMG_1.jpg", "IMG_2.jpg", "IMG_3.jpg");
        AppHost host = new AppHost();
        host.signIn("13800000001");
        host.tapLink("action:Baoxiu");
        // follow advances the host by the given milliseconds and returns the front activity.
        host.follow(1000);
        host.tap(R.id.iv_title_right);
        Activity publish = host.follow(500);
        assertEquals(BaoxiuPublishActivity.class, publish.getClass());

        // After the camera round the publish screen must be in front again.
        assertEquals(publish, host.takePhoto(R.id.iv1));
        // The last intent sent outside the app is the camera intent, and its EXTRA_OUTPUT is where
        // the photo was written.
        Uri taken = host.outside().get(host.outside().size() - 1).getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(taken.toString(), publish.findViewById(R.id.iv1).getTag());
        // A non-empty file shows that the photo was actually written.
        assertTrue(new File(taken.getPath()).length() > 0);

        assertEquals(publish, host.pickFromGallery(R.id.iv2, 2));
        // The picked picture's tag is the file URI of the first installed gallery picture.
        assertEquals("file://" + AppHost.galleryPictures().get(0), publish.findViewById(R.id.iv2).getTag());
    }

    /** Albums: shown again after the gallery was emptied, the grid holds no album. */
    @Test
    public void theAlbumsShownAgainAfterTheGalleryIsEmptiedHoldNone() throws Exception {
        AppHost.installMedia("IMG_1.jpg");
        AppHost host = new AppHost();
        host.signIn("13800000001");
        host.tapLink("action:Baoxiu");
        host.follow(1000);
        host.tap(R.id.iv_title_right);
        host.follow(500);
        host.tap(R.id.iv2);
        host.follow(200);
        // The popup's gallery button opens the album grid.
        AppHost.tapInPopup(R.id.btnGallery);
        Activity albums = host.follow(1000);
        AdapterView<?> grid = (AdapterView<?>) albums.findViewById(R.id.images_gv);
        // Clicking the first album opens its picture list.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals(PhotoListActivity.class, host.follow(1000).getClass());

        // The gallery is emptied while the picture list is in front, so the grid must reload when
        // the user goes back.
        AppHost.galleryPictures().clear();
        host.front().onBackPressed();

        assertEquals(albums, host.follow(1000));
        // The reloaded grid has no child views.
        assertEquals(0, grid.getChildCount());
    }
}
