/*
 * Holds one coupon line of an order as strings; only the rule getter does work, stripping a fixed
 * parenthesized note.
 */
package com.valvivik.hjcfk.order.model;

import android.text.TextUtils;

import com.valvivik.hjcfk.base.BaseModel;

public class OrderCoupon extends BaseModel {
    private String title;
    private String coupon_rule;
    private String price;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoupon_rule() {
        // Removes every "(不包含配送费)", escaped because replaceAll takes a regex, e.g. "满30减5(不包含配送费)"
        // becomes "满30减5"; the stripped text is stored back, and null passes through.
        if(!TextUtils.isEmpty(coupon_rule) && coupon_rule.contains("(不包含配送费)")){
            coupon_rule = coupon_rule.replaceAll("\\(不包含配送费\\)", "");
        }
        return coupon_rule;
    }

    public void setCoupon_rule(String coupon_rule) {
        this.coupon_rule = coupon_rule;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
