/*
 * Shows the refund reason row for an order, and hides the whole view when the order is not a
 * refund.
 */
package com.valvivik.hjcfk.v3.order.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.v3.order.model.OrderDetail;

/**
 * 拒单原因
 */
public class OrderDetailRefuseReasonView extends RelativeLayout{


    private TextView mRefundReasonTV;

    public OrderDetailRefuseReasonView(Context context) {
        this(context, null);
    }

    public OrderDetailRefuseReasonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderDetailRefuseReasonView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.include_v3order_detail_refundreason, this);
        mRefundReasonTV = (TextView) findViewById(R.id.tv_refund_reason);
    }

    public void fillRefundReason(OrderDetail orderDetail) {
        if (orderDetail != null) {
            // Visibility is set on this view itself, not on the inner text. The reason text is
            // still set when hidden, and a null order changes nothing.
            setVisibility(orderDetail.isRefund() ? VISIBLE : GONE);
            mRefundReasonTV.setText(orderDetail.getRefundReason());
        }
    }
}
