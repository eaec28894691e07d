/*
 * Walks the add-house flow through AppHost, starting from the houses row of the mine screen. It
 * picks an estate, a building and a house, confirms, and on the upload screen adds a camera photo
 * and a gallery photo before submitting. The stub server is checked before and after: no binding
 * while only one photo is given, then a pending binding with two uploaded attachments. statusIcon
 * reads the audit icon from the houses list, and the test compares that icon before and after
 * staff approve the binding in the stub server.
 */
package com.elsavo.yezhu.ui.addhourse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elsavo.stub.StubServer;
import com.elsavo.stub.StubState.Binding;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.host.AppHost;
import com.elsavo.yezhu.ui.main.HomeH5Activity;
import com.elsavo.yezhu.ui.main.HomeZhinengFragment;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Add a house, estate → building → house → two photos → upload and bind → pending, then approved. */
@RunWith(RobolectricTestRunner.class)
public class AddHourseTest {

    @Rule
    public final TestRule standIns = AppHost.standIns();

    @Test
    public void aHouseIsAddedWithTwoPhotosAndShowsPendingThenApproved() throws Exception {
        AppHost host = new AppHost();
        Activity home = host.signIn("13800000001");
        Activity houses = host.openMineRow(home, "我的房产");
        houses.findViewById(R.id.llAdd).performClick();
        host.follow(1000);
        host.tapItem("阳光花园");
        host.follow(1000);
        host.tap("1栋");
        host.follow(1000);
        host.tapItem("1-502");
        host.follow(500);
        host.tap("确定");
        Activity upload = host.follow(1000);
        assertEquals(UploadHourseInfoActivity.class, upload.getClass());
        // The upload screen must show the masked phone number together with the chosen estate and
        // house.
        assertTrue(host.visibleTexts().containsAll(Arrays.asList("138 **** 0001", "阳光花园", "1-502")));

        AppHost.installMedia("IMG_1.jpg");
        host.takePhoto(R.id.iv1);
        // The slot's tag is a URI string; its path is decoded back into a bitmap so the stored
        // photo can be inspected.
        android.graphics.Bitmap taken = android.graphics.BitmapFactory.decodeFile(android.net.Uri.parse((String) upload.findViewById(R.id.iv1).getTag()).getPath());
        int stamp = taken.getPixel(taken.getWidth() / 2, taken.getHeight() / 2); // the watermark over the photo's middle
        // The red channel at the centre must differ by more than 40 from the corner pixel at (2,
        // 2), showing that the stored file was drawn over.
        assertTrue(Math.abs(android.graphics.Color.red(stamp) - android.graphics.Color.red(taken.getPixel(2, 2))) > 40);
        host.tap("确定");
        host.follow(500);
        assertTrue(AppHost.dialogTexts().contains("需要上传房产证,购房合同,身份证中的至少两种照片"));
        // With one photo, confirming shows the at-least-two dialog and no binding for this house
        // exists on the server yet.
        assertNull(StubServer.state().binding("13800000001", "H10010102"));
        // The dialog is dismissed so the following taps reach the upload screen.
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals(upload, host.pickFromGallery(R.id.iv2, 1));
        // The gallery slot must point at a copy in the app's photo folder, not at the gallery file
        // itself.
        assertTrue(((String) upload.findViewById(R.id.iv2).getTag()).contains("/yezhu/photo/IMG_")); // the watermarked copy

        host.tap("确定");
        home = host.follow(3000);
        assertEquals("已成功加入房产\n请耐心等待审核", ShadowToast.getTextOfLatestToast());
        assertEquals(HomeH5Activity.class, home.getClass());
        assertTrue(((FragmentActivity) home).getSupportFragmentManager().findFragmentById(R.id.fragment) instanceof HomeZhinengFragment);
        Binding binding = StubServer.state().binding("13800000001", "H10010102");
        // Audit value "0" is the pending state. Each of the two attachment numbers must resolve to
        // a non-empty uploaded file.
        assertEquals("0", binding.audit);
        assertEquals(2, binding.attach.size());
        for (String fileNo : binding.attach) {
            assertTrue(StubServer.staff().uploadedFile(fileNo).length > 0);
        }
        // Before approval, the row carries the set_homegsh icon.
        assertEquals(R.drawable.set_homegsh, statusIcon(host.openMineRow(home, "我的房产"), "1栋 1-502"));

        StubServer.staff().approveBinding("13800000001", "H10010102");
        // Leaves the houses screen and opens it again, so the list is read after the approval.
        host.front().onBackPressed();
        home = host.follow(500);
        assertEquals(R.drawable.set_home, statusIcon(host.openMineRow(home, "我的房产"), "1栋 1-502"));
    }

    /** The audit icon of the row of my houses that shows this house. */
    private static int statusIcon(Activity houses, String house) {
        ListView list = (ListView) houses.findViewById(R.id.lvData);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (house.contentEquals(((TextView) list.getChildAt(i).findViewById(R.id.tvLoudong)).getText())) {
                // The icon is identified by the resource id it was created from, read through
                // Robolectric's drawable shadow.
                return shadowOf(((ImageView) list.getChildAt(i).findViewById(R.id.iv)).getDrawable()).getCreatedFromResId();
            }
        }
        // Only rows currently laid out as children are searched; a house that is not among them
        // fails the test here.
        throw new AssertionError("no house " + house);
    }
}
