/*
 * Builds one dish row in the collapsible dish list of the store order list. It inflates its layout
 * at construction and fills name, fee and count from a DishItem, returning the view so it can be
 * added directly.
 */
package com.valvivik.hjcfk.v3.order.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.v3.order.model.OrderDetail;

/**
 * 店铺订单列表折叠菜品列表里单品信息
 */
public class OrderListDishItemView extends RelativeLayout {
    private TextView mDishNameTV;
    private TextView mDishFeeTV;
    private TextView mDishNumTV;

    public OrderListDishItemView(Context context, AttributeSet attrs) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.item_v3orderlist_dishlist, this);

        mDishNameTV = (TextView)findViewById(R.id.tv_dish_name);
        mDishFeeTV = (TextView)findViewById(R.id.tv_dish_fee);
        mDishNumTV = (TextView)findViewById(R.id.tv_dish_num);
    }

    public OrderListDishItemView fillDishItem(OrderDetail.DishItem dishItem) {
        if(dishItem != null) {
            mDishNameTV.setText(dishItem.getDishName());
            mDishFeeTV.setText(dishItem.getDishFee());
            mDishNumTV.setText(dishItem.getDishNum());
            // A dish id of "0" hides the count with INVISIBLE, which keeps its space so fees stay
            // aligned with other rows. Any other id shows it.
            mDishNumTV.setVisibility(dishItem.getDish_id().equals("0")?View.INVISIBLE:View.VISIBLE);
        }

        return this;
    }
}
