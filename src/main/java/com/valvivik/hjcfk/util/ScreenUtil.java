/*
 * Reads screen size and density from the display metrics, using BaseApp's context for the
 * no-argument variants. System bar heights are looked up from the platform's own dimension
 * resources by name.
 */
package com.valvivik.hjcfk.util;

import android.content.Context;
import android.util.DisplayMetrics;

import com.valvivik.hjcfk.base.BaseApp;

/**
 * 屏幕尺寸、状态栏与虚拟按键栏高度
 */
public class ScreenUtil {

    public static int getScreenWidth() {
        return getScreenWidth(BaseApp.getContext());
    }

    public static int getScreenWidth(Context context) {
        // Values are in pixels and follow the current orientation, so width and height swap on
        // rotation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return getScreenHeight(BaseApp.getContext());
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 屏幕密度dpi
     */
    public static String getScreenDPI() {
        DisplayMetrics metrics = BaseApp.getContext().getResources().getDisplayMetrics();
        return String.valueOf(metrics.densityDpi);
    }

    public static int getStatusHeight(Context context) {
        return getSystemDimen(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return getSystemDimen(context, "navigation_bar_height");
    }

    private static int getSystemDimen(Context context, String name) {
        // getIdentifier returns 0 when no such dimension exists, and the method then returns 0
        // instead of throwing.
        int resourceId = context.getResources().getIdentifier(name, "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }
}
