/*
 * Base activity for screens built on the sliding layout from SlidingActivity. It can log lifecycle
 * callbacks when asked. It applies a requested screen brightness and the keep-screen-on flag only
 * between onResume and onPause. It routes the back key through an overridable hook and switches
 * fragments in one container by hiding and showing them. Subclasses request brightness or
 * keep-screen-on before resuming, and the lifecycle methods then apply and undo them. showFragment
 * and showPendingFragment share currentFragment, pendingFragment and containerId, so the fragment
 * shown before can be brought back.
 */
package com.common.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.chenjishi.slidedemo.base.SlidingActivity;
import com.common.log.Logger;
import com.common.task.CancelableTask;

public abstract class BaseActivity extends SlidingActivity {

    // 设置是否打印Activity的生命周期
    private boolean logLifecycle = false;
    private final float initialBrightness = -1.0f;// 设备默认的亮度
    // 目标的亮度
    private float targetBrightness = -1.0f;
    // 原始屏幕的亮度
    private float originalBrightness = -1.0f;

    /**
     * Looked up in onCreate, so it stays null until then; it is package-private, so other classes
     * in this package can reach it.
     */
    InputMethodManager inputMethodManager;
    private boolean wasSlideable = true;
    protected TitleBarHelper titleBar;
    /**
     * Set only by enableKeepScreenOn. While it is true, onResume adds FLAG_KEEP_SCREEN_ON and
     * onPause clears it, so the screen is held on only while this activity is in the foreground.
     */
    private boolean keepScreenOn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (logLifecycle) {
            Logger.d(getClass().getName(), "Lifecycle-onCreate");
        }
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (logLifecycle) {
            Logger.d(getClass().getName(), "Lifecycle-onResume");
        }
        if (keepScreenOn) {
            applyKeepScreenOn();
        }
        // -1 is the unset value of targetBrightness, so brightness is applied only after
        // setTargetBrightness; a call made after onResume waits for the next resume.
        if (-1.0f != targetBrightness) {
            applyScreenBrightness(targetBrightness);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (logLifecycle) {
            Logger.d(getClass().getName(), "Lifecycle-onPause");
        }
        if (keepScreenOn) {
            clearKeepScreenOn();
        }
        // Puts back the value that applyScreenBrightness recorded on resume. Example: window at
        // its default -1 with target 0.8: resume records -1 and sets 0.8; pause records 0.8 and
        // sets -1; the next resume records -1 again.
        if (-1.0f != targetBrightness) {
            applyScreenBrightness(originalBrightness);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (logLifecycle) {
            Logger.d(getClass().getName(), "Lifecycle-onDestroy");
        }
        CancelableTask.cancelByContext(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (logLifecycle) {
            Logger.d(getClass().getName(), "Lifecycle-onSaveInstanceState");
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (logLifecycle) {
            Logger.d(getClass().getName(), "Lifecycle-onRestoreInstanceState");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (logLifecycle) {
            Logger.d(getClass().getName(), "Lifecycle-onActivityResult");
        }

    }

    /**
     * @param logLifecycle 是否打印生命周期的log
     */
    protected void setLogLifecycle(boolean logLifecycle) {
        this.logLifecycle = logLifecycle;
    }

    /**
     * 临时性的禁用侧滑退出
     */
    protected void disableSlide() {
        if (getSlidingLayout().isSlideable()) {
            wasSlideable = getSlidingLayout().isSlideable();
            getSlidingLayout().setSlideable(false);
        }
    }

    /**
     * Turns sliding on whenever it is off, whatever state it had before disableSlide.
     */
    protected void enableSlide() {
        if (!getSlidingLayout().isSlideable()) {
            getSlidingLayout().setSlideable(true);
        }
    }

    /**
     * The helper looks up title-bar views with findViewById, so call this after setContentView
     * with a layout that contains them. The result is also kept in titleBar for subclasses.
     */
    protected TitleBarHelper createTitleBar() {
        titleBar = new TitleBarHelper(this);
        return titleBar;
    }

    /**
     * 返回键交给{@link #handleKeyUp(int, KeyEvent)}处理，其他按键走系统默认处理。
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return handleKeyUp(keyCode, event);
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    /**
     * 处理返回键back的事件，默认交给系统处理
     */
    protected boolean handleKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    protected Fragment currentFragment;

    /**
     * Only the first fragment uses replace. Later switches hide the current one and either add f
     * or show it if it is already added, so fragments keep their state. Passing the current
     * fragment again does nothing. The fragment being left is stored in pendingFragment, with its
     * container, so that showPendingFragment can return to it.
     */
    public void showFragment(int containerId, Fragment f) {
        if (f == null) {
            Logger.e("Activity", "Fragment null");
            return;
        }
        if (currentFragment == null) {
            currentFragment = f;
            getSupportFragmentManager().beginTransaction().replace(containerId, f).commit();
        } else if (currentFragment != f) {
            this.containerId = containerId;
            pendingFragment = currentFragment;
            FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
            if (!f.isAdded()) {
                trx.hide(currentFragment).add(containerId, f).commit();
            } else {
                trx.hide(currentFragment).show(f).commit();
            }
            currentFragment = f;
        }
    }

    protected Fragment pendingFragment;
    private int containerId;

    /**
     * Only stores the value; onResume applies it and onPause undoes it.
     */
    protected void setTargetBrightness(float target) {
        this.targetBrightness = target;
    }

    protected void enableKeepScreenOn() {
        keepScreenOn = true;
    }

    /**
     * Records the window's current brightness in originalBrightness before overwriting it, which
     * lets onPause put back the value seen at onResume.
     */
    private void applyScreenBrightness(float screenBrightness) {
        WindowManager.LayoutParams wlmp = getWindow().getAttributes();
        originalBrightness = wlmp.screenBrightness;
        wlmp.screenBrightness = screenBrightness;
        getWindow().setAttributes(wlmp);
    }

    protected void applyKeepScreenOn() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    protected void clearKeepScreenOn() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public void showPendingFragment() {
        if (pendingFragment != null) {
            // Example: after showing A and then B, pending is A. This call shows A, which sets
            // pending to B inside showFragment; the next line then clears it, so a second call
            // does nothing.
            showFragment(containerId, pendingFragment);
            pendingFragment = null;
        }
    }

    protected Activity asActivity() {
        return this;
    }
}
