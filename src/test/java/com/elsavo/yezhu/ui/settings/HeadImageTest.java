/*
 * Exercises the head-image and nickname settings screen end to end against the stub server. The
 * helper pick taps a source button and plays the outside camera or gallery app by answering the
 * picker's last outgoing intent. It then checks that the picker returns to
 * SettingsHeadImageActivity with one more head_N.jpg crop in the cache directory. The helper save
 * taps save and waits for the screen to change and for UserSession to hold the new nickname. The
 * test first takes a photo, restores and saves only a nickname, keeping the server's head. It then
 * picks a gallery picture and expects a new 400 by 400 upload whose URL UserSession also holds.
 */
package com.elsavo.yezhu.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.TextView;

import com.common.pickpicture.circle.PicCutCircleActivity;
import com.elsavo.stub.StubServer;
import com.elsavo.stub.StubState;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.helper.UserSession;
import com.elsavo.yezhu.host.AppHost;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The head image and nickname: a photo taken then restored keeps the old picture, a gallery picture is
 * cropped, uploaded and stored by EditOwnerInfo, and task 2 brings the new nickname and picture back.
 */
@RunWith(RobolectricTestRunner.class)
public class HeadImageTest {

    @Rule
    public final TestRule standIns = AppHost.standIns();

    /** A picture of this size, as the camera or the gallery would hand it over. */
    private static File picture(String name, int width, int height) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    /** The crops the picker has saved. */
    private static int crops() {
        // Only names of head_ followed by digits and .jpg count, so the photo.jpg and gallery.jpg
        // files written by picture() in the same directory are never counted as crops.
        return RuntimeEnvironment.getApplication().getCacheDir().list((dir, name) -> name.matches("head_\\d+\\.jpg")).length;
    }

    /** Taps a button that opens the picker, answers the outside app's request (camera or gallery), sees a crop made. */
    private static void pick(AppHost host, String button, Intent answer) throws Exception {
        // Taken before the tap so the check at the end requires exactly one new crop, e.g. 2
        // before and 3 after.
        int before = crops();
        host.tap(button);
        Activity picker = host.follow(100);
        assertEquals(PicCutCircleActivity.class, picker.getClass());
        // The last intent sent outside the app is the picker's request to the camera or the
        // gallery.
        Intent request = host.outside().get(host.outside().size() - 1);
        // A camera request carries EXTRA_OUTPUT, so the photo is written to that path before the
        // result is delivered. A gallery request gets its picture through the answer intent's data
        // instead, which is why the camera call passes a null answer.
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(request.getAction())) {
            Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            picture("photo.jpg", 300, 200).renameTo(new File(output.getPath()));
        }
        // Robolectric delivers RESULT_OK for that request to the picker as if the outside app had
        // finished.
        shadowOf(picker).receiveResult(request, Activity.RESULT_OK, answer);
        assertEquals(SettingsHeadImageActivity.class, host.follow(300).getClass());
        assertEquals(before + 1, crops());
    }

    /** Taps save and waits until the screen has closed and task 2 has synced the nickname. */
    private static void save(AppHost host, String nickName) throws Exception {
        Activity screen = host.front();
        host.tap("保存");
        // Both conditions are needed: the screen closing alone does not show that the nickname has
        // reached UserSession.
        host.followUntil(() -> host.front() != screen && nickName.equals(UserSession.getNickName()));
    }

    @Test
    public void restoreKeepsTheOldPictureAndAGalleryPictureIsUploadedAndSynced() throws Exception {
        StubState.User user = StubServer.state().user("13800000001");
        String oldHead = user.head;
        AppHost.installMedia();
        AppHost host = new AppHost();
        host.openMineTab("13800000001");
        Activity screen = host.tapMineRow("我的头像");
        assertEquals("张三", ((TextView) screen.findViewById(R.id.etNickName)).getText().toString());

        pick(host, "拍照", null);
        // Restore is tapped after a crop was made, so the save that follows must leave the
        // server's head as it was, as checked below.
        host.tap("恢复");
        host.type(R.id.etNickName, "张小三");
        save(host, "张小三");
        assertEquals("张小三", user.nickname);
        assertEquals(oldHead, user.head);

        screen = host.tapMineRow("我的头像");
        assertEquals("张小三", ((TextView) screen.findViewById(R.id.etNickName)).getText().toString());
        // A 1000 by 800 gallery picture; the upload checked later must be 400 by 400, so the crop
        // and upload path must end at that size.
        pick(host, "相册", new Intent().setData(Uri.fromFile(picture("gallery.jpg", 1000, 800))));
        host.type(R.id.etNickName, "小三");
        save(host, "小三");

        assertNotEquals(oldHead, user.head);
        // The stub server keeps the uploaded bytes under the head ID now stored for the user; they
        // are decoded here to read the size.
        BufferedImage head = ImageIO.read(new ByteArrayInputStream(StubServer.staff().uploadedFile(user.head)));
        assertEquals(400, head.getWidth());
        assertEquals(400, head.getHeight());
        // UserSession must hold the URL the stub server builds for the new head, so the sync after
        // save carried the picture as well as the nickname.
        assertEquals(StubServer.state().headUrl(user), UserSession.getUserHeadImage());
        screen = host.tapMineRow("我的头像");
        assertEquals("小三", ((TextView) screen.findViewById(R.id.etNickName)).getText().toString());
    }
}
