/*
 * Footer for the order price screen that inflates its own layout and shows one tip line. The one-
 * and two-argument constructors chain into the three-argument one, so initView runs once whichever
 * constructor the framework or caller uses.
 */
package com.valvivik.hjcfk.kitchen.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvivik.hjcfk.R;

/**
 * 配送订单原价尾布局
 */

public class SetOrderPriceFooterView extends LinearLayout {


    private TextView mTipTV;


    public SetOrderPriceFooterView(Context context) {
        this(context, null);
    }

    public SetOrderPriceFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SetOrderPriceFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as the root attaches the layout's children to this LinearLayout,
        // which lets the findViewById call that follows find the tip view. mTipTV is assigned only
        // here.
        LayoutInflater.from(context).inflate(R.layout.footer_setorderprice, this);
        mTipTV = (TextView) findViewById(R.id.tv_setorderprice_tip);
    }

    public void fillTip(String tipStr) {
        // A null or empty tip clears the text, so any previous tip is removed.
        if (TextUtils.isEmpty(tipStr)) {
            mTipTV.setText("");
        } else {
            mTipTV.setText(tipStr);
        }
    }
}
