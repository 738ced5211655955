/*
 * Sends the two POST requests of the Mine page through OkHttpHelp. Each request pairs an endpoint
 * path from api with a task id from task, so the shared HttpCallback can tell the responses apart.
 */
package com.valvivik.hjcfk.v3.mine.api;

import com.valvivik.hjcfk.api.HJCFKApi;
import com.valvivik.hjcfk.api.OkHttpHelp;
import com.valvivik.hjcfk.base.HttpCallback;

import java.util.HashMap;

/**
 * "我的"页api封装
 */
public class MineApi {
    private static final String TAG = "MineApi";

    public final static class api {
        /** 我的厨房信息 */
        public static final String mgetMineKitchen = "Kitchen/mineKitchen";

        /** 留言、催开店是否有新消息 */
        public static final String mgetLeaveMessageTip = "Kitchen/leaveMessageTip";
    }

    /**
     * Each id travels with its request, so a callback that serves both calls can see which one
     * answered.
     */
    public static final class task {
        /** 我的厨房信息 */
        public static final int mgetMineKitchen = 3201;

        /** 留言小红点 */
        public static final int mgetLeaveMessageTip = 3202;
    }

    public static void getMineKitchen(HttpCallback httpCallback) {
        // Sends no page-specific parameters, only the map that HJCFKApi.createParamsMap() builds.
        OkHttpHelp.post(task.mgetMineKitchen, api.mgetMineKitchen, HJCFKApi.createParamsMap(), httpCallback);
    }

    /**
     * @param paramMap time:最后一条留言时间, log_time:最后一条催开店时间, 未看过为"0"
     */
    public static void getLeaveMessageTip(HashMap<String, String> paramMap, HttpCallback httpCallback) {
        // The caller's map is handed to createParamsMap, which builds the posted parameters from
        // it.
        OkHttpHelp.post(task.mgetLeaveMessageTip, api.mgetLeaveMessageTip, HJCFKApi.createParamsMap(paramMap), httpCallback);
    }
}
