/*
 * Caches the device id from HJClickAgent in a static field and builds a Base64 login identifier
 * from it plus build information. getDeviceId fills the cache lazily with the BaseApp context when
 * Init has not run first.
 */
package com.valvivik.hjcfk.util;

import android.content.Context;
import android.os.Build;
import android.util.Base64;

import com.valvivik.hjcfk.base.BaseApp;
import com.valvivik.hjcfk.util.statistics.HJClickAgent;

/**
 * 设备信息：设备号只取一次并缓存
 */
public class DeviceHelper {

    private static String sDeviceId;

    public static void Init(Context context) {
        // If the lookup yields null, the field stays null and the next call tries the lookup
        // again.
        if (sDeviceId == null) {
            sDeviceId = HJClickAgent.getDeviceId(context.getApplicationContext());
        }
    }

    public static String getDeviceId() {
        if (sDeviceId == null) {
            Init(BaseApp.getContext());
        }
        return sDeviceId;
    }

    /**
     * 登录时上送的设备标识：设备号、品牌、型号、系统版本，Base64编码
     */
    public static String EncodeString() {
        String info = getDeviceId() + "|" + Build.BRAND + "|" + Build.MODEL + "|" + Build.VERSION.RELEASE;
        // NO_WRAP keeps the Base64 output on a single line. getBytes uses the platform default
        // charset.
        return Base64.encodeToString(info.getBytes(), Base64.NO_WRAP);
    }
}
