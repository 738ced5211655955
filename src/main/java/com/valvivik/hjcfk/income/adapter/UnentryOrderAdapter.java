/*
 * Shows an UnentryOrderList as rows of title and creation time. When a row is tapped, it logs a
 * click event and opens the order detail screen for that row's order number. Rows are recycled
 * through a ViewHolder kept in the view's tag, so views are looked up only when a row is first
 * inflated.
 */
package com.valvivik.hjcfk.income.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.income.model.UnentryOrderList;
import com.valvivik.hjcfk.util.statistics.HJClickAgent;
import com.valvivik.hjcfk.v3.order.activity.OrderDetailSingleActivity;

public class UnentryOrderAdapter extends BaseAdapter {
	
	private Context mContext;
	private LayoutInflater mInflater;
	
	private UnentryOrderList mUnentryOrderList;
	
	/**
	 * dataList must not be null; the field holds this same reference, and getCount, getItem and
	 * getView all read from it.
	 */
	public UnentryOrderAdapter(Context context, UnentryOrderList dataList) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		this.mUnentryOrderList = dataList;
	}
	
	@Override
	public int getCount() {
		return mUnentryOrderList.size();
	}

	@Override
	public Object getItem(int position) {
		// Passes position straight to the list with no range check.
		return mUnentryOrderList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_unentryorder, parent, false);
			vh.titleTV = (TextView) convertView.findViewById(R.id.tv_title);
			vh.timeTV = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		
		// Made final so the click listener below captures the item bound to this row.
		final UnentryOrderList.UnentryOrder item = mUnentryOrderList.get(position);
		vh.titleTV.setText(item.getTitle());
		vh.timeTV.setText(item.getCreate_time());
		
		// Rebuilt on each bind so a recycled row opens the order it now shows; no network check
		// comes before opening the detail screen.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				HJClickAgent.onEvent(mContext, "UnfinishedAmount_orderdetail");
				Intent intent = new Intent(mContext, OrderDetailSingleActivity.class);
				intent.putExtra("order_id", item.getOrder_no());
				mContext.startActivity(intent);
			}
		});
		
		return convertView;
	}
	
	private static class ViewHolder {
		TextView titleTV;
		TextView timeTV;
	}

}
