/*
 * Wraps each order-related server request as a static method that passes OkHttpHelp.post a numeric
 * task id from the nested task class, a relative path from the nested api class, and the caller's
 * parameters run through HJCFKApi.createParamsMap, with the reply going to the given HttpCallback.
 * Apart from a few shared paths, each wrapper pairs one id with one path. The order-list path is
 * posted under three ids and the dispatch path under two, so for those requests the task id, not
 * the path, is what tells them apart.
 */
package com.valvivik.hjcfk.v3.order.api;

import com.valvivik.hjcfk.api.HJCFKApi;
import com.valvivik.hjcfk.api.OkHttpHelp;
import com.valvivik.hjcfk.base.HttpCallback;

import java.util.HashMap;

public class OrderApi{

    private static final String TAG = OrderApi.class.getSimpleName();

	/**
	 * Posts the order list under the generic id 3501, as opposed to the overload below that picks
	 * a day-specific id.
	 */
	public static void getOrderList(final HashMap<String, String> paramMap, HttpCallback callback){
		OkHttpHelp.post(task.ogetOrderList, api.ogetOrderList, HJCFKApi.createParamsMap(paramMap), callback);
	}

	/**
	 * Same path and parameters as the two-argument form; only the task id changes: true sends
	 * ogetTomOrderList (3538), false sends ogetTodOrderList (3537).
	 */
	public static void getOrderList(final HashMap<String, String> paramMap, HttpCallback callback, boolean tomOrTod){
		OkHttpHelp.post(tomOrTod ? task.ogetTomOrderList : task.ogetTodOrderList, api.ogetOrderList,
                HJCFKApi.createParamsMap(paramMap), callback);
	}
	
	public static void getFilterList(final HashMap<String, String> paramMap, HttpCallback callback){
		OkHttpHelp.post(task.ogetFilterList, api.ogetFilterList, HJCFKApi.createParamsMap(paramMap), callback);
	}
	
	public static void acceptOrder(final HashMap<String, String> paramMap, HttpCallback callback){
		OkHttpHelp.post(task.oacceptOrder, api.oacceptOrder, HJCFKApi.createParamsMap(paramMap), callback);
	}
	
	public static void getIncreaseDistriFee(final HashMap<String, String> paramMap, HttpCallback callback){
		OkHttpHelp.post(task.ogetIncreaseDistriFee, api.ogetIncreaseDistriFee, HJCFKApi.createParamsMap(paramMap), callback);
	}
	
	public static void increaseDistriFee(final HashMap<String, String> paramMap, HttpCallback callback){
		OkHttpHelp.post(task.oincreaseDistriFee, api.oincreaseDistriFee, HJCFKApi.createParamsMap(paramMap), callback);
	}
	
	public static void cookedDinner(final HashMap<String, String> paramMap, HttpCallback callback){
		OkHttpHelp.post(task.ocookedDinner, api.ocookedDinner, HJCFKApi.createParamsMap(paramMap), callback);
	}
	
	public static void delivery(final HashMap<String, String> paramMap, HttpCallback callback){
		OkHttpHelp.post(task.odelivery, api.odelivery, HJCFKApi.createParamsMap(paramMap), callback);
	}
	
	/**
	 * The location is posted to the Order/DeliveryCallback path; no other wrapper uses it.
	 */
	public static void sendLocation(final HashMap<String, String> paramMap, HttpCallback callback){
		OkHttpHelp.post(task.osendLocation, api.osendLocation, HJCFKApi.createParamsMap(paramMap), callback);
	}
	
	/**
	 * This method and startPlatformDistri post to the same Order/DispatchOrderNew path and differ
	 * only in the task id, 3504 here against 3505.
	 */
	public static void startSelfDistri(final HashMap<String, String> paramMap, HttpCallback callback){
		OkHttpHelp.post(task.oselfDistriOrder, api.odistriOrder, HJCFKApi.createParamsMap(paramMap), callback);
	}
	
	public static void startPlatformDistri(final HashMap<String, String> paramMap, HttpCallback callback){
		OkHttpHelp.post(task.oplatformDistriOrder, api.odistriOrder, HJCFKApi.createParamsMap(paramMap), callback);
	}
	
	public static void getDistriDetail(final HashMap<String, String> paramMap, HttpCallback callback){
		OkHttpHelp.post(task.odistriDetail, api.odistriDetail, HJCFKApi.createParamsMap(paramMap), callback);
	}
	
	public static void getDiliverymen(final HashMap<String, String> paramMap, HttpCallback callback){
		OkHttpHelp.post(task.ogetDiliverymen, api.ogetDiliverymen, HJCFKApi.createParamsMap(paramMap), callback);
	}
	
	public static void appendOrder(final HashMap<String, String> paramMap, HttpCallback callback){
		OkHttpHelp.post(task.oappendOrder, api.oappendOrder, HJCFKApi.createParamsMap(paramMap), callback);
	}
	
	public static void confirmRefund(final HashMap<String, String> paramMap, HttpCallback callback){
		OkHttpHelp.post(task.oconfirmRefund, api.oconfirmRefund, HJCFKApi.createParamsMap(paramMap), callback);
	}
	
	public static void refuseRefund(final HashMap<String, String> paramMap, HttpCallback callback){
		OkHttpHelp.post(task.orefuseRefund, api.orefuseRefund, HJCFKApi.createParamsMap(paramMap), callback);
	}
	
	public static void refuseOrder(final HashMap<String, String> paramMap, HttpCallback callback){
		OkHttpHelp.post(task.orefuseOrder, api.orefuseOrder, HJCFKApi.createParamsMap(paramMap), callback);
	}
	
	public static void getOrderDetail(final HashMap<String, String> paramMap, HttpCallback callback){
		OkHttpHelp.post(task.ogetOrderDetail, api.ogetOrderDetail, HJCFKApi.createParamsMap(paramMap), callback);
	}

	/**
	 * The only wrapper that takes no parameters; it uses the no-argument createParamsMap instead
	 * of wrapping a caller's map.
	 */
	public static void getBanner(HttpCallback callback){
		OkHttpHelp.post(task.ogetBanner, api.ogetBanner, HJCFKApi.createParamsMap(), callback);
	}

	public static void getUserInfo(final HashMap<String, String> paramMap, HttpCallback callback){
		OkHttpHelp.post(task.ogetUserInfo, api.ogetUserInfo, HJCFKApi.createParamsMap(paramMap), callback);
	}

	public static void showAutoDispatch(final HashMap<String, String> paramMap, HttpCallback callback){
		OkHttpHelp.post(task.showAutoDispatch, api.showAutoDispatch, HJCFKApi.createParamsMap(paramMap), callback);
	}

	public static void setAutoDispatchOrder(final HashMap<String, String> paramMap, HttpCallback callback){
		OkHttpHelp.post(task.setAutoDispatchOrder, api.setAutoDispatchOrder, HJCFKApi.createParamsMap(paramMap), callback);
	}

	public static void cancelAutoDispatch(final HashMap<String, String> paramMap, HttpCallback callback){
		OkHttpHelp.post(task.cancelAutoDispatch, api.cancelAutoDispatch, HJCFKApi.createParamsMap(paramMap), callback);
	}
	
	/**
	 * Task ids handed to OkHttpHelp.post, one per wrapper, all in 3501 to 3543; all 24 values are
	 * distinct, so a new entry should reuse none of them.
	 */
	public final static class task{
		
		public final static int ogetOrderList = 3501;
		public final static int ogetTomOrderList = 3538;
		public final static int ogetTodOrderList = 3537;
		public final static int ogetFilterList = 3502;
		public final static int oacceptOrder = 3503;
		public final static int ogetIncreaseDistriFee = 3530;
		public final static int oincreaseDistriFee = 3531;
		public final static int ocookedDinner = 3527;
		public final static int osendLocation = 3532;
		public final static int odelivery = 3528;
		public final static int oselfDistriOrder = 3504;
		public final static int oplatformDistriOrder = 3505;
		public final static int odistriDetail = 3524;
		public final static int ogetDiliverymen = 3509;
		public final static int oappendOrder = 3521;
		public final static int oconfirmRefund = 3508;
		public final static int orefuseRefund = 3507;
		public final static int orefuseOrder = 3506;
		public final static int ogetOrderDetail = 3536;
		public final static int ogetBanner = 3539;
		public final static int ogetUserInfo = 3540;
		public final static int setAutoDispatchOrder = 3541;
		public final static int showAutoDispatch = 3542;
		public final static int cancelAutoDispatch = 3543;
	}
	
	/**
	 * Relative request paths with no leading slash and no host; the full URL is not built here,
	 * and ogetOrderList and odistriOrder each serve more than one task id.
	 */
	public final static class api{
		
		public final static String ogetOrderList = "Order/OrderList";
		public final static String ogetFilterList = "Order/SearchOrder";
		public final static String oacceptOrder = "Order/acceptOrder300";
		public final static String ogetIncreaseDistriFee = "KOrder/incentive";
		public final static String oincreaseDistriFee = "KOrder/doIncentive";
		public final static String ocookedDinner = "KOrder/cooked";
		public final static String osendLocation = "Order/DeliveryCallback";
		public final static String odelivery = "Order/Delivery";
		public final static String odistriOrder = "Order/DispatchOrderNew";
		public final static String odistriDetail = "KOrder/distrDetail";
		public final static String ogetDiliverymen = "Order/SuperadditionDeliverList";
		public final static String oappendOrder = "Order/SuperadditionOrder";
		public final static String oconfirmRefund = "KOrder/confirmRefund";
		public final static String orefuseRefund = "KOrder/refuseRefund";
		public final static String orefuseOrder = "KOrder/rejectOrder";
		public final static String ogetOrderDetail = "Order/OrderDetail300";
		public final static String ogetBanner = "Activity/banner";
		public final static String ogetUserInfo = "User/info";
		public final static String showAutoDispatch = "Order/showAutoDispatch";
		public final static String setAutoDispatchOrder = "Order/setAutoDispatchOrder";
		public final static String cancelAutoDispatch = "Order/cancelAutoDispatch";
	}
}
