/*
 * Thin static wrappers over Activity calls. The class overload of start builds an explicit Intent
 * and hands it to the Intent overload, which calls startActivity; the other two methods forward
 * finish and isDestroyed.
 */
package com.common.util2;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts and closes activities.
 */
public final class ActivityLauncher {

    private ActivityLauncher() {
    }

    public static void start(Activity activity, Class<?> cls) {
        start(activity, new Intent(activity, cls));
    }

    public static void start(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }

    public static void finishActivity(Activity activity) {
        activity.finish();
    }

    public static boolean isDestroyed(Activity activity) {
        return activity.isDestroyed();
    }
}
