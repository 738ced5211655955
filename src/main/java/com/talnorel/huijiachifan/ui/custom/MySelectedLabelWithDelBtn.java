/*
 * Shows a selected label with a delete icon and reports taps on that icon to a delegate.
 * setLabelInfo binds a LabelItem's tag name and installs a click listener that captures that item,
 * so a tap reports the item from the latest call. The delegate field is read at tap time, so
 * setDelegate may come before or after binding.
 */
package com.talnorel.huijiachifan.ui.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnorel.huijiachifan.BaseApp;
import com.talnorel.huijiachifan.R;
import com.talnorel.huijiachifan.model.LabelItem;

public class MySelectedLabelWithDelBtn extends LinearLayout {

    private LayoutInflater mInflater = (LayoutInflater) BaseApp.getContext()
            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    private TextView mLabelNameTV;
    private ImageView mDeleteIV;
    private MySelectedLabelWithDelBtnDelegate deletate;

    public MySelectedLabelWithDelBtn(Context context) {
        super(context);

        mInflater.inflate(R.layout.ui_selectedlabel_withdelbtn_item, this);
        mLabelNameTV = (TextView) this.findViewById(R.id.aci_lablename_tv);
        mDeleteIV = (ImageView) this.findViewById(R.id.aci_delete_iv);
    }

    public void setLabelInfo(final LabelItem item) {
        // A null item returns early, keeping the earlier text and listener.
        if (item == null)
            return;

        mLabelNameTV.setText(item.getTag_name());

        mDeleteIV.setOnClickListener(new OnClickListener(){

            @Override
            public void onClick(View v) {
                // With no delegate set, the tap does nothing.
                if (deletate != null){
                    deletate.onDeleteClick(item);    
                }
            }
        });
    }
    
    public void setDelegate(MySelectedLabelWithDelBtnDelegate deletate){
        this.deletate = deletate;
    }
    
    /**
     * Callback receiving the item whose delete icon was tapped.
     */
    public interface MySelectedLabelWithDelBtnDelegate{
        public void onDeleteClick(LabelItem item);
    }
}
