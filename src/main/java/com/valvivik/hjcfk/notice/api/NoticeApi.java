/*
 * Holds the server paths and numeric task ids for notification requests. Each method wraps the
 * caller's parameters with HJCFKApi.createParamsMap and posts them through OkHttpHelp, passing a
 * task id that the callback receives so responses can be told apart. Read-all posts to the same
 * path as a single read under its own task id (1903), and the caller's is_all parameter tells the
 * server which one is meant.
 */
package com.valvivik.hjcfk.notice.api;

import com.valvivik.hjcfk.api.HJCFKApi;
import com.valvivik.hjcfk.api.OkHttpHelp;
import com.valvivik.hjcfk.base.HttpCallback;

import java.util.HashMap;

public class NoticeApi {

	private static final String TAG = NoticeApi.class.getSimpleName();

	/**
	 * 所有API
	 */
	public static final class api {

		/** 获取所有通知 */
		public static final String ngetNotifications = "Kitchen/getMessage";

		/** 消息阅读 */
		public static final String nreadNotifyCallback = "Kitchen/readMessage";

	}


	/**
	 * 所有请求任务
	 */
	  public  static final class task {

		/** 获取所有通知 */
		public static final int ngetNotifications = 1901;

		/** 消息阅读 */
		public static final int nreadNotifyCallback = 1902;

		/** 消息阅读 */
		public static final int nreadAllNotifyCallback = 1903;
	}

	public static void getNotifications(HashMap<String, String> paramMap, HttpCallback httpCallback) {
		OkHttpHelp.post(task.ngetNotifications,api.ngetNotifications,HJCFKApi.createParamsMap(paramMap),httpCallback);
	}

	public static void readNotifyCallback(HashMap<String, String> paramMap, HttpCallback httpCallback) {

		OkHttpHelp.post(task.nreadNotifyCallback,api.nreadNotifyCallback,HJCFKApi.createParamsMap(paramMap),httpCallback);
	}

	public static void readAllNotifyCallback(HashMap<String, String> paramMap, HttpCallback httpCallback) {

		// Same path as readNotifyCallback; only the task id differs, which lets onSuccess handle
		// the reply separately.
		OkHttpHelp.post(task.nreadAllNotifyCallback,api.nreadNotifyCallback,HJCFKApi.createParamsMap(paramMap),httpCallback);
	}

}
