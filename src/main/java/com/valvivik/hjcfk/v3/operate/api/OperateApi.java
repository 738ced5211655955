/*
 * Issues the operate screen's two POST requests through OkHttpHelp, each pairing a numeric task
 * code with an endpoint path and handing the response to the caller's HttpCallback.
 */
package com.valvivik.hjcfk.v3.operate.api;

import com.valvivik.hjcfk.api.HJCFKApi;
import com.valvivik.hjcfk.api.OkHttpHelp;
import com.valvivik.hjcfk.base.HttpCallback;

public class OperateApi {

    private static final String TAG = OperateApi.class.getSimpleName();

    /**
     * Task codes passed to OkHttpHelp.post; each shares its name with the path in api that it is
     * sent with.
     */
    public static final class task {
        public static final int ogetOperateInfo = 3401;
        public static final int kitchenCardRecordList=3402;


    }

    public static final class api {
        public static final String ogetOperateInfo = "Kitchen/KitchenBusiness";

        public static final String kitchenCardRecordList="/kitchenCardRecord/list";
    }


    public static void getOperateInfo(HttpCallback callback) {
        OkHttpHelp.post(task.ogetOperateInfo, api.ogetOperateInfo, HJCFKApi.createParamsMap(null), callback);
    }

    public static void getKitchenCardRecordList(HttpCallback callback) {
        OkHttpHelp.post(task.kitchenCardRecordList, api.kitchenCardRecordList, HJCFKApi.createParamsMap(null), callback);
    }
}
