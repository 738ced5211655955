/*
 * Order-list row that inflates the turnover item layout, stores its text views in a holder
 * supplied by the caller, and fills them from an Order through setOrderInfo.
 */
package com.talnorel.huijiachifan.ui.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnorel.huijiachifan.BaseApp;
import com.talnorel.huijiachifan.R;
import com.talnorel.huijiachifan.model.Order;

public class MyUnfinishedOrderListItem extends RelativeLayout {
	private LayoutInflater mInflater;
	private Order mOrder;
	private ViewHolder mViewHolder;
	
	public MyUnfinishedOrderListItem(Context context,ViewHolder vh) {
		super(context);
		// Inflates with the application context from BaseApp; the passed context goes only to the
		// superclass.
		mInflater=(LayoutInflater)BaseApp.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.ui_turnover_item, this);
		mViewHolder=vh;
		mViewHolder.titleTV=(TextView)findViewById(R.id.aci_turnover_title_tv);
		mViewHolder.createtimeTV=(TextView)findViewById(R.id.aci_turnover_createtime_tv);
		mViewHolder.priceTV=(TextView)findViewById(R.id.aci_turnover_price_tv);
		mViewHolder.orderstatusTV=(TextView)findViewById(R.id.aci_orderstatus_tv);
		// The status line is forced visible for this kind of row.
		mViewHolder.orderstatusTV.setVisibility(View.VISIBLE);
		// The holder becomes the view's tag, so code that has the row can reach its text views
		// through getTag.
		setTag(mViewHolder);
	}
	
	/**
	 * Needs a non-null order. The send time gets the suffix 就餐 and the price a ￥ prefix, so a
	 * price of 25 shows as ￥25.
	 */
	public void setOrderInfo(Order order){
		mOrder=order;
		mViewHolder.titleTV.setText(mOrder.getTitle());
		mViewHolder.createtimeTV.setText(mOrder.getSend_time()+" 就餐");
		mViewHolder.priceTV.setText("￥"+mOrder.getPrice());
		mViewHolder.orderstatusTV.setText(mOrder.getUnfinishedOrderStatus());
	}

	public static class ViewHolder{
		TextView titleTV,priceTV,createtimeTV,orderstatusTV;
	}
}
