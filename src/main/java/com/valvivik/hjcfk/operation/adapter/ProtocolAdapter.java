/*
 * Shows a list of strings, one per row, each in the single text view of a recycled row; the list
 * is set in the constructor and nothing here changes it afterwards.
 */
package com.valvivik.hjcfk.operation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvivik.hjcfk.R;

import java.util.List;

/**
 * @describe 协议弹框适配器
 */

public class ProtocolAdapter extends BaseAdapter {

    private LayoutInflater mInflater = null;
    private List<String> mProtocolData;

    public ProtocolAdapter(Context context,List<String> list) {
        mProtocolData = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return (null == mProtocolData) ? 0 : mProtocolData.size();
    }

    @Override
    public Object getItem(int position) {
        // With no list this returns the integer 0 rather than null; otherwise it returns the
        // string at that position.
        return (null == mProtocolData) ? 0 : mProtocolData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_protocoldialog, parent, false);
            holder.titleTV = (TextView) convertView.findViewById(R.id.tv_protocoldialog_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null entry leaves the text view as it was, so a recycled row keeps the text it showed
        // before.
        String item = mProtocolData.get(position);
        if (item != null) {
            holder.titleTV.setText(item);
        }
        return convertView;
    }

    private static class ViewHolder {
        TextView titleTV;
    }
}
