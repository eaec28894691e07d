/*
 * Fragment base that, when enabled, logs each lifecycle callback from attach to detach under the
 * subclass's simple name. Logging is off by default. Calling setLogEnabled in a subclass
 * constructor also catches onAttach, while a later call misses the callbacks already passed.
 */
package com.common.app;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.common.log.Logger;

public class BaseFragment extends BasicFragment {
    /**
     * 是否打印Fragment生命周期的log
     */
    private boolean logEnabled = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Logs after super here, while the other callbacks log before calling super.
        logLifecycle("onAttach");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        logLifecycle("onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        // Returns null without calling the superclass, so the fragment has no view unless a
        // subclass overrides this.
        logLifecycle("onCreateView");
        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        logLifecycle("onActivityCreated");
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        logLifecycle("onResume");
        super.onResume();
    }

    @Override
    public void onPause() {
        logLifecycle("onPause");
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        logLifecycle("onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        logLifecycle("onDestroy");
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        logLifecycle("onDetach");
        super.onDetach();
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
     * Package-private, so classes in this package can override it; the tag is the runtime class's
     * simple name, for example HomeFragment.
     */
    void logMessage(String msg) {
        Logger.d(getClass().getSimpleName(), msg);
    }
}
