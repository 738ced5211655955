/*
 * Formats a double with at most two fraction digits. DecimalFormat's default half-even rounding
 * turns 0.125 into 0.12.
 */
package com.valvivik.hjcfk.util;

import java.text.DecimalFormat;

/**
 * 小数显示
 */
public class FloatUtils {

    /**
     * 最多两位小数，去掉末尾的0：1.50显示为1.5，2.0显示为2
     */
    public static String floatFormat(double value) {
        return new DecimalFormat("0.##").format(value);
    }
}
