/*
 * Checks whether a string is a plain decimal number, using a precompiled regex that must match the
 * whole string.
 */
package com.valvivik.hjcfk.util;

import java.util.regex.Pattern;

/**
 * 数字字符串校验
 */
public class NumberValidationUtils {

    /**
     * The first branch needs digits after a point, as in .5; the second needs leading digits with
     * an optional point, as in 3. or 12. An empty string, a lone point or a lone sign fails both.
     */
    private static final Pattern DECIMAL = Pattern.compile("[-+]?\\d*\\.\\d+|[-+]?\\d+\\.?\\d*");

    /**
     * 是否带符号或小数点的数字，如 1.5、-0.25、3.、.5、-9、+3
     */
    public static boolean isDecimal(String str) {
        return str != null && DECIMAL.matcher(str).matches();
    }
}
