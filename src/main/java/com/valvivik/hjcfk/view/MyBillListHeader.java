/*
 * Inflates a header layout into this LinearLayout and offers setters for an amount label and a
 * second label, which shows either an underlined freeze note or a plain light-coloured sub-header;
 * both setters hide that label when their text is empty.
 */
package com.valvivik.hjcfk.view;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseApp;
import com.valvivik.hjcfk.base.C;

/**
 * 列表头部
 */
public class MyBillListHeader extends LinearLayout {
    private LayoutInflater mInflater;
    private TextView mFreezeTV;
    private TextView mAmountTV;

    public MyBillListHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        mInflater = (LayoutInflater) BaseApp.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.header_mybilllist, this);
        mAmountTV = (TextView) findViewById(R.id.tv_amount);
        mFreezeTV = (TextView) findViewById(R.id.tv_freeze);
    }

    public void setAmount(SpannableString amount) {
        mAmountTV.setText(amount);
    }

    public void setFreeze(String freeze) {
        showFreeze(!TextUtils.isEmpty(freeze));
        // Wrapping in u tags makes Html.fromHtml underline the text; a null freeze becomes the
        // literal text null, but the label is already hidden by then.
        mFreezeTV.setText(Html.fromHtml("<u>" + freeze + "</u>"));
    }

    public void setSubHeader(String subHeader){
        showFreeze(!TextUtils.isEmpty(subHeader));
        mFreezeTV.setText(subHeader);
        // This colour stays after a later setFreeze call, which sets no colour of its own.
        mFreezeTV.setTextColor(C.Color.T_LIGHT);
    }
    public void showFreeze(boolean show) {
        mFreezeTV.setVisibility(show ? VISIBLE : GONE);
    }
}
