/*
 * Static entry points for the order screens' HTTP calls, each of which forwards a caller-built
 * parameter map to OkHttpHelp.post together with an integer code from the nested task class and a
 * relative path from the nested api class. Every method first passes the caller's HashMap through
 * HJCFKApi.createParamsMap, so callers supply only request-specific fields. The methods keep no
 * state of their own; the only outside state read is the "isNewVersion" shared preference, used by
 * the two cook-dish methods. Many paths are shared by several task codes, so the code and the
 * parameters, not the path, tell those requests apart.
 */
package com.valvivik.hjcfk.order.api;

import com.valvivik.hjcfk.api.HJCFKApi;
import com.valvivik.hjcfk.api.OkHttpHelp;
import com.valvivik.hjcfk.base.HttpCallback;
import com.valvivik.hjcfk.util.SharedPreferencesUtil;

import java.util.HashMap;

/**
 * 功能：订单相关接口
 */

public class OrderApi {

    private static final String TAG = "DishApi";

    /**
     * 当天订单列表
     */
    public static void getTodayOrderList(HashMap<String, String> params, HttpCallback listener) {
        // Uses the OkHttpHelp.post overload without a dialog flag, unlike getTodayOrder, which
        // sends the same task code 1509 and the same path "KOrder/hotOrderList".
        OkHttpHelp.post(task.ogetTodayOrder, api.ogetTodayOrder,
                HJCFKApi.createParamsMap(params), listener);
    }

    /**
     * 次日订单列表
     */
    public static void getTomorrowOrderList(HashMap<String, String> params, HttpCallback listener) {
        // Posts to the same "KOrder/hotOrderList" path as the today list; only task code 1510
        // instead of 1509 and the caller's parameters set the two requests apart.
        OkHttpHelp.post(task.ogetTomorrowOrder, api.ogetTomorrowOrder,
                HJCFKApi.createParamsMap(params), listener);
    }

    /**
     * 当天订单列表
     */
    public static void getTodayOrder(boolean isShowDialog, HashMap<String, String> params, HttpCallback listener) {
        // isShowDialog is passed straight through to OkHttpHelp.post, so callers that poll or
        // refresh quietly can pass false here.
        OkHttpHelp.post(task.ogetTodayOrder, api.ogetTodayOrder, isShowDialog,
                HJCFKApi.createParamsMap(params), listener);
    }

    public static void getTodayOrder(HashMap<String, String> params, HttpCallback listener) {
        // The two-argument form always passes true for isShowDialog.
        getTodayOrder(true, params, listener);
    }


    /**
     * 次日订单列表
     */
    public static void getTomorrowOrder(boolean isShowDialog, HashMap<String, String> params, HttpCallback listener) {
        OkHttpHelp.post(task.ogetTomorrowOrder, api.ogetTomorrowOrder, isShowDialog,
                HJCFKApi.createParamsMap(params), listener);
    }

    public static void getTomorrowOrder(HashMap<String, String> params, HttpCallback listener) {
        // Same default as getTodayOrder: isShowDialog is always true here.
        getTomorrowOrder(true, params, listener);
    }

    /**
     * 订单列表标签数量
     */
    public static void getOrderListTab(HashMap<String, String> params, HttpCallback listener) {
        // Task 1514 goes to "KOrder/hotOrderNum". The today and tomorrow tab methods below post to
        // this same path with codes 1522 and 1523.
        OkHttpHelp.post(task.ogetOrderListTab,api.ogetOrderListTab, HJCFKApi.createParamsMap(params), listener);
    }

    /**
     * 当天订单列表标签数量
     */
    public static void getTodayOrderListTab(HashMap<String, String> params, HttpCallback listener) {
        // Posts to the general tab path ogetOrderListTab, not a day-specific one, so the day must
        // travel in params.
        OkHttpHelp.post(task.ogetTodOrderListTab,api.ogetOrderListTab, HJCFKApi.createParamsMap(params), listener);
    }

    public static void getTomorrowOrderListTab(HashMap<String, String> params, HttpCallback listener) {
        // Same path as the two tab methods above; task code 1523 is what differs.
        OkHttpHelp.post(task.ogetTomOrderListTab,api.ogetOrderListTab, HJCFKApi.createParamsMap(params), listener);
    }

    /**
     * 订单列表
     */
    public static void getOrderList(HashMap<String, String> params, HttpCallback listener) {
        OkHttpHelp.post(task.ogetOrderList, api.ogetOrderList,
                HJCFKApi.createParamsMap(params), listener);
    }

    /**
     * 订单列表
     */
    public static void getOrderList(int task, String api, HashMap<String, String> params, HttpCallback listener) {
        // Inside this method the names task and api are the int and String parameters, which
        // shadow the nested classes, so the caller's values are sent unchanged. This overload is
        // the only way to send codes that have no method of their own here, such as
        // ogetMonthOrders 1512 or ogetAllOrders 1513 with "KOrder/olderOrderList".
        OkHttpHelp.post(task, api,
                HJCFKApi.createParamsMap(params), listener);
    }

    /**
     * 营业额流水详情，总营业额，总收入详情
     */
    public static void getTurnOverDetail(HashMap<String, String> params, HttpCallback listener) {
        // One request serves the turnover detail, the total turnover and the total income views
        // listed in the method comment, so params decide which one the server returns.
        OkHttpHelp.post(task.ogetTurnOverDetail, api.ogetTurnOverDetail,
                HJCFKApi.createParamsMap(params), listener);
    }

    /**
     * 待完成订单
     */
    public static void getUnfinishedOrders(HashMap<String, String> params, HttpCallback listener) {
        // This path sits under "KBank/" rather than "KOrder/", unlike most order calls in this
        // class.
        OkHttpHelp.post(task.ogetUnfinishedOrders, api.ogetUnfinishedOrders,
                HJCFKApi.createParamsMap(params), listener);
    }

    /**
     * 查询历史订单详情
     */
    public static void orderQueryByPhoneTail(HashMap<String, String> params, HttpCallback listener) {
        // Sends exactly what getOrderList sends: task 1502 and "KOrder/olderOrderList". A
        // phone-tail search differs only in the keys the caller puts in params.
        OkHttpHelp.post(task.ogetOrderList, api.ogetOrderList,
                HJCFKApi.createParamsMap(params), listener);
    }

    /**
     * 查询历史订单详情
     */
    public static void orderQueryByDateRange(HashMap<String, String> params, HttpCallback listener) {
        // Also identical to getOrderList. The date range must be carried in params, since task
        // code and path match the phone-tail query.
        OkHttpHelp.post(task.ogetOrderList, api.ogetOrderList,
                HJCFKApi.createParamsMap(params), listener);
    }

    /**
     * 根据orderid获取订单详情
     */
    public static void getOrderByOrderNo(HashMap<String, String> params, HttpCallback listener) {
        // Task 1515 goes to "Order/OrderDetail". getNewOrderByOrderNo and updateOrderByOrderNo
        // post to this same path with codes 1533 and 1534.
        OkHttpHelp.post(task.ogetOrderDetails, api.ogetOrderDetails,
                HJCFKApi.createParamsMap(params), listener);
    }

    /**
     * 根据orderid获取订单详情
     */
    public static void getNewOrderByOrderNo(HashMap<String, String> params, HttpCallback listener) {
        // Same detail path as getOrderByOrderNo, but tagged 1533, so a listener handling both can
        // branch on the code.
        OkHttpHelp.post(task.ogetNewOrder, api.ogetOrderDetails,
                HJCFKApi.createParamsMap(params), listener);
    }

    /**
     * 根据orderid获取订单详情
     */
    public static void updateOrderByOrderNo(HashMap<String, String> params, HttpCallback listener) {
        // Although the name says update, this posts to the detail path ogetOrderDetails under task
        // 1534, so the server sees a detail request with whatever params the caller adds.
        OkHttpHelp.post(task.oupdateOrder, api.ogetOrderDetails,
                HJCFKApi.createParamsMap(params), listener);
    }

    /**
     * 接受订单
     */
    public static void acceptOrder(HashMap<String, String> params, HttpCallback listener) {
        // Task 1503 goes to "KOrder/acceptOrder". refuseOrder below is its counterpart on
        // "KOrder/rejectOrder".
        OkHttpHelp.post(task.oacceptOrder, api.oacceptOrder,
                HJCFKApi.createParamsMap(params), listener);
    }

    /**
     * 全部落地配，重派
     */
    public static void cancelPlantformDistri(HashMap<String, String> params, HttpCallback listener) {
        // Posts to "KOrder/cancelDistr". Per its method comment, this covers both the
        // all-ground-delivery case and redispatch.
        OkHttpHelp.post(task.ocancelDistri, api.ocancelDistri,
                HJCFKApi.createParamsMap(params), listener);
    }

    /**
     * 获取可加多少点配送费
     */
    public static void getIncreaseDistriFee(HashMap<String, String> params, HttpCallback listener) {
        // Fetches how much the delivery fee may be raised (1530). increaseDistriFee then submits
        // the change to a separate path (1531).
        OkHttpHelp.post(task.ogetIncreaseDistriFee, api.ogetIncreaseDistriFee,
                HJCFKApi.createParamsMap(params), listener);
    }

    /**
     *调整配送费
     */
    public static void increaseDistriFee(HashMap<String, String> params, HttpCallback listener) {
        OkHttpHelp.post(task.oincreaseDistriFee, api.oincreaseDistriFee,
                HJCFKApi.createParamsMap(params), listener);
    }

    /**
     * 开餐，商家联系不到客户来退单
     */
    public static void cookedDinner(HashMap<String, String> params, HttpCallback listener) {
        OkHttpHelp.post(task.ocookedDinner, api.ocookedDinner,
                HJCFKApi.createParamsMap(params), listener);
    }

    /**
     * 出发
     */
    public static void delivery(HashMap<String, String> params, HttpCallback listener) {
        // Task 1528 goes to "Order/Delivery", under "Order/" like sendLocation and startSelfDistri
        // rather than "KOrder/".
        OkHttpHelp.post(task.odelivery, api.odelivery,
                HJCFKApi.createParamsMap(params), listener);
    }

    /**
     * 发送自己的实时地址给D端
     */
    public static void sendLocation(HashMap<String, String> params, HttpCallback listener) {
        // Sends the merchant's current location under task 1536 to "Order/DeliveryCallback". Each
        // call is a separate POST, so repeated updates mean repeated calls by the caller.
        OkHttpHelp.post(task.osendLocation, api.osendLocation,
                HJCFKApi.createParamsMap(params), listener);
    }

    /**
     * 自行配送
     */
    public static void startSelfDistri(HashMap<String, String> params, HttpCallback listener) {
        OkHttpHelp.post(task.odistriOrder, api.odistriOrder,
                HJCFKApi.createParamsMap(params), listener);
    }

    /**
     * 配送详情
     */
    public static void getDistriDetail(HashMap<String, String> params, HttpCallback listener) {
        OkHttpHelp.post(task.odistriDetail, api.odistriDetail,
                HJCFKApi.createParamsMap(params), listener);
    }


    /**
     * 获取配送员配送信息，线上配送
     */
    public static void getDiliveryByChange(HashMap<String, String> params, HttpCallback listener) {
        // Shares the path "KOrder/additional" with getDiliverymanInfo. Code 1520 marks the
        // online-delivery case and 1519 the self-delivery case.
        OkHttpHelp.post(task.ogetDiliveryByChange, api.ogetDiliverymanInfo,
                HJCFKApi.createParamsMap(params), listener);
    }

    /**
     * 获取配送员配送信息，自配送
     */
    public static void getDiliverymanInfo(HashMap<String, String> params, HttpCallback listener) {
        OkHttpHelp.post(task.ogetDiliverymanInfo, api.ogetDiliverymanInfo,
                HJCFKApi.createParamsMap(params), listener);
    }

    /**
     * 追加，追加配送
     */
    public static void appendOrder(HashMap<String, String> params, HttpCallback listener) {
        OkHttpHelp.post(task.oappendOrder, api.oappendOrder,
                HJCFKApi.createParamsMap(params), listener);
    }

    /**
     * 改成平台配送
     */
    public static void changeToPlantform(HashMap<String, String> params, HttpCallback listener) {
        // Task 1532 goes to "KOrder/cancelOwnDistr", whose path name ends self delivery even
        // though the method switches to platform delivery.
        OkHttpHelp.post(task.ochangeToPlantform, api.ochangeToPlantform,
                HJCFKApi.createParamsMap(params), listener);
    }


    /**
     * 同意退款
     */
    public static void confirmRefund(HashMap<String, String> params, HttpCallback listener) {
        // Refund handling is split between confirmRefund (1507, "KOrder/confirmRefund") and
        // refuseRefund (1506, "KOrder/refuseRefund").
        OkHttpHelp.post(task.oconfirmRefund, api.oconfirmRefund,
                HJCFKApi.createParamsMap(params), listener);
    }

    /**
     * 拒绝退单
     */
    public static void refuseRefund(HashMap<String, String> params, HttpCallback listener) {
        OkHttpHelp.post(task.orefuseRefund, api.orefuseRefund,
                HJCFKApi.createParamsMap(params), listener);
    }

    /**
     * 拒绝订单
     */
    public static void refuseOrder(HashMap<String, String> params, HttpCallback listener) {
        OkHttpHelp.post(task.orefuseOrder, api.orefuseOrder,
                HJCFKApi.createParamsMap(params), listener);
    }

    /**
     * 查询菜品卖出的订单
     */
    public static void getDishOrders(HashMap<String, String> params, HttpCallback listener) {
        OkHttpHelp.post(task.ogetDishOrders, api.ogetDishOrders,
                HJCFKApi.createParamsMap(params), listener);
    }


    /**
     * 订单配送费申诉
     */
    public static void appealForReturnDistriFee(HashMap<String, String> params, HttpCallback listener) {
        // Task 1529 goes to "KOrder/returnDistrFee", which carries the delivery-fee appeal.
        OkHttpHelp.post(task.oreturnDistriFee, api.oreturnDistriFee,
                HJCFKApi.createParamsMap(params), listener);
    }


    /**
     * 获取需要制作的菜品数据
     */
    public static void getNeedCookDishes(HashMap<String, String> params, HttpCallback listener) {
        // The flag is read again on every call, so a change to the preference applies to the next
        // request. When true the path is "Order/cookList300", otherwise "KOrder/cookList", and the
        // task code stays 1501 either way, so listeners need no change.
        boolean isNewVersion = SharedPreferencesUtil.getBoolean("isNewVersion");
        OkHttpHelp.post(task.ogetNeedCookDishes,
                isNewVersion ? api.ogetNeedCookDishes : api.ogetOldNeedCookDishes,
                HJCFKApi.createParamsMap(params), listener);
    }

    /**
     * 获取需要制作的菜品数据
     */
    public static void getNeedCookDishes2(HashMap<String, String> params, HttpCallback listener) {
        // Same switch as getNeedCookDishes with its own code 1535: true selects
        // "Order/cookedDishList300" and false "Order/cookedDishList".
        boolean isNewVersion = SharedPreferencesUtil.getBoolean("isNewVersion");

        OkHttpHelp.post(task.ogetNeedCookDishes2,
                isNewVersion ? api.ogetNeedCookDishes2 : api.ogetOldNeedCookDishes2,
                HJCFKApi.createParamsMap(params), listener);
    }

    /**
     * 获取配送路线
     */
    public static void getDispatchRoute(HashMap<String, String> params, HttpCallback listener) {
        OkHttpHelp.post(task.ogetDispatchRoute, api.ogetDispatchRoute,
                HJCFKApi.createParamsMap(params), listener);
    }

    /**
     *订单催单
     */
    public static void pressOrder(HashMap<String, String> params, HttpCallback listener) {
        // Task 1538 pairs with "/order/pressOrder", the only path here written with a leading
        // slash and a lowercase segment.
        OkHttpHelp.post(task.pressOrder, api.pressOrder,
                HJCFKApi.createParamsMap(params), listener);
    }

    /**
     * Request codes passed to OkHttpHelp.post alongside each path. All 36 values are distinct,
     * running from 1501 to 1538 without 1517 and 1518, and that distinctness is what separates
     * requests that share a path. Keep any new code distinct too.
     */
    public static final class task {
        public static final int ogetMonthOrders = 1512;//月订单数量
        public static final int ogetWeekOrders = 1511;//周订单数量
        public static final int ogetAllOrders = 1513;//所有订单数量
        public static final int ogetOrderListTab = 1514;//订单列表标签数量
        public static final int ogetTodOrderListTab = 1522;//当天订单列表标签数量
        public static final int ogetTomOrderListTab = 1523;//次日订单列表标签数量
        public static final int ogetOrderList = 1502;//订单列表
        /**
         * Shares "KOrder/hotOrderList" with ogetTomorrowOrder (1510), so 1509 is what marks a
         * today-list request.
         */
        public static final int ogetTodayOrder = 1509;//当天订单列表
        public static final int ogetTomorrowOrder = 1510;// 次日订单列表
        public static final int ogetTurnOverDetail = 1516;//营业额流水详情，总营业额，总收入详情
        public static final int ogetUnfinishedOrders = 1526;//待完成订单
        public static final int ogetOrderDetails = 1515;//订单详情
        /**
         * 1533 and 1534 both reuse the detail path ogetOrderDetails. Their comments repeat the
         * detail label, but the two codes must stay distinct from 1515.
         */
        public static final int ogetNewOrder = 1533;//订单详情
        public static final int oupdateOrder = 1534;//订单详情
        public static final int oacceptOrder = 1503;//接受订单
        public static final int ocancelDistri = 1525;//全部落地配，重派
        public static final int ogetIncreaseDistriFee = 1530;//获取可加多少点配送费
        public static final int oincreaseDistriFee = 1531;//调整配送费
        public static final int ocookedDinner = 1527;//开餐，商家联系不到客户来退单
        public static final int odelivery = 1528;//出发
        public static final int osendLocation = 1536;//发送自己的实时地址给D端
        public static final int odistriOrder = 1504;//自行配送
        public static final int odistriDetail = 1524;//配送详情
        public static final int ogetDiliveryByChange = 1520;//获取配送员配送信息，线上配送
        public static final int ogetDiliverymanInfo = 1519;//获取配送员配送信息，自配送
        public static final int oappendOrder = 1521;//追加，追加配送
        public static final int ochangeToPlantform = 1532;//改成平台配送
        public static final int oconfirmRefund = 1507;//同意退款
        public static final int orefuseRefund = 1506;//拒绝退单
        public static final int orefuseOrder = 1505;//拒绝订单
        public static final int ogetDishOrders = 1508;//查询菜品卖出的订单
        public static final int oreturnDistriFee = 1529;//订单配送费申诉
        public static final int ogetNeedCookDishes = 1501;//获取需要制作的菜品数据
        public static final int ogetNeedCookDishes2 = 1535;//获取完成备餐数据
        public static final int ogetDispatchRoute = 1537;//获取配送路线
        public static final int pressOrder = 1538;//订单催单

    }

    /**
     * Relative request paths passed with a task code. Several constants share a string:
     * "KOrder/olderOrderList" appears four times and "KOrder/hotOrderList" twice. Editing one of
     * those strings leaves the others pointing at the old path.
     */
    public static final class api {
        public static final String ogetMonthOrders = "KOrder/olderOrderList";//月订单数量
        public static final String ogetWeekOrders = "KOrder/olderOrderList";//周订单数量
        public static final String ogetOrderListTab = "KOrder/hotOrderNum";//订单列表要显示标签的数量
        public static final String ogetOrderList = "KOrder/olderOrderList";//订单列表
        public static final String ogetAllOrders = "KOrder/olderOrderList";//所有订单
        public static final String ogetTodayOrder = "KOrder/hotOrderList";//当天订单列表
        public static final String ogetTomorrowOrder = "KOrder/hotOrderList";// 次日订单列表
        public static final String ogetTurnOverDetail = "KOrder/incomeList";//营业额流水详情，总营业额，总收入详情
        public static final String ogetUnfinishedOrders = "KBank/waitFinish";//待完成订单
        public static final String ogetOrderDetails = "Order/OrderDetail";//订单详情
        public static final String oacceptOrder = "KOrder/acceptOrder";//接受订单
        public static final String ocancelDistri = "KOrder/cancelDistr";//全部落地配，重派
        public static final String ogetIncreaseDistriFee = "KOrder/incentive";//获取可加多少点配送费
        public static final String oincreaseDistriFee = "KOrder/doIncentive";//调整配送费
        public static final String ocookedDinner = "KOrder/cooked";//开餐，商家联系不到客户来退单
        public static final String odelivery = "Order/Delivery";//出发
        public static final String osendLocation = "Order/DeliveryCallback";//发送自己的实时地址给D端
        public static final String odistriOrder = "Order/DispatchOrder";//自行配送
        public static final String odistriDetail = "KOrder/distrDetail";//配送详情
        /**
         * Serves both the online-delivery (1520) and self-delivery (1519) courier-info requests.
         * No separate path exists for the online case.
         */
        public static final String ogetDiliverymanInfo = "KOrder/additional";//获取配送员配送信息
        public static final String oappendOrder = "KOrder/confirmDistr";//追加，追加配送
        public static final String ochangeToPlantform = "KOrder/cancelOwnDistr";//改成平台配送
        public static final String oconfirmRefund = "KOrder/confirmRefund";//同意退款
        public static final String orefuseRefund = "KOrder/refuseRefund";//拒绝退单
        public static final String orefuseOrder = "KOrder/rejectOrder";//拒绝订单
        public static final String ogetDishOrders = "KOrder/orderListByDish";//查询菜品卖出的订单
        public static final String oreturnDistriFee = "KOrder/returnDistrFee";//订单配送费申诉
        /**
         * The pre-300 variant, chosen when the "isNewVersion" preference is false. Note that it
         * sits under "KOrder/" while its newer counterpart below sits under "Order/".
         */
        public static final String ogetOldNeedCookDishes = "KOrder/cookList";//获取需要制作的菜品数据
        public static final String ogetNeedCookDishes = "Order/cookList300";//获取需要制作的菜品数据
        /**
         * The false-branch path for getNeedCookDishes2. The true branch adds the "300" suffix.
         */
        public static final String ogetOldNeedCookDishes2 = "Order/cookedDishList";//获取完成备餐数据
        public static final String ogetNeedCookDishes2 = "Order/cookedDishList300";//获取完成备餐数据
        public static final String ogetDispatchRoute = "Order/getDispatchRoute";//获取配送路线
        public static final String pressOrder = "/order/pressOrder";//订单催单
    }
}
