/*
 * Wraps android.util.Log so every level prints only while the static isDevelopMode flag is true.
 * The flag starts true and stays that way until setDevelopMode(false) is called.
 */
package com.valvivik.hjcfk.util;

import android.util.Log;

/**
 * 日志工具：开发模式下才输出
 */
public class Logger {

    private static boolean isDevelopMode = true;

    public static void setDevelopMode(boolean developMode) {
        isDevelopMode = developMode;
    }

    public static void v(String tag, String msg) {
        if (isDevelopMode) {
            // String.valueOf turns a null msg into the text "null" instead of passing null to Log.
            // Every method below does the same.
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (isDevelopMode) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (isDevelopMode) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, String msg) {
        if (isDevelopMode) {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (isDevelopMode) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
