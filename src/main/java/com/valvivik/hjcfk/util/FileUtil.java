/*
 * Gives the app's image directory under external storage and its internal cache directory, and
 * deletes single files. SDPATH is computed once, when the class is loaded.
 */
package com.valvivik.hjcfk.util;

import android.content.Context;

import java.io.File;

/**
 * 文件：应用在SD卡上的图片目录、缓存目录
 */
public class FileUtil {

    /**
     * SD卡上的图片目录(不以/结尾)；SD卡不可用时为null
     */
    public static String SDPATH = SDUtil.getSDPath() == null ? null : SDUtil.getSDPath() + "/hjcfk/images";

    /**
     * 图片目录，以/结尾，可直接拼文件名；SD卡不可用时为null
     */
    public static String getSDPath() {
        return SDPATH == null ? null : SDPATH + "/";
    }

    /**
     * 应用缓存目录
     */
    public static String getCachePath(Context context) {
        return context.getCacheDir().getAbsolutePath();
    }

    public static void delFile(String path) {
        if (path != null) {
            File file = new File(path);
            // Only regular files are deleted; directories and missing paths are left alone.
            if (file.isFile()) {
                file.delete();
            }
        }
    }
}
