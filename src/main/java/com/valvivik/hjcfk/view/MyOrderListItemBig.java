package com.valvivik.hjcfk.view;

import com.valvivik.hjcfk.order.model.Order;

/**
 * Holds the callbacks that the order list rows (MyOrderListItemSmall, MyOrderListItemSmallWithBtns)
 * send to their adapter.
 */
public class MyOrderListItemBig {

    /**
     * Every callback gets the tapped row's order, except onDistriPhoneClick, which gets only the
     * phone number.
     */
    public interface MyOrderListItemBigDelegate {
        void onItemClick(Order order);

        void onOpenClick(Order order);

        void onRefuseClick(Order order);

        void onAcceptClick(Order order);

        void onRefundClick(Order order);

        void onSelfDistriClick(Order order);

        void onPlantformDistriClick(Order order);

        void onChangeToSelfDistriClick(Order order);

        void onIncreaseDistriFeeClick(Order order);

        void onDistriPhoneClick(String distriPhoneNum);
    }
}
