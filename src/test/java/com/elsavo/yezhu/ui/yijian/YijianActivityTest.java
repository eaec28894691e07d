/*
 * Checks the suggestions screen reached through the action:Yijian link against suggestions held by
 * the stub server. The mine tab shows only the user's own suggestions, each with a delete icon.
 * The all tab also shows others', without the icon and with the staff reply. A published
 * suggestion with a type and a photo must reach the server with type "0" and one attachment. A
 * deleted one must leave both server and list, and a later staff reply must show once the screen
 * is opened again.
 */
package com.elsavo.yezhu.ui.yijian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.elsavo.stub.StubServer;
import com.elsavo.stub.StubState.Suggestion;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.host.AppHost;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Suggestions: the mine and all tabs, publish with a type and a photo, delete one's own, a staff reply shows. */
@RunWith(RobolectricTestRunner.class)
public class YijianActivityTest {

    @Rule
    public final TestRule standIns = AppHost.standIns();

    private static Suggestion suggestion(String content) {
        // Linear search of the stub server's suggestions by exact content; null when none matches,
        // which is how the delete is checked.
        for (Suggestion g : StubServer.state().seed.suggestions) {
            if (g.content.equals(content)) {
                return g;
            }
        }
        return null;
    }

    @Test
    public void suggestionsArePublishedDeletedAndAnswered() throws Exception {
        AppHost host = new AppHost();
        host.signIn("13800000001");
        host.tapLink("action:Yijian");
        Activity screen = host.follow(1000);
        assertEquals(YijianActivity.class, screen.getClass());
        // The mine tab is shown first, so another user's suggestion has no row.
        assertNull(AppHost.row(screen, R.id.lvYijian, "保安师傅很负责，点赞！"));
        assertTrue(AppHost.row(screen, R.id.lvYijian, "建议在北门增设快递柜。").findViewById(R.id.ivDel).isShown());
        host.tap(R.id.llAllYijian);
        host.follow(500);
        View other = AppHost.row(screen, R.id.lvYijian, "保安师傅很负责，点赞！");
        assertFalse(other.findViewById(R.id.ivDel).isShown());
        assertEquals("[物业服务中心] 谢谢您的肯定。", ((TextView) other.findViewById(R.id.tvReplyContent)).getText().toString());

        host.tap(R.id.iv_title_right);
        Activity publish = host.follow(500);
        assertEquals(PublishYijianActivity.class, publish.getClass());
        // This choice must reach the server as type "0" and show its label in the list, as checked
        // below.
        host.tap(R.id.llHaopin);
        host.type(R.id.etContent, "绿化修剪得很整齐。");
        AppHost.installMedia();
        host.takePhoto(R.id.iv1);
        host.tap(R.id.iv_title_right);
        // The title button publishes the suggestion and returns to the same list screen instance.
        assertEquals(screen, host.follow(2000));
        Suggestion published = suggestion("绿化修剪得很整齐。");
        assertEquals("0", published.type);
        assertEquals(1, published.attach.size());
        assertEquals("好评", ((TextView) AppHost.row(screen, R.id.lvYijian, "绿化修剪得很整齐。").findViewById(R.id.tvCarNumber)).getText().toString());

        AppHost.row(screen, R.id.lvYijian, "建议在北门增设快递柜。").findViewById(R.id.ivDel).performClick();
        host.follow(1000);
        assertNull(suggestion("建议在北门增设快递柜。"));
        assertNull(AppHost.row(screen, R.id.lvYijian, "建议在北门增设快递柜。"));

        // The reply is posted by the published suggestion's sequence number, and the screen is
        // reopened to load it.
        StubServer.staff().replySuggestion(published.seq, "感谢您的好评。");
        screen.onBackPressed();
        host.follow(500);
        host.tapLink("action:Yijian");
        screen = host.follow(1000);
        View answered = AppHost.row(screen, R.id.lvYijian, "绿化修剪得很整齐。");
        assertEquals("[物业服务中心] 感谢您的好评。", ((TextView) answered.findViewById(R.id.tvReplyContent)).getText().toString());
        // Once answered, the user's own suggestion no longer shows a delete icon.
        assertFalse(answered.findViewById(R.id.ivDel).isShown());
    }
}
