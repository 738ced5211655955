/*
 * Shows the staple-food row of an order detail. The view inflates its own layout once at
 * construction. One of two fill methods then copies fee, count and explanation text from an
 * OrderDetail into the child text views. Both return the view itself, so a caller can create, fill
 * and add it in one expression, and a null order leaves the row unchanged.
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
 * 主食信息
 */
public class OrderDetailStapleFoodItemView extends RelativeLayout {
    private TextView mStapleFoodNameTV;
    private TextView mStapleFoodFeeTV;
    private TextView mStapleFoodNumTV;
    private TextView mStapleFoodNumExplainTV;

    public OrderDetailStapleFoodItemView(Context context, AttributeSet attrs) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.item_v3orderdetail_staplefood, this);

        mStapleFoodNameTV = (TextView)findViewById(R.id.tv_staplefood);
        mStapleFoodFeeTV = (TextView)findViewById(R.id.tv_staplefood_fee);
        mStapleFoodNumTV = (TextView)findViewById(R.id.tv_staplefood_num);
        mStapleFoodNumExplainTV = (TextView)findViewById(R.id.tv_staplefoodnum_explain);
    }

    /**
     * When the order has staple food, name and fee are shown, and the explanation row follows
     * isShowStapleFoodNumExplain. Otherwise all four text views are hidden with GONE, so a row for
     * an order without staple food takes no space.
     */
    public OrderDetailStapleFoodItemView fillStapleFood(OrderDetail order) {
        if (order != null) {
            if (order.hasStapleFood()) {
                mStapleFoodNameTV.setVisibility(View.VISIBLE);
                mStapleFoodFeeTV.setVisibility(View.VISIBLE);

                mStapleFoodFeeTV.setText(order.getStapleFoodFee());
                mStapleFoodNumTV.setText(order.getStapleFoodNum());
                mStapleFoodNumExplainTV.setVisibility(order.isShowStapleFoodNumExplain() ? View.VISIBLE:View.GONE);
                mStapleFoodNumExplainTV.setText(order.getStapleFoodNumExplain());
            }else {
                mStapleFoodNameTV.setVisibility(View.GONE);
                mStapleFoodFeeTV.setVisibility(View.GONE);
                mStapleFoodNumTV.setVisibility(View.GONE);
                mStapleFoodNumExplainTV.setVisibility(View.GONE);
            }
        }

        return this;
    }

    /**
     * Leaves the name and fee visibility as they are. When the staple-food name is 餐盒费, the count
     * is INVISIBLE rather than GONE, so it keeps its space and the fee stays aligned with other
     * rows. The explanation is shown only when the caller asks for it and the order also allows
     * it.
     */
    public OrderDetailStapleFoodItemView fillStapleFood(OrderDetail order, boolean showFoodNumExplain) {
        if (order != null) {
            mStapleFoodFeeTV.setText(order.getStapleFoodFee());
            mStapleFoodNumTV.setText(order.getStapleFoodNum());
            mStapleFoodNumTV.setVisibility(order.getStapleFoodName().equals("餐盒费")?View.INVISIBLE:View.VISIBLE);
            if (showFoodNumExplain) {
                mStapleFoodNumExplainTV.setVisibility(order.isShowStapleFoodNumExplain() ? View.VISIBLE:View.GONE);
                mStapleFoodNumExplainTV.setText(order.getStapleFoodNumExplain());
            }else {
                mStapleFoodNumExplainTV.setVisibility(View.GONE);
            }
        }

        return this;
    }
}
