/*
 * Displays an apply time and an action time from a single inflated layout, and can hide the row
 * holding the start time; the texts and that row's visibility are set independently.
 */
package com.valvivik.hjcfk.operation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseApp;

public class SpecialActionDetailHeader extends LinearLayout {
    private LayoutInflater mInflater;

    private TextView mApplyTimeTV;
    private TextView mActionTimeTV;
    private LinearLayout mStartTimeLayout;


    public SpecialActionDetailHeader(Context context, AttributeSet attrs){
        super(context,attrs);
        initView();
    }

    private void initView() {
        mInflater = (LayoutInflater) BaseApp.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.header_specailaction_detail, this);
        mApplyTimeTV = (TextView)findViewById(R.id.tv_applytime);
        mActionTimeTV = (TextView)findViewById(R.id.tv_actiontime);
        mStartTimeLayout = (LinearLayout)findViewById(R.id.start_time_layout);
    }

    /**
     * Strings are shown as given; no formatting or parsing of times happens here.
     */
    public void setTime(String applyTime,String actionTime){
        mApplyTimeTV.setText(applyTime);
        mActionTimeTV.setText(actionTime);
    }
    /**
     * Only status 1 hides the start-time row; any other value, including 0, shows it, so a later
     * call with another status restores it.
     */
    public  void hideStartDate(int status){
        mStartTimeLayout.setVisibility(status == 1 ? View.GONE : View.VISIBLE);
    }
}
