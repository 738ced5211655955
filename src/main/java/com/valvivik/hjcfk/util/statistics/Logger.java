/*
 * Logging for the statistics code that reaches android.util.Log only while one shared develop-mode
 * flag is on, and setDevelopMode switches that flag for all three levels.
 */
package com.valvivik.hjcfk.util.statistics;

import android.util.Log;

/**
 * 统计模块的日志，由HJClickAgent.setDebugMode单独开关
 */
public class Logger {

    /**
     * Starts as true, so messages are logged until setDevelopMode(false) is called.
     */
    private static boolean isDevelopMode = true;

    public static void setDevelopMode(boolean developMode) {
        isDevelopMode = developMode;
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
