package com.valvivik.hjcfk.util.statistics;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.IOException;

/**
 * 统计模块的网络：网络类型与同步上报
 */
public class NetUtil {

    private static final String TAG = "NetUtil";

    private static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");

    private static final OkHttpClient sClient = new OkHttpClient();

    /**
     * 当前网络类型：wifi、mobile等，无网络为none
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info == null || !info.isConnected() ? "none" : info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    public static boolean isWiFiActive(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * 同步post表单字符串，在调用线程执行；服务器返回2xx为true
     */
    public static boolean post(String url, String body) {
        Request request = new Request.Builder().url(url).post(RequestBody.create(FORM, body)).build();
        try {
            Response response = sClient.newCall(request).execute();
            try {
                return response.isSuccessful();
            } finally {
                response.body().close();
            }
        } catch (IOException e) {
            Logger.w(TAG, e.getMessage());
            return false;
        }
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager.getActiveNetworkInfo();
    }
}
