/*
 * One row of an order list. The constructor inflates item_turnover, fills a caller-supplied
 * ViewHolder with the row's text views and stores the holder as the view's tag. setOrderInfo then
 * writes an order's title, send time, price and income text into those views.
 */
package com.valvivik.hjcfk.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseApp;
import com.valvivik.hjcfk.order.model.Order;

/**
 * @describe 未完成订单列表Item自定义View
 */
public class MyUnfinishedOrderListItem extends RelativeLayout{
    private LayoutInflater mInflater = (LayoutInflater) BaseApp.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    private ViewHolder mViewHolder;

    private Order mOrder;

    public MyUnfinishedOrderListItem(Context context, ViewHolder vholder)
    {
        super(context);

        mInflater.inflate(R.layout.item_turnover, this);

        mViewHolder = vholder;
        mViewHolder.titleTV = (TextView) findViewById(R.id.tv_title);
        mViewHolder.createtimeTV = (TextView) findViewById(R.id.tv_createtime);
        mViewHolder.priceTV = (TextView) findViewById(R.id.tv_price);
        mViewHolder.orderstatusTV = (TextView) findViewById(R.id.tv_orderstatus);
        // The status view is made visible so the text that setOrderInfo writes into it is shown.
        mViewHolder.orderstatusTV.setVisibility(View.VISIBLE);

        // Storing the holder as the tag lets an adapter get the child views back from a recycled
        // row with getTag.
        setTag(mViewHolder);
    }

    public void setOrderInfo(Order order) {
        mOrder = order;
        mViewHolder.titleTV.setText(mOrder.getTitle());
        // Appends a fixed suffix to the send time, so "12:00" becomes "12:00 就餐"; the next line
        // prefixes the price with ¥ in the same way.
        mViewHolder.createtimeTV.setText(mOrder.getSend_time()+" 就餐");
        mViewHolder.priceTV.setText("¥"+mOrder.getPrice());
        mViewHolder.orderstatusTV.setText(mOrder.getSelfDistriIncome());

    }

    public static class ViewHolder{
        TextView titleTV;
        TextView createtimeTV;
        TextView priceTV;
        TextView orderstatusTV;
    }

}
