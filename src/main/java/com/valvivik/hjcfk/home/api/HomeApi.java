/*
 * Maps each login and old home page request to a server path and a numeric task id, and sends it
 * as a POST through OkHttpHelp. Every method builds its parameters with HJCFKApi.createParamsMap,
 * passing the caller's map where the request needs fields and none otherwise, and hands the reply
 * to the given HttpCallback along with the task id. A callback shared by several requests tells
 * the replies apart by that id, so each path in api must keep a matching constant in task.
 */
package com.valvivik.hjcfk.home.api;

import com.valvivik.hjcfk.api.HJCFKApi;
import com.valvivik.hjcfk.api.OkHttpHelp;
import com.valvivik.hjcfk.base.HttpCallback;

import java.util.HashMap;

/**
 * 登录与老版首页api封装
 */
public class HomeApi {
    private static final String TAG = "HomeApi";

    /**
     * Each path here pairs with the constant of the same name in task; a new request needs both.
     */
    public final static class api {
        /** 申请当家厨地址 */
        public static final String hgetApplyCook = "Public/tobeKitchen";

        /** 获取短信验证码 */
        public static final String hgetAuthCode = "Passport/sendVerificationCode";

        /** 登录 */
        public static final String hlogin = "Passport/kitchenLogin";

        /** 登录后跳转的页面 */
        public static final String hgetOnePage = "Kitchen/onepage";

        /** 老版首页数据 */
        public static final String hgetHomeData = "Kitchen/showIndex";

        /** 开店、关店 */
        public static final String hopenKitchen = "Kitchen/folded";

        /** 新手教程 */
        public static final String hopenTutorial = "Kitchen/tutorial";

        /** 发现 */
        public static final String hdiscover = "Kitchen/discover";

        /** 公告 */
        public static final String hgetNotific = "Kitchen/notice";

        /** 繁忙时长列表 */
        public static final String hgetBusyTimeList = "Kitchen/busyTimeList";

        /** 设置繁忙时长 */
        public static final String hsetBusyTime = "Kitchen/setBusyTime";
    }

    /**
     * Ids matched in LoginActivity, SplashActivity and HomeActivity onSuccess switches.
     */
    public static final class task {
        /**
         * The 11xx ids cover applying, the verification code, login and the post-login page, and
         * the 12xx ids cover the home page calls. They must stay distinct, since a shared callback
         * switches on them.
         */
        public static final int hgetApplyCook = 1101;
        public static final int hgetAuthCode = 1102;
        public static final int hlogin = 1103;
        public static final int hgetOnePage = 1104;

        public static final int hgetHomeData = 1201;
        public static final int hopenKitchen = 1202;
        public static final int hopenTutorial = 1203;
        public static final int hdiscover = 1204;
        public static final int hgetNotific = 1205;
        public static final int hgetBusyTimeList = 1207;
        public static final int hsetBusyTime = 1208;
    }

    /**
     * 申请当家厨
     */
    public static void getApplyCook(HttpCallback httpCallback) {
        // Sends only the base parameters from the no-argument createParamsMap, with no caller
        // fields.
        OkHttpHelp.post(task.hgetApplyCook, api.hgetApplyCook, HJCFKApi.createParamsMap(), httpCallback);
    }

    /**
     * 获取验证码 {phone}
     */
    public static void getAuthCode(HashMap<String, String> paramMap, HttpCallback httpCallback) {
        // The caller's map goes through createParamsMap, and the map it builds is what gets
        // posted.
        OkHttpHelp.post(task.hgetAuthCode, api.hgetAuthCode, HJCFKApi.createParamsMap(paramMap), httpCallback);
    }

    /**
     * 登录 {phone, verification_code, dif}
     */
    public static void login(HashMap<String, String> paramMap, HttpCallback httpCallback) {
        OkHttpHelp.post(task.hlogin, api.hlogin, HJCFKApi.createParamsMap(paramMap), httpCallback);
    }

    /**
     * 登录后跳转的页面
     */
    public static void getOnePage(HttpCallback httpCallback) {
        OkHttpHelp.post(task.hgetOnePage, api.hgetOnePage, HJCFKApi.createParamsMap(), httpCallback);
    }

    /**
     * 老版首页数据 {page_key}
     */
    public static void getHomeData(HashMap<String, String> paramMap, HttpCallback httpCallback) {
        OkHttpHelp.post(task.hgetHomeData, api.hgetHomeData, HJCFKApi.createParamsMap(paramMap), httpCallback);
    }

    /**
     * 开店、关店 {is_open}
     */
    public static void openKitchen(HashMap<String, String> paramMap, HttpCallback httpCallback) {
        OkHttpHelp.post(task.hopenKitchen, api.hopenKitchen, HJCFKApi.createParamsMap(paramMap), httpCallback);
    }

    /**
     * Like discover, getNotific and getBusyTimeList below, it takes no caller parameters.
     */
    public static void openTutorial(HttpCallback httpCallback) {
        OkHttpHelp.post(task.hopenTutorial, api.hopenTutorial, HJCFKApi.createParamsMap(), httpCallback);
    }

    public static void discover(HttpCallback httpCallback) {
        OkHttpHelp.post(task.hdiscover, api.hdiscover, HJCFKApi.createParamsMap(), httpCallback);
    }

    public static void getNotific(HttpCallback httpCallback) {
        OkHttpHelp.post(task.hgetNotific, api.hgetNotific, HJCFKApi.createParamsMap(), httpCallback);
    }

    public static void getBusyTimeList(HttpCallback httpCallback) {
        OkHttpHelp.post(task.hgetBusyTimeList, api.hgetBusyTimeList, HJCFKApi.createParamsMap(), httpCallback);
    }

    /**
     * 设置繁忙时长 {period}
     */
    public static void setBusyTime(HashMap<String, String> paramMap, HttpCallback httpCallback) {
        OkHttpHelp.post(task.hsetBusyTime, api.hsetBusyTime, HJCFKApi.createParamsMap(paramMap), httpCallback);
    }
}
