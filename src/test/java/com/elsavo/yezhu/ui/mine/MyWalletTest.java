/*
 * Drives the mine tab of a signed-in account to the wallet row and checks what the wallet screen
 * shows from the stub server's car account. The account's card value is set to zero before the app
 * opens. So the washer-coin row must be hidden while the cash row stays visible, and the charge
 * button must then lead to XicheChargeActivity.
 */
package com.elsavo.yezhu.ui.mine;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.elsavo.stub.StubServer;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.host.AppHost;
import com.elsavo.yezhu.ui.zhineng.xichebar.XicheChargeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The wallet shows the cash and coin the stand-in holds, hides a zero row, and charge opens the recharge screen. */
@RunWith(RobolectricTestRunner.class)
public class MyWalletTest {

    @Rule
    public final TestRule standIns = AppHost.standIns();

    @Test
    public void theWalletShowsCashHidesZeroCoinAndChargeOpensRecharge() throws Exception {
        // Set before openMineTab so the wallet sees the zero when it loads; this zero row is the
        // one expected to be GONE below.
        StubServer.state().carAccount("13800000001").card = 0;
        AppHost host = new AppHost();
        host.openMineTab("13800000001");

        Activity wallet = host.tapMineRow("我的钱包");

        assertEquals(MyWalletActivity.class, wallet.getClass());
        assertEquals("50.00", ((TextView) wallet.findViewById(R.id.tvMoney)).getText().toString());
        assertEquals(View.VISIBLE, wallet.findViewById(R.id.llCash).getVisibility());
        assertEquals(View.GONE, wallet.findViewById(R.id.llWasherCoin).getVisibility());
        host.tap("充值");
        // The class of whatever activity follow(500) returns is checked, so the tap must have
        // opened the recharge screen by then.
        assertEquals(XicheChargeActivity.class, host.follow(500).getClass());
    }
}
