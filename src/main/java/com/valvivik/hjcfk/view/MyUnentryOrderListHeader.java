/*
 * A list header that shows an amount and an optional tip line; it inflates header_unentryorderlist
 * into itself and exposes setters for the two text views.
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

public class MyUnentryOrderListHeader extends LinearLayout {
    private TextView mAmountTV;
    private TextView mTipTV;

    private LayoutInflater mInflater;

    public MyUnentryOrderListHeader(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        initView();
    }

    private void initView() {
        // The inflater comes from BaseApp.getContext() rather than from the constructor's context.
        mInflater = (LayoutInflater) BaseApp.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.header_unentryorderlist, this);
        mAmountTV = (TextView)findViewById(R.id.tv_amount);
        mTipTV = (TextView)findViewById(R.id.tv_tip);
    }

    public void setAmount(SpannableString amount) {
        mAmountTV.setText(amount);
    }

    public void setTip(String tip) {
        // An empty or null tip hides the tip view and any other value shows it; the text is set in
        // both cases.
        showTipBar(!TextUtils.isEmpty(tip));
        mTipTV.setText(tip);
    }

    public void showTipBar(boolean b) {
        mTipTV.setVisibility(b ? View.VISIBLE : View.GONE);
    }


}
