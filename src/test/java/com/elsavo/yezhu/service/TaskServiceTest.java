/*
 * Exercises the background task service and the XMPP sign-in across two application starts. The
 * first start signs in, then uses AppHost.await polling to wait for the app id, a task's log line,
 * and the synced door, lift and topic-label tables; a second XMPP connection then confirms that
 * the app's session is online. Before the second start, the test takes over the app's XMPP
 * resource, backdates the last daily-task time and shortens the token's validity, then calls
 * onCreate again. It checks that the daily task renewed the token and that the XMPP service signed
 * in again.
 */
package com.elsavo.yezhu.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.common.log.Logger;

import com.common.util2.SharedPreferencesWrapper;
import com.common.xmpp.helper.XmppHelper;
import com.elsavo.yezhu.db.UserCache;
import com.elsavo.yezhu.db.dao.DaoSession;
import com.elsavo.yezhu.dbutil.DaoSessionHolder;
import com.elsavo.yezhu.helper.AppConfig;
import com.elsavo.yezhu.helper.UserSession;
import com.elsavo.yezhu.host.AppHost;
import com.elsavo.yezhu.ui.main.HomeH5Activity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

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
import org.robolectric.shadows.ShadowLog;

/**
 * The background tasks 1, 2, 3 and 7 and the XMPP service, after sign-in and on the next start.
 * Needs prosody with the stand-in's config (stubs/xmpp).
 */
@RunWith(RobolectricTestRunner.class)
public class TaskServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The test writes into these preferences to shape what the second onCreate finds.
     */
    private final SharedPreferencesWrapper prefs = SharedPreferencesWrapper.getInstance();

    @Rule
    public final TestRule standIns = AppHost.standIns();

    private DaoSession db() {
        // Called on every poll instead of being kept in a field.
        return DaoSessionHolder.getDaoSession(app);
    }

    private static XMPPTCPConnection connection(UserCache user, String resource) throws Exception {
        // Security is disabled, and the service name, host and port come from AppConfig. The
        // resource argument lets the test either open a session beside the app's or take over the
        // app's own Smack resource. Only connect happens here; login is left to the caller.
        XMPPTCPConnection connection = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setUsernameAndPassword(user.getXmppUserName(), user.getPassword()).setServiceName(AppConfig.xmppDomain)
                .setHost(AppConfig.xmppHost).setPort(AppConfig.xmppPort).setResource(resource)
                .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled).build());
        connection.connect();
        return connection;
    }

    /** The app's XMPP service (Smack's default resource) is signed in: another resource of the account sees it. */
    private static void awaitSignedIn(UserCache user) throws Exception {
        final List<String> online = new CopyOnWriteArrayList<String>();
        XMPPTCPConnection probe = connection(user, "probe");
        // The listener is added before login, so presences that arrive during login are caught. An
        // available presence adds its sender and any other adds an empty string; the list only
        // grows.
        probe.addAsyncStanzaListener(p -> online.add(((Presence) p).isAvailable() ? p.getFrom() : ""),
                StanzaTypeFilter.PRESENCE);
        probe.login();
        try {
            AppHost.await(() -> online.contains(user.getXmppUserName() + "@" + AppConfig.xmppDomain + "/Smack"));
        } finally {
            // Disconnected in finally, so the probe's session ends even when the await fails.
            probe.disconnect();
        }
    }

    @Test
    public void theTasksSyncAfterSignInAndRenewTheTokenAndTheXmppServiceSignsInOnTheNextStart() throws Exception {
        // a debug build's process: its logger starts at every level
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        Logger.setLogLevel(Log.VERBOSE);
        // onCreate runs again after the debuggable flag and the log level are set, so start-up
        // sees both.
        app.onCreate();
        AppHost host = new AppHost();
        host.signIn("13800000001");
        // task 1 on the first start, task 7 in a debug build, task 2 after sign-in
        AppHost.await(() -> !UserSession.getAppId().isEmpty());
        // Task 7 is detected by its message among the logs that ShadowLog captured for the
        // TaskService tag.
        AppHost.await(() -> ShadowLog.getLogsForTag("TaskService").stream().anyMatch(l -> "handle test".equals(l.msg)));
        // Both tables are polled together, three door entries and one lift entry; the topic labels
        // are then asserted once, without waiting.
        AppHost.await(() -> db().getDoorControlDao().count() == 3 && db().getDiantiInfoDao().count() == 1);
        assertEquals(4, db().getTopicLabelDao().count());
        assertEquals("张三", UserSession.getNickName());
        assertEquals("张三", UserSession.getUserName());
        assertTrue(prefs.getBoolean("NOTIFY_STATUS", false));
        UserCache xmpp = XmppHelper.getUserCache(app);
        assertEquals("13800000001", xmpp.getXmppUserName());
        awaitSignedIn(xmpp);

        // the next day's start (the process's end took the XMPP session), with the token valid for 3 more days
        XMPPTCPConnection taken = connection(xmpp, "Smack");
        taken.login();
        taken.disconnect();
        String token = UserSession.getToken();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Validity is set 3 days ahead (3 × 86400000 ms), written in the same yyyy-MM-dd HH:mm:ss
        // format that the later parse uses.
        prefs.putString("TOKEN_VALID_DATE", format.format(new Date(System.currentTimeMillis() + 3 * 86400000L)));
        // The last daily run is set 24 hours back, and the value is read back into lastDay so a
        // later rewrite can be detected.
        prefs.putLong("LAST_DAY_TASK_LONG", System.currentTimeMillis() - 86400000L);
        final long lastDay = prefs.getLong("LAST_DAY_TASK_LONG", 0);
        app.onCreate();
        host = new AppHost();
        host.launch();

        assertEquals(HomeH5Activity.class, host.follow(4000).getClass());
        // The daily task has run once the stored value differs from the backdated one.
        AppHost.await(() -> prefs.getLong("LAST_DAY_TASK_LONG", 0) != lastDay);
        assertNotEquals(token, UserSession.getToken());
        // Whole days left on the new token. A date 30 days ahead gives about 2592000000 ms, and
        // integer division by 86400000 gives 29 or 30. The result must exceed 7, so the 3-day
        // value has been replaced.
        long validDays = (format.parse(prefs.getStringWithDefault("TOKEN_VALID_DATE", "")).getTime()
                - System.currentTimeMillis()) / 86400000L;
        assertTrue(validDays > 7);
        // The user cache is read again for the second start rather than reusing the earlier
        // object.
        awaitSignedIn(XmppHelper.getUserCache(app));
    }
}
