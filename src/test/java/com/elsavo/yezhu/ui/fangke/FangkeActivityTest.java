/*
 * Drives the visitor pass screen through AppHost. It reads the six-digit token, taps for a new
 * one, and tries sending first with no validity chosen and then with a short number before making
 * a valid send. A valid send produces an SMSTO intent whose body holds the token and adds a pass
 * to the stub state. The manage screen then lists that pass, and deleting it marks the pass
 * cancelled.
 */
package com.elsavo.yezhu.ui.fangke;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.elsavo.stub.StubServer;
import com.elsavo.stub.StubState.Pass;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.host.AppHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Visitor pass: a token fetched, days and a number chosen, sent by SMS, listed and cancelled. */
@RunWith(RobolectricTestRunner.class)
public class FangkeActivityTest {

    @Rule
    public final TestRule standIns = AppHost.standIns();

    @Test
    public void aVisitorPassIsSentListedAndCancelled() {
        AppHost host = new AppHost();
        host.signIn("13800000001");
        host.tapLink("action:Fangke");
        Activity screen = host.follow(1000);
        assertEquals(FangkeActivity.class, screen.getClass());
        TextView token = (TextView) screen.findViewById(R.id.tvData);
        String first = token.getText().toString();
        assertTrue(first.matches("\\d{6}"));
        // Tapping the token fetches a different one; that second token is the one that gets sent.
        host.tap(R.id.tvData);
        host.follow(500);
        String entry = token.getText().toString();
        assertNotEquals(first, entry);

        // Validity is checked before the number, so this first send reports only the missing
        // period.
        host.tap("发送");
        assertTrue(AppHost.dialogTexts().contains("请选择有效期!"));
        ShadowDialog.getLatestDialog().dismiss();
        // Tapping 3 picks a validity. The number 1390000 has only 7 digits and is rejected.
        host.tap("3");
        host.type(R.id.etMobileNumber, "1390000");
        host.tap("发送");
        assertTrue(AppHost.dialogTexts().contains("请输入有效的手机号码!"));
        ShadowDialog.getLatestDialog().dismiss();
        host.type(R.id.etMobileNumber, "13900000009");
        host.tap("发送");
        host.follow(1000);
        assertTrue(AppHost.dialogTexts().contains("访客口令已成功发送!"));
        // The SMS is the last intent sent outside the app, addressed smsto: to the entered number.
        Intent sms = host.outside().get(host.outside().size() - 1);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:13900000009", sms.getDataString());
        assertTrue(sms.getStringExtra("sms_body").contains(entry));
        // The newest pass in the stub state is the one just sent.
        Pass pass = StubServer.state().passes.get(StubServer.state().passes.size() - 1);
        assertEquals(entry, pass.token);
        assertEquals("13900000009", pass.phone);
        ShadowDialog.getLatestDialog().dismiss();

        host.tap(R.id.iv_title_right);
        Activity manage = host.follow(1000);
        assertEquals(FangkeManageActivity.class, manage.getClass());
        ListView list = (ListView) manage.findViewById(R.id.lvData);
        assertEquals(1, list.getCount());
        assertEquals("13900000009", ((TextView) list.getChildAt(0).findViewById(R.id.tvMobileNumber)).getText().toString());
        list.getChildAt(0).findViewById(R.id.llDelVisitorToken).performClick();
        // Clicking tvRight in the dialog confirms the deletion.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvRight).performClick();
        host.follow(1000);
        assertTrue(pass.cancelled);
        // The same ListView object is checked, so it must have been updated in place after the
        // cancel.
        assertEquals(0, list.getCount());
    }
}
