/*
 * Converts between dp or sp units and pixels using a context's display metrics. The one-argument
 * dp2px uses the application context from BaseApp.
 */
package com.valvivik.hjcfk.util;

import android.content.Context;

import com.valvivik.hjcfk.base.BaseApp;

/**
 * dp、sp与px的换算
 */
public class DensityUtil {

    public static int dp2px(float dpValue) {
        return dp2px(BaseApp.getContext(), dpValue);
    }

    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel. For example,
        // 3dp at density 1.5 gives 4.5 + 0.5 = 5.0, so the result is 5; plain truncation would
        // give 4.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dp(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    public static int sp2px(Context context, float spValue) {
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }
}
