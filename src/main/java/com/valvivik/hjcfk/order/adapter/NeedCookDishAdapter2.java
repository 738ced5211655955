/*
 * Lists the dishes still to cook from a NeedCookDish, one item_needcookdish1 row per entry with
 * the dish name and its count followed by the portion unit. Tapping a row opens
 * ViewDishOrdersActivity for that dish when the network is available, or shows a network error
 * toast otherwise. The today flag set through the constructor or setIsToday becomes the date type
 * passed along.
 */
package com.valvivik.hjcfk.order.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.order.activity.ViewDishOrdersActivity;
import com.valvivik.hjcfk.order.model.NeedCookDish;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.util.UiUtil;

/**
 * 待做菜品页面adapter
 *
 */

public class NeedCookDishAdapter2 extends BaseAdapter{
    private NeedCookDish mData;
    private LayoutInflater mInflater;
    private Context mContext;
    private boolean mIsToday;

    public NeedCookDishAdapter2(Context context, NeedCookDish data, boolean istoday){
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mData = data;
        mIsToday = istoday;
    }

    public void setIsToday(boolean isToday) {
        this.mIsToday = isToday;
    }

    @Override
    public int getCount() {
        // Requires mData to be non-null; size and lookup are delegated to NeedCookDish.
        return mData.size();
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
            convertView = mInflater.inflate(R.layout.item_needcookdish1, null);
            holder = new ViewHolder();
            holder.dishnametv = (TextView) convertView.findViewById(R.id.tv_dishname);
            holder.dishnumtv = (TextView) convertView.findViewById(R.id.tv_dishnum);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        NeedCookDish.NeedCookDishBean needCookDish = mData.get(position);
        // A null entry skips binding, leaving a recycled row's previous text and click listener in
        // place.
        if (needCookDish != null) {
            final String dishid = needCookDish.getDish_id();
            final String dishname = needCookDish.getName();
            // Extras are captured when the row is bound, so a setIsToday change reaches a row only
            // after it is rebound, which setIsToday does not trigger itself.
            final String datetype = mIsToday ? "1" : "2";
            final String order_no = needCookDish.getOrder_no();
            holder.dishnametv.setText(dishname);
            holder.dishnumtv.setText(needCookDish.getCount() + "份");
            // The listener goes on the whole row and replaces the one a recycled view was last
            // given.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!NetUtil.hasNetWork()) {
                        UiUtil.toast("网络错误");
                    } else {
                        Intent intent = new Intent(mContext, ViewDishOrdersActivity.class);
                        intent.putExtra("dishid", dishid);
                        intent.putExtra("dishname", dishname);
                        intent.putExtra("datetype", datetype);
                        intent.putExtra("order_no", order_no);
                        mContext.startActivity(intent);
                    }
                }
            });
        }
        return convertView;
    }

    private static class ViewHolder {
        TextView dishnametv;
        TextView dishnumtv;
    }

}
