package com.elsavo.yezhu.ui.message;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.elsavo.yezhu.R;
import com.elsavo.yezhu.dbutil.DaoSessionHolder;
import com.elsavo.yezhu.dbutil.NotifyMsgHelper;
import com.elsavo.yezhu.host.AppHost;
import com.elsavo.yezhu.ui.main.MineTabTest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 26: the notices that reached NotifyMsg are listed newest first; one is deleted, then all are cleared. */
@RunWith(RobolectricTestRunner.class)
public class XiaoxiTest {

    @Before
    public void setUp() throws Exception {
        AppHost.startStandIns();
    }

    @After
    public void tearDown() {
        AppHost.stopStandIns();
    }

    private static List<String> titles(Activity screen) {
        List<String> titles = new ArrayList<String>();
        for (TextView view : AppHost.views(screen.findViewById(R.id.lvTonggao), TextView.class)) {
            if (view.getId() == R.id.tvCarNumber && view.isShown()) {
                titles.add(view.getText().toString());
            }
        }
        return titles;
    }

    @Test
    public void noticesAreListedNewestFirstAndDeletedOneOrAll() throws Exception {
        AppHost host = MineTabTest.freshHost();
        Activity home = host.signIn("13800000001");
        // as the push service stores each notice the estate office sends
        for (String subject : new String[] {"停水通知", "停电通知", "电梯检修"}) {
            NotifyMsgHelper.insertNotifyMsg(home, subject, subject + "内容", "01", "M-" + subject);
            host.follow(1000);
        }

        host.tapLink("action:Xiaoxi");
        Activity screen = host.follow(500);
        assertEquals(XiaoxiActivity.class, screen.getClass());
        MineTabTest.await(host, () -> titles(screen).size() == 3);
        assertEquals(Arrays.asList("电梯检修", "停电通知", "停水通知"), titles(screen));

        List<View> deletes = new ArrayList<View>();
        for (View view : AppHost.views(screen.findViewById(R.id.lvTonggao), View.class)) {
            if (view.getId() == R.id.ivItemOption) {
                deletes.add(view);
            }
        }
        deletes.get(1).performClick();
        host.follow(300);
        assertEquals(Arrays.asList("电梯检修", "停水通知"), titles(screen));
        assertEquals(2, DaoSessionHolder.getDaoSession(screen).getNotifyMsgDao().count());

        host.tap(R.id.iv_title_right);
        MineTabTest.await(host, () -> titles(screen).isEmpty());
        assertEquals(Arrays.asList(), titles(screen));
        assertEquals(0, DaoSessionHolder.getDaoSession(screen).getNotifyMsgDao().count());
    }
}
