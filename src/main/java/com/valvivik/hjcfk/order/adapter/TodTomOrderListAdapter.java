/*
 * Feeds an OrderList into custom order item views and picks, on each getView, between a plain item
 * view and a variant with action buttons. The choice comes from static page and mode flags read
 * from OrderListActivity and OrdersandDishesActivity. Item views report clicks through
 * MyOrderListItemBigDelegate, and this adapter forwards them to an OrderListBigItemAdapterDelegate
 * set by the host. The open toggle is the exception, handled here by flipping the order's open
 * flag and redrawing. setData replaces the list, addData appends a page, and updateCountdownTip
 * rebuilds the tip strings and redraws.
 */
package com.valvivik.hjcfk.order.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.valvivik.hjcfk.order.activity.OrderListActivity;
import com.valvivik.hjcfk.order.activity.OrdersandDishesActivity;
import com.valvivik.hjcfk.order.model.Order;
import com.valvivik.hjcfk.order.model.OrderList;
import com.valvivik.hjcfk.util.MemoryCacheUtil;
import com.valvivik.hjcfk.view.MyOrderListItemBig;
import com.valvivik.hjcfk.view.MyOrderListItemSmall;
import com.valvivik.hjcfk.view.MyOrderListItemSmallWithBtns;

import java.util.List;

public class TodTomOrderListAdapter extends BaseListAdapter implements MyOrderListItemBig.MyOrderListItemBigDelegate {
    private Context mContext;
    private OrderList mOrderList;
    private int ordertype;
    private boolean ismyorder;
    /**
     * Copied once from OrderListActivity.istoday in the constructor, so later changes to that flag
     * do not reach this adapter; it is passed with each bound order to
     * MemoryCacheUtil.updateOrderList.
     */
    private boolean istoday = false;

    public TodTomOrderListAdapter(Context context, OrderList orderList) {
        super(context, orderList);
        mContext = context;
        mOrderList = orderList;
        istoday = OrderListActivity.istoday;
    }

    public void setData(OrderList orderList) {
        mOrderList = orderList;
        notifyDataSetChanged();
    }

    /**
     * Appends only when the incoming page is not already wholly contained, so re-delivering the
     * same page adds nothing, but a partly overlapping page is appended in full. Requires
     * mOrderList and its inner list to be set.
     */
    public void addData(List<Order> list) {
        if (list != null) {
            if (!mOrderList.getList().containsAll(list)) {
                mOrderList.getList().addAll(list);
                notifyDataSetChanged();
            }
        }
    }

    public void updateCountdownTip() {
        // Needs a non-null inner list; that list is replaced by whatever updateTipString returns
        // before the redraw.
        if (mOrderList != null && mOrderList.getList().size() > 0) {
            mOrderList.setList(mOrderList.updateTipString());
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mOrderList != null && mOrderList.getList() != null ? mOrderList.getList().size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position; rows are bound straight from mOrderList in getView.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyOrderListItemSmall itemView = null;
        MyOrderListItemSmallWithBtns btns = null;
        RelativeLayout layout = null;
        MyOrderListItemSmallWithBtns.ViewHolder viewHolderWithBtns = null;

        MyOrderListItemSmall.ViewHolder viewHolder = null;
        // These flags are read fresh on every call, so the row kind can change between two binds
        // of the same position.
        ordertype = OrdersandDishesActivity.currentpage;
        ismyorder = OrderListActivity.ismyorder;
        // Button rows are used only outside my-order mode, on orders-and-dishes page 1 and
        // order-list page 1 or 2. For example, ismyorder false, ordertype 1 and currentpage 2 give
        // buttons, while currentpage 3 gives the plain view.
        boolean isUndiliver = ((!ismyorder && ordertype == 1) && (OrderListActivity.currentpage == 1 || OrderListActivity.currentpage == 2));

        if (isUndiliver) {
            if (convertView != null) {
                // A recycled view is reused only if it is the class needed now; a view of the
                // other kind is dropped and a new one is built.
                if (convertView instanceof MyOrderListItemSmallWithBtns) {
                    btns = (MyOrderListItemSmallWithBtns) convertView;
                    layout = btns;
                }
            }
            if (layout == null) {
                viewHolderWithBtns = new MyOrderListItemSmallWithBtns.ViewHolder();
                btns = new MyOrderListItemSmallWithBtns(mContext, viewHolderWithBtns);
                layout = btns;
            } else {
                viewHolderWithBtns = (MyOrderListItemSmallWithBtns.ViewHolder) btns.getTag();
            }
        } else {
            if (convertView != null) {
                if (convertView instanceof MyOrderListItemSmall) {
                    itemView = (MyOrderListItemSmall) convertView;
                }
            }
            if (itemView == null) {
                viewHolder = new MyOrderListItemSmall.ViewHolder();
                itemView = new MyOrderListItemSmall(mContext, viewHolder);
            } else {
                viewHolder = (MyOrderListItemSmall.ViewHolder) itemView.getTag();
            }
        }

        final Order order = mOrderList.getList().get(position);

        if (order != null) {
            // Storing the row index on the order lets onOpenClick write the toggled order back to
            // the same slot.
            order.setPosition(position);
            if (!ismyorder) {
                // Outside my-order mode, each order is pushed to the memory cache every time it is
                // bound, together with the day flag.
                MemoryCacheUtil.updateOrderList(order, istoday);
            }

            if (isUndiliver) {
                btns.setOrderInfo(order);
                // Registering this adapter as the item's delegate routes that item's clicks into
                // the callback methods below.
                btns.setDeletate(this);
            } else {
                itemView.setOrderInfo(order);
                itemView.setDeletate(this);
            }
        }
        return isUndiliver ? layout : itemView;

    }


    @Override
    public void onItemClick(Order order) {
        if (delegate != null) {
            delegate.onOrderListItemClick(order);
        }
    }

    @Override
    public void onOpenClick(Order order) {
        // Flips open, writes the order back at the position stored by its last getView, then
        // redraws so the item shows its new expanded or collapsed state.
        order.setOpen(order.isOpen() ? false : true);
        mOrderList.getList().set(order.getPosition(), order);
        notifyDataSetChanged();
    }

    @Override
    public void onRefuseClick(Order order) {
        if (delegate != null) {
            delegate.onRefuseBtnClick(order);
        }
    }

    @Override
    public void onAcceptClick(Order order) {
        if (delegate != null) {
            delegate.onAcceptBtnClick(order);
        }
    }

    @Override
    public void onRefundClick(Order order) {
        if (delegate != null) {
            delegate.onRefundBtnClick(order);
        }
    }

    @Override
    public void onSelfDistriClick(Order order) {
        if (delegate != null) {
            delegate.onSelfDistriClick(order);
        }
    }

    @Override
    public void onPlantformDistriClick(Order order) {
        if (delegate != null) {
            delegate.onPlantformDistriClick(order);
        }
    }

    @Override
    public void onChangeToSelfDistriClick(Order order) {
        if (delegate != null) {
            delegate.onChangeToSelfDistriClick(order);
        }
    }

    @Override
    public void onIncreaseDistriFeeClick(Order order) {
        if (delegate != null) {
            delegate.onIncreaseDistriFeeClick(order);
        }
    }

    @Override
    public void onDistriPhoneClick(String distriPhoneNum) {
        if (delegate != null) {
            delegate.onDistriPhoneClick(distriPhoneNum);
        }
    }

    /**
     * Set by the host through setDelegate; while it is null, every forwarded action is dropped,
     * and only the open toggle still works.
     */
    private OrderListBigItemAdapterDelegate delegate;

    /**
     * Callbacks the host implements to act on a row tap, the order's action buttons and a tap on
     * the courier phone number.
     */
    public interface OrderListBigItemAdapterDelegate {
        public void onOrderListItemClick(Order order);

        public void onRefuseBtnClick(Order order);

        public void onAcceptBtnClick(Order order);

        public void onRefundBtnClick(Order order);

        public void onSelfDistriClick(Order order);

        public void onPlantformDistriClick(Order order);

        public void onChangeToSelfDistriClick(Order order);

        public void onIncreaseDistriFeeClick(Order order);

        public void onDistriPhoneClick(String distriPhoneNum);
    }

    public OrderListBigItemAdapterDelegate getDelegate() {
        return delegate;
    }

    public void setDelegate(OrderListBigItemAdapterDelegate delegate) {
        this.delegate = delegate;
    }
}
