/*
 * Displays one label name as a read-only item by inflating its layout into this LinearLayout;
 * setLabelInfo writes the text.
 */
package com.talnorel.huijiachifan.ui.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnorel.huijiachifan.BaseApp;
import com.talnorel.huijiachifan.R;

public class MySelectedLabelItem extends LinearLayout {
    
    private LayoutInflater mInflater = (LayoutInflater)BaseApp.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    private TextView mLabelNameTV;
    
    
    public MySelectedLabelItem(Context context) {
        super(context);
        
        mInflater.inflate(R.layout.ui_selectedlabel_item, this);
        mLabelNameTV = (TextView) this.findViewById(R.id.aci_lablename_tv);
        
    }
    public void setLabelInfo(String item) {
        // A null item returns early and leaves whatever text was shown before.
        if (item == null)
            return;
        
        mLabelNameTV.setText(item);
    }

}
