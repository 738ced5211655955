/*
 * Shows the dishes of one order on the order detail screen, one item_orderdisheslist row per
 * OrderDish with its name, quantity prefixed by x, and total fee. The list is fixed at
 * construction, as there is no setter, and the inflater uses the application context from BaseApp.
 */
package com.valvivik.hjcfk.order.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseApp;
import com.valvivik.hjcfk.order.model.OrderDish;

import java.util.List;

/**
 * 订单详情界面菜品listview适配器
 *
 */
public class OrderDishesListAdapter extends BaseAdapter {

    private List<OrderDish> mOrderDishesList;
    private LayoutInflater mInflater;

	/**
	 * 构造函数
	 */
	public OrderDishesListAdapter(List<OrderDish> orderdisheslist) {
        mInflater = LayoutInflater.from(BaseApp.getContext());
        mOrderDishesList = orderdisheslist;
	}

	@Override
	public int getCount() {
        // Null and empty lists both yield zero rows; otherwise the plain size is returned.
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
            convertView = mInflater.inflate(R.layout.item_orderdisheslist, null);
            holder = new ViewHolder();
            holder.dishnametv = (TextView) convertView.findViewById(R.id.tv_dishname);
            holder.dishnumtv = (TextView) convertView.findViewById(R.id.tv_dishnum);
            holder.dishpricetv = (TextView) convertView.findViewById(R.id.tv_dishprice);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null entry skips binding, leaving a recycled row's previous text.
        OrderDish orderdish = mOrderDishesList.get(position);
        if (orderdish != null) {
            holder.dishnametv.setText(orderdish.getFood_name());
            // Quantity is shown as x and a space before the number, for example x 2.
            holder.dishnumtv.setText("x " + orderdish.getFood_num());
            // The fee goes through string concatenation so that its value, whatever its type,
            // reaches setText as text.
            holder.dishpricetv.setText(orderdish.getTotal_fee() + "");
        }
		return convertView;
	}

    private static class ViewHolder {
        TextView dishnametv;
        TextView dishnumtv;
        TextView dishpricetv;

    }
}
