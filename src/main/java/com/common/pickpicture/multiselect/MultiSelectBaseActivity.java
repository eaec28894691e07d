/*
 * Lets one picker screen close the others. requestFinish sets a flag shared by every subclass, and
 * any subclass that resumes while the flag is set finishes itself. Each onCreate clears the flag.
 */
package com.common.pickpicture.multiselect;

import android.app.Activity;
import android.os.Bundle;

public class MultiSelectBaseActivity extends Activity {

    private static boolean finishRequested = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finishRequested = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (finishRequested) {
            finish();
        }
    }

    /*
     * 设置完成请求，直接退出到调用的那个activity.
     */
    protected void requestFinish() {
        finishRequested = true;
    }
}
