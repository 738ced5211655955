/*
 * Lists the orders that still need cooking, showing each order's ordinal, serving time, portion
 * count and send type. The adapter takes its Handler and its day type from the UiViewDishOrders
 * activity passed in. While binding rows, it checks a shared order cache on BaseApp. The first row
 * whose ordinal is missing from that cache triggers one message asking the handler to fetch all
 * orders.
 */
package com.talnorel.huijiachifan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnorel.huijiachifan.BaseApp;
import com.talnorel.huijiachifan.BaseHandler;
import com.talnorel.huijiachifan.C;
import com.talnorel.huijiachifan.R;
import com.talnorel.huijiachifan.model.NeedCookDishOrderList;
import com.talnorel.huijiachifan.ui.UiViewDishOrders;
import com.talnorel.huijiachifan.util.TextUtil;

public class DishOrderListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private NeedCookDishOrderList mOrderList;
    private static final int GET_ALL_ORDER = 1010;

    private BaseHandler mHandler;
    private String datetype;
    private int count = 0;//用于控制只发送一次获取订单的消息
    public DishOrderListAdapter(Context context, NeedCookDishOrderList orderList) {
        mInflater = LayoutInflater.from(BaseApp.getContext());
        mOrderList = orderList;
        // The context must be a UiViewDishOrders, or these casts throw ClassCastException;
        // datetype is read only once, here.
        mHandler = ((UiViewDishOrders)context).getHandler();
        datetype = ((UiViewDishOrders)context).datetype;
    }

    @Override
    public int getCount() {
        // A null holder, a null list or an empty list all give zero rows.
        return (mOrderList == null || mOrderList.getList() == null
                || mOrderList.getList().size() == 0) ? 0 : mOrderList.getList().size();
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
        ViewHolder holder;
        View v = convertView;
        if (v == null) {
            v = mInflater.inflate(R.layout.ui_dishorderlist_item, null);
            holder = new ViewHolder();
            holder.ordernotv = (TextView) v.findViewById(R.id.aci_orderno_tv);
            holder.ordertypetv = (TextView) v.findViewById(R.id.aci_ordertype_tv);
            holder.eattimetv = (TextView) v.findViewById(R.id.aci_eattime_tv);
            holder.dishnumtv = (TextView) v.findViewById(R.id.aci_dishnum_tv);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        if(mOrderList == null || mOrderList.getList() == null
                || mOrderList.getList().size() == 0){
            return v;
        }
        NeedCookDishOrderList.NeedCookDishOrder mNeedCookDishOrder = mOrderList.getList().get(position);
        if (mNeedCookDishOrder != null) {
            // datetype is 1-based while the cache array is 0-based; for example, datetype "2"
            // selects mOrderLists[1].
            int daytype = TextUtil.getIntFromString(datetype)-1;
            int ordinalInt = TextUtil.getIntFromString(mNeedCookDishOrder.getOrdinal());
            // count is never reset, so this adapter sends GET_ALL_ORDER at most once in its
            // lifetime, however many rows find a missing ordinal.
            if(BaseApp.getInstance().mOrderLists[daytype].get(ordinalInt) == null && count < 1){
                mHandler.sendEmptyMessage(GET_ALL_ORDER);//获取全部订单
                count++;
            }
            holder.ordernotv.setText(mNeedCookDishOrder.getOrdinal());
            holder.eattimetv.setText(mNeedCookDishOrder.getSend_time());
            holder.dishnumtv.setText(mNeedCookDishOrder.getFood_num()+"份");
            int ordertype = TextUtil.getIntFromString(mNeedCookDishOrder.getSend_type());
            // Send type 1 is delivery in red, 2 is self-pickup in grey, and 3 is dine-in in
            // yellow.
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
                // Other values leave the label's text and color as they were, which on a recycled
                // row means the previous order's type.
                default:
                    break;
            }
            
        }

        return v;
    }

    static class ViewHolder {
        TextView ordernotv;//餐次
        TextView ordertypetv;//订单类型（配送，自取，堂食）
        TextView eattimetv;//食用时间
        TextView dishnumtv;//份数
    }
}
