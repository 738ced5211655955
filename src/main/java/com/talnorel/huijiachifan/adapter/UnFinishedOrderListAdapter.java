/*
 * Adapter that lists unfinished orders from an OrderList. Each row is a MyUnfinishedOrderListItem
 * view that receives its order through setOrderInfo. setData swaps in a whole new list, while
 * addData appends a batch to the current one.
 */
package com.talnorel.huijiachifan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talnorel.huijiachifan.model.Order;
import com.talnorel.huijiachifan.model.OrderList;
import com.talnorel.huijiachifan.ui.custom.MyUnfinishedOrderListItem;

import java.util.List;

public class UnFinishedOrderListAdapter extends BaseAdapter {
	private Context mContext;
	private OrderList mOrderList;

	public UnFinishedOrderListAdapter(Context context, OrderList orderList) {
		mContext = context;
		mOrderList = orderList;
	}

	/**
	 * A null list is accepted; getCount then returns 0.
	 */
	public void setData(OrderList orderList) {
		mOrderList = orderList;
		notifyDataSetChanged();
	}

	public void addData(List<Order> orderList) {
		// A batch is skipped only when every order in it is already present (by equals). A batch
		// that only partly overlaps is added in full: with A,B held, adding B,C gives A,B,B,C.
		// This path needs mOrderList and its list to be non-null.
		if (orderList != null
				&& !mOrderList.getList().containsAll(orderList)) {
			mOrderList.getList().addAll(orderList);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return mOrderList != null && mOrderList.getList()!=null?mOrderList.getList().size():0;
	}

	@Override
	public Object getItem(int position) {
		// Always null; rows get their order directly from the list in getView.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast assumes any reused view came from this adapter.
		MyUnfinishedOrderListItem itemView = (MyUnfinishedOrderListItem) convertView;
		MyUnfinishedOrderListItem.ViewHolder holder;
		if (itemView == null) {
			holder = new MyUnfinishedOrderListItem.ViewHolder();
			itemView = new MyUnfinishedOrderListItem(mContext, holder);

		} else {
			holder = (MyUnfinishedOrderListItem.ViewHolder) itemView.getTag();
		}
		Order order = mOrderList.getList().get(position);
		// Each bind stamps the order with its current row index, so the value follows the order's
		// latest position.
		order.setPosition(position);
		if (order != null) {
			itemView.setOrderInfo(order);
		}
		return itemView;
	}
}
