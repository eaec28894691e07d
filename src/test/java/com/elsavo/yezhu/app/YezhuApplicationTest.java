/*
 * Runs the application's onCreate again under Robolectric and checks the saved token. It is kept
 * when a user with an XMPP name is cached. It is emptied when no cached user exists.
 */
package com.elsavo.yezhu.app;

import static org.junit.Assert.assertEquals;

import com.common.util2.SharedPreferencesWrapper;
import com.common.xmpp.helper.XmppHelper;
import com.elsavo.yezhu.db.UserCache;
import com.elsavo.yezhu.dbutil.DaoSessionHolder;
import com.elsavo.yezhu.helper.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class YezhuApplicationTest {

    private final YezhuApplication app = (YezhuApplication) RuntimeEnvironment.getApplication();

    @Test
    public void aStoredXmppUserKeepsTheSession() {
        UserCache user = new UserCache();
        user.setUserId(7L);
        user.setXmppUserName("13800000000");
        user.setPassword("secret");
        XmppHelper.saveUserCache(app, user);
        SharedPreferencesWrapper.getInstance().putString("TOKEN", "tok");

        // The token and the user are stored before onCreate, because onCreate reads them when it
        // decides whether to keep the session.
        app.onCreate();

        assertEquals("tok", UserSession.getToken());
    }

    @Test
    public void noStoredXmppUserSignsOut() {
        // Deleting every cached user leaves nothing to restore, so the token is expected to become
        // empty.
        DaoSessionHolder.getDaoSession(app).getUserCacheDao().deleteAll();
        SharedPreferencesWrapper.getInstance().putString("TOKEN", "tok");

        app.onCreate();

        assertEquals("", UserSession.getToken());
    }
}
