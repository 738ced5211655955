/*
 * Static helpers for random integers and doubles built on Math.random and java.util.Random.
 */
package com.talnorel.huijiachifan.util;

import java.util.Random;

public class RandomUtil {
	
	private String countValue;
    public RandomUtil() {
    }
    /**
      * 产生4位随机数(1000-9999)
      *  @return 4位随机数
      */
    public static int create4Random()
    {
        // Math.random() lies in [0,1), so the result runs from 1000 to 9999.
        int random = (int) (Math.random() * 9000 + 1000);
        return random;
    }
    
    /**
     * 产生0到n-1的随机数
     * @param n
     * @return
     */
    public static int createRandomNum(int n)
    {
    	Random random = new Random();
        
        return random.nextInt(n);
    	
    }
    /**
     * 产生0到20000的随机金额
     * @return
     */
    public static double createRandomDouble()
    {
    	// The result lies in [0, 20000); 20000 itself is never returned.
    	double a = Math.random()*20000;
    	return a;
    }
   
}
