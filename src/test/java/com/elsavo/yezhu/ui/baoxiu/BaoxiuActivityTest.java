/*
 * Covers the repair list through AppHost and the stub server's seeded repair orders. It checks the
 * status icons of an accepted and assigned order, publishes a new order with a photo, deletes it,
 * then completes the seeded order and comments on it. order finds a repair in the stub state by
 * its content and returns null once the repair is gone. icon reports which drawable resource an
 * image view was created from. Each action is checked both in the stub state and in the list row.
 */
package com.elsavo.yezhu.ui.baoxiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elsavo.stub.StubServer;
import com.elsavo.stub.StubState.Repair;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.host.AppHost;
import com.elsavo.yezhu.ui.yijian.PublishYijianActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Repairs: the list with each order's status flow, publish with a photo, delete, complete, comment, complain. */
@RunWith(RobolectricTestRunner.class)
public class BaoxiuActivityTest {

    @Rule
    public final TestRule standIns = AppHost.standIns();

    private static Repair order(String content) {
        for (Repair o : StubServer.state().seed.repairs) {
            if (o.content.equals(content)) {
                return o;
            }
        }
        return null;
    }

    private static int icon(View row, int id) {
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void repairsArePublishedDeletedCompletedAndCommented() throws Exception {
        AppHost host = new AppHost();
        host.signIn("13800000001");
        host.tapLink("action:Baoxiu");
        Activity repairs = host.follow(1000);
        assertEquals(BaoxiuActivity.class, repairs.getClass());
        View seeded = AppHost.row(repairs, R.id.lvData, "厨房水龙头漏水"); // accepted and assigned by the estate office
        // The complete step shows repair_timeg here and turns into repair_time after completion,
        // while accept and assign already show repair_time.
        assertEquals(R.drawable.repair_time, icon(seeded, R.id.ivStatusTimeAccept));
        assertEquals(R.drawable.repair_time, icon(seeded, R.id.ivStatusTimeAssign));
        assertEquals(R.drawable.repair_timeg, icon(seeded, R.id.ivStatusTimeComplete));
        assertTrue(seeded.findViewById(R.id.btnCommentComp).isShown());

        host.tap(R.id.iv_title_right);
        assertEquals(BaoxiuPublishActivity.class, host.follow(500).getClass());
        // Publishing with empty content must raise the empty-content dialog instead of sending.
        host.tap(R.id.iv_title_right);
        host.follow(200);
        assertTrue(AppHost.dialogTexts().contains("内容不能为空"));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        host.type(R.id.etContent, "楼道灯不亮");
        // Called with no picture names; the camera step below still yields one attachment.
        AppHost.installMedia();
        host.takePhoto(R.id.iv1);
        host.tap(R.id.iv_title_right);
        // A successful publish returns to the same repairs activity instance.
        assertEquals(repairs, host.follow(2000));
        Repair published = order("楼道灯不亮");
        // A new order starts with status 00 and carries the one photo as its attachment.
        assertEquals("00", published.status);
        assertEquals(1, published.attach.size());
        View mine = AppHost.row(repairs, R.id.lvData, "楼道灯不亮");
        assertTrue(mine.findViewById(R.id.gridView).isShown());

        // The option icon removes the order, both from the stub state and from the list.
        mine.findViewById(R.id.ivOption).performClick();
        host.follow(1000);
        assertNull(order("楼道灯不亮"));
        assertNull(AppHost.row(repairs, R.id.lvData, "楼道灯不亮"));

        // The row is looked up again after the deletion instead of reusing the earlier view.
        AppHost.row(repairs, R.id.lvData, "厨房水龙头漏水").findViewById(R.id.btnCommentComp).performClick();
        host.follow(1000);
        // Completing moves the seeded order to status 10 and reveals the comment panel.
        assertEquals("10", order("厨房水龙头漏水").status);
        seeded = AppHost.row(repairs, R.id.lvData, "厨房水龙头漏水");
        assertEquals(R.drawable.repair_time, icon(seeded, R.id.ivStatusTimeComplete));
        assertTrue(seeded.findViewById(R.id.llBaoxiuComment).isShown());
        seeded.findViewById(R.id.btnCommentTousu).performClick();
        Activity complaint = host.follow(500);
        assertEquals(PublishYijianActivity.class, complaint.getClass());
        // Going back from the complaint screen returns to the same repairs activity.
        complaint.onBackPressed();
        assertEquals(repairs, host.follow(500));
        // Clicks on the row found after completion. Dissatisfied plus a comment, once confirmed,
        // must store status 20, level 1 and the text, and must hide the comment panel.
        seeded.findViewById(R.id.llBumanyi).performClick();
        ((TextView) seeded.findViewById(R.id.etComment)).setText("修得太慢");
        seeded.findViewById(R.id.btnCommentConfirm).performClick();
        host.follow(1000);
        Repair done = order("厨房水龙头漏水");
        assertEquals("20", done.status);
        assertEquals("1", done.level);
        assertEquals("修得太慢", done.commentContent);
        assertFalse(AppHost.row(repairs, R.id.lvData, "厨房水龙头漏水").findViewById(R.id.llBaoxiuComment).isShown());
    }
}
