/*
 * Rounds to one decimal, halves upward: 3.14 gives 3.1, -1.25 gives -1.2.
 */
package com.talnorel.huijiachifan.util;

public class NumberUtil {

	public NumberUtil() {
	}
	
	/**
	 * 保留一位小数
	 */
	public static float getOnePointFloat(float flo){
		flo = Math.round(flo*10)/10f;
		return flo;
		
	}

}
