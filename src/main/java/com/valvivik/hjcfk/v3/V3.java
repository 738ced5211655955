/*
 * Holds the integer and string codes shared by the order, filter, kitchen-status and day views,
 * plus a lookup from the first four order codes to string keys. The codes are plain ints in nested
 * interfaces, so callers compare them directly. The static initializer fills sOrderTypeArr once,
 * when the class loads.
 */
package com.valvivik.hjcfk.v3;

import android.util.SparseArray;

public class V3 {
    /**
     * NONE (-1) marks an undefined state; the other codes run from 0 to 15 with no gaps.
     */
    public interface OrderType {
        //接单（新订单）
        int NEW_ORDER = 0;
        //出单
        int UNFINISHED = 1;

        //完成
        int FINISHED = 2;

        //待确认退单
        int REFUND = 3;

        //平台（蜂鸟）配送
        int PLATFORM_DISTRI = 4;

        //待接单
        int PDISTRI_UNACCEPT = 5;

        //平台配送待上门
        int PDISTRI_UNONDOOR = 6;

        //平台配送待送出
        int PDISTRI_UNDELIVERY = 7;

        //平台配送流转中
        int PDISTRI_DELIVERY = 8;

        //自配送
        int SELF_DISTRI = 9;

        //自配送待送出
        int SDISTRI_UNDELIVERY = 10;

        //自配送流转中
        int SDISTRI_DELIVERY = 11;

        int ONDOOR = 12;

        //配送完成
        int COMPLETED = 13;

        //待确认退单
        int REFUND_UNCONFIRM = 14;
        //已退单
        int REFUNDED = 15;

        //未定义
        int NONE = -1;
    }

    /**
     * Codes 0 to 3 have the same values as the matching OrderType codes; there is no 4 here, and
     * ALL is 5.
     */
    public interface FilterType {
        //接单（新订单）
        int NEW_ORDER = 0;
        //出单
        int UNFINISHED = 1;

        //完成
        int FINISHED = 2;

        //退单
        int REFUND = 3;

        int ALL = 5;

        int NONE = -1;
    }

    public interface OrderDataSource{
        //订单列表，全部订单
        int ORDER_LIST_BRIEF = 0;
        //订单列表，未完成订单
        int ORDER_LIST_ITEM = 1;

        //订单详情，全部订单
        int ORDER_DETAIL = 2;

        //订单详情，未完成、退单订单
        int ORDER_DETAIL_HAS_DISTRI = 3;

        //未定义
        int NONE = -1;
    }

    public interface DistriType{
        //平台（蜂鸟）配送
        int PLAT_FORM = 1;

        //自配送
        int SELF = 2;
    }

    /**
     * Holds only OrderType codes 0 to 3; SparseArray.get returns null for any other code, such as
     * PLATFORM_DISTRI (4).
     */
    public static SparseArray<String> sOrderTypeArr = new SparseArray<>();
    public interface NewIntentFrom {
        String NOTIFICATION = "Notification";
    }
    static {
        sOrderTypeArr.put(OrderType.NEW_ORDER ,"order_new");
        sOrderTypeArr.put(OrderType.UNFINISHED ,"order_wait_dispatch");
        sOrderTypeArr.put(OrderType.FINISHED ,"order_already_dispatch");
        sOrderTypeArr.put(OrderType.REFUND ,"order_refund");
    }

    /***
     * 首页中，高峰期
     * **/
    public interface KitchenStatus{
        //正常运营
        int NORMAL_OPREATING = 0;

        /**
         * Values do not follow declaration order (CLOSE_KITCHEN is 5, KEEP_STATUS 6,
         * SPEED_DELIVERY 7), so match on the constant name, not its position.
         */
        int KITCHEN_BUSY_1 = 1;
        int KITCHEN_BUSY_2 = 2;
        int KITCHEN_BUSY_3 = 3;
        int KITCHEN_BUSY_4 = 4;

        //加急配送
        int SPEED_DELIVERY = 7;

        //保持状态
        int KEEP_STATUS = 6;

        //关闭厨房
        int CLOSE_KITCHEN = 5;

        //资质审核中
        int AUDITING = 8;

        //未审批通过
        int REJECTED = 9;

        //未定义
        int NONE = -1;
    }

    public interface DayType{
        int OTHER = 0;
        int TODAY_ORDER = 1;
        int TOMORROW_ORDER = 2;
        int TYPE_COUNT = 2;
    }
}
