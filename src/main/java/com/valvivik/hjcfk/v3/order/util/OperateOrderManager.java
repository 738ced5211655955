package com.valvivik.hjcfk.v3.order.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.base.HttpCallback;
import com.valvivik.hjcfk.order.model.DeliverymanList;
import com.valvivik.hjcfk.order.model.DistriDetail;
import com.valvivik.hjcfk.order.model.IncreaseDistriFeeInfo;
import com.valvivik.hjcfk.util.JSONUtil;
import com.valvivik.hjcfk.util.Logger;
import com.valvivik.hjcfk.util.SharedPreferencesUtil;
import com.valvivik.hjcfk.util.TextUtil;
import com.valvivik.hjcfk.util.UiUtil;
import com.valvivik.hjcfk.v3.V3;
import com.valvivik.hjcfk.v3.home.model.TipInfo;
import com.valvivik.hjcfk.v3.order.api.OrderApi;
import com.valvivik.hjcfk.v3.order.dialog.CauseInputTwoButtonDialog;
import com.valvivik.hjcfk.v3.order.dialog.ChooseDeliveryMenDialog;
import com.valvivik.hjcfk.v3.order.dialog.IconTwoButtonDialog;
import com.valvivik.hjcfk.v3.order.dialog.IncreaseDistriFeeDialog;
import com.valvivik.hjcfk.v3.order.model.AutoDispatch;
import com.valvivik.hjcfk.v3.order.model.OperateOrderCallback;
import com.valvivik.hjcfk.v3.order.model.OperateOrderDelegate;
import com.valvivik.hjcfk.v3.order.model.OrderDetail;
import com.valvivik.hjcfk.v3.order.model.PrintOrderCallback;
import com.valvivik.hjcfk.view.dialog.AutoDispatchDialog;

import java.util.HashMap;

/**
 * 订单操作：详情、接单、拒单、配送、退单、预约配送、打印。
 * 先弹确认框，确认后请求，结果通过OperateOrderCallback交给页面
 */
public class OperateOrderManager implements OperateOrderDelegate, HttpCallback<BaseMessage>,
        IconTwoButtonDialog.IconTwoButtonDialogDelegate,
        CauseInputTwoButtonDialog.CauseInputTwoButtonDialogDelegate,
        ChooseDeliveryMenDialog.ChooseDeliveryMenDelegate,
        IncreaseDistriFeeDialog.IncreaseDistriFeeDelegate,
        PrintOrderCallback {

    private static final String TAG = OperateOrderManager.class.getSimpleName();

    private Context mContext;
    private OperateOrderCallback mCallback;
    /**
     * 正在操作的订单
     */
    private OrderDetail mOrder;
    /**
     * 正在请求配送信息的订单
     */
    private OrderDetail mDistriOrder;
    private Dialog mDialog;
    private AutoDispatchDialog mAutoDispatchDialog;
    private PrintOrderManager mPrintOrderManager;

    public OperateOrderManager(Context context, OperateOrderCallback callback) {
        mContext = context;
        mCallback = callback;
    }

    /**************************************操作入口**************************************/

    @Override
    public void printOrder(OrderDetail orderDetail) {
        if (mPrintOrderManager == null) {
            mPrintOrderManager = new PrintOrderManager(this);
        }
        mPrintOrderManager.printOrder(orderDetail, mPrintOrderManager.getPrintCoiesNum());
    }

    /**
     * 服务器要求提示且没有勾选"不再提醒"时先弹配送费提示
     */
    @Override
    public void acceptOrder(final OrderDetail orderDetail) {
        mOrder = orderDetail;
        if (orderDetail.isAccept_order_show_alert() && !SharedPreferencesUtil.getBoolean("isNoLongerRemind")) {
            mDialog = OrderDialogManager.showAcceptOrderTipDialog(mContext, orderDetail, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                    doTask(OrderApi.task.oacceptOrder, orderDetail);
                }
            });
        } else {
            doTask(OrderApi.task.oacceptOrder, orderDetail);
        }
    }

    /**
     * 平台新用户先提醒，再填写拒单理由
     */
    @Override
    public void refuseOrder(OrderDetail orderDetail) {
        mOrder = orderDetail;
        if (orderDetail.is_platform_new_user()) {
            mDialog = OrderDialogManager.showRefuseNewUserTip(mContext, this);
        } else {
            mDialog = OrderDialogManager.showRefuseDialog(mContext, this, orderDetail);
        }
    }

    @Override
    public void confirmCookedDinner(OrderDetail orderDetail) {
        mOrder = orderDetail;
        mDialog = OrderDialogManager.showConfirmCookedDinner(mContext, orderDetail, this);
    }

    /**
     * 平台配送中改为自送，自己配送中改平台送
     */
    @Override
    public void changeDistriWay(OrderDetail orderDetail) {
        mOrder = orderDetail;
        if (orderDetail.isSelfDistri()) {
            mDialog = IconTwoButtonDialog.newChangePlatFormDistriDialog(mContext, this, orderDetail.getPlatformDistriFee());
            mDialog.show();
        } else {
            mDialog = OrderDialogManager.showChangeSelfDistri(mContext, orderDetail, this);
        }
    }

    @Override
    public void increaseDistriFee(OrderDetail orderDetail) {
        mOrder = orderDetail;
        doTask(OrderApi.task.ogetIncreaseDistriFee, orderDetail);
    }

    /**
     * 先查能否预约配送，能则选择预约时间，否则选择配送员发起平台配送
     */
    @Override
    public void startPlatformDistr(OrderDetail orderDetail) {
        mOrder = orderDetail;
        doTask(OrderApi.task.showAutoDispatch, orderDetail);
    }

    @Override
    public void startSelfDistr(OrderDetail orderDetail) {
        mOrder = orderDetail;
        mDialog = OrderDialogManager.showSelfDistri(mContext, orderDetail, this);
    }

    @Override
    public void selfDistriDelivery(OrderDetail orderDetail) {
        mOrder = orderDetail;
        doTask(OrderApi.task.odelivery, orderDetail);
    }

    @Override
    public void getOrderDetail(OrderDetail orderDetail) {
        doTask(OrderApi.task.ogetOrderDetail, orderDetail);
    }

    @Override
    public void getDistriDetail(OrderDetail orderDetail) {
        mDistriOrder = orderDetail;
        doTask(OrderApi.task.odistriDetail, orderDetail);
    }

    @Override
    public void confirmRefund(final OrderDetail orderDetail) {
        mOrder = orderDetail;
        mDialog = OrderDialogManager.showConfirmRefund(mContext, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doTask(OrderApi.task.oconfirmRefund, orderDetail);
            }
        });
    }

    @Override
    public void refuseRefund(OrderDetail orderDetail) {
        mOrder = orderDetail;
        mDialog = OrderDialogManager.showRefuseRefund(mContext, this, orderDetail);
    }

    @Override
    public void destory() {
        dismissDialog();
        if (mAutoDispatchDialog != null) {
            mAutoDispatchDialog.dismiss();
            mAutoDispatchDialog = null;
        }
        if (mPrintOrderManager != null) {
            mPrintOrderManager.setCallback(null);
        }
        mCallback = null;
        mContext = null;
    }

    @Override
    public void confirmAutoDispatch(int time) {
        HashMap<String, String> params = getOrderParams(mOrder);
        params.put("time", String.valueOf(time));
        showLoadingBar();
        OrderApi.setAutoDispatchOrder(params, this);
    }

    @Override
    public void cancelShowAutoDispatch() {
        mAutoDispatchDialog = null;
    }

    @Override
    public void cancelAutoDispatch(String orderId) {
        HashMap<String, String> params = new HashMap<String, String>(1);
        params.put("order_no", orderId);
        showLoadingBar();
        OrderApi.cancelAutoDispatch(params, this);
    }

    /**************************************弹框回调**************************************/

    @Override
    public void onIconSureClick(int type) {
        dismissDialog();
        switch (type) {
            case IconTwoButtonDialog.TYPE_REFUSENERUSER_TIP:
                mDialog = OrderDialogManager.showRefuseDialog(mContext, this, mOrder);
                break;
            case IconTwoButtonDialog.TYPE_CONFIRMCOOKEDDINNER:
                doTask(OrderApi.task.ocookedDinner, mOrder);
                break;
            case IconTwoButtonDialog.TYPE_SELFDISTRI:
            case IconTwoButtonDialog.TYPE_CHANGE_SELFDISTRI:
                doTask(OrderApi.task.oselfDistriOrder, mOrder);
                break;
            case IconTwoButtonDialog.TYPE_PLATFORMDISTRI:
            case IconTwoButtonDialog.TYPE_CHANGE_PLATFORMDISTRI:
                doTask(OrderApi.task.oplatformDistriOrder, mOrder);
                break;
        }
    }

    @Override
    public void onIconCancelClick(int type) {
        dismissDialog();
    }

    /**
     * 拒单或拒绝退单的理由
     */
    @Override
    public void onCauseInputSureClick(int type, String input, OrderDetail order) {
        HashMap<String, String> params = getOrderParams(order);
        params.put("reason", input);
        showLoadingBar();
        if (type == CauseInputTwoButtonDialog.TYPE_REFUSE_REFUND) {
            OrderApi.refuseRefund(params, this);
        } else {
            OrderApi.refuseOrder(params, this);
        }
    }

    /**
     * 选择的配送员追加订单；没选时直接发起平台配送
     */
    @Override
    public void onConfirmDistriClick(String orderNo, String deliveryCompany, String deliveryPhoneNum) {
        if (deliveryCompany == null) {
            doTask(OrderApi.task.oplatformDistriOrder, mOrder);
        } else {
            HashMap<String, String> params = getOrderParams(mOrder);
            params.put("distr_com", deliveryCompany);
            params.put("staff_phone", deliveryPhoneNum);
            showLoadingBar();
            OrderApi.appendOrder(params, this);
        }
    }

    @Override
    public void confirmIncrease(int increaseFee) {
        HashMap<String, String> params = getOrderParams(mOrder);
        params.put("incentive_fee", String.valueOf(increaseFee));
        showLoadingBar();
        OrderApi.increaseDistriFee(params, this);
    }

    /**************************************打印回调**************************************/

    @Override
    public void onConnectSuccess() {
        UiUtil.toast("打印机已连接");
    }

    @Override
    public void onConnectFail() {
        UiUtil.toast("打印机连接失败");
    }

    @Override
    public void onPrinting() {
        Logger.i(TAG, "printing " + (mOrder == null ? "" : mOrder.getOrderNo()));
    }

    @Override
    public boolean hasWindowFocus() {
        return mContext instanceof Activity && ((Activity) mContext).hasWindowFocus();
    }

    /**************************************请求**************************************/

    /**
     * 只带订单号的请求
     */
    private void doTask(int taskId, OrderDetail orderDetail) {
        HashMap<String, String> params = getOrderParams(orderDetail);
        showLoadingBar();
        switch (taskId) {
            case OrderApi.task.ogetOrderDetail:
                OrderApi.getOrderDetail(params, this);
                break;
            case OrderApi.task.odistriDetail:
                OrderApi.getDistriDetail(params, this);
                break;
            case OrderApi.task.oacceptOrder:
                OrderApi.acceptOrder(params, this);
                break;
            case OrderApi.task.ocookedDinner:
                OrderApi.cookedDinner(params, this);
                break;
            case OrderApi.task.odelivery:
                OrderApi.delivery(params, this);
                break;
            case OrderApi.task.oselfDistriOrder:
                // 自送与平台配送同一接口，以配送方式区分：1平台配送 2自己配送
                params.put("dispatch_type", "2");
                OrderApi.startSelfDistri(params, this);
                break;
            case OrderApi.task.oplatformDistriOrder:
                params.put("dispatch_type", "1");
                OrderApi.startPlatformDistri(params, this);
                break;
            case OrderApi.task.ogetDiliverymen:
                OrderApi.getDiliverymen(params, this);
                break;
            case OrderApi.task.ogetIncreaseDistriFee:
                OrderApi.getIncreaseDistriFee(params, this);
                break;
            case OrderApi.task.oconfirmRefund:
                OrderApi.confirmRefund(params, this);
                break;
            case OrderApi.task.showAutoDispatch:
                OrderApi.showAutoDispatch(params, this);
                break;
        }
    }

    private HashMap<String, String> getOrderParams(OrderDetail orderDetail) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("order_no", orderDetail.getOrderNo());
        return params;
    }

    @Override
    public void onLoading(int taskId, float progress) {
    }

    @Override
    public void onResponse(int taskId, BaseMessage baseMessage) {
        // 页面已销毁时不再处理
        if (mContext == null || mCallback == null) {
            return;
        }
        mCallback.hideLoadingBar();
        mCallback.hasNetWork(true);
        if (null != baseMessage && null != baseMessage.getCode()) {
            if ("201".equals(baseMessage.getCode())) {
                UiUtil.showFailedStateDialog(mContext).show();
            } else if ("1".equals(baseMessage.getCode()) || "2".equals(baseMessage.getCode())) {
                if (baseMessage.isShowToast()) {
                    UiUtil.toast(baseMessage.getMsg());
                }
            } else if ("-1".equals(baseMessage.getCode())) {
                onNoData(taskId);
            } else {
                onSuccess(taskId, baseMessage);
            }
        } else {
            onNoData(taskId);
        }
    }

    @Override
    public void onError(int taskId, Exception error) {
        Logger.w(TAG, taskId + " " + error);
        if (mCallback != null) {
            mCallback.hideLoadingBar();
        }
    }

    @Override
    public void onNoNetwork() {
        if (mCallback != null) {
            mCallback.hideLoadingBar();
            mCallback.hasNetWork(false);
        }
    }

    private void onSuccess(int taskId, BaseMessage baseMessage) {
        String result = baseMessage.getResult();
        switch (taskId) {
            case OrderApi.task.ogetOrderDetail: {
                OrderDetail detail = JSONUtil.json2Object(result, OrderDetail.class);
                if (detail != null) {
                    mCallback.updateOrder(detail);
                }
                break;
            }
            case OrderApi.task.odistriDetail: {
                DistriDetail distriDetail = JSONUtil.json2Object(result, DistriDetail.class);
                if (distriDetail != null && mDistriOrder != null) {
                    mDistriOrder.setDistriDetail(distriDetail);
                    mCallback.onDistriLoaded(mDistriOrder);
                }
                break;
            }
            case OrderApi.task.oacceptOrder: {
                // 需要厨房打卡时先弹打卡提示，页面在打卡后刷新
                TipInfo tip = TextUtils.isEmpty(result) ? null : JSONUtil.json2Object(result, TipInfo.class);
                toastMsg(baseMessage);
                if (tip != null && tip.flag == 1) {
                    mCallback.showKitchenTipDialog(tip);
                } else {
                    mCallback.updateTypeStatus(V3.OrderType.UNFINISHED);
                }
                break;
            }
            case OrderApi.task.orefuseOrder:
            case OrderApi.task.oconfirmRefund:
                dismissDialog();
                toastMsg(baseMessage);
                mCallback.updateTypeStatus(V3.OrderType.REFUNDED);
                break;
            case OrderApi.task.orefuseRefund:
                dismissDialog();
                toastMsg(baseMessage);
                mCallback.updateTypeStatus(V3.OrderType.UNFINISHED);
                break;
            case OrderApi.task.ocookedDinner:
                toastMsg(baseMessage);
                mCallback.updateTypeStatus(V3.OrderType.ONDOOR);
                break;
            case OrderApi.task.odelivery:
                toastMsg(baseMessage);
                mCallback.updateTypeStatus(V3.OrderType.SDISTRI_DELIVERY);
                break;
            case OrderApi.task.oselfDistriOrder:
                toastMsg(baseMessage);
                mCallback.updateTypeStatus(V3.OrderType.SDISTRI_UNDELIVERY);
                break;
            case OrderApi.task.oplatformDistriOrder:
            case OrderApi.task.oappendOrder:
            case OrderApi.task.oincreaseDistriFee:
                toastMsg(baseMessage);
                mCallback.updateTypeStatus(V3.OrderType.PDISTRI_UNACCEPT);
                break;
            case OrderApi.task.showAutoDispatch: {
                AutoDispatch autoDispatch = JSONUtil.json2Object(result, AutoDispatch.class);
                if (autoDispatch != null && autoDispatch.time != null && !autoDispatch.time.isEmpty()) {
                    showAutoDispatchDialog(autoDispatch);
                } else {
                    doTask(OrderApi.task.ogetDiliverymen, mOrder);
                }
                break;
            }
            case OrderApi.task.setAutoDispatchOrder:
                if (mAutoDispatchDialog != null) {
                    mAutoDispatchDialog.dismiss();
                    mAutoDispatchDialog = null;
                }
                toastMsg(baseMessage);
                mCallback.updateTypeStatus(V3.OrderType.UNFINISHED);
                break;
            case OrderApi.task.cancelAutoDispatch:
                toastMsg(baseMessage);
                mCallback.updateTypeStatus(V3.OrderType.UNFINISHED);
                break;
            case OrderApi.task.ogetDiliverymen: {
                DeliverymanList deliverymanList = JSONUtil.json2Object(result, DeliverymanList.class);
                showPlatformDistri(deliverymanList);
                break;
            }
            case OrderApi.task.ogetIncreaseDistriFee: {
                IncreaseDistriFeeInfo info = JSONUtil.json2Object(result, IncreaseDistriFeeInfo.class);
                if (info != null) {
                    mDialog = OrderDialogManager.showIncreaseDistriFee(mContext, this, mOrder,
                            TextUtil.getIntFromString(info.getCurrent_incentive(), 0),
                            TextUtil.getIntFromString(info.getMax_incentive(), 0));
                }
                break;
            }
        }
    }

    private void onNoData(int taskId) {
        switch (taskId) {
            // 不能预约配送时直接选择配送员
            case OrderApi.task.showAutoDispatch:
                doTask(OrderApi.task.ogetDiliverymen, mOrder);
                break;
            case OrderApi.task.ogetDiliverymen:
                showPlatformDistri(null);
                break;
        }
    }

    /**
     * 有可追加的配送员时选择配送员，否则确认平台配送
     */
    private void showPlatformDistri(DeliverymanList deliverymanList) {
        if (deliverymanList == null || deliverymanList.isEmpty()) {
            mDialog = OrderDialogManager.showConfirmPlatformDistri(mContext, mOrder.getPlatformDistriFee(), this);
        } else {
            mDialog = OrderDialogManager.showChooseDiliveryMen(mContext, mOrder, deliverymanList, this);
        }
    }

    /**
     * 预约配送：在就餐前若干分钟自动发起平台配送
     */
    private void showAutoDispatchDialog(AutoDispatch autoDispatch) {
        long mealTime = TextUtil.getLongFromString(mOrder.getReceive_timestamp());
        mAutoDispatchDialog = new AutoDispatchDialog((Activity) mContext, autoDispatch.time, mealTime,
                mOrder.getDispatchingMoney());
        mAutoDispatchDialog.setDelegate(this);
        mAutoDispatchDialog.show(((Activity) mContext).getFragmentManager(), "AutoDispatchDialog");
    }

    private void showLoadingBar() {
        if (mCallback != null) {
            mCallback.showLoadingBar();
        }
    }

    private void toastMsg(BaseMessage baseMessage) {
        if (baseMessage.isShowToast()) {
            UiUtil.toast(baseMessage.getMsg());
        }
    }

    private void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = null;
    }
}
