/*
 * Null-safe emptiness checks through TextUtils, plus summing of numeric strings.
 */
package com.valvivik.hjcfk.util;

import android.text.TextUtils;

/**
 * 字符串
 */
public class StringUtil {

    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    public static boolean notEmpty(String str) {
        return !TextUtils.isEmpty(str);
    }

    /**
     * 数字字符串相加，空或非数字按0计
     */
    public static String stringPlus(String... nums) {
        // The sum is an int, so totals beyond Integer.MAX_VALUE wrap around. With no arguments the
        // result is "0".
        int sum = 0;
        for (String num : nums) {
            sum += TextUtil.getIntFromString(num, 0);
        }
        return String.valueOf(sum);
    }
}
