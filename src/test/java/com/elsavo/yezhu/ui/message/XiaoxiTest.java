/*
 * Stores three notices through NotifyMsgHelper in the order 停水, 停电, 电梯检修, then checks that the
 * messages screen lists them newest first. It deletes the middle one with its row's option button
 * and clears the rest with the title bar's right button. After each step it checks both the titles
 * on screen and the NotifyMsg row count.
 */
package com.elsavo.yezhu.ui.message;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.elsavo.yezhu.R;
import com.elsavo.yezhu.dbutil.DaoSessionHolder;
import com.elsavo.yezhu.dbutil.NotifyMsgHelper;
import com.elsavo.yezhu.host.AppHost;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The notices that reached NotifyMsg are listed newest first; one is deleted, then all are cleared. */
@RunWith(RobolectricTestRunner.class)
public class XiaoxiTest {

    @Rule
    public final TestRule standIns = AppHost.standIns();

    @Test
    public void noticesAreListedNewestFirstAndDeletedOneOrAll() throws Exception {
        AppHost host = new AppHost();
        Activity home = host.signIn("13800000001");
        // as the push service stores each notice the estate office sends
        for (String subject : new String[] {"停水通知", "停电通知", "电梯检修"}) {
            NotifyMsgHelper.insertNotifyMsg(home, subject, subject + "内容", "01", "M-" + subject);
            host.follow(1000);
        }

        host.tapLink("action:Xiaoxi");
        Activity screen = host.follow(500);
        assertEquals(XiaoxiActivity.class, screen.getClass());
        // The list loads asynchronously, so the titles are polled until all three show.
        host.followUntil(() -> AppHost.noticeTitles(screen).size() == 3);
        assertEquals(Arrays.asList("电梯检修", "停电通知", "停水通知"), AppHost.noticeTitles(screen));

        List<View> deletes = new ArrayList<View>();
        // Every view in the list whose id is ivItemOption is a row's delete button; index 1 is the
        // one on the second row, 停电通知, as the next assertion confirms.
        for (View view : AppHost.views(screen.findViewById(R.id.lvTonggao), View.class)) {
            if (view.getId() == R.id.ivItemOption) {
                deletes.add(view);
            }
        }
        deletes.get(1).performClick();
        host.follow(300);
        assertEquals(Arrays.asList("电梯检修", "停水通知"), AppHost.noticeTitles(screen));
        assertEquals(2, DaoSessionHolder.getDaoSession(screen).getNotifyMsgDao().count());

        // The title bar's right button clears every notice from both the list and the table.
        host.tap(R.id.iv_title_right);
        host.followUntil(() -> AppHost.noticeTitles(screen).isEmpty());
        assertEquals(Arrays.asList(), AppHost.noticeTitles(screen));
        assertEquals(0, DaoSessionHolder.getDaoSession(screen).getNotifyMsgDao().count());
    }
}
