package com.elsavo.yezhu.host;

import android.app.Activity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): the stand-ins and prosody come up, Robolectric creates the Application, the launcher activity
 * runs and each activity the app starts is followed; the screen it ends on is printed and written to
 * target/start.png. Run with: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Process prosody = startProsody();
        AppHost.startStandIns();
        try {
            AppHost host = new AppHost();
            host.launch();
            // The system property start.millis sets the app-clock time to follow, 8000 ms by
            // default.
            Activity front = host.follow(Long.getLong("start.millis", 8000L));
            System.out.println("screen: " + front.getClass().getName());
            System.out.println("title: " + host.title());
            for (String text : host.visibleTexts()) {
                System.out.println("  " + text);
            }
            File png = new File("target/start.png");
            host.saveScreen(png);
            System.out.println("picture: " + png.getPath());
        } finally {
            AppHost.stopStandIns();
            if (prosody != null) {
                prosody.destroy();
            }
        }
    }

    /** Debian's prosody with the config in stubs/xmpp, when it is installed. */
    private static Process startProsody() {
        try {
            // The data directory must exist before prosody starts. Its output, errors included,
            // goes to /tmp/xmpp/prosody.out.
            new File("/tmp/xmpp/data").mkdirs();
            return new ProcessBuilder("prosody", "-F", "--config", "stubs/xmpp/prosody.cfg.lua")
                    .redirectErrorStream(true).redirectOutput(new File("/tmp/xmpp/prosody.out")).start();
        } catch (Exception e) {
            System.out.println("prosody not started: " + e.getMessage());
            return null;
        }
    }
}
