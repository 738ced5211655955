/*
 * Rounds to one decimal by scaling by ten, rounding to an int and dividing back: 2.46 gives 24.6,
 * then 25, then 2.5.
 */
package com.valvivik.hjcfk.util;

public class NumberUtil {

    /**
     * 四舍五入保留1位小数
     */
    public static float getOnePointFloat(float orignInput ){

        float outputFloat;


        outputFloat =  Math.round(orignInput * 10)/10f     ;

        return outputFloat ;
    }
}
