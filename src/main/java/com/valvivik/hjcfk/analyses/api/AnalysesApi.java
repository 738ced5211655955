/*
 * Starts the kitchen statistics requests, each as a POST through OkHttpHelp. Each call passes a
 * numeric task id, a relative path and a parameter map built by HJCFKApi.createParamsMap, and the
 * result comes back through the caller's HttpCallback. Some methods pass a caller-supplied map and
 * others pass none. Two pairs of requests share a path. For those pairs the task id is what tells
 * the calls apart, together with the caller's map where one is passed.
 */
package com.valvivik.hjcfk.analyses.api;

import com.valvivik.hjcfk.api.HJCFKApi;
import com.valvivik.hjcfk.api.OkHttpHelp;
import com.valvivik.hjcfk.base.HttpCallback;

import java.util.HashMap;

/**
 * 厨房统计相关api
 */
public class AnalysesApi {
    private static final String TAG = AnalysesApi.class.getSimpleName();

    /**
     * Task ids are passed to OkHttpHelp.post with every request. They all fall in the 2101–2111
     * range, and each public method uses exactly one of them.
     */
    public final static class task {
        public final static int agetCurrentWeekData = 2101;//获取本周统计数据
        public final static int agetLastWeekData = 2102;//获取上周统计数据
        public final static int agetUserAnalyze = 2103;//厨房用户分析-数据
        public final static int agetOrderUserList = 2104;//最近三个月下单用户列表
        public final static int agetCollectedUserList = 2105;//收藏厨房用户列表
        public final static int agetUserDetail = 2106;//用户详情
        public final static int agetUserComment = 2107;//该用户对厨房的评论列表
        public final static int agetDishAnalyze = 2108;//厨房菜品分析
        public final static int agetOrderAnalyze = 2109;//订单分析
        public final static int agetKitchenStatisticsHeader = 2110;//厨房师傅-顶部数据
        public final static int agetTodayIncome = 2111;//今日收入
    }

    /**
     * Relative request paths. agetKitchenStatistics serves both week requests, and
     * "Kitchen/Income" appears under two names.
     */
    public final static class api {
        /**
         * Used by both getCurrentWeekData and getLastWeekData. Which week is meant is not in the
         * path, so only the task id and the caller's map differ between the two calls.
         */
        public final static String agetKitchenStatistics = "KitchenStatistic/homePage";//本周/上周统计数据
        public final static String agetUserAnalyze = "KitchenStatistic/userStatisticHomePage";//厨房用户分析-数据
        public final static String agetOrderUserList = "KitchenStatistic/orderedUserList";//最近三个月下单用户列表
        public final static String agetCollectedUserList = "KitchenStatistic/collectedKitchenUserList";//收藏厨房用户列表
        public final static String agetUserDetail = "KitchenStatistic/userDetail";//用户详情
        public final static String agetUserComment = "Comment/userComment";//该用户对厨房的评论列表
        public final static String agetDishAnalyze = "KitchenStatistic/kitchenSelledDishList";//厨房菜品分析
        public final static String agetOrderAnalyze = "KitchenStatistic/OrderStatistic";//订单分析
        /**
         * Same path as agetTodayIncome, so the header request and the today-income request reach
         * the same endpoint.
         */
        public final static String agetKitchenStatisticsHeader = "Kitchen/Income";//厨房师傅-顶部数据
        public final static String agetTodayIncome = "Kitchen/Income";//今日收入
    }

    /**
     * 获取本周统计数据
     *
     * @param callback
     */
    public static void getCurrentWeekData(HttpCallback callback,HashMap<String,String> stringMap) {
        // Identical in shape to getLastWeekData. Only task 2101 and the contents of stringMap set
        // this call apart.
        OkHttpHelp.post(task.agetCurrentWeekData, api.agetKitchenStatistics,
                HJCFKApi.createParamsMap(stringMap), callback);
    }

    /**
     * 获取上周统计数据
     *
     * @param callback
     */
    public static void getLastWeekData(HttpCallback callback,HashMap<String,String> stringMap) {
        // Task 2102 is sent to the same path as the current-week call.
        OkHttpHelp.post(task.agetLastWeekData, api.agetKitchenStatistics,
                HJCFKApi.createParamsMap(stringMap), callback);
    }

    /**
     * 获取厨房用户分析-数据
     *
     * @param callback
     */
    public static void getUserAnalyze(HttpCallback callback) {
        // Takes no caller parameters, so the request carries only what the no-argument
        // createParamsMap() puts in.
        OkHttpHelp.post(task.agetUserAnalyze, api.agetUserAnalyze,
                HJCFKApi.createParamsMap(), callback);
    }

    /**
     * 获取最近三个月下单用户列表
     *
     * @param callback
     */
    public static void getOrderUserList(HttpCallback callback,HashMap<String,String> stringMap) {
        // The caller's map is passed through createParamsMap with task 2104.
        OkHttpHelp.post(task.agetOrderUserList, api.agetOrderUserList,
                HJCFKApi.createParamsMap(stringMap), callback);
    }

    /**
     * 获取收藏厨房用户列表
     *
     * @param callback
     */
    public static void getCollectionUserList(HttpCallback callback,HashMap<String,String> stringMap) {
        // Sends task 2105 with the caller's parameters.
        OkHttpHelp.post(task.agetCollectedUserList, api.agetCollectedUserList,
                HJCFKApi.createParamsMap(stringMap), callback);
    }

    /**
     * 获取用户详情
     *
     * @param callback
     */
    public static void getUserDetail(HttpCallback callback,HashMap<String,String> stringMap) {
        // The caller's map supplies whatever identifies the user, and it is sent with task 2106.
        OkHttpHelp.post(task.agetUserDetail, api.agetUserDetail,
                HJCFKApi.createParamsMap(stringMap), callback);
    }

    /**
     * 获取该用户对厨房的评论列表
     *
     * @param callback
     */
    public static void getUserComment(HttpCallback callback,HashMap<String,String> stringMap) {
        // This is the only request here whose path is outside the KitchenStatistic group. It is
        // sent with task 2107.
        OkHttpHelp.post(task.agetUserComment, api.agetUserComment,
                HJCFKApi.createParamsMap(stringMap), callback);
    }

    /**
     * 获取厨房菜品分析
     *
     * @param callback
     */
    public static void getDishAnalyze(HttpCallback callback,HashMap<String,String> stringMap) {
        // The response to task 2108 is the data that a DishAnalyze model holds for the dish list.
        OkHttpHelp.post(task.agetDishAnalyze, api.agetDishAnalyze,
                HJCFKApi.createParamsMap(stringMap), callback);
    }

    /**
     * 获取订单分析
     *
     * @param callback
     */
    public static void getOrderAnalyze(HttpCallback callback,HashMap<String,String> stringMap) {
        // Sends task 2109 with the caller's map.
        OkHttpHelp.post(task.agetOrderAnalyze, api.agetOrderAnalyze,
                HJCFKApi.createParamsMap(stringMap), callback);
    }

    /**
     * 获取厨房师傅-顶部数据
     *
     * @param callback
     */
    public static void getKitchenStatisticsHeader(HttpCallback callback) {
        // The path and the parameters are the same as in getTodayIncome. Only task 2110 versus
        // 2111 tells these calls apart.
        OkHttpHelp.post(task.agetKitchenStatisticsHeader, api.agetKitchenStatisticsHeader,
                HJCFKApi.createParamsMap(), callback);
    }

    /**
     * 获取今日收入
     *
     * @param callback
     */
    public static void getTodayIncome(HttpCallback callback) {
        // Sends task 2111 with no caller parameters.
        OkHttpHelp.post(task.agetTodayIncome, api.agetTodayIncome,
                HJCFKApi.createParamsMap(), callback);
    }

}
