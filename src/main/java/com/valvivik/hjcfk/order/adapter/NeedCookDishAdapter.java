/*
 * Generic multi-layout list adapter for ListItem rows, where each item's mType selects a layout
 * registered through addType and its mMap maps view IDs to values. getView inflates a layout for
 * each new row view and builds a ViewHolder that pairs the found child views with their IDs.
 * setValue then pushes each mapped value into its view according to the view's class. Text views
 * with the tv_dishname ID open ViewDishOrdersActivity using the arrays from setData plus the today
 * flag and amsize. addType calls must precede binding, and setData must precede any dish name tap.
 */
package com.valvivik.hjcfk.order.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatTextView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.order.activity.ViewDishOrdersActivity;
import com.valvivik.hjcfk.other.model.ListItem;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.util.UiUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 待做菜品页面listview适配器
 *
 */
public class NeedCookDishAdapter extends BaseAdapter {

    private List<ListItem> mData;
    private LayoutInflater mInflater;
    private boolean mIsToday;
    /**
     * Layout resource IDs indexed by view type; the nth addType call, counting from 0, defines
     * type n, so mType values must match that order.
     */
    private ArrayList<Integer> TypeList = new ArrayList<Integer>();

    public SparseArray<String> mDishIDs;
    public SparseArray<String> mDishNames;
    public SparseArray<String> mOrderNos;
    /**
     * Positions up to and including this value are sent as time type 1, later ones as 2.
     */
    private int amsize;
    private Context mContext;

    public NeedCookDishAdapter(Context context, List<ListItem> data, boolean istoday, int amsize) {
        this.mContext = context;
        mData = data;
        mInflater = LayoutInflater.from(context);
        mIsToday = istoday;
        this.amsize = amsize;
    }


    // 注意处理TypeList的大小，从0开始
    public void addType(int layoutID) {
        TypeList.add(layoutID);
    }

    public void setAmsize(int amsize) {
        this.amsize = amsize;
    }

    public void setData(SparseArray<String> dishIDs, SparseArray<String> dishNames, SparseArray<String> orderNos) {
        mDishIDs = dishIDs;
        mDishNames = dishNames;
        mOrderNos = orderNos;

    }


    public void setIsToday(boolean isToday) {
        this.mIsToday = isToday;
    }

    @Override
    public int getItemViewType(int position) {
        return mData.get(position).mType;
    }

    @Override
    public int getViewTypeCount() {
        // Reports one type when no layouts are registered, since the framework needs at least one;
        // getView still needs a registered layout for every mType used.
        return (TypeList.size() == 0) ? 1 : TypeList.size();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public ListItem getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        int type = getItemViewType(position);
        final ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            ListItem li = getItem(position);
            // The item's mType is used directly as the index into TypeList to pick the layout to
            // inflate.
            convertView = mInflater.inflate(TypeList.get(type), null);
            // Only views named by the first item bound to a new row view are collected; a recycled
            // view keeps that ID set, so items sharing a type should share the same keys.
            Iterator<Integer> iterator = li.mMap.keySet().iterator();

            while (iterator.hasNext()) {
                int key = iterator.next();
                View v = convertView.findViewById(key);
                if (v != null) {
                    holder.List_Object.add(v);
                    holder.List_id.add(key);
                }

            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.setValue(mData.get(position), position);
        return convertView;
    }

    /**
     * ViewHolder
     */
    public class ViewHolder {
        ArrayList<Object> List_Object = new ArrayList<Object>();
        ArrayList<Integer> List_id = new ArrayList<Integer>();

        /**
         * Walks the views and IDs in step by index k, looks up each ID in the item's map, and sets
         * the value according to the view's class; always returns false.
         */
        public boolean setValue(ListItem item, final int position) {
            int k = 0;
            for (Object object : List_Object) {
                int key = List_id.get(k);
                // Every collected ID needs a non-null entry in each item's map when its view is a
                // text view or image button, since toString or getClass is called on the value.
                Object value = item.mMap.get(key);

                /* 判断View的类型，做相应的处理 */
                if (object.getClass().equals(AppCompatTextView.class)) {
                    ((TextView) object).setText(value.toString());
                    // Only views whose class is exactly AppCompatTextView get text; the dish name
                    // one also gets a tap handler tied to this row's position.
                    if (key == R.id.tv_dishname) {
                        ((TextView) object).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                if (!NetUtil.hasNetWork()) {
                                    UiUtil.toast("网络错误");
                                } else {
                                    // The dish ID, name and order number are looked up by list
                                    // position in the arrays given to setData.
                                    final String dishid = mDishIDs.get(position);

                                    final String dishname = mDishNames.get(position);

                                    String order_no = mOrderNos.get(position);
                                    String datetype = mIsToday ? "1" : "2";
                                    // With amsize 5, positions 0 through 5 give time type 1 and
                                    // position 6 gives 2; datetype is 1 for today and 2 otherwise.
                                    String timetype = (position <= amsize) ? "1" : "2";
                                    Intent intent = new Intent(mContext, ViewDishOrdersActivity.class);
                                    intent.putExtra("dishid", dishid);
                                    intent.putExtra("dishname", dishname);
                                    intent.putExtra("datetype", datetype);
                                    intent.putExtra("timetype", timetype);
                                    intent.putExtra("order_no", order_no);
                                    mContext.startActivity(intent);
                                }
                            }
                        });
                    }
                }

                // Plain image views take only resource IDs; image buttons are handled separately
                // so they can also receive a click listener from the map.
                if (object instanceof ImageView && !(object instanceof ImageButton) && value instanceof Integer) {
                    ((ImageView) object).setImageResource((Integer) value);
                }
                if (object instanceof ImageButton) {
                    if (value.getClass().equals(Integer.class)) {
                        ((ImageButton) object).setImageResource((Integer) value);
                    }
                    if (value instanceof View.OnClickListener) {
                        ((ImageButton) object).setOnClickListener((View.OnClickListener) value);
                    }
                }

                k++;
            }

            return false;
        }
    }

}
