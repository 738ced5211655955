/*
 * Static helpers: building the public request parameters and their query string, reading the
 * version name and the channel meta-data, parsing server replies into BaseMessage, decoding
 * Base64, clearing login state and registering the customer-service SDK. getPublicUrlParamsStr
 * builds on getPublicUrlParams, which in turn calls getVersionName for _version.
 */
package com.valvivik.hjcfk.util;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Base64;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.kf5sdk.api.CallBack;
import com.kf5sdk.init.KF5SDKConfig;
import com.kf5sdk.init.KF5SDKInitializer;
import com.kf5sdk.init.UserInfo;
import com.valvivik.hjcfk.base.BaseApp;
import com.valvivik.hjcfk.base.BaseAuth;
import com.valvivik.hjcfk.base.BaseMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用相关：公共请求参数、版本、渠道、消息解析、登录信息
 */
public class AppUtil {

    private static final String TAG = "AppUtil";

    /**
     * 全局弹框(登录失效)，其它弹窗在它显示时不再弹出
     */
    public static Dialog sDialog;

    /**
     * 每个请求都带的公共参数(与HtmlToApp给H5的基础信息相同)
     */
    public static HashMap<String, String> getPublicUrlParams() {
        // A new map on each call, so _time is the moment of the call and callers can add entries
        // freely.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("_version", getVersionName());
        params.put("_platform", "android");
        params.put("_device", DeviceHelper.getDeviceId());
        // A new DateUtil is created because getNowTime is an instance method.
        params.put("_time", new DateUtil().getNowTime("yyyy-MM-dd HH:mm:ss"));
        params.put("_osversion", Build.VERSION.RELEASE);
        params.put("_screen", ScreenUtil.getScreenDPI());
        return params;
    }

    /**
     * 公共参数拼成url的查询串，以?开头
     */
    public static String getPublicUrlParamsStr() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : getPublicUrlParams().entrySet()) {
            // The first pair gets "?" and later ones "&"; only values are URL-encoded and keys go
            // in as is, and HashMap iteration leaves the pair order unspecified.
            sb.append(sb.length() == 0 ? "?" : "&")
                    .append(entry.getKey()).append("=").append(TextUtil.getUrlEncodeStr(entry.getValue()));
        }
        return sb.toString();
    }

    public static String getVersionName() {
        Context context = BaseApp.getContext();
        try {
            // On NameNotFoundException the result is an empty string, so _version is then empty.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.w(TAG, e.getMessage());
            return "";
        }
    }

    /**
     * 统计渠道号：manifest中meta-data UMENG_CHANNEL 的值
     */
    public static String getChannelFromApp(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Missing meta-data or a missing key gives an empty string; a non-string value such as
            // a number is turned into text by String.valueOf.
            if (info.metaData != null && info.metaData.get("UMENG_CHANNEL") != null) {
                return String.valueOf(info.metaData.get("UMENG_CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.w(TAG, e.getMessage());
        }
        return "";
    }

    /**
     * 解析服务器返回 {"code","msg","result"}，result保留原始json文本
     */
    public static BaseMessage getMessage(String json) {
        // Malformed JSON or a top-level value that is not an object makes Gson throw here.
        JsonObject object = new JsonParser().parse(json).getAsJsonObject();
        return new BaseMessage(getString(object, "code"), getString(object, "msg"), getString(object, "result"));
    }

    private static String getString(JsonObject object, String key) {
        JsonElement element = object.get(key);
        // A missing key and a JSON null both give null.
        if (element == null || element.isJsonNull()) {
            return null;
        }
        // Primitives give their text, so code 200 becomes "200"; objects and arrays give their
        // JSON text, e.g. {"a":1} stays that string for later parsing.
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }

    public static String base64Decode(String str) {
        // The decoded bytes become a String in the platform default charset.
        return new String(Base64.decode(str, Base64.DEFAULT));
    }

    /**
     * 清除登录信息：内存与缓存中的ktoken、登录状态
     */
    public static void cleanLoginInfo() {
        // Both the in-memory token and the stored one are blanked, then the login flag is cleared.
        BaseAuth.ktoken = "";
        SharedPreferencesUtil.setKToken("");
        BaseAuth.setLogin(false);
    }

    /**
     * 以当前厨房登记在线客服
     */
    public static void registKF5SDK(Context context) {
        // The SDK is initialized with the application context, then configured with the cached
        // kitchen name and the stored push alias in the phone field; success and failure are only
        // logged.
        KF5SDKInitializer.initialize(context.getApplicationContext());
        UserInfo userInfo = new UserInfo();
        userInfo.name = SPCacheUtil.getKitchenName();
        userInfo.phone = SharedPreferencesUtil.getJPushAlias();
        KF5SDKConfig.INSTANCE.init(context, userInfo, new CallBack() {
            @Override
            public void onSuccess(String result) {
                Logger.i(TAG, "KF5 " + result);
            }

            @Override
            public void onFailure(String result) {
                Logger.w(TAG, "KF5 " + result);
            }
        });
    }
}
