package com.common.app;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.common.log.Logger;

/**
 * Adds optional lifecycle logging, tagged with the subclass's simple name, on top of
 * BasicFragment. Logging is off unless setLogEnabled(true) is called.
 */
public class BaseFragment extends BasicFragment {
    /**
     * 是否打印Fragment生命周期的log
     */
    private boolean logEnabled = false;

    @Override
    public void a(Context context) {
        super.a(context);
        logLifecycle("onAttach");
    }

    @Override
    public void b(Bundle savedInstanceState) {
        // The callbacks log before calling super, so the log line comes before the base class
        // work, such as the hidden-state restore in BasicFragment.
        logLifecycle("onCreate");
        super.b(savedInstanceState);
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        logLifecycle("onCreateView");
        // Returns null, so a subclass that does not override this has no view.
        return null;
    }

    @Override
    public void d(Bundle savedInstanceState) {
        logLifecycle("onActivityCreated");
        super.d(savedInstanceState);
    }

    @Override
    public void v() {
        logLifecycle("onResume");
        super.v();
    }

    @Override
    public void w() {
        logLifecycle("onPause");
        super.w();
    }

    @Override
    public void g() {
        logLifecycle("onDestroyView");
        super.g();
    }

    @Override
    public void x() {
        logLifecycle("onDestroy");
        super.x();
    }

    @Override
    public void d() {
        logLifecycle("onDetach");
        super.d();
    }

    private void logLifecycle(String msg) {
        if (logEnabled) {
            logMessage(msg);
        }
    }

    protected void setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
    }

    /**
     * Package-private so code in this package can send the messages elsewhere.
     */
    void logMessage(String msg) {
        Logger.d(getClass().getSimpleName(), msg);
    }
}
