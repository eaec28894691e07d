/*
 * Drives the consult screen end to end through AppHost against the stub server. It signs in, opens
 * the consult list, and toggles the reply of a seeded row. It then publishes a consult, which is
 * first refused while empty. Finally a stub staff reply is added, and the list is reopened to
 * check that the new row now shows that reply.
 */
package com.elsavo.yezhu.ui.zixun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.elsavo.stub.StubServer;
import com.elsavo.stub.StubState.Consult;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.host.AppHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Consult: the list, publish one (an empty text refused), the staff's reply shows when its row is opened. */
@RunWith(RobolectricTestRunner.class)
public class ZixunActivityTest {

    /**
     * Wraps every test in the rule AppHost.standIns() returns.
     */
    @Rule
    public final TestRule standIns = AppHost.standIns();

    /**
     * Returns null both when the id is absent and when the view or an ancestor is hidden, so a
     * collapsed reply reads as null.
     */
    private static String text(View row, int id) {
        TextView view = (TextView) row.findViewById(id);
        return view != null && view.isShown() ? view.getText().toString() : null;
    }

    @Test
    public void aConsultIsPublishedAndItsReplyShows() {
        AppHost host = new AppHost();
        host.signIn("13800000001");
        host.tapLink("action:Zixun");
        Activity screen = host.follow(1000);
        assertEquals(ZixunActivity.class, screen.getClass());
        View seeded = AppHost.row(screen, R.id.lvZixun, "物业费可以在线缴纳吗？");
        // Each click on ivOption toggles the reply: the first shows it, the second hides it, and
        // the third shows it again.
        seeded.findViewById(R.id.ivOption).performClick();
        assertEquals("【物业服务中心】", text(seeded, R.id.tvReplyName));
        assertEquals("可以，请在首页缴费入口办理。", text(seeded, R.id.tvReplyContent));
        seeded.findViewById(R.id.ivOption).performClick();
        assertEquals(null, text(seeded, R.id.tvReplyContent));
        seeded.findViewById(R.id.ivOption).performClick();
        assertEquals("可以，请在首页缴费入口办理。", text(seeded, R.id.tvReplyContent));

        host.tap(R.id.iv_title_right);
        assertEquals(PublishZixunActivity.class, host.follow(500).getClass());
        // Publishing with etContent still empty must raise the refusal dialog instead of leaving
        // the screen.
        host.tap(R.id.iv_title_right);
        host.follow(200);
        assertTrue(AppHost.dialogTexts().contains("咨询的内容不能为空"));
        org.robolectric.shadows.ShadowDialog.getLatestDialog().dismiss();
        host.type(R.id.etContent, "小区几点关大门？");
        host.tap(R.id.iv_title_right);
        // A successful publish returns to the same list instance, not a new one.
        assertEquals(screen, host.follow(1500));
        assertEquals("咨询已提交", ShadowToast.getTextOfLatestToast());
        View mine = AppHost.row(screen, R.id.lvZixun, "小区几点关大门？");
        // A row without a reply has a non-clickable ivOption.
        assertFalse(mine.findViewById(R.id.ivOption).isClickable()); // no reply yet

        // The consult just published is taken as the last entry in the stub's consults list, and
        // its seq addresses the staff reply.
        Consult asked = StubServer.state().seed.consults.get(StubServer.state().seed.consults.size() - 1);
        assertEquals("小区几点关大门？", asked.content);
        StubServer.staff().replyConsult(asked.seq, "晚上十一点。");
        // The list is left and opened again so the row is read from a fresh screen built after the
        // reply exists.
        screen.onBackPressed();
        host.follow(500);
        host.tapLink("action:Zixun");
        screen = host.follow(1000);
        mine = AppHost.row(screen, R.id.lvZixun, "小区几点关大门？");
        mine.findViewById(R.id.ivOption).performClick();
        assertEquals("【物业服务中心】", text(mine, R.id.tvReplyName));
        assertEquals("晚上十一点。", text(mine, R.id.tvReplyContent));
    }
}
