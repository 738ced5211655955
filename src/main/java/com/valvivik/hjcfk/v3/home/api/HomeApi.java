/*
 * Wraps the home screen's server calls as static methods, each making one OkHttpHelp.post. Every
 * call pairs a numeric id from task with the path of the same name in api, builds the request
 * parameters with HJCFKApi.createParamsMap and hands the result to the caller's HttpCallback. To
 * add an endpoint, add a path, a distinct id and a method that passes both together. A mismatched
 * pair would send a request to one path while tagging it with another endpoint's id.
 */
package com.valvivik.hjcfk.v3.home.api;

import com.valvivik.hjcfk.api.HJCFKApi;
import com.valvivik.hjcfk.api.OkHttpHelp;
import com.valvivik.hjcfk.base.HttpCallback;

import java.util.HashMap;

/**
 * 首页api封装
 */
public class HomeApi {
    private static final String TAG = "HomeApi";

    /**
     * Relative endpoint paths passed as the second argument of OkHttpHelp.post; the three
     * kitchenCardRecord paths begin with a slash and the others do not.
     */
    public final static class api{
        /** 获取弹窗列表 */
        public static final String hgetPopupList = "AlertActivity/ActivityList2";

        /** 获取厨房信息 */
        public static final String hgetHomeInfo = "Kitchen/KitchenInfo";

        /** 修改厨房状态信息 */
        public static final String hchangeStatus = "Kitchen/SetBusiness";

        /** 检测模块数据状态 */
        public static final String hcheckControl = "Index/components";

        /** 阿里推送关联厨房 */
        public static final String dataCollection = "Kitchen/dataCollection";

        /** 阿里推送:获取接单提醒开关 */
        public static final String getPushSwitch = "KitchenPush/getPushSwitch";

        /** 阿里推送:设置接单提醒开关 */
        public static final String setPushType = "KitchenPush/setPushType";

        /** 阿里推送:获取新单tip */
        public static final String getNewOrderTip = "KitchenPush/getNewOrderTip";

        /** 厨房打卡:获取本次打卡的条件 */
        public static final String kitchenCardRecordTip = "/kitchenCardRecord/tip";

        /** 厨房打卡:创建一条打卡记录 */
        public static final String kitchenCardRecordCreate = "/kitchenCardRecord/create";

        /** 厨房打卡:更新一条打卡记录 */
        public static final String kitchenCardRecordUpdate = "/kitchenCardRecord/update";
    }

    /**
     * Request ids 3101 to 3111, one per path in api and in the same order, passed as the first
     * argument of OkHttpHelp.post alongside the matching path.
     */
    public static final class task {
        /** 获取弹窗列表 */
        public static final int hgetPopupList = 3101;

        /** 获取厨房信息 */
        public static final int hgetHomeInfo = 3102;

        /** 修改厨房运营状态 */
        public static final int hchangeStatus = 3103;

        /** 检测模块数据状态 */
        public static final int hcheckControl = 3104;

        /** 阿里推送:关联厨房 */
        public static final int dataCollection = 3105;

        /** 阿里推送:获取接单提醒开关 */
        public static final int getPushSwitch = 3106;

        /** 阿里推送:设置接单提醒开关 */
        public static final int setPushType = 3107;

        /** 阿里推送:获取新单tip */
        public static final int getNewOrderTip = 3108;

        /** 厨房打卡:获取本次打卡的条件 */
        public static final int kitchenCardRecordTip = 3109;

        /** 厨房打卡:创建一条打卡记录 */
        public static final int kitchenCardRecordCreate = 3110;

        /** 厨房打卡:更新一条打卡记录 */
        public static final int kitchenCardRecordUpdate = 3111;
    }

    /**
     * 获取弹窗列表
     * @param httpCallback
     */
    public static void getPopupList(HashMap<String, String> paramMap,HttpCallback httpCallback) {
        // The caller's keys go through HJCFKApi.createParamsMap before posting, so the request
        // carries whatever that method builds from them.
        OkHttpHelp.post(
                task.hgetPopupList,
                api.hgetPopupList,
                HJCFKApi.createParamsMap(paramMap),
                httpCallback);
    }

    /**
     * 获取厨房信息
     * @param httpCallback
     */
    public static void getHomeInfo(HttpCallback httpCallback) {
        // Takes no caller parameters; the body is whatever the no-argument createParamsMap builds.
        OkHttpHelp.post(
                task.hgetHomeInfo,
                api.hgetHomeInfo,
                HJCFKApi.createParamsMap(),
                httpCallback);
    }

    /**
     * 修改厨房状态信息
     * @param paramMap
     * @param httpCallback
     */
    public static void changeStatus(HashMap<String, String> paramMap,HttpCallback httpCallback) {
        // The new kitchen status is whatever the caller puts in paramMap; this method adds no keys
        // of its own.
        OkHttpHelp.post(
                task.hchangeStatus,
                api.hchangeStatus,
                HJCFKApi.createParamsMap(paramMap),
                httpCallback);
    }

    /**
     * 检测模块数据状态
     * @param httpCallback
     */
    public static void checkControl(HttpCallback httpCallback) {
        // Like getHomeInfo, this call posts only the parameters from the no-argument
        // createParamsMap.
        OkHttpHelp.post(
                task.hcheckControl,
                api.hcheckControl,
                HJCFKApi.createParamsMap(),
                httpCallback);
    }

    /**
     * 阿里推送：获取设备唯一Id并关联厨房
     * @param httpCallback
     */
    public static void postAliPushDeviceId(HashMap<String, String> paramMap,HttpCallback httpCallback) {
        // Named for the push device id, but it posts to the dataCollection path with id 3105; the
        // device id must already be in paramMap.
        OkHttpHelp.post(
                task.dataCollection,
                api.dataCollection,
                HJCFKApi.createParamsMap(paramMap),
                httpCallback);
    }

    /**
     * getPushSwitch
     * 获取接单提醒的推送类型
     * @param httpCallback
     */
    public static void getPushSwitch(HashMap<String, String> paramMap,HttpCallback httpCallback) {
        // Reading the switch is also a POST, like every call here, tagged with id 3106.
        OkHttpHelp.post(task.getPushSwitch,api.getPushSwitch,HJCFKApi.createParamsMap(paramMap), httpCallback);
    }

    /**
     * 设置接单提醒的推送类型
     * @param paramMap
     * @param httpCallback
     */
    public static void setPushType(HashMap<String, String> paramMap,HttpCallback httpCallback) {
        // Same shape as getPushSwitch but with id 3107 and the setPushType path; the chosen type
        // travels in paramMap.
        OkHttpHelp.post(task.setPushType,api.setPushType,HJCFKApi.createParamsMap(paramMap), httpCallback);
    }

    /**
     * 获取新单tip
     * @param paramMap
     * @param httpCallback
     */
    public static void getNewOrderTip(HashMap<String, String> paramMap,HttpCallback httpCallback) {
        // Posts with id 3108; any filter for the tip must be supplied by the caller in paramMap.
        OkHttpHelp.post(task.getNewOrderTip,api.getNewOrderTip,HJCFKApi.createParamsMap(paramMap), httpCallback);
    }

    /**
     * 厨房打卡 获取本次打卡的条件
     * @param paramMap
     * @param httpCallback
     */
    public static void queryKitchenCardRecordTip(HashMap<String, String> paramMap,HttpCallback httpCallback){
        // Uses the kitchenCardRecordTip path with id 3109, through the same post as the other
        // clock-in calls.
        OkHttpHelp.post(task.kitchenCardRecordTip,api.kitchenCardRecordTip,HJCFKApi.createParamsMap(paramMap), httpCallback);
    }
    /**
     * 厨房打卡 创建一条打卡记录
     * @param paramMap
     * @param httpCallback
     */
    public static void kitchenCardRecordCreate(HashMap<String, String> paramMap,HttpCallback httpCallback){
        // Differs from kitchenCardRecordUpdate only in path and id (3110 versus 3111); the
        // record's fields come entirely from paramMap.
        OkHttpHelp.post(task.kitchenCardRecordCreate,api.kitchenCardRecordCreate,HJCFKApi.createParamsMap(paramMap), httpCallback);
    }
    /**
     * 厨房打卡 更新一条打卡记录
     * @param paramMap
     * @param httpCallback
     */
    public static void kitchenCardRecordUpdate(HashMap<String, String> paramMap,HttpCallback httpCallback){
        // Posts with id 3111; whatever identifies the record to update must be in paramMap, since
        // nothing is added here.
        OkHttpHelp.post(task.kitchenCardRecordUpdate,api.kitchenCardRecordUpdate,HJCFKApi.createParamsMap(paramMap), httpCallback);
    }
}
