/*
 * Shows the order's message text. For custom dish orders, the title text inside the message is
 * swapped for the custom-requirements wording before display.
 */
package com.valvivik.hjcfk.v3.order.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.v3.order.model.OrderDetail;

/**
 * 订单详情 -> 留言
 */
public class OrderDetailMessageView extends RelativeLayout {

    private TextView mMessageTV;

    public OrderDetailMessageView(Context context) {
        this(context, null);
    }

    public OrderDetailMessageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderDetailMessageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.include_v3order_detail_message, this);
        mMessageTV = (TextView) findViewById(R.id.tv_message);
    }

    public void fillMessage(OrderDetail orderDetail) {
        if (orderDetail != null) {
            // 定制菜品订单：将留言标题替换为定制要求
            String strLy = orderDetail.getMessage();
            // The swap happens only when the timely dispatch message equals the custom dish label
            // exactly. If the message does not contain the original title text, replace returns it
            // unchanged.
            if (!TextUtils.isEmpty(orderDetail.getTimely_dispatch_msg())&&orderDetail.getTimely_dispatch_msg().equals("定制菜品")){
                strLy = orderDetail.getMessage().replace("饭友留言","定制菜品要求");
            }
            mMessageTV.setText(strLy);
        }
    }
}
