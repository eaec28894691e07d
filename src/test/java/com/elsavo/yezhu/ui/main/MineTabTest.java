package com.elsavo.yezhu.ui.main;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.common.util2.SharedPreferencesWrapper;
import com.elsavo.stub.StubServer;
import com.elsavo.stub.StubState;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.common.widget.MineItem;
import com.elsavo.yezhu.host.AppHost;
import com.elsavo.yezhu.ui.main.widget.HomeMineTabView;
import com.elsavo.yezhu.ui.mine.InviteActivity;
import com.elsavo.yezhu.ui.mine.MyWalletActivity;
import com.elsavo.yezhu.ui.settings.MyHourseActivity;
import com.elsavo.yezhu.ui.settings.SettingsHeadImageActivity;
import com.elsavo.yezhu.ui.subaccount.AccountListActivity;
import com.elsavo.yezhu.ui.zhineng.xichebar.XicheAccountInfoActivity;

import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 22: the mine tab's data-bound summary comes from the stand-in's state, and each row opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    @Before
    public void setUp() throws Exception {
        AppHost.startStandIns();
    }

    @After
    public void tearDown() {
        AppHost.stopStandIns();
    }

    /**
     * A host on a fresh install: the app's preferences wrapper, a static that outlives a test's application, is
     * opened again on this install's preferences.
     */
    public static AppHost freshHost() throws Exception {
        java.lang.reflect.Field instance = SharedPreferencesWrapper.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        SharedPreferencesWrapper.init(RuntimeEnvironment.getApplication());
        return new AppHost();
    }

    /**
     * Lets the app run until what a person waits for has come (ten seconds at most): follow() can miss a request
     * whose pool thread has not started yet on a busy machine, and TaskService works on a thread of its own.
     */
    public static void await(AppHost host, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            host.follow(100);
            Thread.sleep(100);
        }
    }

    /** Signs in, taps the mine tab, where a finger lands on it, and waits for its summary. */
    public static Activity openMineTab(AppHost host, String mobile) throws InterruptedException {
        Activity home = host.signIn(mobile);
        View tab = AppHost.views(home.getWindow().getDecorView(), HomeMineTabView.class).get(0);
        ((View) tab.getParent()).performClick();
        await(host, () -> home.findViewById(R.id.tvRanking) != null
                && ((TextView) home.findViewById(R.id.tvRanking)).length() > 0);
        return host.front();
    }

    /** Taps the mine tab's row whose title starts so. */
    public static Activity tapRow(AppHost host, String title) throws InterruptedException {
        for (MineItem row : AppHost.views(host.front().getWindow().getDecorView(), MineItem.class)) {
            if (((TextView) row.findViewById(R.id.tvItemTitle)).getText().toString().startsWith(title)) {
                row.performClick();
                return host.follow(500);
            }
        }
        throw new AssertionError("no row " + title + " in " + host.visibleTexts());
    }

    @Test
    public void theSummaryShowsTheAccountAndEachRowOpensItsScreen() throws Exception {
        StubState state = StubServer.state();
        StubState.CarAccount account = state.carAccount("13800000001");
        account.cash = 1234;
        account.card = 566;
        for (StubState.Wash wash : state.seed.washes) {
            wash.time = StubState.now();
        }
        AppHost host = freshHost();
        Activity home = openMineTab(host, "13800000001");

        List<String> texts = host.visibleTexts();
        assertEquals(Arrays.asList("本月我已超越 100% 的悦邻汇用户", "本月2次/总2次", "我的钱包", "18.00", "我的卡券 2", "15.00"),
                texts.subList(2, 8));

        Object[][] rows = {{"我的钱包", MyWalletActivity.class}, {"我的卡券", XicheAccountInfoActivity.class},
                {"邀请好友", InviteActivity.class}, {"我的房产", MyHourseActivity.class},
                {"我的头像", SettingsHeadImageActivity.class}, {"子账号管理", AccountListActivity.class}};
        for (Object[] row : rows) {
            Activity screen = tapRow(host, (String) row[0]);
            assertEquals(row[1], screen.getClass());
            screen.finish();
            assertEquals(home, host.follow(300));
        }
    }
}
