/*
 * Reports printer connection results and printing, and queries window focus.
 */
package com.valvivik.hjcfk.v3.order.model;

/**
 * 打印订单的回调
 */

public interface PrintOrderCallback {

    void onConnectSuccess();

    void onConnectFail();

    void onPrinting();

    boolean hasWindowFocus();
}
