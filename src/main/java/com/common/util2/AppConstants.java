package com.common.util2;

import android.content.Context;

import java.io.File;

/**
 * The directories the app writes to, set from the Context at start.
 */
public final class AppConstants {

    /** The app's own files directory (external if there is one). */
    public static String rootPath;
    /** Crash logs. */
    public static String logDir;
    /** Photos taken and made by the app, under the module's folder. */
    public static String photoDir;
    /** Pictures the user saves. */
    public static String SAVE_DIR;
    /** Downloaded update packages. */
    public static String DOWNLOAD_DIR;

    private AppConstants() {
    }

    /**
     * Must run before initEnvironment and initModule, which build on rootPath and logDir.
     */
    public static void init(Context context) {
        File root = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable; internal files are
        // used then.
        if (root == null) {
            root = context.getFilesDir();
        }
        rootPath = root.getAbsolutePath();
        logDir = rootPath + File.separator + "log";
    }

    /**
     * Creates the directories set by init.
     */
    public static void initEnvironment(Context context) {
        new File(logDir).mkdirs();
    }

    /**
     * Places the module's directories under rootPath/prefix and creates them.
     */
    public static void initModule(Context context, String prefix) {
        // With prefix "shop" the folders are rootPath/shop/photo, /save and /download; until this
        // runs they stay null.
        String moduleDir = rootPath + File.separator + prefix;
        photoDir = moduleDir + File.separator + "photo";
        SAVE_DIR = moduleDir + File.separator + "save";
        DOWNLOAD_DIR = moduleDir + File.separator + "download";
        new File(photoDir).mkdirs();
        new File(SAVE_DIR).mkdirs();
        new File(DOWNLOAD_DIR).mkdirs();
    }
}
