/*
 * Lists the dishes of one order, showing each dish's name, an "x "-prefixed quantity and its total
 * fee. Views are recycled through a ViewHolder stored as the row tag. The inflater comes from the
 * application context.
 */
package com.talnorel.huijiachifan.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnorel.huijiachifan.BaseApp;
import com.talnorel.huijiachifan.R;
import com.talnorel.huijiachifan.model.OrderDish;

import java.util.List;

public class OrderDishesListAdapter extends BaseAdapter {
	private List<OrderDish> mOrderDishesList;
	private LayoutInflater mInflater = LayoutInflater.from(BaseApp.getContext());

	public OrderDishesListAdapter(List<OrderDish> orderdisheslist) {
		this.mOrderDishesList = orderdisheslist;
	}

	@Override
	public int getCount() {
		// A null or empty list gives 0 rows, so getView is never asked for a position.
		return (mOrderDishesList == null || mOrderDishesList.size() == 0) ? 0 : mOrderDishesList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.ui_orderdisheslist_item, null);
			holder = new ViewHolder();
			holder.dishnametv = (TextView) convertView.findViewById(R.id.aci_dishname_tv);
			holder.dishnumtv = (TextView) convertView.findViewById(R.id.aci_dishnum_tv);
			holder.dishpricetv = (TextView) convertView.findViewById(R.id.aci_dishprice_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		OrderDish orderdish = mOrderDishesList.get(position);
		if (orderdish != null) {
			//显示菜品
			holder.dishnametv.setText(orderdish.getFood_name());
			//显示菜品数量
			holder.dishnumtv.setText("x " + orderdish.getFood_num());
			//显示菜品总价
			holder.dishpricetv.setText("" + orderdish.getTotal_fee());
		}

		return convertView;
	}

	static class ViewHolder {
		TextView dishnametv;
		TextView dishnumtv;
		TextView dishpricetv;
	}
}
