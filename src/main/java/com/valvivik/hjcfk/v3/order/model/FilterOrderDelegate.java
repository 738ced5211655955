package com.valvivik.hjcfk.v3.order.model;

/**
 * 获取订单
 */

public interface FilterOrderDelegate {

    /**获取新订单*/
    void getNewOrder(boolean hasLoadingProgressBar);

    /**获取待派单订单*/
    void getUnFinished(boolean hasLoadingProgressBar);

    /**获取已派单订单*/
    void getFinished(boolean hasLoadingProgressBar);

    /**获取退款单订单*/
    void getRefund(boolean hasLoadingProgressBar);

    /**获取全部订单*/
    void getAll(boolean hasLoadingProgressBar);

    /**获取指定的订单*/
    void obtainOrder(String orderNo);

}
