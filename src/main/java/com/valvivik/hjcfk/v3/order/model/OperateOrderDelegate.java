/*
 * Declares the actions taken on one order, each given the OrderDetail it acts on: printing,
 * accepting or refusing, marking cooking done, switching delivery mode, raising the delivery fee,
 * starting platform or self delivery, marking it delivered, loading order or fee details, and
 * settling refunds. Auto-dispatch is driven by a chosen integer time, by closing its dialog, or by
 * an order id to cancel, and destory takes no argument.
 */
package com.valvivik.hjcfk.v3.order.model;

/**
 * 操作订单
 *
 */
public interface OperateOrderDelegate {

    /**打印*/
    void printOrder(OrderDetail orderDetail);

    /**接单*/
    void acceptOrder(OrderDetail orderDetail);

    /**拒单*/
    void refuseOrder(OrderDetail orderDetail);

    /**确定 已完成 状态*/
    void confirmCookedDinner(final OrderDetail orderDetail);

    /**切换配送方式*/
    void changeDistriWay(final OrderDetail orderDetail);

    /**增加配送费*/
    void increaseDistriFee(final OrderDetail orderDetail);

    /**开始平台配送*/
    void startPlatformDistr(final OrderDetail orderDetail);

    /**开始自行配送*/
    void startSelfDistr(final OrderDetail orderDetail);

    /**已送达*/
    void selfDistriDelivery(final OrderDetail orderDetail);

    /**获取订单详情*/
    void getOrderDetail(final OrderDetail orderDetail);

    /**获取配送费详情*/
    void getDistriDetail(final OrderDetail orderDetail);

    /**同意退单*/
    void confirmRefund(final OrderDetail orderDetail);

    /**拒绝退单*/
    void refuseRefund(final OrderDetail orderDetail);

    void destory();

    /** 确认自动派单时长 */
    void confirmAutoDispatch(int time);

    /**确认关闭派单时长弹框*/
    void cancelShowAutoDispatch();

    /**取消自动派单*/
    void cancelAutoDispatch(String orderId);
}
