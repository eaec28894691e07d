/*
 * Builds an intent for the home screen carrying position 1 in an extra, then starts it from the
 * given activity.
 */
package com.elsavo.yezhu.ui.zhineng.navigation;

import android.app.Activity;
import android.content.Intent;

import com.elsavo.yezhu.ui.main.HomeH5Activity;

/**
 * Opens the home screen on its smart tab.
 */
public class ZhinengNavigator {

    private ZhinengNavigator() {
    }

    public static void open(Activity activity) {
        Intent intent = new Intent(activity, HomeH5Activity.class);
        intent.putExtra("EXTRA_FRAGMENT_POS", 1);
        // A home screen already in the task is brought back and the screens above it are closed.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }
}
