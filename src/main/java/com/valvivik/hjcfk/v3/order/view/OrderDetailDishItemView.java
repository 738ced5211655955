/*
 * Inflates one dish row of an order detail and fills its name, fee and quantity texts and its
 * special-dish tag from a DishItem.
 */
package com.valvivik.hjcfk.v3.order.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.v3.order.model.OrderDetail;

public class OrderDetailDishItemView extends RelativeLayout {

    private TextView mDishNameTV;
    private TextView mDishFeeTV;
    private TextView mDishNumTV;
    private ImageView mSpecialTagIV;

    public OrderDetailDishItemView(Context context, AttributeSet attrs) {
        // attrs is not passed to super, so XML attributes on this view are not applied.
        super(context);
        LayoutInflater.from(context).inflate(R.layout.item_v3orderdetail_dishlist, this);
        mSpecialTagIV = findViewById(R.id.iv_special_tag);
        mDishNameTV = findViewById(R.id.tv_dish_name);
        mDishFeeTV = findViewById(R.id.tv_dish_fee);
        mDishNumTV = findViewById(R.id.tv_dish_num);
    }

    /**
     * Returns this so a caller can create, fill and add the row in one expression; a null item
     * leaves the views unchanged.
     */
    public OrderDetailDishItemView fillDishItem(OrderDetail.DishItem item) {
        if (item != null) {
            mDishNameTV.setText(item.getDishName());
            mDishFeeTV.setText(item.getDishFee());
            mDishNumTV.setText(item.getDishNum());
            // Dish id "0" hides the quantity with INVISIBLE so the row keeps its layout;
            // getDish_id must not return null here.
            mDishNumTV.setVisibility(item.getDish_id().equals("0") ? INVISIBLE : VISIBLE);
            // GONE lets ordinary dishes give up the tag's space.
            mSpecialTagIV.setVisibility(item.isSpecialDish() ? VISIBLE : GONE);
        }
        return this;
    }
}
