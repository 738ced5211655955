/*
 * Keeps app-wide values in static fields shared by every caller: a version string defaulting to
 * "0.1" and a platform string defaulting to "2", each replaced through its static setter. The
 * token getter delegates to BaseAuth.getKtoken().
 */
package com.valvivik.hjcfk.other.model;

import com.valvivik.hjcfk.base.BaseAuth;
import com.valvivik.hjcfk.base.BaseModel;

public class AppInfo extends BaseModel {
    private static String kver = "0.1";  //当前的版本号
    private static String ktoken;
    private static String platform = "2";

    public static String getKver() {
        return kver;
    }

    public static void setKver(String kver) {
        AppInfo.kver = kver;
    }

    public static String getKtoken() {
        return BaseAuth.getKtoken();
    }

    public static void setKtoken(String ktoken) {
        AppInfo.ktoken = ktoken;
    }

    public static String getPlatform() {
        return platform;
    }

    public static void setPlatform(String platform) {
        AppInfo.platform = platform;
    }
}
