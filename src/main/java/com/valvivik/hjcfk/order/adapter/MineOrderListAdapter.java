/*
 * Binds each Order of an OrderList into an item_orderlist row showing order number, status, type,
 * phone, eat time and delivery address. Which of the status and type labels are visible, and what
 * suffix the status text gets, is chosen per row from static fields of OrderListActivity. Three of
 * them, ismyorder, currentpage and currentitem, are read on every bind, while istoday is read once
 * in the constructor. Outside the my-order mode, each row also pushes its order into
 * MemoryCacheUtil while being bound. setData replaces the list and addData extends it, and each
 * refreshes the view when it changes the data.
 */
package com.valvivik.hjcfk.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseApp;
import com.valvivik.hjcfk.base.C;
import com.valvivik.hjcfk.order.activity.OrderListActivity;
import com.valvivik.hjcfk.order.model.Order;
import com.valvivik.hjcfk.order.model.OrderList;
import com.valvivik.hjcfk.util.Logger;
import com.valvivik.hjcfk.util.MemoryCacheUtil;
import com.valvivik.hjcfk.util.NavigateManager;
import com.valvivik.hjcfk.util.TextUtil;

import java.util.List;

/**
 * 全部订单页面订单列表适配器
 *
 */
public class MineOrderListAdapter extends BaseListAdapter {

    /**
     * Used only as the context for the dial action; inflation goes through the application context
     * held by mInflater instead.
     */
    private Context mContext;
    /**
     * Refreshed from OrderListActivity.ismyorder at the start of every getView, so a mode switch
     * takes effect as rows are rebound.
     */
    private boolean mIsMyOrder;
    /**
     * Captured once from OrderListActivity.istoday in the constructor; later changes to that field
     * are not seen by this adapter.
     */
    private boolean mIsToday;
    private LayoutInflater mInflater = LayoutInflater.from(BaseApp.getContext());
    private OrderList mOrderList;

    public MineOrderListAdapter(Context context, OrderList orderList) {
        super(context, orderList);
        mOrderList = orderList;
        mIsToday = OrderListActivity.istoday;
        mContext = context;
    }


    @Override
    public int getCount() {
        // A null list holder or a null inner list both count as zero rows, so getView is never
        // asked for a row of a missing list.
        return (mOrderList == null || mOrderList.getList() == null) ? 0 : mOrderList.getList().size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null; getView reads orders straight from mOrderList by position instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        mIsMyOrder = OrderListActivity.ismyorder;
        ViewHolder holder = null;
        if (convertView == null) {
            // First use of a row inflates the layout and caches its seven TextViews in a
            // ViewHolder stored as the view's tag; recycled rows reuse that holder.
            convertView = mInflater.inflate(R.layout.item_orderlist, null);
            holder = new ViewHolder();
            holder.ordernotv = (TextView) convertView.findViewById(R.id.tv_orderno);
            holder.orderstatustv = (TextView) convertView.findViewById(R.id.tv_orderstate);
            holder.ordertypetv = (TextView) convertView.findViewById(R.id.tv_ordertype);
            holder.phonenumtv = (TextView) convertView.findViewById(R.id.tv_phonenum);
            holder.eattimetv = (TextView) convertView.findViewById(R.id.tv_eattime);
            holder.distraddresstiptv = (TextView) convertView.findViewById(R.id.tv_distraddresstip);
            holder.distraddresstv = (TextView) convertView.findViewById(R.id.tv_distraddress);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Order order = mOrderList.getList().get(position);
        if (order != null) {
            if (!mIsMyOrder) {
                // Outside the my-order mode every bound order is handed to the memory cache with
                // the today flag, so the cache is fed as rows are bound, not by setData itself.
                MemoryCacheUtil.updateOrderList(order, mIsToday);

            }

            String phone = TextUtil.getFormatPhoneNum(order.getPhone());
            String address = order.getAddress();
            String sendtype = order.getSend_type();

            // Default status text ends with a slash so it reads as a prefix to the type label;
            // some branches below overwrite it with a space-ended form when the type is hidden.
            holder.orderstatustv.setText(order.getOrderStatus() + "/");
            holder.ordertypetv.setText(order.getOrderType());
            // Send type picks the type label color: 1 red, 2 grey, 3 yellow. Any other value
            // leaves whatever color the recycled row last had.
            if ("1".equals(sendtype)) {
                holder.ordertypetv.setTextColor(C.Color.T_RED);
            } else if ("2".equals(sendtype)) {
                holder.ordertypetv.setTextColor(C.Color.T_GREY);
            } else if ("3".equals(sendtype)) {
                holder.ordertypetv.setTextColor(C.Color.T_YELLOW);
            }

            // In my-order mode pages 0 and 1 show both labels, page 2 shows the status only for
            // status 8, and page 3 only for 3, 9, 10 or 12; any other page leaves visibility as
            // the recycled row had it.
            if (mIsMyOrder) {

                switch (OrderListActivity.currentpage) {
                    case 0:
                        holder.orderstatustv.setVisibility(View.VISIBLE);
                        holder.ordertypetv.setVisibility(View.VISIBLE);
                        break;

                    case 1:
                        holder.orderstatustv.setVisibility(View.VISIBLE);
                        holder.ordertypetv.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        if ("8".equals(order.getStatus())) {
                            holder.orderstatustv.setVisibility(View.VISIBLE);
                        } else {
                            holder.orderstatustv.setVisibility(View.GONE);
                        }
                        holder.ordertypetv.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        if ("3".equals(order.getStatus()) || "9".equals(order.getStatus()) || "10".equals(order.getStatus()) || "12".equals(order.getStatus())) {
                            holder.orderstatustv.setVisibility(View.VISIBLE);
                        } else {
                            holder.orderstatustv.setVisibility(View.GONE);
                        }
                        holder.ordertypetv.setVisibility(View.VISIBLE);
                        break;
                }

            } else {
                // Otherwise the page and currentitem together decide; for example page 3 with
                // currentitem 1 and status 6 shows the status with a trailing space and hides the
                // type, while status 7 hides both labels.
                switch (OrderListActivity.currentpage) {
                    case 0:
                        holder.orderstatustv.setVisibility(View.GONE);
                        if (OrderListActivity.currentitem == 1) {
                            holder.ordertypetv.setVisibility(View.GONE);
                        } else {
                            holder.ordertypetv.setVisibility(View.VISIBLE);
                        }
                        break;
                    case 1:
                        if (OrderListActivity.currentitem == 1) {
                            holder.orderstatustv.setVisibility(View.VISIBLE);
                            holder.ordertypetv.setVisibility(View.GONE);
                            // This branch uses the getOrderStatus(true) variant of the status
                            // text, replacing the slash form set above.
                            holder.orderstatustv.setText(order.getOrderStatus(true) + " ");

                        } else if (OrderListActivity.currentitem == 2) {
                            holder.orderstatustv.setVisibility(View.GONE);
                            holder.ordertypetv.setVisibility(View.VISIBLE);
                            holder.ordertypetv.setText(order.getOrderType());
                        }
                        break;
                    case 2:
                        if (OrderListActivity.currentitem == 1) {
                            holder.orderstatustv.setVisibility(View.GONE);
                            holder.ordertypetv.setVisibility(View.GONE);
                        } else if (OrderListActivity.currentitem == 2) {
                            holder.orderstatustv.setVisibility(View.GONE);
                            holder.ordertypetv.setVisibility(View.VISIBLE);
                            holder.ordertypetv.setText(order.getOrderType());
                        }
                        break;
                    case 3:
                        // Pages 3 and 4 share the same rule: status text only for status 6 or 11,
                        // then currentitem chooses the suffix and whether the type label shows.
                        if ("6".equals(order.getStatus()) || "11".equals(order.getStatus())) {
                            holder.orderstatustv.setVisibility(View.VISIBLE);
                        } else {
                            holder.orderstatustv.setVisibility(View.GONE);
                        }

                        if (OrderListActivity.currentitem == 1) {
                            holder.orderstatustv.setText(order.getOrderStatus() + " ");
                            holder.ordertypetv.setVisibility(View.GONE);
                        } else if (OrderListActivity.currentitem == 2) {
                            holder.orderstatustv.setText(order.getOrderStatus() + "/");
                            holder.ordertypetv.setVisibility(View.VISIBLE);
                            holder.ordertypetv.setText(order.getOrderType());

                        }
                        break;
                    case 4:
                        if ("6".equals(order.getStatus()) || "11".equals(order.getStatus())) {
                            holder.orderstatustv.setVisibility(View.VISIBLE);
                        } else {
                            holder.orderstatustv.setVisibility(View.GONE);
                        }

                        if (OrderListActivity.currentitem == 1) {
                            holder.orderstatustv.setText(order.getOrderStatus() + " ");
                            holder.ordertypetv.setVisibility(View.GONE);
                        } else if (OrderListActivity.currentitem == 2) {
                            holder.orderstatustv.setText(order.getOrderStatus() + "/");
                            holder.ordertypetv.setVisibility(View.VISIBLE);
                            holder.ordertypetv.setText(order.getOrderType());

                        }
                        break;
                }

            }
            // The order number from getOrdinal is shown only outside the my-order mode.
            if (mIsMyOrder) {
                holder.ordernotv.setVisibility(View.GONE);
            } else {
                holder.ordernotv.setVisibility(View.VISIBLE);
                holder.ordernotv.setText(order.getOrdinal());
            }
            // A fresh listener is set on every bind so the tap dials this row's order rather than
            // the one a recycled view was last bound to; it passes the raw phone, while the label
            // shows the formatted form.
            holder.phonenumtv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NavigateManager.startDial(mContext, order.getPhone());
                }
            });
            holder.phonenumtv.setText(TextUtil.getSpanned(phone));
            holder.eattimetv.setText(order.getSend_time() + "");
            // The address tip and address appear only for send type 1; every other type hides
            // both.
            if ("1".equals(sendtype)) {
                holder.distraddresstiptv.setVisibility(View.VISIBLE);
                holder.distraddresstv.setVisibility(View.VISIBLE);
                holder.distraddresstv.setText(order.getAddress() + "");
            } else {
                holder.distraddresstiptv.setVisibility(View.GONE);
                holder.distraddresstv.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    static class ViewHolder {
        TextView ordernotv;
        TextView orderstatustv;
        TextView ordertypetv;
        TextView phonenumtv;
        TextView eattimetv;
        TextView distraddresstiptv;
        TextView distraddresstv;
    }

    @Override
    public void setData(OrderList orderList) {

        // Replaces the whole list reference; getCount and getView read from the new OrderList from
        // then on.
        mOrderList = orderList;
        notifyDataSetChanged();
        Logger.e("setData", "全部订单刷新列表调用了");
    }

    @Override
    public void addData(List<Order> orderList) {
        // A null batch is ignored; otherwise mOrderList and its inner list must be non-null, since
        // both are dereferenced.
        if (orderList != null) {
            // The batch is skipped only when every element is already present by equals; if only
            // some overlap, the whole batch, overlapping orders included, is appended.
            if (!mOrderList.getList().containsAll(orderList)) {
                mOrderList.getList().addAll(orderList);
                notifyDataSetChanged();
            }

        }
        Logger.e("setData", "==全部订单加载更多列表调用了");
    }
}
