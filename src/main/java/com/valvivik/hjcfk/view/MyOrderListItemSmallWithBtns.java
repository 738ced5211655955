/*
 * Compact order row with two action buttons beneath it: the constructor inflates its layout into
 * this view and fills the caller's ViewHolder. setOrderInfo binds an Order and picks the button
 * set from the static OrderListActivity.currentpage. The chosen mode is kept in mBottomBtnsType
 * and decides both the button labels and which delegate method each button calls, so labels and
 * actions match for the last bind. onClick serves every child: text taps go through
 * UiUtil.setSimulateClick on the root, the phone field dials, and the root and both buttons report
 * to the delegate with the stored order.
 */
package com.valvivik.hjcfk.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseApp;
import com.valvivik.hjcfk.order.activity.OrderListActivity;
import com.valvivik.hjcfk.order.model.Order;
import com.valvivik.hjcfk.util.NavigateManager;
import com.valvivik.hjcfk.util.TextUtil;
import com.valvivik.hjcfk.util.UiUtil;

/**
 * 下面有两个按钮的
 */
public class MyOrderListItemSmallWithBtns extends RelativeLayout implements View.OnClickListener {
    private LayoutInflater mInflater;
    private ViewHolder mViewHolder;
    /**
     * May stay null; then the root tap and both buttons do nothing.
     */
    private MyOrderListItemBig.MyOrderListItemBigDelegate deletate;
    private Order mOrder;
    /**
     * Mode used when currentpage is 1; the left button then calls onSelfDistriClick and the right
     * calls onPlantformDistriClick.
     */
    private static final int TYPE_UNDIVILIEY = 0;//未派单
    /**
     * Mode used for any other page; the left button then calls onChangeToSelfDistriClick and the
     * right calls onIncreaseDistriFeeClick.
     */
    private static final int TYPE_DIVILIEY_UNACCEPT = 1;//派单未接单
    /**
     * Set on every setOrderInfo call and read again at click time, so a click uses the mode of the
     * latest bind, not the page that is current when the click happens.
     */
    private int mBottomBtnsType;

    /**
     * Same construction as the button-less row: inflate with the application context's inflater
     * into this view, fill holder, and store holder as the tag.
     */
    public MyOrderListItemSmallWithBtns(Context context, ViewHolder holder) {
        super(context);
        mInflater = (LayoutInflater) BaseApp.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.item_orderlist_small_withbtns, this);
        mViewHolder = holder;
        mViewHolder.rootRL = findViewById(R.id.rl_orderlistitemsmall_withbtns);
        mViewHolder.ordernoTV = findViewById(R.id.tv_orderno);
        mViewHolder.phonenumTV = findViewById(R.id.tv_phonenum);
        mViewHolder.ordernumberTV = findViewById(R.id.tv_ordernumber);
        mViewHolder.mealtimeTipTV = findViewById(R.id.tv_mealtimetip);
        mViewHolder.mealtimeTV = findViewById(R.id.tv_mealtime);
        mViewHolder.realdistanceTipTV = findViewById(R.id.tv_realdistancetip);
        mViewHolder.realdistanceTV = findViewById(R.id.tv_realdistance);
        mViewHolder.distraddressTipTV = findViewById(R.id.tv_distraddresstip);
        mViewHolder.distraddressTV = findViewById(R.id.tv_distraddress);
        mViewHolder.leftLIBtn = findViewById(R.id.libtn_left);
        mViewHolder.rightLIBtn = findViewById(R.id.libtn_right);
        mViewHolder.distriOrderTipTV = findViewById(R.id.tv_distriordertip);
        setTag(mViewHolder);
    }

    public void setOrderInfo(@NonNull Order order) {
        mOrder = order;
        // The mode comes from static activity state, not from the order. currentpage 1 gives
        // TYPE_UNDIVILIEY; any other value, such as 0 or 3, gives TYPE_DIVILIEY_UNACCEPT.
        int postion = OrderListActivity.currentpage;
        if (postion == 1) {
            mBottomBtnsType = TYPE_UNDIVILIEY;
        } else {
            mBottomBtnsType = TYPE_DIVILIEY_UNACCEPT;
        }
        mViewHolder.ordernoTV.setText(order.getOrdinal());
        mViewHolder.phonenumTV.setText(getFormatPhonenum(order.getPhone()));
        mViewHolder.ordernumberTV.setText(order.getOrderNumberStr());
        mViewHolder.mealtimeTV.setText(String.valueOf(order.getSend_time()));
        mViewHolder.distraddressTipTV.setVisibility(order.isDistri() ? VISIBLE : GONE);
        mViewHolder.distraddressTV.setVisibility(order.isDistri() ? VISIBLE : GONE);
        mViewHolder.distraddressTV.setText(String.valueOf(order.getAddress()));
        String tipStr = order.getTipStr();
        // Only a delivery order with a non-empty tip shows the tip view. For an on-door order the
        // text is still written, but the view stays hidden.
        if (TextUtils.isEmpty(tipStr)) {
            mViewHolder.distriOrderTipTV.setVisibility(GONE);
        } else {
            mViewHolder.distriOrderTipTV.setVisibility(order.isDistri() ? VISIBLE : GONE);
            mViewHolder.distriOrderTipTV.setText(tipStr);
        }
        // Example: with currentpage 2 the left button gets the label 0改为自送 with the self-delivery
        // icon and the right gets 0加配送费 with the fee icon, both with R.color.basegrey.
        switch (mBottomBtnsType) {
            case TYPE_UNDIVILIEY:
                setBtnLeftIcon(mViewHolder.leftLIBtn, "0自己配送", R.drawable.ic_selfdistri, R.color.basegrey);
                setBtnLeftIcon(mViewHolder.rightLIBtn, "0平台配送", R.drawable.ic_plantformdistr, R.color.basegrey);
                break;
            case TYPE_DIVILIEY_UNACCEPT:
                setBtnLeftIcon(mViewHolder.leftLIBtn, "0改为自送", R.drawable.ic_selfdistri, R.color.basegrey);
                setBtnLeftIcon(mViewHolder.rightLIBtn, "0加配送费", R.drawable.ic_increasedistrifee, R.color.basegrey);
                break;
        }
        // Unlike the button-less row, the meal-time and distance fields also get this listener, so
        // their cases in onClick are reachable.
        mViewHolder.rootRL.setOnClickListener(this);
        mViewHolder.ordernoTV.setOnClickListener(this);
        mViewHolder.phonenumTV.setOnClickListener(this);
        mViewHolder.ordernumberTV.setOnClickListener(this);
        mViewHolder.mealtimeTipTV.setOnClickListener(this);
        mViewHolder.mealtimeTV.setOnClickListener(this);
        mViewHolder.realdistanceTipTV.setOnClickListener(this);
        mViewHolder.realdistanceTV.setOnClickListener(this);
        mViewHolder.distraddressTipTV.setOnClickListener(this);
        mViewHolder.distraddressTV.setOnClickListener(this);
        mViewHolder.leftLIBtn.setOnClickListener(this);
        mViewHolder.rightLIBtn.setOnClickListener(this);
    }

    /**
     * Wrapper that sends both buttons through one call to UiUtil.setLeftIcon with text, drawable
     * id and colour id.
     */
    private void setBtnLeftIcon(TextView btn, String orderName, int iconId, int color) {
        UiUtil.setLeftIcon(btn, orderName, iconId, color);
    }

    /**
     * Formats the raw number with TextUtil.getFormatPhoneNum, then converts it to styled text with
     * TextUtil.getSpanned.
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
     * Dispatches by view id; the same listener is attached to the root, the text fields and both
     * buttons.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_orderno:
            case R.id.tv_ordernumber:
            case R.id.tv_mealtimetip:
            case R.id.tv_mealtime:
            case R.id.tv_realdistancetip:
            case R.id.tv_realdistance:
            case R.id.tv_distraddresstip:
            case R.id.tv_distraddress:
                UiUtil.setSimulateClick(mViewHolder.rootRL, 100, 10);
                break;
            case R.id.tv_phonenum:
                // Dials the phone number of the order from the latest bind.
                NavigateManager.startDial(getContext(), mOrder.getPhone());
                break;
            //点击任意位置
            case R.id.rl_orderlistitemsmall_withbtns:
                if (deletate != null) {
                    deletate.onItemClick(mOrder);
                }
                break;
            case R.id.libtn_left:
                // The null check here lets onLeftBtnClick and onRightBtnClick call the delegate
                // without checking it themselves.
                if (deletate != null) {
                    onLeftBtnClick();
                }
                break;
            case R.id.libtn_right:
                if (deletate != null) {
                    onRightBtnClick();
                }
                break;
        }
    }

    /**
     * Calls the delegate method for the left button in the mode stored by the latest bind; the
     * switch covers both modes setOrderInfo can store.
     */
    private void onLeftBtnClick() {
        switch (mBottomBtnsType) {
            case TYPE_UNDIVILIEY:
                deletate.onSelfDistriClick(mOrder);
                break;
            case TYPE_DIVILIEY_UNACCEPT:
                deletate.onChangeToSelfDistriClick(mOrder);
                break;
        }
    }

    /**
     * Right-button counterpart of onLeftBtnClick, chosen by the same stored mode.
     */
    private void onRightBtnClick() {
        switch (mBottomBtnsType) {
            case TYPE_UNDIVILIEY:
                deletate.onPlantformDistriClick(mOrder);
                break;
            case TYPE_DIVILIEY_UNACCEPT:
                deletate.onIncreaseDistriFeeClick(mOrder);
                break;
        }
    }

    /**
     * Child-view references filled by the constructor; the two buttons are TextViews whose label
     * and icon are set through UiUtil.setLeftIcon.
     */
    public static class ViewHolder {
        RelativeLayout rootRL;
        TextView ordernoTV;
        TextView phonenumTV;
        TextView ordernumberTV;
        TextView mealtimeTipTV;
        TextView mealtimeTV;
        TextView realdistanceTipTV;
        TextView realdistanceTV;
        TextView distriOrderTipTV;
        TextView distraddressTipTV;
        TextView distraddressTV;
        TextView leftLIBtn;
        TextView rightLIBtn;
    }
}
