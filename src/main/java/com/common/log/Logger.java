/*
 * Wraps android.util.Log so that each call first compares its level with one shared static
 * threshold. The short names d, i and e forward to debug, info and error; warn has no short form.
 */
package com.common.log;

import android.util.Log;

/**
 * The app's logger: android.util.Log behind a level switch (levels as in Log: DEBUG 3, INFO 4, WARN 5, ERROR 6).
 */
public final class Logger {

    /**
     * Starts at VERBOSE (2), below every level checked here, so all messages pass until
     * setLogLevel raises it. For example, setLogLevel(Log.WARN) leaves only warn and error.
     */
    private static int logLevel = Log.VERBOSE;

    private Logger() {
    }

    /**
     * Keeps only messages of this level and above.
     */
    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void debug(String tag, String msg) {
        if (logLevel <= Log.DEBUG) {
            // String.valueOf writes a null message as the text "null".
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void info(String tag, String msg) {
        if (logLevel <= Log.INFO) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void warn(String tag, String msg) {
        if (logLevel <= Log.WARN) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        error(tag, msg, tr);
    }

    public static void error(String tag, String msg) {
        if (logLevel <= Log.ERROR) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void error(String tag, String msg, Throwable tr) {
        if (logLevel <= Log.ERROR) {
            Log.e(tag, String.valueOf(msg), tr);
        }
    }
}
