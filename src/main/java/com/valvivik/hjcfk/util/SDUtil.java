/*
 * Returns the external storage root only when its state is exactly MEDIA_MOUNTED, otherwise null,
 * so a read-only mount counts as unavailable.
 */
package com.valvivik.hjcfk.util;

import android.os.Environment;

/**
 * SD卡
 */
public class SDUtil {

    /**
     * SD卡根目录(不以/结尾)；SD卡不可用时为null
     */
    public static String getSDPath() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return null;
    }
}
