/*
 * Holds an OrderList for an order list screen. setData replaces it and addData appends a loaded
 * page, and both refresh the list widget.
 */
package com.valvivik.hjcfk.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valvivik.hjcfk.base.BaseApp;
import com.valvivik.hjcfk.order.activity.OrderListActivity;
import com.valvivik.hjcfk.order.model.Order;
import com.valvivik.hjcfk.order.model.OrderList;

import java.util.List;

public class BaseListAdapter extends BaseAdapter {
    
    private LayoutInflater mInflater;
    private boolean ismyorder;
    private boolean istoday = false;//区分是今日订单还是加送
    private int ordertype;//区分配送还是自取还是全部
    private OrderList mOrderList;
    private Context mContext;
    
    public BaseListAdapter(Context context, OrderList orderList) {
        // The inflater comes from the application context, not the one passed in.
        mInflater = LayoutInflater.from(BaseApp.getContext());
        mOrderList = orderList;
        // istoday is copied once from the static flag on OrderListActivity, so later changes to that
        // flag do not reach this adapter.
        istoday = OrderListActivity.istoday;
        mContext = context;
    }
    
    public void setData(OrderList orderList) {
        mOrderList = orderList;
        notifyDataSetChanged();
    }
    
    /**
     * 加载更多
     * @param list
     */
    public void addData(List<Order> list) {
        // mOrderList and its inner list must be non-null here. A page is skipped only when every
        // order in it is already present; a partly overlapping page is appended whole, duplicates
        // included.
        if(list!=null&&!mOrderList.getList().containsAll(list)){
            mOrderList.getList().addAll(list);
            notifyDataSetChanged();
        }
        
    }
    

    
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
    
}
