/*
 * Wraps one page of orders in a list that may be null, and size, get, set, add and remove treat a
 * null list as empty. setList either keeps the given list as it is or builds a filtered, sorted
 * copy with only today orders or only tomorrow orders.
 */
package com.valvivik.hjcfk.v3.order.model;

import com.valvivik.hjcfk.base.BaseModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 单独一页的订单集合
 */
public class SingleOrderList extends BaseModel {

    private List<OrderDetail> list;

    public List<OrderDetail> getList() {
        return list;
    }

    /**
     * Keeps the caller's list object, so later changes on either side are shared; returns this for
     * chaining.
     */
    public SingleOrderList setList(List<OrderDetail> list) {
        this.list = list;
        return this;
    }

    public SingleOrderList setList(List<OrderDetail> list, boolean isTomorrowOrder) {
        this.list = isTomorrowOrder ? getTomorrowOrderList(list) : getTodayOrderList(list);
        return this;
    }

	public int size() {
        return list == null ? 0 : list.size();
	}

    /**
     * 获取当天订单集合
     */
    public List<OrderDetail> getTodayOrderList(List<OrderDetail> list) {
        return filterOrder(list, true);
    }

    /**
     * 获取次日订单集合
     */
    public List<OrderDetail> getTomorrowOrderList(List<OrderDetail> list) {
        return filterOrder(list, false);
    }

    /**
     * Keeps the orders whose tomorrow flag differs from isTodayOrderList, so true keeps today
     * orders and false keeps tomorrow orders; the result is sorted by OrderDetail's natural
     * ordering, and every element must be non-null.
     */
    private List<OrderDetail> filterOrder(List<OrderDetail> list, boolean isTodayOrderList) {
        // A null input gives a modifiable empty list.
        List<OrderDetail> todayOrderList = new ArrayList<>();
        if (list != null) {
            todayOrderList = new ArrayList<>();
            for (OrderDetail order : list) {
                if (order.isTomorrowOrder() == isTodayOrderList) {
                    continue;
                }
                todayOrderList.add(order);
            }
            Collections.sort(todayOrderList);
        }
        return todayOrderList;
    }

    /**
     * 根据集合index获取该item 的flag序号
     */
    public int getSerialNumberStr(int position) {
        // A position at or past the end, or any position on a null list, gives 0.
        return position >= size() ? 0 : list.get(position).getSerialNumber();
    }

	public OrderDetail get(int position) {
		return ((size() <= 0) || (position < 0 || position >= size())) ? null : list.get(position);
	}

    public void set(int position, OrderDetail order) {
        // Positions out of range are ignored without any signal.
        if (!((size() <= 0) || (position < 0 || position >= size()))) {
            list.set(position, order);
        }
    }
	public boolean isEmpty() {
		return !(size() > 0);
	}

    public boolean add(OrderDetail order) {
        return list == null ? false : list.add(order);
    }

    public boolean remove(OrderDetail order) {
        return list == null ? false : list.remove(order);
    }

    /**
     * Gives false when the list is null, the index is at or past the end, or the removed element
     * was null.
     */
    public boolean remove(int index) {
        return ((list == null) || (size() <= index)) ? false : (list.remove(index) == null) ? false : true;
    }
}
