/*
 * Static accessors over one private SharedPreferences file named "HJCFK", opened once from
 * BaseApp's context when the class loads. Nearly every key is prefixed with BaseAuth.phoneNum
 * through getKey, so values are kept per phone number, and a read before phoneNum is set uses a
 * different key than one after. The phone number itself sits under a fixed unprefixed key. The
 * generic setPreference overloads and setPhonenum use apply, while the token, kitchen id, alias
 * and dispatch setters use commit, which writes synchronously.
 */
package com.valvivik.hjcfk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.valvivik.hjcfk.base.BaseApp;
import com.valvivik.hjcfk.base.BaseAuth;

public class SharedPreferencesUtil {

    private static final SharedPreferences sInstance = BaseApp.getContext().getSharedPreferences("HJCFK", Context.MODE_PRIVATE);

    /**
     * null is stored as "", which is also the read default, so a null token and a never-set token
     * read back the same.
     */
    public static void setKToken(String kToken) {
        if (kToken == null) {
            kToken = "";
        }
        final String key = getKey("ktoken");
        sInstance.edit().putString(key, kToken).commit();
    }

    public static void setKitchenId(String kitchenId) {
        if (kitchenId == null) {
            kitchenId = "";
        }

        final String key = getKey("kitchenId");
        sInstance.edit().putString(key, kitchenId).commit();
    }

    public static void setJPushAlias(String alias) {
        if (alias == null) {
            alias = "";
        }

        final String key = getKey("jpushalias");
        sInstance.edit().putString(key, alias).commit();
    }

    public static String getKitchenId() {
        final String key = getKey("kitchenId");
        return sInstance.getString(key, "");
    }

    public static String getJPushAlias() {
        final String key = getKey("jpushalias");
        return sInstance.getString(key, "");
    }

    public static String getKToken() {
        final String key = getKey("ktoken");
        return sInstance.getString(key, "");
    }

    private static final String KEY_PHONENUM = "KEY_PHONENUM";


    public static String getPhonenum() {
        // Falls back to the in-memory BaseAuth.phoneNum when nothing has been stored yet.
        String phonenum = sInstance.getString(KEY_PHONENUM, BaseAuth.phoneNum);
        return phonenum;

    }

    public static void setPhonenum(String phonenum) {
        // BaseAuth.phoneNum is updated first, so every later getKey call uses the new prefix at
        // once.
        BaseAuth.phoneNum = phonenum;
        sInstance.edit().putString(KEY_PHONENUM, phonenum).apply();
    }

    public static void setPreference(String key, String valse) {
        key = getKey(key);
        sInstance.edit().putString(key, valse).apply();
    }

    public static String getString(String key) {
        key = getKey(key);
        return sInstance.getString(key, "");
    }

    public static String getString(String key, String defaultValue) {
        key = getKey(key);
        return sInstance.getString(key, defaultValue);
    }

    public static void setPreference(String key, boolean valse) {
        key = getKey(key);
        sInstance.edit().putBoolean(key, valse).apply();
    }

    public static boolean getBoolean(String key) {
        key = getKey(key);
        return sInstance.getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        key = getKey(key);
        return sInstance.getBoolean(key, defaultValue);
    }

    public static void setPreference(String key, int valse) {
        key = getKey(key);
        sInstance.edit().putInt(key, valse).apply();
    }

    public static int getInt(String key) {
        key = getKey(key);
        return sInstance.getInt(key, 0);
    }

    public static int getInt(String key, int defaultValue) {
        key = getKey(key);
        return sInstance.getInt(key, defaultValue);
    }

    public static void setPreference(String key, long valse) {
        key = getKey(key);
        sInstance.edit().putLong(key, valse).apply();
    }

    public static long getLong(String key) {
        key = getKey(key);
        return sInstance.getLong(key, 0);
    }

    public static long getLong(String key, long defaultValue) {
        key = getKey(key);
        return sInstance.getLong(key, defaultValue);
    }

    public static void setPreference(String key, float valse) {
        key = getKey(key);
        sInstance.edit().putFloat(key, valse).apply();
    }

    public static float getFloat(String key) {
        key = getKey(key);
        return sInstance.getFloat(key, 0f);
    }

    public static float getFloat(String key, float defaultValue) {
        key = getKey(key);
        return sInstance.getFloat(key, defaultValue);
    }

    @NonNull
    private static String getKey(String key) {
        // Example: phoneNum "138" with key "ktoken" gives "138ktoken"; a null phoneNum gives
        // "nullktoken" through string concatenation.
        return BaseAuth.phoneNum + key;
    }


    public static void clear() {
        SharedPreferences settings = BaseApp.getContext().getSharedPreferences("huijiachifan", Context.MODE_PRIVATE);
        settings.edit().clear().commit();
    }

    public static void setCallDispatchTime(String orderNum, long time) {
        // Per-order key, e.g. order "A1" with phoneNum "138" uses "138A1CallDispatchTime"; the
        // read returns 0 for an order never recorded.
        String key = getKey(orderNum + "CallDispatchTime");
        sInstance.edit().putLong(key, time).commit();
    }

    public static long getCallDispatchTime(String orderNum) {
        String key = getKey(orderNum + "CallDispatchTime");
        return sInstance.getLong(key, 0);
    }

    /**
     * Dispatch count is stored with commit under a per-order key; getCallDispatchNum returns 0
     * until a count has been set.
     */
    public static void setCallDispatchNum(String orderNum, int num) {
        String key = getKey(orderNum + "CallDispatchNum");
        sInstance.edit().putInt(key, num).commit();
    }

    public static int getCallDispatchNum(String orderNum) {
        String key = getKey(orderNum + "CallDispatchNum");
        return sInstance.getInt(key, 0);
    }
}
