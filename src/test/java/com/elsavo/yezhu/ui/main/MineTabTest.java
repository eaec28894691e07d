/*
 * Seeds StubServer's state for 13800000001, a car account with cash and card balances and washes
 * stamped with the current time, then opens the mine tab and checks its summary texts. After that
 * it opens each row's screen and goes back to home. The seeding comes before openMineTab so that
 * the summary reflects it.
 */
package com.elsavo.yezhu.ui.main;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.elsavo.stub.StubServer;
import com.elsavo.stub.StubState;
import com.elsavo.yezhu.host.AppHost;
import com.elsavo.yezhu.ui.mine.InviteActivity;
import com.elsavo.yezhu.ui.mine.MyWalletActivity;
import com.elsavo.yezhu.ui.settings.MyHourseActivity;
import com.elsavo.yezhu.ui.settings.SettingsHeadImageActivity;
import com.elsavo.yezhu.ui.subaccount.AccountListActivity;
import com.elsavo.yezhu.ui.zhineng.xichebar.XicheAccountInfoActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The mine tab's data-bound summary comes from the stand-in's state, and each row opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    @Rule
    public final TestRule standIns = AppHost.standIns();

    @Test
    public void theSummaryShowsTheAccountAndEachRowOpensItsScreen() throws Exception {
        StubState state = StubServer.state();
        StubState.CarAccount account = state.carAccount("13800000001");
        // The wallet figure of 18.00 equals 1234 + 566 = 1800 in hundredths.
        account.cash = 1234;
        account.card = 566;
        for (StubState.Wash wash : state.seed.washes) {
            // Stamping every seeded wash with the current time makes all of them fall in this
            // month, giving 本月2次/总2次.
            wash.time = StubState.now();
        }
        AppHost host = new AppHost();
        Activity home = host.openMineTab("13800000001");

        List<String> texts = host.visibleTexts();
        // subList(2, 9) skips the first two visible texts and covers the seven texts of the
        // summary block.
        assertEquals(Arrays.asList("本月我已超越 100% 的悦邻汇用户", "洗车次数", "本月2次/总2次", "我的钱包", "18.00", "我的卡券 2", "15.00"),
                texts.subList(2, 9));

        Object[][] rows = {{"我的钱包", MyWalletActivity.class}, {"我的卡券", XicheAccountInfoActivity.class},
                {"邀请好友", InviteActivity.class}, {"我的房产", MyHourseActivity.class},
                {"我的头像", SettingsHeadImageActivity.class}, {"子账号管理", AccountListActivity.class}};
        for (Object[] row : rows) {
            Activity screen = host.tapMineRow((String) row[0]);
            assertEquals(row[1], screen.getClass());
            screen.finish();
            // Finishing the row's screen must bring back the very same home activity, not a new
            // instance.
            assertEquals(home, host.follow(300));
        }
    }
}
