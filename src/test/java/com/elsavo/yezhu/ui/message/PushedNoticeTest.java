/*
 * Checks the path a pushed notice takes. After sign-in the test waits until the app's XMPP session
 * is online, then asks StubServer to publish a notice for estate E1001 and building B100101. It
 * polls the NotifyMsg table until one row arrives, then opens the messages screen and polls its
 * titles. awaitXmppSession must run first; otherwise the notice could be published before the app
 * is connected to receive it.
 */
package com.elsavo.yezhu.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.common.xmpp.helper.XmppHelper;
import com.elsavo.stub.StubServer;
import com.elsavo.yezhu.db.NotifyMsg;
import com.elsavo.yezhu.db.UserCache;
import com.elsavo.yezhu.helper.AppConfig;
import com.elsavo.yezhu.dbutil.DaoSessionHolder;
import com.elsavo.yezhu.host.AppHost;

import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A notice the estate office pushes over XMPP lands in NotifyMsg and shows in the messages screen. */
@RunWith(RobolectricTestRunner.class)
public class PushedNoticeTest {

    @Rule
    public final TestRule standIns = AppHost.standIns();

    @Test
    public void aPushedNoticeLandsInTheMessages() throws Exception {
        AppHost host = new AppHost();
        Activity home = host.signIn("13800000001");
        awaitXmppSession(host);

        StubServer.staff().publishNotice("E1001", "B100101", "停电通知", "今晚22:00至23:00检修线路。", "01");
        // Polls until the push has been stored; the stored row keeps the body and the type "01"
        // given to publishNotice.
        assertTrue(host.followUntil(() -> DaoSessionHolder.getDaoSession(home).getNotifyMsgDao().count() == 1));
        NotifyMsg stored = DaoSessionHolder.getDaoSession(home).getNotifyMsgDao().loadAll().get(0);
        assertEquals("今晚22:00至23:00检修线路。", stored.getContent());
        assertEquals("01", stored.getMsgType());

        host.tapLink("action:Xiaoxi");
        Activity screen = host.follow(500);
        assertEquals(XiaoxiActivity.class, screen.getClass());
        // The list fills asynchronously, so its titles are polled before they are compared.
        assertTrue(host.followUntil(() -> !AppHost.noticeTitles(screen).isEmpty()));
        assertEquals(Arrays.asList("停电通知"), AppHost.noticeTitles(screen));
    }

    /** The app's XMPP session (Smack's default resource) is on: another resource of the account sees it online. */
    private static void awaitXmppSession(AppHost host) throws Exception {
        UserCache user = XmppHelper.getUserCache(RuntimeEnvironment.getApplication());
        // Logs a second connection into the same account under the resource "probe", using the
        // app's credentials from UserCache and AppConfig's host, port and domain, with security
        // mode disabled.
        XMPPTCPConnection probe = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setUsernameAndPassword(user.getXmppUserName(), user.getPassword()).setServiceName(AppConfig.xmppDomain)
                .setHost(AppConfig.xmppHost).setPort(AppConfig.xmppPort).setResource("probe")
                .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled).build());
        Set<String> online = ConcurrentHashMap.newKeySet();
        // Every presence is recorded: the sender's full address when it is available, an empty
        // string otherwise. The set is concurrent because the async listener runs off the test
        // thread.
        probe.addAsyncStanzaListener(p -> online.add(((Presence) p).isAvailable() ? p.getFrom() : ""),
                new StanzaTypeFilter(Presence.class));
        probe.connect();
        probe.login();
        try {
            // The app's session counts as online once a presence from a /Smack resource, Smack's
            // default, arrives; the probe disconnects whether or not that happens.
            assertTrue(host.followUntil(() -> online.stream().anyMatch(from -> from.endsWith("/Smack"))));
        } finally {
            probe.disconnect();
        }
    }

}
