/*
 * Fills a list of dishes a user has eaten, one row per DishItem showing its name and meal count.
 * Recycled rows are reused through a ViewHolder kept in each row's tag.
 */
package com.valvivik.hjcfk.v3.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.v3.order.model.UserDetail;

import java.util.List;

/**
 * 用户详情中吃过的菜：菜名和"吃过N次"。
 */
public class UserDetailDishListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * The list is kept as given, not copied; a null list shows as empty.
     */
    private List<UserDetail.DishItem> mDishList;

    public UserDetailDishListAdapter(Context context, List<UserDetail.DishItem> dishList) {
        mInflater = LayoutInflater.from(context);
        mDishList = dishList;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list never asks getView for a position.
        return mDishList == null ? 0 : mDishList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDishList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A row is inflated only when no recycled one is offered. Its two text views are looked up
        // once and then stored in the holder set as the row's tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_userdetails_dishlist, parent, false);
            holder = new ViewHolder();
            holder.dishNameTV = (TextView) convertView.findViewById(R.id.tv_dishname);
            holder.numTV = (TextView) convertView.findViewById(R.id.tv_num);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        UserDetail.DishItem dishItem = mDishList.get(position);
        holder.dishNameTV.setText(dishItem.getDish_name());
        // getMealTime supplies the shown text as it is, with no formatting here.
        holder.numTV.setText(dishItem.getMealTime());
        return convertView;
    }

    private static class ViewHolder {
        TextView dishNameTV;
        TextView numTV;
    }
}
