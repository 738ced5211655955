/*
 * Wraps three notice endpoints. Each method passes the caller's parameters through
 * HJCFKApi.createParamsMap and posts them to the relative path in api, tagged with the matching id
 * from task. The callback gets that id back, which is how NoticeListFragment tells list replies
 * apart from read acknowledgements.
 */
package com.valvivik.hjcfk.v3.notice.api;

import com.valvivik.hjcfk.api.HJCFKApi;
import com.valvivik.hjcfk.api.OkHttpHelp;
import com.valvivik.hjcfk.base.HttpCallback;

import java.util.HashMap;

public class NoticeApi {
    private static final String TAG = "NoticeApi";

    public static final class api {
        public static final String ngetNoticeList = "Message/KitchenNoticeList";
        public static final String ngetMessageList = "Message/KitchenMessageList";
        public static final String nreadMessage = "Message/ReadMessage";
    }

    /**
     * These ids are matched in the callers' switch statements, so each must stay unique and stay
     * paired with its path in api.
     */
    public static final class task {
        public static final int ngetNoticeList = 3301;
        public static final int ngetMessageList = 3302;
        public static final int nreadMessage = 3303;
    }

    /**
     * 公告 - 获取公告列表
     *
     * @param paramMap
     * @param callback
     */
    public static void getNotificeList(HashMap<String, String> paramMap, HttpCallback callback) {
        OkHttpHelp.post(task.ngetNoticeList, api.ngetNoticeList, HJCFKApi.createParamsMap(paramMap), callback);
    }

    /**
     * 消息 - 获取消息列表
     *
     * @param paramMap
     * @param callback
     */
    public static void getMessageList(HashMap<String, String> paramMap, HttpCallback callback) {
        OkHttpHelp.post(task.ngetMessageList, api.ngetMessageList, HJCFKApi.createParamsMap(paramMap), callback);
    }

    /**
     * 消息 - 已读
     * @param paramMap
     * @param callback
     */
    public static void readMessage(HashMap<String, String> paramMap, HttpCallback callback) {
        OkHttpHelp.post(task.nreadMessage, api.nreadMessage, HJCFKApi.createParamsMap(paramMap), callback);
    }
}
