/*
 * Process-wide startup. It installs the crash handler, initializes app constants, the environment
 * and the shared-preferences wrapper, points crash logs at the configured log directory and sets
 * up image loading. Debuggable builds turn on greenDAO SQL and value logging, while release builds
 * turn it off and raise the log level.
 */
package com.common.app;

import android.annotation.SuppressLint;
import android.app.Application;
import android.os.Build;
import android.util.Log;

import com.common.audio.AudioPlayer;
import com.common.crash.CrashHandler;
import com.common.log.Logger;
import com.common.cache.ModuleInitializer;
import com.common.util2.AppConstants;
import com.common.util2.PhoneInfoUtil;
import com.common.util2.SharedPreferencesWrapper;

import org.greenrobot.greendao.query.QueryBuilder;

public class BaseApplication extends Application {
    private final String tag = "Application";

    @SuppressLint("NewApi")
    @Override
    public void onCreate() {
        super.onCreate();
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(this);
        AppConstants.init(this);
        AppConstants.initEnvironment(this);
        // Must run before SharedPreferencesWrapper.getInstance is used below.
        SharedPreferencesWrapper.init(this);
        // Reads AppConstants.logDir, so it comes after AppConstants is initialized.
        crashHandler.setLogDir(AppConstants.logDir);
        // Written as true on every process start; this method never sets it back to false.
        SharedPreferencesWrapper.getInstance().putBoolean("is_app_first_start", true);
        ModuleInitializer.initImageLoader(this);

        if (PhoneInfoUtil.isDebuggable(this)) {
            try {
                int sdkInt = Build.VERSION.SDK_INT;
            } catch (Exception e) {
                Logger.e(tag, "打开strickmode失败了", e);
            }
            // greenDAO flags that log the SQL of each built query and its bound values.
            QueryBuilder.LOG_SQL = true;
            QueryBuilder.LOG_VALUES = true;
        } else {
            // Release builds keep only WARN and above. Debuggable builds keep the logger's
            // default level.
            Logger.setLogLevel(Log.WARN);
            QueryBuilder.LOG_SQL = false;
            QueryBuilder.LOG_VALUES = false;
        }


    }


    /**
     * 初始化模块
     */
    protected void initModule(String prefix) {
        // Passes the module prefix to AppConstants.initModule with this application as the
        // context.
        AppConstants.initModule(this, prefix);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        AudioPlayer.release();
    }
}
