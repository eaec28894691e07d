/*
 * Checks the mine tab's houses list against bindings held by the stub server. In the first test
 * staff reject one binding before the list opens, so its row shows the rejection reason. Clicking
 * that row opens UploadHourseInfoActivity with the binding's two attachment IDs as image tags, and
 * confirming sets its audit back to "0" with the same attachments. A long press then shows the
 * row's delete button, and deleting removes both the row and the binding. The second test rejects
 * two bindings of another account, deletes the first row and checks that the row taking its place
 * shows no delete button.
 */
package com.elsavo.yezhu.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.elsavo.stub.StubServer;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.host.AppHost;
import com.elsavo.yezhu.ui.addhourse.UploadHourseInfoActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My houses, synced with their audit states; a rejected house re-uploaded or deleted. */
@RunWith(RobolectricTestRunner.class)
public class MyHourseActivityTest {

    @Rule
    public final TestRule standIns = AppHost.standIns();

    @Test
    public void aRejectedHouseIsUploadedAgainAndThePendingOneDeleted() {
        AppHost host = new AppHost();
        Activity home = host.signIn("13800000001");
        // The rejection is made after sign-in but before the list opens, so the list's first load
        // already sees it.
        StubServer.staff().rejectBinding("13800000001", "H10010101", "照片不清晰");
        Activity houses = host.openMineRow(home, "我的房产");
        assertEquals(MyHourseActivity.class, houses.getClass());
        assertTrue(host.visibleTexts().containsAll(java.util.Arrays.asList("武侯区 阳光花园", "1栋 1-101", "照片不清晰")));

        ListView list = (ListView) houses.findViewById(R.id.lvData);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity upload = host.follow(1000);
        assertEquals(UploadHourseInfoActivity.class, upload.getClass());
        // The upload screen is filled from the rejected binding: each image view carries its
        // attachment ID as a tag.
        assertEquals("S-HOUSE-1", upload.findViewById(R.id.iv1).getTag());
        assertEquals("S-HOUSE-2", upload.findViewById(R.id.iv2).getTag());
        host.tap("确定");
        home = host.follow(2000);
        // After confirming, the binding is pending again with audit "0", and its attachments are
        // the same two IDs in the same order.
        assertEquals("0", StubServer.state().binding("13800000001", "H10010101").audit);
        assertEquals(java.util.Arrays.asList("S-HOUSE-1", "S-HOUSE-2"), StubServer.state().binding("13800000001", "H10010101").attach);

        houses = host.openMineRow(home, "我的房产");
        list = (ListView) houses.findViewById(R.id.lvData);
        // Reopened, the list no longer shows the rejection reason, since the binding is pending
        // again.
        assertFalse(host.visibleTexts().contains("照片不清晰"));
        // The listener is called directly with the first row, as a long press would, and the
        // delete icon must be shown before it is clicked.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        View delete = list.getChildAt(0).findViewById(R.id.ivDel);
        assertTrue(delete.isShown());
        delete.performClick();
        host.follow(1000);
        assertEquals(0, list.getCount());
        assertFalse(host.visibleTexts().contains("1栋 1-101"));
        // The stub server no longer holds any binding for that account and house.
        assertNull(StubServer.state().binding("13800000001", "H10010101"));
    }

    /** The row that slides into a deleted row's place shows no delete button that nobody asked for. */
    @Test
    public void afterADeleteNoRowShowsADeleteButton() {
        AppHost host = new AppHost();
        ListView estates = (ListView) host.signIn("13800000002").findViewById(R.id.lvCommunitis);
        // A null view is passed, since only the position is needed to choose the first entry of
        // the list shown after this sign-in.
        estates.performItemClick(null, 0, 0);
        Activity home = host.follow(1000);
        StubServer.staff().rejectBinding("13800000002", "H10010102", "照片不清晰");
        StubServer.staff().rejectBinding("13800000002", "H10020101", "照片不清晰");
        Activity houses = host.openMineRow(home, "我的房产");
        ListView list = (ListView) houses.findViewById(R.id.lvData);
        // One row per rejected binding; after the first is deleted, the remaining row sits at
        // child 0, where the delete button had been shown.
        assertEquals(2, list.getCount());
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        list.getChildAt(0).findViewById(R.id.ivDel).performClick();
        host.follow(1000);
        assertEquals(1, list.getCount());
        // The shown state of the deleted row's delete button must not carry over to the row now at
        // index 0.
        assertFalse(list.getChildAt(0).findViewById(R.id.ivDel).isShown());
    }
}
