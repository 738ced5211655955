/*
 * Shows one discount row of an order as name, rule or description, and a deduction price. Three
 * setCouponInfo overloads fill it from plain strings, an OrderCoupon or a MealTicketInfo; the last
 * two hide the price when it is empty or "0". The constructor passes attrs to the parent, so the
 * view can be declared in XML.
 */
package com.valvivik.hjcfk.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.order.model.MealTicketInfo;
import com.valvivik.hjcfk.order.model.OrderCoupon;

public class MyOrderCouponItem extends LinearLayout {
    private TextView mDishNameTV;
    private TextView mCouponTypeTV;
    private TextView mCouponPriceTV;

    public MyOrderCouponItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.item_ordercoupon, this);
        mDishNameTV = (TextView) findViewById(R.id.tv_couponname);
        mCouponTypeTV = (TextView) findViewById(R.id.tv_coupontype);
        mCouponPriceTV = (TextView) findViewById(R.id.tv_couponprice);
    }

    public void setBackground(int color) {
        setBackgroundColor(color);
    }

    /**
     * couponprice is not shown here, so the price label keeps whatever a previous call or the
     * layout set.
     */
    public void setCouponInfo(String couponname, String coupontype, String couponprice) {
        mDishNameTV.setText(couponname);
        mCouponTypeTV.setText(coupontype);
    }

    /**
     * coupon must not be null, since its getters are called directly.
     */
    public void setCouponInfo(OrderCoupon coupon) {
        mDishNameTV.setText(coupon.getTitle());
        mCouponTypeTV.setText(coupon.getCoupon_rule());
        String couponprice = coupon.getPrice();
        // Only the exact string "0" hides the price, so "0.00" shows -¥0.00; a price of "5" shows
        // -¥5.
        if (TextUtils.isEmpty(couponprice) || "0".equals(couponprice)) {
            mCouponPriceTV.setVisibility(View.GONE);
        } else {
            mCouponPriceTV.setVisibility(View.VISIBLE);
            mCouponPriceTV.setText("-¥"+couponprice);
        }
    }

    public void setCouponInfo(MealTicketInfo mealTicketInfo) {
        mDishNameTV.setText(mealTicketInfo.getName());
        mCouponTypeTV.setText(mealTicketInfo.getTicket_description());
        String couponprice = mealTicketInfo.getTicket_price();
        // Same rule as the OrderCoupon overload: empty or exactly "0" hides the price, anything
        // else shows it with a minus and yuan sign.
        if (TextUtils.isEmpty(couponprice) || "0".equals(couponprice)) {
            mCouponPriceTV.setVisibility(View.GONE);
        } else {
            mCouponPriceTV.setVisibility(View.VISIBLE);
            mCouponPriceTV.setText("-¥"+couponprice);
        }
    }
}
