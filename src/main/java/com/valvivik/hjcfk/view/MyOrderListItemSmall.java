/*
 * Compact order row: the constructor inflates the row layout into this view and stores its child
 * views in a caller-supplied ViewHolder. setOrderInfo then fills those views from an Order and
 * switches between a delivery layout and an on-door layout according to order.isDistri(). Taps
 * come back to onClick on this view, which does one of three things: dials the customer, passes
 * the stored order to the delegate, or routes text-field taps through UiUtil.setSimulateClick on
 * the root layout. No tap reaches onClick until setOrderInfo has run, because the listeners are
 * attached there and onClick reads the mOrder it stores.
 */
package com.valvivik.hjcfk.view;

import android.content.Context;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseApp;
import com.valvivik.hjcfk.order.model.Order;
import com.valvivik.hjcfk.util.NavigateManager;
import com.valvivik.hjcfk.util.TextUtil;
import com.valvivik.hjcfk.util.UiUtil;

public class MyOrderListItemSmall extends RelativeLayout implements View.OnClickListener {
    private LayoutInflater mInflater;
    private ViewHolder mViewHolder;
    /**
     * Delegate typed by MyOrderListItemBig's interface; it may stay null, in which case a tap on
     * the row is ignored.
     */
    private MyOrderListItemBig.MyOrderListItemBigDelegate deletate;
    /**
     * Order from the latest setOrderInfo call, read by onClick both for dialing and for the
     * delegate callback.
     */
    private Order mOrder;

    /**
     * Inflates with the application context's inflater but attaches the result to this view, then
     * looks up every child into holder. The holder is stored as this view's tag so code holding
     * the view can get it back via getTag.
     */
    public MyOrderListItemSmall(Context context, ViewHolder holder) {
        super(context);
        mInflater = (LayoutInflater) BaseApp.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.item_orderlist_small, this);
        mViewHolder = holder;
        mViewHolder.rootRL = findViewById(R.id.rl_orderlistitemsmall);
        mViewHolder.ordernoTV = findViewById(R.id.tv_orderno);
        mViewHolder.phonenumTV = findViewById(R.id.tv_phonenum);
        mViewHolder.ordernumberTV = findViewById(R.id.tv_ordernumber);
        mViewHolder.mealtimeTipTV = findViewById(R.id.tv_mealtimetip);
        mViewHolder.mealtimeTV = findViewById(R.id.tv_mealtime);
        mViewHolder.ondoorTypeTV = findViewById(R.id.tv_ondoortype);
        mViewHolder.distraddressTipTV = findViewById(R.id.tv_distraddresstip);
        mViewHolder.distraddressTV = findViewById(R.id.tv_distraddress);
        mViewHolder.rightLL = findViewById(R.id.ll_right);
        mViewHolder.rightArrowDistri = findViewById(R.id.view_rightarrow_distri);
        mViewHolder.rightArrowOndoor = findViewById(R.id.view_rightarrow_ondoor);
        mViewHolder.distriOrderTipTV = findViewById(R.id.tv_distriordertip);
        mViewHolder.ondoorOrderTipTV = findViewById(R.id.tv_ondoorordertip);
        setTag(mViewHolder);
    }

    /**
     * Rebinds all views for a new order. Each visibility is set explicitly for both branches, so
     * rebinding the same row from a delivery order to an on-door one leaves no stale views.
     * Example: isDistri() true shows the address label, address, right block and delivery arrow
     * and hides the type text and on-door arrow; false does the reverse.
     */
    public void setOrderInfo(Order order) {
        this.mOrder = order;
        mViewHolder.ordernoTV.setText(order.getOrdinal());
        mViewHolder.phonenumTV.setText(getFormatPhonenum(order.getPhone()));
        mViewHolder.ordernumberTV.setText(order.getOrderNumberStr());
        mViewHolder.mealtimeTV.setText(String.valueOf(order.getSend_time()));
        mViewHolder.distraddressTipTV.setVisibility(order.isDistri() ? VISIBLE : GONE);
        mViewHolder.distraddressTV.setVisibility(order.isDistri() ? VISIBLE : GONE);
        mViewHolder.distraddressTV.setText(String.valueOf(order.getAddress()));
        mViewHolder.rightLL.setVisibility(order.isDistri() ? VISIBLE : GONE);
        mViewHolder.ondoorTypeTV.setVisibility(order.isDistri() ? GONE : VISIBLE);
        // Type text and colour are only written for on-door orders; for delivery orders the view
        // is hidden and keeps whatever it held before.
        if (!order.isDistri()) {
            mViewHolder.ondoorTypeTV.setText(order.getOrderType());
            mViewHolder.ondoorTypeTV.setTextColor(order.getOrderTypeColor());
        }
        mViewHolder.rightArrowDistri.setVisibility(order.isDistri() ? VISIBLE : GONE);
        mViewHolder.rightArrowOndoor.setVisibility(order.isDistri() ? GONE : VISIBLE);
        String tipStr = order.getTipStr();
        // A null or empty tip hides both tip views; otherwise only the tip view matching the order
        // type is shown and filled.
        if (TextUtils.isEmpty(tipStr)) {
            mViewHolder.distriOrderTipTV.setVisibility(GONE);
            mViewHolder.ondoorOrderTipTV.setVisibility(GONE);
        } else {
            mViewHolder.distriOrderTipTV.setVisibility(order.isDistri() ? VISIBLE : GONE);
            mViewHolder.ondoorOrderTipTV.setVisibility(order.isDistri() ? GONE : VISIBLE);
            if (order.isDistri()) {
                mViewHolder.distriOrderTipTV.setText(tipStr);
            } else {
                mViewHolder.ondoorOrderTipTV.setText(tipStr);
            }
        }
        // Listeners are re-attached on every bind; setting the same listener again replaces it, so
        // repeated binds do not stack callbacks.
        mViewHolder.rootRL.setOnClickListener(this);
        mViewHolder.ordernoTV.setOnClickListener(this);
        mViewHolder.phonenumTV.setOnClickListener(this);
        mViewHolder.ordernumberTV.setOnClickListener(this);
        mViewHolder.distraddressTipTV.setOnClickListener(this);
        mViewHolder.distraddressTV.setOnClickListener(this);
        mViewHolder.rightArrowDistri.setOnClickListener(this);
    }

    /**
     * Formats the raw number with TextUtil.getFormatPhoneNum, then turns the result into styled
     * text with TextUtil.getSpanned.
     */
    private Spanned getFormatPhonenum(String phone) {
        String str = TextUtil.getFormatPhoneNum(phone);
        Spanned span = TextUtil.getSpanned(str);
        return span;
    }

    public MyOrderListItemBig.MyOrderListItemBigDelegate getDeletate() {
        return deletate;
    }

    public void setDeletate(MyOrderListItemBig.MyOrderListItemBigDelegate deletate) {
        this.deletate = deletate;
    }

    /**
     * Dispatches by view id, so this one listener serves every child it was attached to.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ordernumber:
            case R.id.tv_orderno:
            case R.id.tv_distancetip:
            case R.id.tv_mealtime:
            case R.id.tv_distraddress:
                // These text fields do not act on their own; they pass the root layout to
                // UiUtil.setSimulateClick with the arguments 100 and 10.
                UiUtil.setSimulateClick(mViewHolder.rootRL, 100, 10);
                break;
            case R.id.tv_phonenum:
                // Dials the phone number of the order stored by the latest setOrderInfo.
                NavigateManager.startDial(getContext(), mOrder.getPhone());
                break;
            case R.id.rl_orderlistitemsmall:
                if (deletate != null) {
                    deletate.onItemClick(mOrder);
                }
                break;
        }
    }

    /**
     * Plain holder of child-view references; its package-private fields are filled by the
     * constructor, not by the caller.
     */
    public static class ViewHolder {
        RelativeLayout rootRL;
        TextView ordernoTV;
        TextView phonenumTV;
        TextView ordernumberTV;
        TextView mealtimeTipTV;
        TextView mealtimeTV;
        TextView distraddressTipTV;
        TextView distraddressTV;
        TextView ondoorTypeTV;
        LinearLayout rightLL;
        View rightArrowDistri;
        View rightArrowOndoor;
        TextView distriOrderTipTV;
        TextView ondoorOrderTipTV;
    }
}
