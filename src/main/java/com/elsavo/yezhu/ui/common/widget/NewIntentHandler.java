package com.elsavo.yezhu.ui.common.widget;

import android.app.Activity;
import android.content.Intent;

import com.common.log.Logger;

import java.lang.ref.WeakReference;

/**
 * For a single-top screen started again: the new intent replaces the one the screen was created
 * with, so later getIntent() calls read the latest extras.
 */
public class NewIntentHandler {

    /**
     * The weak reference keeps the handler from holding a closed screen. Once the screen is
     * collected, handleIntent does nothing.
     */
    private final WeakReference<Activity> activityRef;

    public NewIntentHandler(Activity activity) {
        this.activityRef = new WeakReference<Activity>(activity);
    }

    public void handleIntent(Intent intent) {
        Activity activity = activityRef.get();
        if (activity == null || intent == null) {
            return;
        }
        Logger.debug("NewIntentHandler", "new intent:" + intent);
        // Without this, getIntent() keeps returning the intent the screen was created with.
        activity.setIntent(intent);
    }
}
