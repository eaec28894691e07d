/*
 * True only when the external storage state is exactly MEDIA_MOUNTED; storage mounted read-only
 * reports a different state and gives false.
 */
package com.common.util2;

import android.os.Environment;

public final class StorageUtil {

    private StorageUtil() {
    }

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
