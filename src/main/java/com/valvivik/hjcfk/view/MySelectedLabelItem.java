/*
 * Single label chip: the inflater comes from the application context at field initialization,
 * before the constructor body inflates the layout into this view, and setLabelInfo writes a
 * label's text but ignores null, so the previous text stays.
 */
package com.valvivik.hjcfk.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseApp;

public class MySelectedLabelItem extends LinearLayout {
    private LayoutInflater mInflater = (LayoutInflater) BaseApp.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    private TextView mLabelNameTV;

    public MySelectedLabelItem(Context context) {
        super(context);
        mInflater.inflate(R.layout.item_selectedlabel, this);
        mLabelNameTV = findViewById(R.id.tv_lablename);
    }

    public void setLabelInfo(String label) {
        if (label != null) {
            mLabelNameTV.setText(label);
        }
    }
}
