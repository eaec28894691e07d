/*
 * Checks that the daily task stores the signed-in resident's start ad and that the splash screen
 * shows it. restart acts as a new process start: it calls the Application's onCreate again, builds
 * a fresh AppHost and launches. ad reads the single AD row for the current user from the local
 * database. The test moves LAST_DAY_TASK_LONG back a day so the next start runs the task again,
 * then waits for the ad row and its image in the disk cache. It then starts twice more: once
 * skipping the countdown to reach the home page, and once clicking the image to open
 * SlashClickActivity, with the show count rising from 1 to 2.
 */
package com.elsavo.yezhu.ui.slash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.util2.SharedPreferencesWrapper;
import com.elsavo.yezhu.R;
import com.elsavo.yezhu.db.AD;
import com.elsavo.yezhu.db.dao.ADDao;
import com.elsavo.yezhu.dbutil.DaoSessionHolder;
import com.elsavo.yezhu.helper.UserSession;
import com.elsavo.yezhu.host.AppHost;
import com.elsavo.yezhu.ui.main.HomeH5Activity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The daily task syncs the start ad, and a resident's next start shows it with its countdown, skip and click. */
@RunWith(RobolectricTestRunner.class)
public class SplashAdTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Not final because restart replaces it; helpers must use the field, not a reference taken
     * before a restart.
     */
    private AppHost host = new AppHost();

    @Rule
    public final TestRule standIns = AppHost.standIns();

    /** The next start of the app's process: the Application is created again and the launcher runs. */
    private Activity restart() {
        // onCreate runs again on the same Application object, so start-up setup repeats while the
        // stored preferences and database remain.
        app.onCreate();
        host = new AppHost();
        return host.launch();
    }

    private AD ad() {
        List<AD> ads = DaoSessionHolder.getDaoSession(app).getADDao().queryBuilder()
                .where(ADDao.Properties.OwnerUserID.eq(UserSession.getUserId())).list();
        // Exactly one ad row for the user; a duplicate row would fail the test here.
        assertEquals(1, ads.size());
        return ads.get(0);
    }

    @Test
    public void theSyncedAdIsShownOnTheNextStartWithItsCountdownSkipAndClick() throws Exception {
        host.signIn("13800000001");
        // Waits for the first task run to set the day stamp, so that run cannot overwrite the
        // reset made next.
        AppHost.await(() -> SharedPreferencesWrapper.getInstance().getLong("LAST_DAY_TASK_LONG", -1) > 0);
        long yesterday = System.currentTimeMillis() - 86400000L; // the first start's task ran before the sign-in
        SharedPreferencesWrapper.getInstance().putLong("LAST_DAY_TASK_LONG", yesterday);
        restart(); // the next day's start syncs the resident's ads
        host.follow(4000);
        // Only a stamp later than yesterday shows that this start's task run has finished.
        AppHost.await(() -> SharedPreferencesWrapper.getInstance().getLong("LAST_DAY_TASK_LONG", -1) > yesterday);
        final AD ad = ad();
        assertEquals("S-AD-1", ad.getAttachmentID());
        assertEquals(Integer.valueOf(3), ad.getDelay());
        // The ad image is ready in the loader's disk cache, stored under the ad's download URL,
        // before the splash that should show it is started.
        AppHost.await(() -> ImageLoader.getInstance().getDiskCache().get(ad.getDownLoadURL()) != null);

        Activity splash = restart();
        assertEquals(SlashActivity.class, splash.getClass());
        host.follow(100);
        TextView title = (TextView) splash.findViewById(R.id.tvTitle);
        TextView count = (TextView) splash.findViewById(R.id.tvText);
        assertEquals("跳过", title.getText().toString());
        assertEquals("3s", count.getText().toString());
        // Showing the ad once raises its stored show count to 1.
        assertEquals(Integer.valueOf(1), ad().getShowTimes());
        final ImageView image = (ImageView) splash.findViewById(R.id.ivSlash);
        AppHost.await(() -> image.getDrawable() != null);
        // After 1200 ms the 3-second countdown must read 2s.
        host.follow(1200);
        assertEquals("2s", count.getText().toString());
        // Skipping happens before the countdown ends.
        splash.findViewById(R.id.adCountDown).performClick();
        assertEquals(HomeH5Activity.class, host.follow(300).getClass()); // through the login screen, signed in

        restart();
        ((ImageView) host.front().findViewById(R.id.ivSlash)).performClick();
        Activity page = host.follow(300);
        assertEquals(SlashClickActivity.class, page.getClass());
        WebView web = (WebView) page.findViewById(R.id.wv);
        // The click page must load the ad's open URL in its WebView.
        assertEquals(ad.getOpenURL(), shadowOf(web).getLastLoadedUrl());
        assertTrue(ad.getOpenURL().endsWith("/m/client/ad/1"));
        // Five seconds later the page is still in front, so it does not close by itself during
        // that time.
        host.follow(5000);
        assertEquals(SlashClickActivity.class, host.front().getClass());
        page.finish();
        assertEquals(HomeH5Activity.class, host.follow(300).getClass());
        // The skipped start counted once and this one once, giving 2.
        assertEquals(Integer.valueOf(2), ad().getShowTimes());
    }
}
