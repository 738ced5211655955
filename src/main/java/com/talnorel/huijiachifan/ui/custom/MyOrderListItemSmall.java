/*
 * Renders one order as a compact list row and routes taps on it. The constructor inflates the row
 * layout into this view, fills the caller's ViewHolder with its child views and stores that holder
 * as the view's tag. setOrderInfo must run after construction: it binds an Order, shows or hides
 * the delivery-only views and registers this row as click listener. onClick then hands the bound
 * order to the delegate, dials the order's phone, or passes a tap on a text field to
 * UiUtil.setSimulateClick aimed at the root layout.
 */
package com.talnorel.huijiachifan.ui.custom;

import android.content.Context;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnorel.huijiachifan.BaseApp;
import com.talnorel.huijiachifan.R;
import com.talnorel.huijiachifan.model.Order;
import com.talnorel.huijiachifan.util.TextUtil;
import com.talnorel.huijiachifan.util.UiUtil;

public class MyOrderListItemSmall extends RelativeLayout implements View.OnClickListener {
    
    /**
     * Taken from the application context held by BaseApp, not from the context given to the
     * constructor.
     */
    private LayoutInflater mInflater = (LayoutInflater)BaseApp.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    /**
     * Typed by the delegate interface nested in MyOrderListItemBig; while it is null, taps on the
     * root layout do nothing.
     */
    private MyOrderListItemBig.MyOrderListItemBigDelegate deletate;
    private ViewHolder mViewHolder;

    private Order mOrder;
    
    public MyOrderListItemSmall(Context context, ViewHolder viewHolder) {
        super(context);
        
        // Inflating with this as root attaches the layout's children to this view, so the
        // findViewById calls below search them.
        mInflater.inflate(R.layout.ui_orderlist_item_small, this);
        mViewHolder = viewHolder;
        mViewHolder.rootRL = (RelativeLayout) this.findViewById(R.id.aci_orderlistitemsmall_rl);
        mViewHolder.ordernoTV = (TextView) this.findViewById(R.id.aci_orderno_tv);
        mViewHolder.phonenumTV = (TextView) this.findViewById(R.id.aci_phonenum_tv);
        mViewHolder.ordernumberTV = (TextView) this.findViewById(R.id.aci_ordernumber_tv);
        mViewHolder.mealtimeTipTV = (TextView) this.findViewById(R.id.aci_mealtimetip_tv);
        mViewHolder.mealtimeTV = (TextView) this.findViewById(R.id.aci_mealtime_tv);
        mViewHolder.distraddressTipTV = (TextView) this.findViewById(R.id.aci_distraddresstip_tv);
        mViewHolder.distraddressTV = (TextView) this.findViewById(R.id.aci_distraddress_tv);
        mViewHolder.rightLL = (LinearLayout) this.findViewById(R.id.aci_right_ll);
        mViewHolder.rightArrowDistri = (View) this.findViewById(R.id.aci_rightarrow_distri);
        mViewHolder.rightArrowOndoor = (View) this.findViewById(R.id.aci_rightarrow_ondoor);
        
        // Code that holds only the View can get the holder back with getTag().
        setTag(mViewHolder);
    }
    
    /**
     * Overwrites every bound text and visibility, so the row can be bound again to another order;
     * the listeners registered at the end replace earlier ones.
     */
    public void setOrderInfo(Order order){
        mOrder = order;
        
        mViewHolder.ordernoTV.setText(order.getOrdinal());
        mViewHolder.phonenumTV.setText(getFormatPhonenum(order.getPhone()));
        // For an order number of 3 the label reads "第3次点餐".
        mViewHolder.ordernumberTV.setText("第" + order.getOrder_number() + "次点餐");
        // String concatenation turns the value into text before setText, so a null value is shown
        // as "null".
        mViewHolder.mealtimeTV.setText(""+ order.getSend_time());
        
        // 判断是否是配送
        mViewHolder.distraddressTipTV.setVisibility(order.isDistri() ? View.VISIBLE : View.GONE);
        // The address tip, address text, right panel and delivery arrow are shown together for
        // delivery orders; the ondoor arrow takes the opposite state. The address text is set even
        // when hidden.
        mViewHolder.distraddressTV.setVisibility(order.isDistri() ? View.VISIBLE : View.GONE);// 配送地址
        mViewHolder.distraddressTV.setText(""+ order.getAddress());
        mViewHolder.rightLL.setVisibility(order.isDistri() ? View.VISIBLE : View.GONE);
        mViewHolder.rightArrowDistri.setVisibility(order.isDistri() ? View.VISIBLE : View.GONE);
        mViewHolder.rightArrowOndoor.setVisibility(order.isDistri() ? View.GONE : View.VISIBLE);
        
        // One listener serves every child; onClick tells them apart by view id.
        mViewHolder.rootRL.setOnClickListener(this);
        mViewHolder.ordernoTV.setOnClickListener(this);
        mViewHolder.phonenumTV.setOnClickListener(this);
        mViewHolder.ordernumberTV.setOnClickListener(this);
        mViewHolder.distraddressTipTV.setOnClickListener(this);
        mViewHolder.distraddressTV.setOnClickListener(this);
        mViewHolder.rightArrowDistri.setOnClickListener(this);
    }
    
    /**
     * The number is first formatted by TextUtil, then turned into a Spanned for display.
     */
    private Spanned getFormatPhonenum(String phonenum){
        String inputText = TextUtil.getFormatPhoneNum(phonenum);
        return TextUtil.getSpanned(inputText);
    }

    public MyOrderListItemBig.MyOrderListItemBigDelegate getDeletate() {
        return deletate;
    }

    public void setDeletate(MyOrderListItemBig.MyOrderListItemBigDelegate deletate) {
        this.deletate = deletate;
    }
    
    @Override
    public void onClick(View v) {
        // Ids with no case here fall through the switch and are ignored.
        switch (v.getId()) {
        case R.id.aci_orderlistitemsmall_rl:
            if (deletate != null)
                deletate.onItemClick(mOrder);
            break;
        case R.id.aci_phonenum_tv:
            // Dials the phone of the order bound by the last setOrderInfo call.
            UiUtil.call(getContext(), mOrder.getPhone());
            break;
        case R.id.aci_orderno_tv:
        case R.id.aci_ordernumber_tv:
        case R.id.aci_mealtime_tv:
        case R.id.aci_distancetip_tv:
        case R.id.aci_distraddress_tv:
            // Taps on the informational fields are redirected to the root layout instead of acting
            // on their own.
            UiUtil.setSimulateClick(mViewHolder.rootRL, 100f, 10f);
            break;
        }
    }
    
    /**
     * Fields are package-private and filled only by the constructor above.
     */
    static public class ViewHolder {
        RelativeLayout rootRL;
        TextView ordernoTV;
        TextView phonenumTV;
        TextView ordernumberTV;
        TextView mealtimeTipTV;
        TextView mealtimeTV;
        TextView distraddressTipTV;
        TextView distraddressTV;
        LinearLayout rightLL;
        View rightArrowDistri;
        View rightArrowOndoor;
    }
}
