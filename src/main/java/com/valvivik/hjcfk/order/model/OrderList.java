/*
 * Wraps one page of orders together with paging values and fee totals, all kept as strings.
 * Besides the accessors, it reads the last order number and each order's ordinal from the list. It
 * also offers two filters that replace the held list with a filtered copy and return this same
 * object. Each filter call therefore changes the instance, and calling both in turn narrows the
 * same list twice.
 */
package com.valvivik.hjcfk.order.model;

import android.text.TextUtils;

import com.valvivik.hjcfk.base.BaseModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Description:订单列表
 */
public class OrderList extends BaseModel {

    private String page;
    private String size;
    private String totalPage;

    private String total_order_fee;
    private String yesterday_order_fee;
    private String today_order_fee;
    private String tomorrow_order_fee;

    private List<Order> list;

    public String getPage() {
        return page;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(String totalPage) {
        this.totalPage = totalPage;
    }

    public String getTotal_order_fee() {
        return total_order_fee;
    }

    public void setTotal_order_fee(String total_order_fee) {
        this.total_order_fee = total_order_fee;
    }

    public String getYesterday_order_fee() {
        return yesterday_order_fee;
    }

    public void setYesterday_order_fee(String yesterday_order_fee) {
        this.yesterday_order_fee = yesterday_order_fee;
    }

    public String getToday_order_fee() {
        return today_order_fee;
    }

    public void setToday_order_fee(String today_order_fee) {
        this.today_order_fee = today_order_fee;
    }

    public List<Order> getList() {
        // Lazily swaps a null list for Collections.emptyList(), so this never returns null. That
        // list is immutable, so callers must not add to it.
        if (list == null) {
            list = Collections.emptyList();
        }

        return list;
    }

    public void setList(List<Order> list) {
        this.list = list;
    }

    /**
     * Returns the order number of the last order in the list. It falls back to "1" when the list
     * is null or empty, or when that last order is null or has an empty number.
     */
    public String getLastOrderNo() {
        if (list == null || list.isEmpty()) {
            return "1";
        }
        int listSize = list.size();
        Order order = list.get(listSize - 1);
        if (order == null || TextUtils.isEmpty(order.getOrder_no())) {
            return "1";
        } else {
            return order.getOrder_no();
        }
    }

    /**
     * Collects getOrdinal() from each order, in list order. A null list yields an immutable empty
     * list, while an empty list yields a new, empty ArrayList.
     */
    public List<String> getOrderNoList() {
        if (list == null) {
            return Collections.emptyList();
        }

        List<String> orderNoList;
        int listSize = list.size();
        orderNoList = new ArrayList<>(listSize);
        for (Order order : list) {
            orderNoList.add(order.getOrdinal());
        }

        return orderNoList;
    }

    public String getTomorrow_order_fee() {
        return tomorrow_order_fee;
    }

    public void setTomorrow_order_fee(String tomorrow_order_fee) {
        this.tomorrow_order_fee = tomorrow_order_fee;
    }

    /**
     * Writes each order's current getTipStr() value back through setTipStr and into the same slot,
     * in place. Returns the held list itself, or null when it is null.
     */
    public List<Order> updateTipString() {
        if (list == null) {
            return list;
        }

        int len = list.size();
        for (int i = 0; i < len; i++) {
            Order order = list.get(i);
            order.setTipStr(order.getTipStr());
            list.set(i, order);
        }

        return list;
    }

    public void clear() {
        if (list != null) {
            list.clear();
        }
    }

    /**
     * Keeps only orders where isPlantformDistri() is true and the status code is exactly "1". A
     * null or empty list returns this object untouched.
     */
    public OrderList getForDeliveryOrder() {
        if (list == null || list.size() == 0) {
            return this;
        }
        int size = list.size();
        List<Order> tempList = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            Order order = list.get(i);
            //only show plantform distribution and status is not received.
            if (order.isPlantformDistri() && "1".equals(order.getDistr_status_code())) {
                tempList.add(order);
            }
        }
        setList(tempList);
        return this;
    }

    /**
     * Keeps orders that are not platform-distributed, or whose status code is "2" or "3". A
     * platform order with code "1" lands only in getForDeliveryOrder, while one with any other
     * code, or a null code, passes neither filter.
     */
    public OrderList getUnDeliveryOrder() {
        if (list == null || list.size() == 0) {
            return this;
        }

        int size = list.size();
        List<Order> tempList = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            Order order = list.get(i);
            if (!order.isPlantformDistri()
                    || "2".equals(order.getDistr_status_code())
                    || "3".equals(order.getDistr_status_code())) {
                tempList.add(order);
            }
        }
        setList(tempList);
        return this;
    }

    public boolean isEmpty() {
        return list == null || list.isEmpty();
    }
}
