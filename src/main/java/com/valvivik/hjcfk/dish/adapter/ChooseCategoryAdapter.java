/*
 * Lists categories from a CategoryList as checkbox rows. Each row is labelled with getTitleNoNum
 * and ticked from the item's isChecked flag. getView reuses inflated rows through a ViewHolder
 * stored in the view tag. setChecked lets a caller tick a category by its id and get back its row
 * index.
 */
package com.valvivik.hjcfk.dish.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.dish.model.CategoryList;

/**
 * 说        明：	选择分类Adapter
 */

public class ChooseCategoryAdapter extends BaseAdapter {
    private LayoutInflater mInflater;		// 布局控件
    private CategoryList mDataList;			// 数据列表

    public ChooseCategoryAdapter(Context context, CategoryList dataList) {
        mInflater = LayoutInflater.from(context);
        mDataList = dataList;
    }

    @Override
    public int getCount() {
        // A null list is shown as an empty list instead of failing.
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList == null ? null : mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_set_orderprice, parent, false);

            viewHolder.tagCB = (CheckBox) convertView.findViewById(R.id.cb_orderprice);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        CategoryList.CategoryItem item = mDataList.get(position);
        if (item != null) {

            viewHolder.tagCB.setText(item.getTitleNoNum());

            // The check state is set on every bind, both true and false, so a recycled row never
            // keeps the previous category's tick.
            viewHolder.tagCB.setChecked(item.isChecked);
        }

        return convertView;
    }

    /**
     * Scans in order and ticks only the first category whose id matches, then refreshes and
     * returns its index, or -1 when none matches. Other items keep their flags, so earlier ticks
     * stay. categoryid must be non-null because equals is called on it.
     */
    public int setChecked(String categoryid) {
        int size=mDataList.size();
        for (int i = 0; i < size; i++) {
            CategoryList.CategoryItem item = mDataList.get(i);
            if (categoryid.equals(item.getCategory_id())) {
                item.isChecked = true;
                mDataList.set(i,item);
                notifyDataSetChanged();

                return i;
            }
        }
        return -1;
    }

    private static class ViewHolder {
        CheckBox tagCB;
    }
}
