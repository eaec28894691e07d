/*
 * Checks the notices screen against the stub server's notices for one estate. Twenty fresh notices
 * are seeded ahead of the existing ones, so the first load holds twenty rows with the newest on
 * top. Dragging up at the list's end loads the older ones, to 23. The title button with its
 * confirm dialog clears an expired notice, and dragging down at the top picks up a newly published
 * one. A notice published for a building opens TonggaoDetailActivity directly by its ID. The
 * helper drag sends a down, move and up touch sequence, and the helper row finds a laid-out row by
 * title.
 */
package com.elsavo.yezhu.ui.tonggao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.image.ImageListDetailsActivity;
import com.elsavo.stub.StubServer;
import com.elsavo.stub.StubState;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.host.AppHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Notices: the list, newer and older pages, expired ones cleared, images to the viewer, the detail screen. */
@RunWith(RobolectricTestRunner.class)
public class TonggaoActivityTest {

    @Rule
    public final TestRule standIns = AppHost.standIns();

    /** A finger dragging the list by dy pixels (down when positive). */
    private static void drag(View view, int dy) {
        // All three events share down time t and are 100 ms apart, starting at x 100 and y 400;
        // e.g. dy -300 moves to y 250, then 100, an upward drag.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 400 + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 400 + dy, 0));
    }

    /** The row of the notice list with this title. */
    private static View row(ListView list, String subject) {
        // Only laid-out children are searched, so callers scroll with setSelection first; it
        // returns null when no visible row has the title.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = (TextView) list.getChildAt(i).findViewById(R.id.tvCarNumber);
            // Rows without a title view are skipped.
            if (title != null && subject.contentEquals(title.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void noticesPageNewerAndOlderClearExpiredAndShowTheirDetail() {
        StubState state = StubServer.state();
        // The additions are made while holding the shared state's monitor.
        synchronized (state) { // a busy estate office: 20 notices newer than the seeded ones
            for (int i = 1; i <= 20; i++) {
                StubState.Notice n = new StubState.Notice();
                n.seq = state.nextSeq();
                n.id = "NB" + i;
                n.estateId = "E1001";
                n.subject = "物业公告" + i;
                n.content = "公告内容" + i;
                n.publicDate = StubState.now();
                // Each expires one day from now, so none of them is cleared as expired later.
                n.expireDate = StubState.format(System.currentTimeMillis() + 86400000L);
                state.seed.notices.add(n);
            }
        }
        AppHost host = new AppHost();
        host.signIn("13800000001");
        host.tapLink("action:Tonggao");
        Activity notices = host.follow(1000);
        assertEquals(TonggaoActivity.class, notices.getClass());
        View pull = notices.findViewById(R.id.lvTonggao);
        ListView list = (ListView) notices.findViewById(android.R.id.list);
        // Only twenty rows load at first although 23 notices exist; the three older seeded ones
        // come with the next load.
        assertEquals(20, list.getCount());
        assertEquals("物业公告20", ((TextView) list.getChildAt(0).findViewById(R.id.tvCarNumber)).getText().toString());

        // Scrolling to the last row puts the list at its end, where the upward drag asks for older
        // notices.
        list.setSelection(list.getCount() - 1);
        host.follow(200);
        drag(pull, -300);
        host.follow(1000);
        assertEquals(23, list.getCount());
        list.setSelection(list.getCount() - 1);
        host.follow(200);
        View expired = row(list, "春节放假安排");
        // The expired notice is marked by the info_arrowg drawable on its hint icon.
        assertEquals(R.drawable.info_arrowg, shadowOf(((ImageView) expired.findViewById(R.id.ivHint)).getDrawable()).getCreatedFromResId());
        View water = row(list, "1栋停水通知");
        AdapterView<?> images = (AdapterView<?>) water.findViewById(R.id.gridView);
        // Tapping the first image in the notice's grid must open the image viewer.
        images.performItemClick(images.getChildAt(0), 0, 0);
        Activity viewer = host.follow(1000);
        assertEquals(ImageListDetailsActivity.class, viewer.getClass());
        viewer.onBackPressed();
        host.follow(300);

        host.tap(R.id.iv_title_right);
        host.follow(200);
        AppHost.tapDialog("确认");
        host.follow(500);
        // The clear dropped exactly one notice, from 23 to 22, and its row is gone even at the
        // list's end.
        assertEquals(22, list.getCount());
        list.setSelection(list.getCount() - 1);
        host.follow(200);
        assertEquals(null, row(list, "春节放假安排"));

        // Published after the list loaded, so it can appear only through the pull-down refresh.
        StubServer.staff().publishNotice("E1001", "", "停车场施工", "下周一停车场施工。", "01");
        list.setSelection(0);
        host.follow(200);
        drag(pull, 300);
        host.follow(1000);
        // The refresh puts the new notice on top, bringing the count back to 23.
        assertEquals(23, list.getCount());
        assertEquals("停车场施工", ((TextView) list.getChildAt(0).findViewById(R.id.tvCarNumber)).getText().toString());

        // The detail screen is opened straight from createIntent with the new notice's ID and must
        // show its subject and content.
        String id = StubServer.staff().publishNotice("E1001", "B100101", "1栋电梯维护", "1栋电梯周三维护。", "01");
        assertEquals(TonggaoDetailActivity.class, host.start(TonggaoDetailActivity.createIntent(RuntimeEnvironment.getApplication(), id)).getClass());
        host.follow(1000);
        assertTrue(host.visibleTexts().containsAll(java.util.Arrays.asList("1栋电梯维护", "1栋电梯周三维护。")));
    }
}
