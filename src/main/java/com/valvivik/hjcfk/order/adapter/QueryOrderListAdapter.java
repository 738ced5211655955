/*
 * Binds an OrderList to rows of the item_orderquery layout and reuses each row's child views
 * through a ViewHolder kept in the row tag. Each row shows the ordinal, the formatted phone, the
 * send type with its status, the send time and the name. A side bar is colored from the status
 * code. Tapping the phone starts a dial, and tapping the row opens OrderDetailSingleActivity for
 * that order. setData swaps the whole list and redraws, while mIsMyOrder is fixed at construction
 * and only decides whether the ordinal shows.
 */
package com.valvivik.hjcfk.order.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseApp;
import com.valvivik.hjcfk.base.C;
import com.valvivik.hjcfk.order.model.Order;
import com.valvivik.hjcfk.order.model.OrderList;
import com.valvivik.hjcfk.util.Logger;
import com.valvivik.hjcfk.util.NavigateManager;
import com.valvivik.hjcfk.util.TextUtil;
import com.valvivik.hjcfk.v3.order.activity.OrderDetailSingleActivity;

public class QueryOrderListAdapter extends BaseListAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private OrderList mOrderList;
    /**
     * Set only by the three-argument constructor and false otherwise; when true, getView hides the
     * ordinal text in every row.
     */
    private boolean mIsMyOrder;

    /**
     * Shows the ordinal column in every row.
     */
    public QueryOrderListAdapter(Context context, OrderList orderList) {
        super(context, orderList);
        mContext = context;
        // The inflater comes from the application context, not the passed one; mContext is still
        // kept for colors, dialing and starting the detail activity.
        mInflater = LayoutInflater.from(BaseApp.getContext());
        mOrderList = orderList;
    }

    public QueryOrderListAdapter(Context context, boolean ismyorder, OrderList orderList) {
        super(context,orderList);
        mContext = context;
        mIsMyOrder = ismyorder;
        mInflater = LayoutInflater.from(BaseApp.getContext());

        mOrderList = orderList;
    }

    public void setData(OrderList orderList) {
        mOrderList = orderList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list or a null inner list counts as zero rows, so the adapter can be built before
        // any data arrives.
        return mOrderList != null && mOrderList.getList() != null ? mOrderList.getList().size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Expects a non-null list and an in-range position, as getCount ensures when the list view
        // calls it.
        return mOrderList.getList().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A null convertView means a new row: inflate it, look up the child views once and store
        // them in the tag, so recycled rows skip the lookups.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_orderquery, null);
            holder = new ViewHolder();

            holder.ordernoTV = (TextView) convertView.findViewById(R.id.tv_orderno);
            holder.phonenumTV = (TextView) convertView.findViewById(R.id.tv_phonenum);
            holder.ordertypeTV = (TextView) convertView.findViewById(R.id.tv_ordertype);
            holder.eattimeTV = (TextView) convertView.findViewById(R.id.tv_eattime);
            holder.distraddressTV = (TextView) convertView.findViewById(R.id.tv_distraddress);
            holder.orderBar = convertView.findViewById(R.id.order_bar);
            holder.orderName = (TextView) convertView.findViewById(R.id.tv_order_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null entry skips all binding, so the returned row keeps the text and listeners from
        // its earlier use.
        final Order order = mOrderList.getList().get(position);

        if (order != null) {
            String orderno = order.getOrdinal();
            String address = order.getAddress();
            // The slash is always appended, so a status "paid" becomes "paid/", and orderStatus
            // equals "/" only when getOrderStatus() returns an empty string.
            String orderStatus = order.getOrderStatus()+"/";
            Logger.e("orderStatus",order.getStatus()+orderStatus);
            holder.ordernoTV.setVisibility(mIsMyOrder ? View.GONE : View.VISIBLE);
            holder.ordernoTV.setText(orderno);


            if (!"/".equals(orderStatus)) {
                orderStatus = "<font color='#D0D0D0'>"+orderStatus+"</font>";
            }
            // Send type 1 shows the delivery label and the address, while 2 and 3 hide the
            // address; any other value leaves the label and address visibility from the row's
            // earlier use.
            int ordertype = TextUtil.getIntFromString(order.getSend_type());
            switch (ordertype) {
                case 1:
                    holder.ordertypeTV.setText(Html.fromHtml("配送 | "+order.getOrderStatus()));
                    holder.ordertypeTV.setTextColor(C.Color.T_RED);
                    holder.distraddressTV.setVisibility(View.VISIBLE);
                    holder.distraddressTV.setText(""+address);
                    break;

                case 2:
                    holder.ordertypeTV.setText(Html.fromHtml("自取 | "+order.getOrderStatus()));
                    holder.ordertypeTV.setTextColor(C.Color.T_GREY);
                    holder.distraddressTV.setVisibility(View.GONE);
                    break;

                case 3:
                    holder.ordertypeTV.setText(Html.fromHtml("堂食 | "+order.getOrderStatus()));
                    holder.ordertypeTV.setTextColor(C.Color.T_YELLOW);
                    holder.distraddressTV.setVisibility(View.GONE);
                    break;
            }
            holder.ordertypeTV.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.orderName.setText(order.getName());
            // Status codes 4, 6, 7 and 10 get the cD0D0D0 bar and every other code gets cF7837D;
            // getStatus() must not be null here, since equals is called on it.
            if (order.getStatus().equals("4") || order.getStatus().equals("6") || order.getStatus().equals("7")|| order.getStatus().equals("10")){
                holder.orderBar.setBackgroundColor(mContext.getResources().getColor(R.color.cD0D0D0));
            }else{
                holder.orderBar.setBackgroundColor(mContext.getResources().getColor(R.color.cF7837D));
            }

            String html = TextUtil.getFormatPhoneNum(order.getPhone());
            // A new listener is set on each bind, replacing the one from the row's earlier order;
            // it captures the final order, so the dial uses this row's phone.
            holder.phonenumTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavigateManager.startDial(mContext,order.getPhone());
                }
            });

            holder.phonenumTV.setText(TextUtil.getSpanned(html));

            holder.eattimeTV.setText(order.getSend_time());

            // The detail activity receives the order number under the "order_id" extra key.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent i = new Intent(mContext, OrderDetailSingleActivity.class);
                    i.putExtra("order_id", order.getOrder_no());
                    mContext.startActivity(i);
                }
            });

        }

        return convertView;
    }

    /**
     * Holds the child views looked up once per inflated row and stored as that row's tag.
     */
    static class ViewHolder {
        TextView ordernoTV;
        TextView phonenumTV;
        TextView ordertypeTV;
        TextView eattimeTV;
        TextView distraddressTV;
        View orderBar;
        TextView orderName;
    }
}
