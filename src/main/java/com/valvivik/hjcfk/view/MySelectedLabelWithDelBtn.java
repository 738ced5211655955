/*
 * Label chip with a delete icon: setLabelInfo shows a LabelItem's name and sets the icon to hand
 * that same item to the delegate. The delegate is read only at tap time, so setDelegate may be
 * called before or after binding.
 */
package com.valvivik.hjcfk.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseApp;
import com.valvivik.hjcfk.kitchen.model.LabelItem;

public class MySelectedLabelWithDelBtn extends LinearLayout {
    private LayoutInflater mInflater = (LayoutInflater) BaseApp.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    private TextView mLabelNameTV;
    private ImageView mDeleteIV;
    private MySelectedLabelWithDelBtnDelegate deletate;//记录删除事件

    public MySelectedLabelWithDelBtn(Context context) {
        super(context);
        mInflater.inflate(R.layout.item_selectedlabel_withdelbtn, this);
        mLabelNameTV = (TextView) findViewById(R.id.tv_lablename);
        mDeleteIV = (ImageView) findViewById(R.id.iv_delete);
    }

    /**
     * A null item changes nothing, leaving the previous text and the previous item's delete
     * listener in place. Each non-null call replaces the listener with one that captures the new
     * item.
     */
    public void setLabelInfo(final LabelItem item) {
        if (item != null) {
            mLabelNameTV.setText(item.getTag_name());
            mDeleteIV.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (deletate != null) {
                        deletate.onDeleteClick(item);
                    }
                }
            });
        }
    }

    public void setDelegate(MySelectedLabelWithDelBtnDelegate deletate) {
        this.deletate = deletate;
    }

    public interface MySelectedLabelWithDelBtnDelegate {
        void onDeleteClick(LabelItem item);
    }
}
