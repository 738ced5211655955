/*
 * Binds each OrderAnalyze entry to a row that shows its time and order count. Inflated rows are
 * reused through a ViewHolder stored in the view's tag. The row count and the items come straight
 * from OrderAnalyze's size and get.
 */
package com.valvivik.hjcfk.analyses.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.analyses.model.OrderAnalyze;

/**
 * 订单分析
 */
public class OrderAnalyzeAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private OrderAnalyze mOrderAnalyze;

    public OrderAnalyzeAdapter(Context context, OrderAnalyze orderAnalyze){
        mInflater = LayoutInflater.from(context);
        mOrderAnalyze = orderAnalyze;
    }

    @Override
    public int getCount() {
        return mOrderAnalyze.size();
    }

    @Override
    public Object getItem(int position) {
        return mOrderAnalyze.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when the list offers no recycled view, and a recycled view
        // already carries its holder in its tag.
        if(convertView == null){
            convertView = mInflater.inflate(R.layout.item_orderanalyzelist,parent,false);
            holder = new ViewHolder();
            holder.timeTV = (TextView)convertView.findViewById(R.id.tv_time);
            holder.ordernumTV = (TextView)convertView.findViewById(R.id.tv_ordernum);
            convertView.setTag(holder);
        }else{
            holder= (ViewHolder)convertView.getTag();
        }
        OrderAnalyze.Item item = mOrderAnalyze.get(position);
        // When get returns null, the row's texts are not set.
        if(item != null){
            holder.timeTV.setText(item.getTime());
            holder.ordernumTV.setText(item.getOrder_num());
        }
        return convertView;
    }

    /**
     * Holds the two text views found once at inflation, so later binds skip findViewById.
     */
    private static class ViewHolder{
        TextView timeTV;
        TextView ordernumTV;
    }
}
