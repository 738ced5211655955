/*
 * Static helpers for login state: the login flag and cook details live in the CookInfo singleton,
 * while phoneNum, ktoken and isApproval are plain static fields readable by any caller.
 */
package com.valvivik.hjcfk.base;

import android.text.TextUtils;

import com.valvivik.hjcfk.kitchen.model.CookInfo;
import com.valvivik.hjcfk.util.SharedPreferencesUtil;

public class BaseAuth {

    private final static String TAG = BaseAuth.class.getSimpleName();

    //    手机号
    public static String phoneNum = "";
    //   大ToKen
    public static String ktoken = "";

    //赋默认ToKen值
    public final static String DEFAULT_KTOKEN = "88888888888888888888888888888888";
    /**
     * 是否经过了 实名认证页面
     */
    public static boolean isApproval = false;



    public static boolean isLogin() {
        CookInfo cook = CookInfo.getInstance();
        return cook.isLogin();
    }

    public static void setLogin(boolean isLogin) {
        CookInfo cook = CookInfo.getInstance();
        cook.setLogin(isLogin);
    }

    public static void setCookInfo(CookInfo kc){
        CookInfo cook = CookInfo.getInstance();
        // Copies three fields into the existing singleton rather than replacing it, so earlier
        // holders of CookInfo.getInstance() see the update. kc must not be null.
        cook.setKtoken(kc.getKtoken());
        cook.setCook_name(kc.getCook_name());
        cook.setApproved(kc.isApproved());

    }

    public static CookInfo getCookInfo(){
        CookInfo cook = CookInfo.getInstance();

        return cook;
    }

    public static String getKtoken() {
        // Lookup order is the static field, then the saved token, then DEFAULT_KTOKEN. Once ktoken
        // is non-empty, later calls return it without rereading preferences.
        if (TextUtils.isEmpty(ktoken)) {
            // 从缓存读取
            ktoken = SharedPreferencesUtil.getKToken();

            //如果还为空，就使用默认值
            if (TextUtils.isEmpty(ktoken)) {
                ktoken = DEFAULT_KTOKEN;
            }
        }
        return ktoken;
    }
}
