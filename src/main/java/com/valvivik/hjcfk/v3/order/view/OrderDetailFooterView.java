/*
 * Shows an order's number and time in the detail footer. A copy button copies the number currently
 * shown and confirms with a message, so before fillFooter it copies whatever text the layout
 * holds.
 */
package com.valvivik.hjcfk.v3.order.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.util.TextUtil;
import com.valvivik.hjcfk.v3.order.model.OrderDetail;

/**
 * 订单详情 -> 订单Footer
 */
public class OrderDetailFooterView extends RelativeLayout {

    private TextView mOrderNumberTV;
    private TextView mOrderTimeTV;
    private TextView mCopy;

    public OrderDetailFooterView(Context context) {
        this(context, null);
    }

    public OrderDetailFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderDetailFooterView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.include_v3order_detail_footer, this);
        mOrderNumberTV = (TextView) findViewById(R.id.tv_ordernumber);
        mOrderTimeTV = (TextView) findViewById(R.id.tv_ordertime);
        mCopy = (TextView)findViewById(R.id.tv_copy);
        // The click reads the number view's current text at tap time rather than a stored value,
        // using the constructor's context captured by the anonymous listener.
        mCopy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                TextUtil.copyTextViewText(context,mOrderNumberTV,"订单号复制成功");
            }
        });
    }

    /**
     * A null order leaves both fields unchanged.
     */
    public void fillFooter(OrderDetail orderDetail) {
        if (orderDetail != null) {
            mOrderNumberTV.setText(orderDetail.getOrderNo());
            mOrderTimeTV.setText(orderDetail.getOrderTime());
        }
    }
}
