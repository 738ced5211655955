/*
 * Builds the staple-food row inside the collapsible dish list of the store order list. It inflates
 * its layout at construction and copies fee and count from an OrderDetail. Both fill forms return
 * the view, so it can be created, filled and added in one expression.
 */
package com.valvivik.hjcfk.v3.order.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.v3.order.model.OrderDetail;

/**
 * 店铺列表折叠菜品列表里的主食信息
 */
public class OrderListStapleFoodItemView extends RelativeLayout {
    private TextView mStapleFoodFeeTV;
    private TextView mStapleFoodNumTV;

    public OrderListStapleFoodItemView(Context context, AttributeSet attrs) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.item_v3orderlist_staplefood, this);

        mStapleFoodFeeTV = (TextView)findViewById(R.id.tv_staplefood_fee);
        mStapleFoodNumTV = (TextView)findViewById(R.id.tv_staplefood_num);
    }

    /**
     * A null order leaves both text views unchanged.
     */
    public OrderListStapleFoodItemView fillStapleFood(OrderDetail order) {
        if (order != null) {
            mStapleFoodFeeTV.setText(order.getStapleFoodFee());
            mStapleFoodNumTV.setText(order.getStapleFoodNum());
        }
        return this;
    }

    /**
     * Sets the same fee and count as the one-argument form; OrderListDishListView calls this form
     * with false.
     */
    public OrderListStapleFoodItemView fillStapleFood(OrderDetail order, boolean showFoodNumExplain) {
        if (order != null) {
            mStapleFoodFeeTV.setText(order.getStapleFoodFee());
            mStapleFoodNumTV.setText(order.getStapleFoodNum());
        }

        return this;
    }
}
