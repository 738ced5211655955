/*
 * Renders dish-order rows with the ordinal, the send time, the portion count and a colored
 * send-type label. It takes its handler and datetype from the ViewDishOrdersActivity passed as
 * context, so any other context fails at the casts. While binding, if an order's ordinal is
 * missing from the BaseApp cache slot for that datetype, it asks the activity to reload all
 * orders, once per adapter instance.
 */
package com.valvivik.hjcfk.order.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseApp;
import com.valvivik.hjcfk.base.C;
import com.valvivik.hjcfk.order.activity.ViewDishOrdersActivity;
import com.valvivik.hjcfk.order.model.NeedCookDishOrderList;
import com.valvivik.hjcfk.util.TextUtil;

public class DishOrderListAdapter extends BaseAdapter {

    private static final int GET_ALL_ORDER                      = 1010;
    private Handler mHandler;
    /**
     * Number of GET_ALL_ORDER messages this instance has sent, capped at one. The activity builds
     * a new adapter on each reply, so each reload can trigger at most one more fetch.
     */
    private int count = 0;
    private LayoutInflater mInflater;
    private NeedCookDishOrderList mOrderList;
    private String datetype;

    public DishOrderListAdapter(Context context, NeedCookDishOrderList orderList) {
        mInflater = LayoutInflater.from(BaseApp.getContext());
        mOrderList = orderList;
        // Precondition: the context must be a ViewDishOrdersActivity; both fields are read from it
        // once and not refreshed.
        mHandler = ((ViewDishOrdersActivity)context).getHandler();
        datetype = ((ViewDishOrdersActivity)context).datetype;
    }

    @Override
    public int getCount() {
        return (mOrderList == null || mOrderList.getList() == null || mOrderList.getList().size() == 0) ? 0 : mOrderList
                .getList().size();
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
        if(convertView == null){
            convertView = mInflater.inflate(R.layout.item_dishorderlist, null);

            holder = new ViewHolder();
            holder.ordernotv = (TextView) convertView.findViewById(R.id.tv_orderno);
            holder.ordertypetv = (TextView) convertView.findViewById(R.id.tv_ordertype);
            holder.eattimetv = (TextView) convertView.findViewById(R.id.tv_eattime);
            holder.dishnumtv = (TextView) convertView.findViewById(R.id.tv_dishnum);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }

        if(mOrderList != null && mOrderList.getList() != null && mOrderList.getList().size() != 0){
            NeedCookDishOrderList.NeedCookDishOrder order = mOrderList.getList().get(position);

            if(order != null){
                // datetype "1" maps to slot 0 (today) and "2" maps to slot 1 (tomorrow), which
                // matches where the activity caches each reply. The parsed ordinal is the key
                // looked up in that slot; for example, datetype "2" with ordinal "15" checks
                // mOrderLists[1].get(15).
                int daytype = TextUtil.getIntFromString(datetype) - 1;
                int ordinalInt = TextUtil.getIntFromString(order.getOrdinal());
                // 缓存中没有该订单时只请求一次全部订单
                if(BaseApp.getInstance().mOrderLists[daytype].get(ordinalInt) == null && count < 1){
                    mHandler.sendEmptyMessage(GET_ALL_ORDER);
                    count ++;
                }
                holder.ordernotv.setText(order.getOrdinal());
                holder.eattimetv.setText(order.getSend_time());
                holder.dishnumtv.setText(order.getFood_num()+ "份");
                int ordertype = TextUtil.getIntFromString(order.getSend_type());
                // Values 1, 2 and 3 set the delivery, pickup and dine-in labels with their colors;
                // any other value sets neither text nor color.
                switch (ordertype) {
                    case 1:
                        holder.ordertypetv.setText("配送");
                        holder.ordertypetv.setTextColor(C.Color.T_RED);
                        break;
                    case 2:
                        holder.ordertypetv.setText("自取");
                        holder.ordertypetv.setTextColor(C.Color.T_GREY);
                        break;
                    case 3:
                        holder.ordertypetv.setText("堂食");
                        holder.ordertypetv.setTextColor(C.Color.T_YELLOW);
                        break;
                }
            }
        }
        return convertView;
    }

    static class ViewHolder {
        TextView ordernotv;
        TextView ordertypetv;
        TextView eattimetv;
        TextView dishnumtv;
        
    }
}
