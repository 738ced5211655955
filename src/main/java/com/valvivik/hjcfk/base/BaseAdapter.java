/*
 * Base list adapter that owns the data list and view recycling. getView inflates the layout a
 * subclass picks for the item's view type, attaches a ViewHolder that caches child views by id,
 * and hands the row, the item and a recycled flag to handleItem. Subclasses only supply
 * getItemLayoutId and handleItem.
 */
package com.valvivik.hjcfk.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表基础适配器：子类给出布局id并填充每一项
 */
public abstract class BaseAdapter extends android.widget.BaseAdapter {

    protected Context mContext;
    protected List<?> mData = new ArrayList<Object>();

    public BaseAdapter(Context context) {
        mContext = context;
    }

    /**
     * 设置数据，传入的列表被直接持有，之后改动列表再调用notifyDataSetChanged即可刷新
     */
    public void setData(List<?> data) {
        // null becomes an empty list, so getCount and getItem never see null.
        mData = data == null ? new ArrayList<Object>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // getItemViewType comes from Android's BaseAdapter and returns 0 unless overridden; a
        // subclass with several types must also override getViewTypeCount so that recycled rows
        // match the layout of their type.
        int itemViewType = getItemViewType(position);
        // Passed to handleItem so that one-time setup can be skipped on reused rows.
        boolean isRecycle = convertView != null;
        ViewHolder holder;
        if (isRecycle) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(mContext).inflate(getItemLayoutId(itemViewType), parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        // handleItem runs on every bind, new or recycled, so it must set every field the row
        // shows.
        handleItem(convertView, itemViewType, position, getItem(position), holder, isRecycle);
        return convertView;
    }

    /**
     * 布局id
     */
    public abstract int getItemLayoutId(int itemViewType);

    /**
     * 填充一项
     *
     * @param isRecycle 是否复用的view
     */
    public abstract void handleItem(View contentView, int itemViewType, int position, Object item, ViewHolder holder, boolean isRecycle);

    /**
     * 缓存一项内的子view
     */
    public static class ViewHolder {
        private final View mContentView;
        private final SparseArray<View> mViews = new SparseArray<View>();

        public ViewHolder(View contentView) {
            mContentView = contentView;
        }

        /**
         * Looks up each id once and caches the result. For example, the first get(R.id.title,
         * TextView.class) calls findViewById and later calls read the SparseArray. An id not found
         * in the row gives null, and a view of another class makes cast throw ClassCastException.
         */
        public <T extends View> T get(int id, Class<T> clazz) {
            View view = mViews.get(id);
            if (view == null) {
                view = mContentView.findViewById(id);
                mViews.put(id, view);
            }
            return clazz.cast(view);
        }
    }
}
