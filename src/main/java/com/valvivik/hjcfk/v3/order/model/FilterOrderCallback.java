/*
 * Receives the results of fetching orders: a new order, a refreshed tab list, the no-order state,
 * and loading-bar visibility.
 */
package com.valvivik.hjcfk.v3.order.model;

/**
 * 获取订单的回调
 *
 */
public interface FilterOrderCallback {

    void addNewOrder(OrderDetail orderDetail);

    void refreshOrderList(OrderList orderList);

    void showNoOrderView();

    void hideLoadingBar();

    void showLoadingBar();
}
