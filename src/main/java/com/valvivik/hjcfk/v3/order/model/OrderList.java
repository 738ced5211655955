/*
 * Holds orders grouped into four tabs plus a count for each tab, and every method picks a tab by
 * an int type: 0 new, 1 waiting for dispatch, 2 dispatched, 3 refund. Reads go through TabList, so
 * a null TabList, a missing tab list or a type outside 0 to 3 gives size 0 or null instead of an
 * exception. SingleOrderList page wrappers either share a tab's list or hold a filtered, sorted
 * copy of today's or tomorrow's orders.
 */
package com.valvivik.hjcfk.v3.order.model;

import com.valvivik.hjcfk.base.BaseModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 按tab分组的订单列表数据及各tab的订单数量
 *
 */
public class OrderList extends BaseModel {

    /**
     * May be null, which every reader treats as empty; setOrderList requires it to be set.
     */
    private TabList list;
    /**
     * Counts are stored apart from the lists, so nothing here keeps them equal to the list sizes.
     */
    private TabNum num;

    public TabNum getNum() {
        return num;
    }

    public void setNum(TabNum num) {
        this.num = num;
    }

    public TabList getList() {
        return list;
    }

    public void setList(TabList list) {
        this.list = list;
    }

    /**
     * Index i holds the count for tab type i (new, waiting, dispatched, refund), matching the
     * types used elsewhere; null when no counts are set.
     */
    public int[] getTabNumArr() {
        return num == null ? null : new int[]{num.order_new, num.order_wait_dispatch, num.order_already_dispatch, num.order_refund};
    }

    /**
     * Gives 0 when the lists are absent or the type is outside 0 to 3, because TabList.size falls
     * through to 0.
     */
    public int size(int type) {
        return list == null ? 0 : list.size(type);
    }

    /**
     * Sums tabs 0 to 3; for example, four tabs of 9 orders give 36.
     */
    public int size() {
        int size = 0;
        if (list != null) {
            for (int i = 0; i <= 3; i++) {
                size += size(i);
            }
        }
        return size;
    }

    /**
     * 获取指定集合指定位置的数据
     */
    public OrderDetail get(int type, int position) {
        // Gives null for an empty tab or for a position at or past its end; for example, in a
        // 3-order tab position 3 gives null and position 2 gives the last order.
        return ((size(type) == 0) || (size(type) <= position)) ? null : list.get(type, position);
    }

    /**
     * Returns the first order of the first non-empty tab, checked in type order 0 to 3, or null
     * when every tab is empty; V3OrderCache uses it to test whether its cache still matches.
     */
    public OrderDetail getAnyOne() {
        OrderDetail order = null;
        for (int i = 0; i <= 3; i++) {
            order = get(i, 0);
            if (order != null) {
                break;
            }
        }
        return order;
    }

    /**
     * 计算itemType，次日订单为2，其余为1
     */
	public int getItemType(int type, int pos) {
        // Gives 2 only for an existing tomorrow order; a missing position or a today order gives
        // 1, so position 5 in a 5-order tab gives 1.
        return ((size(type) == 0) || (size(type) <= pos) || (!list.get(type, pos).isTomorrowOrder())) ? 1 : 2;
    }


    /**
     * 返回该种订单集合
     */
    public List<OrderDetail> getOrderList(int type) {
        // Returns the tab's own list object, so changes made through it alter this model; because
        // the size check runs first, an empty but non-null tab also gives null.
        List<OrderDetail> list = null;
        if (size(type) != 0) {
            switch (type) {
                case 0:
                    list = this.list.order_new;
                    break;
                case 1:
                    list = this.list.order_wait_dispatch;
                    break;
                case 2:
                    list = this.list.order_already_dispatch;
                    break;
                case 3:
                    list = this.list.order_refund;
                    break;
            }
        }
        return list;
    }

    /**
     * 封装成单独的一页的集合包装对象
     */
    public SingleOrderList getSingleOrderList(int type) {
        // Wraps the tab's list without copying or filtering it; null when the tab is empty or the
        // type is outside 0 to 3.
        SingleOrderList singleOrderList = null;
        if (size(type) != 0) {
            final SingleOrderList orderList = new SingleOrderList();
            switch (type) {
                case 0:
                    singleOrderList = orderList.setList(list.order_new);
                    break;
                case 1:
                    singleOrderList = orderList.setList(list.order_wait_dispatch);
                    break;
                case 2:
                    singleOrderList = orderList.setList(list.order_already_dispatch);
                    break;
                case 3:
                    singleOrderList = orderList.setList(list.order_refund);
                    break;
            }
        }
        return singleOrderList;
    }

    /**
     * SingleOrderList.setList builds a new sorted list holding only tomorrow orders or only today
     * orders and leaves the tab untouched; null when the tab is empty.
     */
    public SingleOrderList getSingleOrderList(int type, boolean isTomorrowOrder) {
        SingleOrderList singleOrderList = null;
        if (size(type) != 0) {
            final SingleOrderList orderList = new SingleOrderList();
            switch (type) {
                case 0:
                    singleOrderList = orderList.setList(list.order_new, isTomorrowOrder);
                    break;
                case 1:
                    singleOrderList = orderList.setList(list.order_wait_dispatch, isTomorrowOrder);
                    break;
                case 2:
                    singleOrderList = orderList.setList(list.order_already_dispatch, isTomorrowOrder);
                    break;
                case 3:
                    singleOrderList = orderList.setList(list.order_refund, isTomorrowOrder);
                    break;
            }
        }
        return singleOrderList;
    }

    /**
     * Replaces one tab's list; a type outside 0 to 3 changes nothing.
     */
    public void setOrderList(int type, List<OrderDetail> orderList) {
        switch (type) {
            case 0:
                list.order_new = orderList;
                break;
            case 1:
                list.order_wait_dispatch = orderList;
                break;
            case 2:
                list.order_already_dispatch = orderList;
                break;
            case 3:
                list.order_refund = orderList;
                break;
        }
    }

    // 获得待处理的退款单
    public int getUnRefundSize() {
        // Counts the refund-tab orders whose isUnRefund is true and skips null entries; 0 when the
        // refund list is absent or empty.
        int unRefundSize = 0;
        if (list != null && list.getOrder_refund() != null && !list.getOrder_refund().isEmpty()) {
            for (OrderDetail order : list.getOrder_refund()) {
                if (order != null && order.isUnRefund()) {
                    unRefundSize++;
                }
            }
        }
        return unRefundSize;
    }

    private List<OrderDetail> removeTomorrowOrder(List<OrderDetail> list) {
        List<OrderDetail> result = list;
        if (list != null && !list.isEmpty()) {
            result = new ArrayList<>();
            for (OrderDetail order : list) {
                if (!order.isTomorrowOrder()) {
                    result.add(order);
                }
            }
        }
        return result;
    }

    /**
     * The four tab lists are package-private so that OrderList reads and writes them directly; any
     * of them may be null.
     */
    public static final class TabList {
        List<OrderDetail> order_new; // 新订单
        List<OrderDetail> order_wait_dispatch;// 待派单
        List<OrderDetail> order_already_dispatch;// 已派单
        List<OrderDetail> order_refund;// 退款单

        public List<OrderDetail> getOrder_new() {
            return order_new;
        }

        public void setOrder_new(List<OrderDetail> order_new) {
            this.order_new = order_new;
        }

        public List<OrderDetail> getOrder_wait_dispatch() {
            return order_wait_dispatch;
        }

        public void setOrder_wait_dispatch(List<OrderDetail> order_wait_dispatch) {
            this.order_wait_dispatch = order_wait_dispatch;
        }

        public List<OrderDetail> getOrder_already_dispatch() {
            return order_already_dispatch;
        }

        public void setOrder_already_dispatch(List<OrderDetail> order_already_dispatch) {
            this.order_already_dispatch = order_already_dispatch;
        }

        public List<OrderDetail> getOrder_refund() {
            return order_refund;
        }

        public void setOrder_refund(List<OrderDetail> order_refund) {
            this.order_refund = order_refund;
        }

        private int getListSize(List<OrderDetail> list) {
            return list == null ? 0 : list.size();
        }

        /**
         * Maps the type to its list size; an unknown type and a null list both give 0.
         */
        public int size(int type) {
            int size = 0;
            switch (type) {
                case 0:
                    size = getListSize(order_new);
                    break;
                case 1:
                    size = getListSize(order_wait_dispatch);
                    break;
                case 2:
                    size = getListSize(order_already_dispatch);
                    break;
                case 3:
                    size = getListSize(order_refund);
                    break;
            }
            return size;
        }

        /**
         * Gives null for an unknown type, a null list or a position at or past the end.
         */
        public OrderDetail get(int type, int position) {
            OrderDetail orderDetail = null;
            switch (type) {
                case 0:
                    orderDetail = getItemFromList(order_new, position);
                    break;
                case 1:
                    orderDetail = getItemFromList(order_wait_dispatch, position);
                    break;
                case 2:
                    orderDetail = getItemFromList(order_already_dispatch, position);
                    break;
                case 3:
                    orderDetail = getItemFromList(order_refund, position);
                    break;
            }
            return orderDetail;
        }

        /**
         * The size check turns a position at or past the end into null instead of an exception.
         */
        private OrderDetail getItemFromList(List<OrderDetail> list, int position) {
            return list == null ? null : (getListSize(list) <= position ? null : list.get(position));
        }
    }

    /**
     * Per-tab counts read by getTabNumArr; each one is 0 until it is set.
     */
    public static final class TabNum {
        private int order_new;
        private int order_refund;
        private int order_already_dispatch;
        private int order_wait_dispatch;


        public int getOrder_new() {
            return order_new;
        }

        public void setOrder_new(int order_new) {
            this.order_new = order_new;
        }

        public int getOrder_refund() {
            return order_refund;
        }

        public void setOrder_refund(int order_refund) {
            this.order_refund = order_refund;
        }

        public int getOrder_already_dispatch() {
            return order_already_dispatch;
        }

        public void setOrder_already_dispatch(int order_already_dispatch) {
            this.order_already_dispatch = order_already_dispatch;
        }

        public int getOrder_wait_dispatch() {
            return order_wait_dispatch;
        }

        public void setOrder_wait_dispatch(int order_wait_dispatch) {
            this.order_wait_dispatch = order_wait_dispatch;
        }

    }

    /**
     * Each of the four tabs gets 8 orders from getTestOrder(false) and then one from
     * getTestOrder(true), so each tab holds 9 orders and size() returns 36.
     */
    public static OrderList getTestData() {
        final OrderList orderList = new OrderList();
        orderList.list = new TabList();
        orderList.list.order_new = new ArrayList<>(10);
        orderList.list.order_wait_dispatch = new ArrayList<>(10);
        orderList.list.order_already_dispatch= new ArrayList<>(10);
        orderList.list.order_refund = new ArrayList<>(10);
        for (int i=0; i<8; i++) {
            orderList.list.order_new.add(OrderDetail.getTestOrder(false));
            orderList.list.order_wait_dispatch.add(OrderDetail.getTestOrder(false));
            orderList.list.order_already_dispatch.add(OrderDetail.getTestOrder(false));
            orderList.list.order_refund.add(OrderDetail.getTestOrder(false));
        }

        orderList.list.order_new.add(OrderDetail.getTestOrder(true));
        orderList.list.order_wait_dispatch.add(OrderDetail.getTestOrder(true));
        orderList.list.order_already_dispatch.add(OrderDetail.getTestOrder(true));
        orderList.list.order_refund.add(OrderDetail.getTestOrder(true));
        return orderList;
    }
}
