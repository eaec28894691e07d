package com.elsavo.yezhu.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.elsavo.stub.StubServer;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.common.widget.MineItem;
import com.elsavo.yezhu.host.AppHost;
import com.elsavo.yezhu.ui.addhourse.UploadHourseInfoActivity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 12: my houses, synced with their audit states; a rejected house re-uploaded or deleted. */
@RunWith(RobolectricTestRunner.class)
public class MyHourseActivityTest {

    @Before
    public void setUp() throws Exception {
        freshProcess();
        AppHost.startStandIns();
    }

    @After
    public void tearDown() {
        AppHost.stopStandIns();
    }

    /**
     * A fresh process: the app's statics outlive a test's application in Robolectric (the preferences wrapper, the
     * event bus with the screens an earlier test left registered, the entity caches), so they are set back as a new
     * process would have them.
     */
    public static void freshProcess() throws Exception {
        java.lang.reflect.Field field = com.common.util2.SharedPreferencesWrapper.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, null);
        com.common.util2.SharedPreferencesWrapper.init(org.robolectric.RuntimeEnvironment.getApplication());
        field = de.greenrobot.event.EventBus.class.getDeclaredField("defaultInstance");
        field.setAccessible(true);
        field.set(null, null);
        for (Class<?> type : new Class<?>[] {com.elsavo.yezhu.cache.AttachmentCache.class, com.common.chat.cache.EntityCache.class}) {
            for (java.lang.reflect.Field cache : type.getDeclaredFields()) {
                if (android.support.v4.util.LruCache.class.isAssignableFrom(cache.getType())) {
                    cache.setAccessible(true);
                    ((android.support.v4.util.LruCache<?, ?>) cache.get(null)).evictAll();
                }
            }
        }
    }

    /** On the home screen, taps the mine tab and then the row with this title. */
    public static Activity openMineRow(AppHost host, Activity home, String title) {
        View tab = AppHost.views(home.getWindow().getDecorView(), com.elsavo.yezhu.ui.main.widget.HomeMineTabView.class).get(0);
        ((View) tab.getParent()).performClick();
        host.follow(500);
        for (MineItem row : AppHost.views(home.getWindow().getDecorView(), MineItem.class)) {
            if (AppHost.views(row, android.widget.TextView.class).stream().anyMatch(t -> title.contentEquals(t.getText()))) {
                row.performClick();
                return host.follow(1000);
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** A tap on the row of a shown list that shows this text, as a finger on the row would land. */
    public static void tapItem(AppHost host, String text) {
        List<android.widget.AdapterView> lists = AppHost.views(host.front().getWindow().getDecorView(), android.widget.AdapterView.class);
        java.util.Collections.reverse(lists); // the innermost list first
        for (android.widget.AdapterView<?> list : lists) {
            for (int i = 0; list.isShown() && i < list.getChildCount(); i++) {
                for (android.widget.TextView t : AppHost.views(list.getChildAt(i), android.widget.TextView.class)) {
                    if (t.isShown() && text.contentEquals(t.getText())) {
                        int position = list.getFirstVisiblePosition() + i;
                        list.performItemClick(list.getChildAt(i), position, list.getItemIdAtPosition(position));
                        return;
                    }
                }
            }
        }
        throw new AssertionError("no row with the text " + text + " in " + host.visibleTexts());
    }

    /** The texts of the dialog in front, or none. */
    public static List<String> dialogTexts() {
        List<String> texts = new java.util.ArrayList<String>();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            for (android.widget.TextView t : AppHost.views(dialog.getWindow().getDecorView(), android.widget.TextView.class)) {
                texts.add(t.getText().toString());
            }
        }
        return texts;
    }

    /** Taps the view with this text in the dialog in front. */
    public static void tapDialog(String text) {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        for (android.widget.TextView t : AppHost.views(dialog.getWindow().getDecorView(), android.widget.TextView.class)) {
            if (t.isShown() && text.contentEquals(t.getText())) {
                t.performClick();
                return;
            }
        }
        throw new AssertionError("no " + text + " in the dialog " + dialogTexts());
    }

    @Test
    public void aRejectedHouseIsUploadedAgainAndThePendingOneDeleted() {
        AppHost host = new AppHost();
        Activity home = host.signIn("13800000001");
        StubServer.staff().rejectBinding("13800000001", "H10010101", "照片不清晰");
        Activity houses = openMineRow(host, home, "我的房产");
        assertEquals(MyHourseActivity.class, houses.getClass());
        assertTrue(host.visibleTexts().containsAll(java.util.Arrays.asList("武侯区 阳光花园", "1栋 1-101", "照片不清晰")));

        ListView list = (ListView) houses.findViewById(R.id.lvData);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity upload = host.follow(1000);
        assertEquals(UploadHourseInfoActivity.class, upload.getClass());
        assertEquals("S-HOUSE-1", upload.findViewById(R.id.iv1).getTag());
        assertEquals("S-HOUSE-2", upload.findViewById(R.id.iv2).getTag());
        host.tap("OK");
        home = host.follow(2000);
        assertEquals("0", StubServer.state().binding("13800000001", "H10010101").audit);
        assertEquals(java.util.Arrays.asList("S-HOUSE-1", "S-HOUSE-2"), StubServer.state().binding("13800000001", "H10010101").attach);

        houses = openMineRow(host, home, "我的房产");
        list = (ListView) houses.findViewById(R.id.lvData);
        assertFalse(host.visibleTexts().contains("照片不清晰"));
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        View delete = list.getChildAt(0).findViewById(R.id.ivDel);
        assertTrue(delete.isShown());
        delete.performClick();
        host.follow(1000);
        assertEquals(0, list.getCount());
        assertFalse(host.visibleTexts().contains("1栋 1-101"));
        assertNull(StubServer.state().binding("13800000001", "H10010101"));
    }
}
