/*
 * Drives the neighbours flow end to end through AppHost: it signs in, follows the Linju link,
 * expands a building, opens a chat from a resident row, then reopens the chat from the
 * recent-contacts strip. Along the way it checks the visible texts, the head image's colour filter
 * and the ContactClick rows in the app's DAO session, which add up across both chat openings. The
 * row and head helpers search whichever activity is in front, so they only find residents while
 * the Linju screen is frontmost.
 */
package com.elsavo.yezhu.ui.linju;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.common.chat.ui.ChatMessagesActivity;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.db.ContactClick;
import com.elsavo.yezhu.dbutil.DaoSessionHolder;
import com.elsavo.yezhu.host.AppHost;

import it.sephiroth.android.library.widget.HListView;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Neighbours, from the H5 home's link: the estate's buildings, a building's residents, recent contacts, the chat. */
@RunWith(RobolectricTestRunner.class)
public class LinjuActivityTest {

    /**
     * Wraps every test, so whatever AppHost.standIns() prepares is in place before the test body
     * runs.
     */
    @Rule
    public final TestRule standIns = AppHost.standIns();

    @Test
    public void buildingsResidentsRecentContactsAndTheChat() {
        AppHost host = new AppHost();
        host.signIn("13800000001");
        host.tapLink("action:Linju");
        Activity linju = host.follow(1000);
        assertEquals(LinjuActivity.class, linju.getClass());
        // Only the header and the two building entries show at first; residents appear after a
        // building is tapped.
        assertEquals(Arrays.asList("我的邻居们", "阳光花园 1栋", "阳光花园 2栋"), host.visibleTexts());

        host.tap("阳光花园 1栋");
        host.follow(1000);
        // Tapping 1栋 inserts room and nickname pairs for its residents under it, while 2栋 stays
        // collapsed after them.
        assertEquals(Arrays.asList("我的邻居们", "阳光花园 1栋", "1栋 1-101", "张三", "1栋 1-101", "张小三", "1栋 1-502", "李四",
                "阳光花园 2栋"), host.visibleTexts());
        // the signed-in owner is online, 李四 (signed in nowhere) is greyed
        assertNull(head(row(host, "张三")).getColorFilter());
        assertNotNull(head(row(host, "李四")).getColorFilter());

        View liSi = row(host, "李四");
        ListView residents = (ListView) liSi.getParent();
        // performItemClick wants the adapter position, so the child's index within the laid-out
        // window is offset by the first visible position; for example, child 3 with first visible
        // position 0 gives position 3.
        int pos = residents.indexOfChild(liSi) + residents.getFirstVisiblePosition();
        residents.performItemClick(liSi, pos, residents.getItemIdAtPosition(pos));
        Activity chat = host.follow(1000);
        assertEquals(ChatMessagesActivity.class, chat.getClass());
        assertEquals("李四", host.title());
        // The first opening of a chat with a resident records a ContactClick row whose sum is 1.
        assertEquals(1, clicks().get(0).getClickSum().intValue());

        // back on the neighbours' screen 李四 heads the recent contacts; a tap there opens the chat again
        chat.onBackPressed();
        host.follow(500);
        HListView recent = (HListView) linju.findViewById(R.id.lvRecent);
        assertTrue(recent.isShown());
        // Each child of the HListView is a ViewGroup wrapping the item view, so the item is one
        // level further down.
        View first = ((android.view.ViewGroup) recent.getChildAt(0)).getChildAt(0);
        assertEquals("李四", ((TextView) first.findViewById(R.id.tvContent)).getText().toString());
        recent.performItemClick(first, 0, 0);
        assertEquals(ChatMessagesActivity.class, host.follow(1000).getClass());
        // Both openings, from the residents list and from the recent strip, are counted on the
        // first ContactClick row, which carries the number 13800000002.
        assertEquals(2, clicks().get(0).getClickSum().intValue());
        assertEquals("13800000002", clicks().get(0).getContactMobile());
    }

    /**
     * Reads every ContactClick row straight from the app's DAO session, so the assertions see what
     * the click handling persisted.
     */
    private static List<ContactClick> clicks() {
        return DaoSessionHolder.getDaoSession(RuntimeEnvironment.getApplication()).getContactClickDao().loadAll();
    }

    /** The resident's row that shows this nickname. */
    private static View row(AppHost host, String nickName) {
        // Every ListView in the front window is searched, in reverse of the order AppHost.views
        // returns them; only rows currently laid out as children are scanned, so a resident
        // scrolled out of view is not found.
        List<ListView> lists = AppHost.views(host.front().getWindow().getDecorView(), ListView.class);
        Collections.reverse(lists);
        for (ListView list : lists) {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView nick = (TextView) list.getChildAt(i).findViewById(R.id.tvNickName);
                if (nick != null && nickName.contentEquals(nick.getText())) {
                    return list.getChildAt(i);
                }
            }
        }
        // Fails the test instead of returning null when no laid-out row shows the nickname.
        throw new AssertionError("no resident " + nickName);
    }

    private static ImageView head(View row) {
        return (ImageView) row.findViewById(R.id.ivHeadImage);
    }
}
