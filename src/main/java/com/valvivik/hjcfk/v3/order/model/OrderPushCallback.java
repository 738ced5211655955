/*
 * Receives the id of each order that arrives by push.
 */
package com.valvivik.hjcfk.v3.order.model;

/**
 * 接收订单推送的回调
 *
 */
public interface OrderPushCallback {

    void onNewOrderIn(String orderId);
}
