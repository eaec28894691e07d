package com.elsavo.yezhu.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Window;
import android.view.WindowManager;

import com.common.log.Logger;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * The app's settings, read once by load(Context) from assets/app_config.properties.
 */
public final class AppConfig {

    private static final String CONFIG_FILE = "app_config.properties";

    /** Base URL of the JSON API; the menu and method names are appended to it. */
    public static String apiBaseUrl;
    /** The TCP upload service. */
    public static String uploadHost;
    public static int uploadPort;
    /** The XMPP server and its domain. */
    public static String xmppHost;
    public static int xmppPort;
    public static String xmppDomain;
    /** Where WeChat pay orders are placed. */
    public static String payOrderUrl;
    /** Handed to AppConstants.initModule: the folder name of this app's files. */
    public static String moduleUrl;
    /** Page loaded in a hidden WebView after login; one %s is the access token. */
    public static String loginSuccessUrl;
    /** The QR code of a car; two %s are the plate number and its sign. */
    public static String scanQrCodeUrl;
    /** Secret appended to the texts that are MD5-signed. */
    public static String signSecret;
    /** Joins the parts of a log line and the payment details shown. */
    public static String logSeparator;
    public static String naviKey;
    public static String naviSecretKey;
    public static int splashDelay;
    public static int statusBarColor;
    /** Directories set from the Context. */
    public static String cacheDir;
    public static String AUDIO_DIR;

    private AppConfig() {
    }

    public static void load(Context context) {
        Properties props = new Properties();
        try {
            InputStream in = context.getAssets().open(CONFIG_FILE);
            try {
                // The file is read as UTF-8 through a Reader; Properties.load on a raw stream
                // would read ISO-8859-1.
                props.load(new InputStreamReader(in, "UTF-8"));
            } finally {
                in.close();
            }
        } catch (Exception e) {
            // A missing or unreadable file leaves props empty, so every field below takes its
            // default.
            Logger.error("AppConfig", "cannot read " + CONFIG_FILE, e);
        }
        apiBaseUrl = props.getProperty("apiBaseUrl", "");
        uploadHost = props.getProperty("uploadHost", "");
        // parseInt runs outside the try, so a non-numeric port or delay throws
        // NumberFormatException out of load.
        uploadPort = Integer.parseInt(props.getProperty("uploadPort", "0"));
        xmppHost = props.getProperty("xmppHost", "");
        xmppPort = Integer.parseInt(props.getProperty("xmppPort", "0"));
        xmppDomain = props.getProperty("xmppDomain", "");
        payOrderUrl = props.getProperty("payOrderUrl", "");
        moduleUrl = props.getProperty("moduleUrl", "");
        loginSuccessUrl = props.getProperty("loginSuccessUrl", "");
        scanQrCodeUrl = props.getProperty("scanQrCodeUrl", "");
        signSecret = props.getProperty("signSecret", "");
        logSeparator = props.getProperty("logSeparator", "");
        naviKey = props.getProperty("naviKey", "");
        naviSecretKey = props.getProperty("naviSecretKey", "");
        splashDelay = Integer.parseInt(props.getProperty("splashDelay", "3000"));
        // Color.parseColor accepts #RRGGBB or #AARRGGBB and throws IllegalArgumentException for
        // anything else.
        statusBarColor = Color.parseColor(props.getProperty("statusBarColor", "#000000"));

        cacheDir = context.getCacheDir().getAbsolutePath();
        File filesDir = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when external storage is unavailable; internal storage
        // is used instead.
        if (filesDir == null) {
            filesDir = context.getFilesDir();
        }
        File audioDir = new File(filesDir, "audio");
        audioDir.mkdirs();
        AUDIO_DIR = audioDir.getAbsolutePath();
    }

    /**
     * Shows the activity without a title bar; call before setContentView.
     */
    public static void initWindow(Activity activity) {
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static void setStatusBar(Activity activity, int color) {
        Window window = activity.getWindow();
        // setStatusBarColor has an effect only while this flag is set, and both need API 21.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }
}
