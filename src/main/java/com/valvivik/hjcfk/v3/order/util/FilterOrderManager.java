/*
 * Requests filtered order lists and single order details through OrderApi, passing itself as the
 * HTTP callback, and reports results to a FilterOrderCallback. Each list request first shows the
 * loading bar and records the list type in mListType. onResponse hides the bar and sorts the reply
 * by code into success, server error or no data. On success a detail is handed to addNewOrder,
 * while a list is cached in V3OrderCache under mListType and then refreshed on screen. mListType
 * is read when the response arrives, so it holds whatever the most recent get call set.
 */
package com.valvivik.hjcfk.v3.order.util;

import android.content.Context;
import android.text.TextUtils;

import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.base.HttpCallback;
import com.valvivik.hjcfk.util.JSONUtil;
import com.valvivik.hjcfk.util.Logger;
import com.valvivik.hjcfk.util.UiUtil;
import com.valvivik.hjcfk.v3.order.api.OrderApi;
import com.valvivik.hjcfk.v3.order.model.FilterOrderCallback;
import com.valvivik.hjcfk.v3.order.model.FilterOrderDelegate;
import com.valvivik.hjcfk.v3.order.model.OrderDetail;
import com.valvivik.hjcfk.v3.order.model.OrderList;
import com.valvivik.hjcfk.v3.order.model.V3OrderCache;

import java.util.HashMap;

/**
 * 用于订单过滤列表的数据获取，与dialog的交互，请求
 * 1，getOrderList， getOrderDetail
 * 2，获取订单列表后，缓存到内存
 */
public class FilterOrderManager implements HttpCallback<BaseMessage>, FilterOrderDelegate {
	
	private static final String TAG = "FilterOrderManager";
	private FilterOrderCallback mCallback;
	private Context mContext;
	/**
	 * 0 for new orders, 1 for awaiting dispatch, 2 for dispatched, 3 for refunds; the cache key
	 * used in onSuccess.
	 */
	private int mListType;

	public FilterOrderManager(Context context, FilterOrderCallback callback){
		mContext = context;
		mCallback = callback;
	}
	
	@Override
	public void getAll(boolean isTomorrow) {
		if(mCallback != null)
			mCallback.showLoadingBar();
		
		// Same list type and filter as getNewOrder, so both calls issue an identical request.
		mListType = 0;
		
		doTaskGetOrderList("order_new", isTomorrow);
	}

	@Override
	public void getNewOrder(boolean isTomorrow) {
		if(mCallback != null)
			mCallback.showLoadingBar();
		
		mListType = 0;
		
		doTaskGetOrderList("order_new", isTomorrow);
	}

	@Override
	public void getUnFinished(boolean isTomorrow) {
		if(mCallback != null)
			mCallback.showLoadingBar();
		
		mListType = 1;
		
		doTaskGetOrderList("order_wait_dispatch", isTomorrow);
	}

	@Override
	public void getFinished(boolean isTomorrow) {
		if(mCallback != null)
			mCallback.showLoadingBar();
		
		mListType = 2;
		
		doTaskGetOrderList("order_already_dispatch", isTomorrow);
	}

	@Override
	public void getRefund(boolean isTomorrow) {
		if(mCallback != null)
			mCallback.showLoadingBar();
		
		mListType = 3;
		
		doTaskGetOrderList("order_refund", isTomorrow);
	}

	@Override
	public void obtainOrder(String orderNo) {
		if(!TextUtils.isEmpty(orderNo)){
			doTaskGetOrderDetail(orderNo);
		}
	}
	
	private void doTaskGetOrderList(String filterType, boolean isTomorrow){
		HashMap<String, String> urlParams = new HashMap<String, String>();
		urlParams.put("type", filterType);
		Logger.i(TAG, "getOrderList : " + urlParams.toString());
		// isTomorrow only changes how OrderApi fetches the list; onSuccess and onNoData treat the
		// today and tomorrow list tasks the same way.
		OrderApi.getOrderList(urlParams, this, isTomorrow);
	}

	private void doTaskGetOrderDetail(String orderNo){
		HashMap<String, String> urlParams = new HashMap<String, String>(1);
		urlParams.put("order_no", orderNo);
		Logger.i(TAG, "getOrderDetail : " + urlParams.toString());
		OrderApi.getOrderDetail(urlParams, this);
	}
	
	@Override
	public void onLoading(int taskId, float progress) {
		
	}
	
	@Override
	public void onResponse(int taskId, BaseMessage baseMessage) {
		// Without both a context and a callback the response is ignored completely, including
		// hiding the loading bar.
		if(mContext == null || mCallback == null)
			return;
		
		mCallback.hideLoadingBar();
		
		// Code "201" shows the failed-state dialog; "1" or "2" counts as no data, plus an optional
		// toast; "-1" is no data; any other code, for example "0", is success. A null message or
		// null code is also no data.
		if (null != baseMessage && null != baseMessage.getCode()) {
			if ("201".equals(baseMessage.getCode())) {
				UiUtil.showFailedStateDialog(mContext).show();
			} else if ("1".equals(baseMessage.getCode()) || "2".equals(baseMessage.getCode())) {
				// 服务器返回异常提示
				this.onServerError(taskId);

				// 判断是否显示message返回内容
				if (baseMessage.isShowToast()) {
					UiUtil.toast(baseMessage.getMsg());
				}
			} else if ("-1".equals(baseMessage.getCode())) {
				this.onNoData(taskId);
			} else {
				this.onSuccess(taskId, baseMessage);
			}
		} else {
			this.onNoData(taskId);
		}
	}
	
	@Override
	public void onError(int taskId, Exception error) {
		if(mCallback != null)
			mCallback.hideLoadingBar();
		// A request failure hides the loading bar and then behaves like an empty reply.
		this.onNoData(taskId);
	}

	@Override
	public void onNoNetwork() {
		
	}
	
	protected void onSuccess(int taskId, BaseMessage baseMessage) {
		switch (taskId) {
		case OrderApi.task.ogetOrderDetail:
			String result = baseMessage.getResult();
			Logger.e(TAG, result);
			// If the result does not parse into an OrderDetail, nothing is shown and no error is
			// reported.
			OrderDetail detail = JSONUtil.json2Object(result, OrderDetail.class);
			if (null != detail) {
				if (mCallback != null) {
					mCallback.addNewOrder(detail);
				}
			}
			break;
		case OrderApi.task.ogetTodOrderList:
		case OrderApi.task.ogetTomOrderList:
			String result1 = baseMessage.getResult();
			Logger.e(TAG, result1);
			OrderList orderList = JSONUtil.json2Object(result1, OrderList.class);
			
			// Cached before the screen is refreshed, under the type set by the last get call.
			V3OrderCache.getInstance().cacheOrderList(mListType, orderList);
			
			if (mCallback != null) {
				mCallback.refreshOrderList(orderList);
			}
			break;
		}
	}

	protected void onServerError(int taskId) {
		this.onNoData(taskId);
	}

	/**
	 * Only list tasks show the empty view; a detail request that returns nothing produces no
	 * visible change.
	 */
	protected void onNoData(int taskId) {
		switch (taskId) {
		case OrderApi.task.ogetTodOrderList:
		case OrderApi.task.ogetTomOrderList:
			this.mCallback.showNoOrderView();
			break;
		}
	}
	
}
