/*
 * Lists deliverymen from a DeliverymanList as one text row each. Each row shows the entry's
 * formatted info, or a fixed label when the entry is flagged isEmpty. getView reads entries
 * through getItem, and item ids are the positions themselves.
 */
package com.valvivik.hjcfk.v3.order.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseApp;
import com.valvivik.hjcfk.order.model.DeliverymanList;

public class DistriWayDeliveryMenAdapter extends BaseAdapter {
    /**
     * Taken from the application context once, when the adapter is created, so rows can inflate
     * without an activity.
     */
    private LayoutInflater mInflater = LayoutInflater.from(BaseApp.getContext());
    private DeliverymanList mDeliverymanList;

    public DistriWayDeliveryMenAdapter(DeliverymanList deliverymanList) {
        mDeliverymanList = deliverymanList;
    }

    @Override
    public int getCount() {
        return mDeliverymanList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDeliverymanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Every call inflates a new row and ignores the recycled convertView, so no holder or tag
        // is kept.
        convertView =  mInflater.inflate(R.layout.item_distriway_deliverymen, parent, false);

        TextView tv = (TextView)convertView.findViewById(R.id.tv_deliveryman);
        DeliverymanList.DeliverymanInfo info = (DeliverymanList.DeliverymanInfo)getItem(position);

        // For a null entry the row stays as inflated, with no text set.
        if (null != info){
            if (info.isEmpty) {
                tv.setText("不使用追单，直接发送给平台");
            } else {
                tv.setText(info.getFormatInfo());
            }
        }

        return convertView;
    }
}
