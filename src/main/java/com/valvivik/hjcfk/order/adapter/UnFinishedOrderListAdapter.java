/*
 * Binds an OrderList to MyUnfinishedOrderListItem views, one per order, and reuses a recycled view
 * only when it already has that class. setData replaces the list, and addData appends a page
 * unless all its orders are already present; both trigger a redraw. The item view binds its own
 * fields in setOrderInfo.
 */
package com.valvivik.hjcfk.order.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valvivik.hjcfk.order.model.Order;
import com.valvivik.hjcfk.order.model.OrderList;
import com.valvivik.hjcfk.view.MyUnfinishedOrderListItem;

import java.util.List;

public class UnFinishedOrderListAdapter extends BaseAdapter {
    private Context mContext;
    private OrderList mOrderList;


    public UnFinishedOrderListAdapter(Context context, OrderList orderList) {
        mContext = context;
        mOrderList = orderList;
    }


    public void setData(OrderList orderList) {
        mOrderList = orderList;
        notifyDataSetChanged();
    }

    /**
     * Requires mOrderList and its inner list to be non-null; a page already fully contained is
     * skipped, but a partly overlapping one is appended whole.
     */
    public void addData(List<Order> list) {
        if (list != null) {
            if (!mOrderList.getList().containsAll(list)) {
                mOrderList.getList().addAll(list);
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public int getCount() {
        // A null list or a null inner list gives zero rows.
        return mOrderList != null && mOrderList.getList() != null ? mOrderList.getList().size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position; getView reads orders directly from mOrderList.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyUnfinishedOrderListItem itemView = null;
        MyUnfinishedOrderListItem.ViewHolder viewHolder;
        // A recycled view of any other class is ignored, and a new item view is built with a fresh
        // holder.
        if (convertView != null) {
            if (convertView instanceof MyUnfinishedOrderListItem) {
                itemView = (MyUnfinishedOrderListItem) convertView;
            }
        }
        if (itemView == null) {
            viewHolder = new MyUnfinishedOrderListItem.ViewHolder();
            itemView = new MyUnfinishedOrderListItem(mContext, viewHolder);
        } else {
            viewHolder = (MyUnfinishedOrderListItem.ViewHolder) itemView.getTag();
        }

        Order order = mOrderList.getList().get(position);
        order.setPosition(position);
        if (order != null) {
            itemView.setOrderInfo(order);
        }
        return itemView;
    }
}
