/*
 * Header for an income list that shows a styled amount and an optional tip bar, inflated from
 * header_mineincomelist. The tip bar is visible only while setTip has given it non-empty text, or
 * after showTipBar is called directly.
 */
package com.valvivik.hjcfk.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseApp;

/**
 * 列表头
 */
public class MineIncomeListHeader extends LinearLayout {
    private TextView mAmountTV;
    private TextView mTipTV;
    private LayoutInflater mInflater;

    public MineIncomeListHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // The inflater comes from the application context via BaseApp, not from the context passed
        // to the constructor.
        mInflater = (LayoutInflater) BaseApp.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.header_mineincomelist, this);

        mAmountTV = (TextView) findViewById(R.id.tv_amount);
        mTipTV = (TextView) findViewById(R.id.tv_tip);
    }

    public void setAmount(SpannableString spannableString) {
        mAmountTV.setText(spannableString);
    }
    
    /**
     * Null or empty text hides the bar; the text is set in both cases.
     */
    public void setTip(String tip) {
    	showTipBar(!TextUtils.isEmpty(tip));
    	mTipTV.setText(tip);
    }
    
    public void showTipBar(boolean isVisible) {
    	mTipTV.setVisibility(isVisible?View.VISIBLE:View.GONE);
    }
}
