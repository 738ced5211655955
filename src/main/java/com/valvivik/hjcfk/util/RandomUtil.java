/*
 * Static helpers return a random int from 1000 to 9999, an int in [0, maxValue) from a new Random,
 * or a double in [0, 20000).
 */
package com.valvivik.hjcfk.util;

import java.util.Random;

public class RandomUtil {

	/**
	 * 生成4位随机数
     */
	public static int create4Random(){
		int a = (int)(Math.random()*9000+1000);
		return a;
	}

	private String countValue;

	/**
	 * 生成[0, maxValue)之间的随机整数
	 */
	public static int createRandomNum(int maxValue) {

		Random random = new Random();
		// maxValue must be positive, or nextInt throws IllegalArgumentException.
		int randomNum = random.nextInt(maxValue); // 不包括maxValue
		return randomNum;
	}

	/**
	 * 生成0-20000.0之间的随机数
	 */
	public static double createRandomDouble(){

		double d=Math.random();
		d=d*20000;

		return d;
	}
}
