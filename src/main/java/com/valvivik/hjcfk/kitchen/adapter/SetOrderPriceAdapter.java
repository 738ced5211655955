/*
 * Lists order price options as checkboxes, each labelled with its item's title and checked from
 * the item's isChecked field. setData swaps in a new OrderPriceList and refreshes. setCheckedPrice
 * marks the first item whose price string equals the given one and refreshes.
 */
package com.valvivik.hjcfk.kitchen.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.kitchen.model.OrderPriceList;

public class SetOrderPriceAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private OrderPriceList mDataList;

	public SetOrderPriceAdapter(Context context, OrderPriceList dataList) {
		mInflater = LayoutInflater.from(context);
		mDataList = dataList;
	}

	@Override
	public int getCount() {
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDataList == null ? null : mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		View view;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// convertView is assigned as well, so the single return statement below gives back the
			// view that was just inflated.
			view = convertView = mInflater.inflate(R.layout.item_set_orderprice, parent, false);
			viewHolder.tagCB = (CheckBox) view.findViewById(R.id.cb_orderprice);
			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (ViewHolder) view.getTag();
		}

		OrderPriceList.OrderPriceItem item = mDataList.get(position);
		if (item != null) {
			viewHolder.tagCB.setText(item.getTitle());
			viewHolder.tagCB.setChecked(item.isChecked);
		}

		return convertView;
	}
	
	public void setData(OrderPriceList dataList) {
		mDataList = dataList;
		notifyDataSetChanged();
	}
	
	/**
	 * A null or empty price is ignored. The loop only ever sets true and leaves other items as
	 * they were. For example, with prices "10", "20", "30" and input "20", item 1 is checked,
	 * written back at index 1, the list refreshes, and the loop stops. With no match, nothing
	 * changes and no refresh is sent.
	 */
	public void setCheckedPrice(String price) {
		if(!TextUtils.isEmpty(price)) {
			int i = 0;
			for (OrderPriceList.OrderPriceItem item : mDataList.getList()) {
				if (price.equals(item.getPrice())) {
					item.isChecked = true;
					// i counts alongside the for-each loop, so the same item object is written
					// back at its own index.
					mDataList.set(i, item);
					notifyDataSetChanged();
					break;
				}
				i++;
			}
		}
	}

	private static class ViewHolder {
		CheckBox tagCB;
	}
}
