package com.valvivik.hjcfk.v3.order.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.util.NavigateManager;
import com.valvivik.hjcfk.v3.V3;
import com.valvivik.hjcfk.v3.order.model.OperateOrderDelegate;
import com.valvivik.hjcfk.v3.order.model.OrderDetail;
import com.valvivik.hjcfk.v3.order.view.OrderDetailBottomView;
import com.valvivik.hjcfk.v3.order.view.OrderHeaderView;
import com.valvivik.hjcfk.v3.order.view.OrderListDishListView;

import org.simple.eventbus.EventBus;

import java.util.List;

/**
 * 订单列表：每行为订单头部、菜品信息、自动派单提示和操作按钮；按钮的操作交给 OperateOrderDelegate。
 */
public class OrderListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<OrderDetail> mOrderList;
    // 列表类型：0新订单 1待出餐 2已出餐 3退单
    private int mListType;
    private OperateOrderDelegate mDelegate;

    public OrderListAdapter(Context context, List<OrderDetail> orderList, int listType) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mOrderList = orderList;
        mListType = listType;
    }

    public void setData(List<OrderDetail> orderList) {
        mOrderList = orderList;
        notifyDataSetChanged();
    }

    public void setDelegate(OperateOrderDelegate delegate) {
        mDelegate = delegate;
    }

    @Override
    public int getCount() {
        return mOrderList == null ? 0 : mOrderList.size();
    }

    @Override
    public Object getItem(int position) {
        return mOrderList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_v3orderlist, parent, false);
            holder = new ViewHolder();
            holder.headerView = (OrderHeaderView) convertView.findViewById(R.id.rl_header);
            holder.dishListView = (OrderListDishListView) convertView.findViewById(R.id.ll_dishlist);
            holder.autoDispatchLL = (LinearLayout) convertView.findViewById(R.id.reply_hint);
            // The tip text and its cancel link sit inside the auto-dispatch bar, which hides them.
            holder.autoDispatchTV = (TextView) holder.autoDispatchLL.findViewById(R.id.time);
            holder.cancelAutoDispatchTV = (TextView) holder.autoDispatchLL.findViewById(R.id.cancel_btn);
            holder.bottomView = (OrderDetailBottomView) convertView.findViewById(R.id.ll_bottom);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final OrderDetail order = mOrderList.get(position);
        holder.headerView.fillHeader(order, false);

        holder.dishListView.fillDishList(order);
        holder.dishListView.showMessage();
        switch (order.getOrderTypeStatus()) {
            case V3.OrderType.PDISTRI_UNACCEPT: // 平台配送：待接单、配送中、已送达，显示配送费
            case V3.OrderType.PDISTRI_UNONDOOR:
            case V3.OrderType.PDISTRI_UNDELIVERY:
            case V3.OrderType.PDISTRI_DELIVERY:
                holder.dishListView.showDistriFee();
                break;
            case V3.OrderType.SDISTRI_UNDELIVERY: // 自己配送：显示预计自送收入
            case V3.OrderType.SDISTRI_DELIVERY:
                holder.dishListView.showSelfDistriIncome();
                holder.dishListView.showDishList();
                break;
            default:
                holder.dishListView.showDishList();
                break;
        }

        // 已接单并预约了自动派单时，可在列表中取消预约
        if (order.getStatus() == 2 && order.auto_dispatch != null
                && !TextUtils.isEmpty(order.auto_dispatch.msg) && order.auto_dispatch.status == 0) {
            holder.autoDispatchLL.setVisibility(View.VISIBLE);
            holder.autoDispatchTV.setText(order.auto_dispatch.msg);
            holder.cancelAutoDispatchTV.setText(Html.fromHtml("<u>取消预约</u>"));
            holder.cancelAutoDispatchTV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(order.getOrderNo(), "cancelBtnAutoDispatch");
                }
            });
        } else {
            holder.autoDispatchLL.setVisibility(View.GONE);
        }

        holder.bottomView.setDelegate(mDelegate);
        holder.bottomView.initListener(order);
        holder.bottomView.fillBottom(order);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateManager.startV3OrderDetail(mContext, order.getViewV3OrderDetailVO());
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        OrderHeaderView headerView;
        OrderListDishListView dishListView;
        LinearLayout autoDispatchLL;
        TextView autoDispatchTV;
        TextView cancelAutoDispatchTV;
        OrderDetailBottomView bottomView;
    }
}
