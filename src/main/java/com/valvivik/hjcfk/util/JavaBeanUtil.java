/*
 * Formats a double so that whole values print without a fraction.
 */
package com.valvivik.hjcfk.util;

/**
 * 数值转换
 */
public class JavaBeanUtil {

    /**
     * 整数金额不带小数：5.0显示为5，5.5显示为5.5
     */
    public static String doubleTrans(double num) {
        // Equality with rint detects a whole number, and the long cast drops the fraction. Other
        // values use Double's own string form.
        if (num == Math.rint(num)) {
            return String.valueOf((long) num);
        }
        return String.valueOf(num);
    }
}
