/*
 * Keeps one shared cache of orders keyed by serial number, with today orders and tomorrow orders
 * in separate SparseArrays. Orders arrive one at a time or as whole tab lists. A full-list load
 * first clears the cache if it no longer matches the incoming data, then merges each order into
 * any cached order with the same serial. Reads return the live arrays, or SingleOrderList copies
 * in ascending serial order.
 */
package com.valvivik.hjcfk.v3.order.model;

import android.util.SparseArray;

import com.valvivik.hjcfk.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 按序号缓存当天和次日的订单项
 */

public class V3OrderCache {

    private static final String TAG = "V3OrderCache";

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static V3OrderCache sInstance = new V3OrderCache();

    // 当天订单
    private SparseArray<OrderDetail> mTodayOrderArr;
    // 次日订单
    private SparseArray<OrderDetail> mTomorrowOrderArr;

    private V3OrderCache() {
        mTodayOrderArr = new SparseArray<>();
        mTomorrowOrderArr = new SparseArray<>();
    }

    public static V3OrderCache getInstance() {
        return V3OrderCache.sInstance;
    }

    /**
     * Returns the live array, so changes made through it alter the cache.
     */
    public SparseArray<OrderDetail> getTodayOrder() {
        return mTodayOrderArr;
    }

    public SparseArray<OrderDetail> getTomorrowOrder() {
        return mTomorrowOrderArr;
    }

    /**
     * 缓存订单,记录数据来源
     */
    public void cacheOrder(OrderDetail order, int orderDataSource) {
        if (order == null) return;
        // The source is set before the serial check, so an order whose serial is 0 or below is
        // tagged but not stored.
        order.dataSource = orderDataSource;
        final int sn = order.getSerialNumber();
        if (sn <= 0) {
            return;
        }

        boolean isTomorrowOrder = order.isTomorrowOrder();
        if (isTomorrowOrder) {
            // If an entry with this serial exists, it absorbs the new order through
            // updateOrderInfo and the returned object is stored; otherwise the new order is stored
            // as it is.
            OrderDetail tomorrowOrder = updateOrderInfo(order, mTomorrowOrderArr.get(sn));
            mTomorrowOrderArr.put(sn, tomorrowOrder);
        } else {
            OrderDetail todayOrder = updateOrderInfo(order, mTodayOrderArr.get(sn));
            mTodayOrderArr.put(sn, todayOrder);
        }
    }

    private OrderDetail updateOrderInfo(OrderDetail order, OrderDetail result) {
        return (result == null) ? order : result.updateOrderInfo(order);
    }

    /**
     * Serials of 0 or below are never stored, so they give null without a lookup.
     */
    public OrderDetail getOrderDetail(boolean isTomorrowOrder, int sn) {
        return (sn <= 0) ? null : isTomorrowOrder ? mTomorrowOrderArr.get(sn) : mTodayOrderArr.get(sn);
    }

    /**
     * 缓存全部Tab的订单集合
     */
    public void cacheOrderList(int curType, OrderList orderListContainer) {
        if (orderListContainer == null) {
            return;
        }
        // 校验缓存,用任一订单的序号和订单号与缓存对比来判断缓存是不是过期了
        checkCacheOverDue(orderListContainer);
        // Runs after the check, so a cleared cache is refilled only from this data; an order that
        // appears in several tabs is merged once for each tab.
        for (int type = 0; type<= 3; type++) {
            List<OrderDetail> orderList = orderListContainer.getOrderList(type);
            if (type == curType) {
                // 当前Tab的数据来源为1,其他为0
                cacheOrderList(orderList, 1);
            } else {
                cacheOrderList(orderList, 0);
            }
        }
        Logger.e(TAG, "Today" + mTodayOrderArr.toString());
        Logger.e(TAG, "Tomorrow" + mTomorrowOrderArr.toString());
    }

    /**
     * Clears the cache and returns true when the cache holds more entries than the incoming lists
     * (for example, 12 cached against 10 incoming), when getAnyOne finds no order or one with
     * serial 0 or below, or when that serial is cached under a different order number. Otherwise
     * it returns false.
     */
    private boolean checkCacheOverDue(OrderList orderListContainer) {
        boolean isOverDue = true;
        int cacheTotalNum = mTodayOrderArr.size() + mTomorrowOrderArr.size();
        if (cacheTotalNum > orderListContainer.size()) {
            // 缓存超限
            this.clearCache();
            Logger.e(TAG, "缓存过期，清空缓存......");
            return isOverDue;
        }

        final OrderDetail anyOne = orderListContainer.getAnyOne();
        int sn;
        if ((anyOne == null) || ((sn = anyOne.getSerialNumber()) <=0)) {
            // 参数不合法
            this.clearCache();
            Logger.e(TAG, "缓存过期，清空缓存......");
            return isOverDue;
        }
        // 未缓存该序号时视为未过期
        isOverDue = false;
        OrderDetail cacheOrderDetail = anyOne.isTomorrowOrder() ? mTomorrowOrderArr.get(sn) : mTodayOrderArr.get(sn);
        if (cacheOrderDetail != null) {
            // 缓存过期,订单号不相等
            isOverDue = !anyOne.getOrderNo().equals(cacheOrderDetail.getOrderNo());
        }
        if (isOverDue) {
            this.clearCache();
            Logger.e(TAG, "缓存过期，清空缓存......");
        }
        return isOverDue;
    }

    public void cacheOrderList(SingleOrderList orderList) {
        // A null wrapper becomes a null list, which caches nothing; a page's orders are tagged
        // with data source 1.
        cacheOrderList((orderList == null) ? null : orderList.getList(), 1);
    }

    /**
     * 缓存Tab订单
     */
    public void cacheOrderList(List<OrderDetail> orderList, int orderDataSources) {
        if (orderList!=null) {
            for (OrderDetail order : orderList) {
                cacheOrder(order, orderDataSources);
            }
        }
    }

    public SingleOrderList getTodayOrderList() {
        return getSingleOrderList(mTodayOrderArr);
    }

    public SingleOrderList getTomorrowOrderList() {
        return getSingleOrderList(mTomorrowOrderArr);
    }

    /**
     * An empty array gives a wrapper whose list is null, so add on it returns false; otherwise
     * keyAt walks the keys in ascending order, which yields orders sorted by serial.
     */
    private SingleOrderList getSingleOrderList(SparseArray<OrderDetail> orderSArr) {
        SingleOrderList singleOrderList = new SingleOrderList();
        List<OrderDetail> list = new ArrayList<>();
        if (orderSArr == null || orderSArr.size() == 0) {
            return singleOrderList;
        }
        int key;
        OrderDetail order;
        for (int i=0; i<orderSArr.size(); i++) {
            key = orderSArr.keyAt(i);
            order = orderSArr.get(key);
            list.add(order);
        }
        return singleOrderList.setList(list);
    }

    /**
     * Empties both arrays; checkCacheOverDue calls this whenever the cache no longer matches.
     */
    public void clearCache() {
        mTodayOrderArr.clear();
        mTomorrowOrderArr.clear();
    }
}
