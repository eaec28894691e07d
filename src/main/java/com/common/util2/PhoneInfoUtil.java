/*
 * Reads device and package facts through the Context, the PackageManager and Build. The version
 * and signature lookups share getPackageInfo on the app's own package name. Failures there are
 * logged and replaced by 0 or an empty string, so those methods never throw. getPhoneInfo gathers
 * several of these values into a map of named fields.
 */
package com.common.util2;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.common.codec.ByteUtil;
import com.common.log.Logger;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/**
 * Facts about the device and this app's package.
 */
public final class PhoneInfoUtil {

    private static final String TAG = "PhoneInfoUtil";

    private PhoneInfoUtil() {
    }

    public static boolean isDebuggable(Context context) {
        // Tests only the FLAG_DEBUGGABLE bit of the application flags; any other set bits do not
        // affect the result.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    private static PackageInfo getPackageInfo(Context context, int flags) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), flags);
    }

    public static int getAppVersionCode(Context context) {
        try {
            return getPackageInfo(context, 0).versionCode;
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage(), e);
            // A failed lookup returns 0, so callers cannot tell it apart from a real version code
            // of 0.
            return 0;
        }
    }

    public static String getAppVersionName(Context context) {
        try {
            return getPackageInfo(context, 0).versionName;
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage(), e);
            return "";
        }
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // Only whether the lookup throws matters here. The returned PackageInfo is discarded,
            // and NameNotFoundException means the package is not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getSignatureMd5(Context context) {
        return getSignatureDigest(context, "MD5");
    }

    public static String getSignatureSha1(Context context) {
        return getSignatureDigest(context, "SHA-1");
    }

    /**
     * Hex digest of the app's first signing certificate, or "" when there is none.
     */
    private static String getSignatureDigest(Context context, String algorithm) {
        try {
            // GET_SIGNATURES makes the signatures array get filled. Only the first certificate is
            // hashed, so any further signers do not change the result.
            Signature[] signatures = getPackageInfo(context, PackageManager.GET_SIGNATURES).signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            // The digest of the certificate's encoded bytes is turned into hex text by ByteUtil.
            // An algorithm name that MessageDigest does not know throws, which ends in the empty
            // result below.
            return ByteUtil.toHex(digest.digest(signatures[0].toByteArray()));
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage(), e);
            return "";
        }
    }

    public static int getMinScreenSide(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Takes the smaller of width and height, so the value stays the same whether the screen is
        // in portrait or landscape.
        return Math.min(dm.widthPixels, dm.heightPixels);
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 3 dp at density
        // 1.5 is 4.5, plus 0.5 makes 5.0, which casts to 5 instead of being truncated to 4.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The device fields sent when the terminal registers.
     */
    public static Map<String, Object> getPhoneInfo(Context context) {
        Map<String, Object> info = new HashMap<String, Object>();
        // DeviceID is read from the ANDROID_ID secure setting.
        info.put("DeviceID", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        info.put("Brand", Build.BRAND);
        info.put("Model", Build.MODEL);
        info.put("OSVersion", Build.VERSION.RELEASE);
        // SDKVersion goes in as an Integer while every other value is a String, which is why the
        // map holds Object values.
        info.put("SDKVersion", Build.VERSION.SDK_INT);
        info.put("AppVersion", getAppVersionName(context));
        return info;
    }
}
