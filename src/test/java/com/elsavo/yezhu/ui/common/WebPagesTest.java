/*
 * Opens the contact web page and, from the car wash row on the smart screen, the common web page.
 * AppHost.loadedUrl shows which URL each web view loaded and how tapped links are handled.
 */
package com.elsavo.yezhu.ui.common;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.elsavo.yezhu.R;
import com.elsavo.yezhu.host.AppHost;
import com.elsavo.yezhu.ui.lianxi.LianxiActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The contact page and the common web page (from the car wash's help icon) load their pages. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    @Rule
    public final TestRule standIns = AppHost.standIns();

    @Test
    public void theContactPageHasTheEstateAndTheCommonPageItsUrlAndTitle() throws Exception {
        AppHost host = new AppHost();
        Activity home = host.signIn("13800000001");

        Activity contact = host.start(new Intent(home, LianxiActivity.class));
        assertEquals("http://www.contact-portal.example/m/client/contact?EstateID=E1001", AppHost.loadedUrl(contact, R.id.wvLianxi));
        // A tel: link is not loaded in the page: the contact screen stays in front and the link
        // leaves the app as an ACTION_DIAL intent with the same number.
        host.tapLink("tel:028-12345678");
        assertEquals(contact, host.follow(100));
        assertEquals(Intent.ACTION_DIAL, host.outside().get(0).getAction());
        assertEquals("tel:028-12345678", host.outside().get(0).getDataString());
        // The contact screen is finished and the clock advanced, so home is in front again for the
        // next row.
        contact.finish();
        host.follow(100);

        host.openSmartRow(home, R.id.rlXiche);
        host.tap(R.id.iv_title_right); // the car wash's help icon
        Activity page = host.follow(500);
        assertEquals(CommonWebviewActivity.class, page.getClass());
        // The page takes its title from the caller, here the car wash.
        assertEquals("自助洗车", host.title());
        String url = "http://www.service.example/m/yz/carwash/help";
        assertEquals(url, AppHost.loadedUrl(page, R.id.wv));
        // A plain http link loads inside the same web view instead of leaving the app.
        host.tapLink(url + "/2");
        assertEquals(url + "/2", AppHost.loadedUrl(page, R.id.wv));
    }
}
