package com.talnorel.huijiachifan.util;

import android.os.Build;

/**
 * <p>Title:APIUtil.java<／p>
 * <p>Description: 根据版本判断<／p>
 */
public class APIUtil {
	
	/**
     * 判断API是否满足版本需求
     * @param apiNo
     * @return
     */
    public static boolean isSupport(int apiNo) {
        // True when the running device's API level is at least apiNo, e.g. apiNo 21 on a level 23
        // device gives true.
        return Build.VERSION.SDK_INT >= apiNo;
    }
}
