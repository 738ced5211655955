/*
 * Builds one trace row from the DetailTraceItem passed to the constructor: it inflates the row
 * layout, then fills title, time, signed amount and an optional cause line. When the item is null
 * nothing is filled and the layout's own texts remain.
 */
package com.valvivik.hjcfk.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseApp;
import com.valvivik.hjcfk.base.C;
import com.valvivik.hjcfk.income.model.DetailTraceItem;
import com.valvivik.hjcfk.util.TextUtil;

public class MyDetailTraceItem extends LinearLayout {
    private LayoutInflater mInflater = (LayoutInflater) BaseApp.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    private TextView mTitleTV;
    private TextView mTimeTV;
    private TextView mCauseTV;
    private TextView mAmountTV;

    public MyDetailTraceItem(Context context, AttributeSet attrs, DetailTraceItem traceItem) {
        super(context);
        mInflater.inflate(R.layout.item_detailtrace, this);
        mTitleTV = (TextView) findViewById(R.id.tv_title);
        mTimeTV = (TextView) findViewById(R.id.tv_time);
        mCauseTV = (TextView) findViewById(R.id.aci_cause_tv);
        mAmountTV = (TextView) findViewById(R.id.tv_amount);
        if (traceItem != null) {
            // A type of 1 gives a plus sign; any other value, including whatever getIntFromString
            // returns for unparsable text, gives a minus. Example: type "1" and fee "12.5" show
            // +¥12.5, type "2" shows -¥12.5.
            int ordertype = TextUtil.getIntFromString(traceItem.getType());
            String time = traceItem.getTime();
            // Prepending an empty string turns a null title into the text null instead of passing
            // null to setText.
            mTitleTV.setText("" + traceItem.getTitle());
            mTimeTV.setText("" + (TextUtils.isEmpty(time) ? "" : time));
            mAmountTV.setTextColor(C.Color.BASE_GREY);
            mAmountTV.setText((ordertype==1?"+":"-")+"¥"+traceItem.getOrder_fee());
            String cause = traceItem.getMessage();
            if (TextUtils.isEmpty(cause)) {
                mCauseTV.setVisibility(View.GONE);
            } else {
                mCauseTV.setText("" + cause);
                mCauseTV.setVisibility(View.VISIBLE);
            }
        }
    }
}
