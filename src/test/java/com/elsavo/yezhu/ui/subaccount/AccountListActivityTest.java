/*
 * Drives the sub-account list and creation screens for one owner. The list shows the owner's own
 * number first and the seeded sub-account second. Creating picks a relation from a popup, rejects
 * a short mobile number, then sends the new account's password by SMS. The test reads the
 * six-digit password from the SMS body and signs in with it through ApiRequests.verifyPassword
 * before confirming. Deleting the new row removes the user from the stub server and leaves the two
 * starting rows.
 */
package com.elsavo.yezhu.ui.subaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.common.crypto.SignUtil;
import com.elsavo.stub.StubServer;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.host.AppHost;
import com.elsavo.yezhu.http.request.ApiRequests;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Sub-accounts: the list, one created (relation from the popup, its password by SMS) that can sign in, then deleted. */
@RunWith(RobolectricTestRunner.class)
public class AccountListActivityTest {

    @Rule
    public final TestRule standIns = AppHost.standIns();

    private static String rowText(ListView list, int position) {
        // Reads the child view at this position, so the position is a laid-out child index, not an
        // adapter index.
        return ((TextView) list.getChildAt(position).findViewById(R.id.tvData)).getText().toString();
    }

    @Test
    public void aSubAccountIsCreatedSignsInAndIsDeleted() throws Exception {
        AppHost host = new AppHost();
        Activity home = host.signIn("13800000001");
        Activity screen = host.openMineRow(home, "子账号管理");
        assertEquals(AccountListActivity.class, screen.getClass());
        ListView list = (ListView) screen.findViewById(R.id.lvData);
        assertEquals("13800000001", rowText(list, 0));
        assertEquals("儿子 13800000007", rowText(list, 1));

        host.tap(R.id.iv_title_right);
        Activity create = host.follow(500);
        assertEquals(AccountCreateActivity.class, create.getClass());
        host.tap(R.id.etAccountType);
        // The popup is read right after the tap; the follow that comes next lets its list lay out
        // before its children are used.
        PopupWindow popup = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        host.follow(200);
        ListView types = (ListView) popup.getContentView().findViewById(R.id.lvData);
        // Row 3 of the relation list, whose text the next check expects in the field.
        types.performItemClick(types.getChildAt(3), 3, 3);
        host.follow(200);
        assertEquals("女儿", ((TextView) create.findViewById(R.id.etAccountType)).getText().toString());
        // Seven digits fail the number check and must bring up the error dialog, which is closed
        // before the valid number is typed.
        host.type(R.id.etMobileNumber, "1390000");
        host.tap("确定");
        assertTrue(AppHost.dialogTexts().contains("请输入正确的手机号码"));
        ShadowDialog.getLatestDialog().dismiss();
        host.type(R.id.etMobileNumber, "13900000010");
        host.tap("确定");
        host.follow(1000);
        // The last outgoing intent is the SMS to the new number, with the password in sms_body.
        Intent sms = host.outside().get(host.outside().size() - 1);
        assertEquals("smsto:13900000010", sms.getDataString());
        // Captures the six digits after the password label; find fails the test if the body has no
        // such text.
        Matcher password = Pattern.compile("密码是:(\\d{6})").matcher(sms.getStringExtra("sms_body"));
        assertTrue(password.find());
        // The plain password is encrypted with SignUtil before the request; ResultCode 0 in the
        // reply means it was accepted, and the reply is the failure message.
        String reply = ApiRequests.verifyPassword(RuntimeEnvironment.getApplication(), "13900000010", SignUtil.encrypt(password.group(1))).execute();
        assertTrue(reply, reply.contains("\"ResultCode\":0")); // the password sign-in takes it
        assertTrue(AppHost.dialogTexts().contains("子账号生成成功"));
        AppHost.tapDialog("确定");
        // Confirming the success dialog returns to the same list screen, whose third row now holds
        // the relation and number.
        assertEquals(screen, host.follow(1000));
        assertEquals("女儿 13900000010", rowText(list, 2));

        list.getChildAt(2).findViewById(R.id.ivOption).performClick();
        // Confirms the delete prompt opened by the row's option button.
        AppHost.tapDialog("确定");
        host.follow(1000);
        assertNull(StubServer.state().user("13900000010"));
        assertEquals(2, list.getCount()); // the owner's header and the seeded sub-account
    }
}
