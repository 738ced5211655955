/*
 * Fills the delivery part of an order detail in two separate passes that each store the order they
 * get. fillIncomeOrPay sets delivery fee and kitchen add-on labels and amounts from the order
 * status and dispatch type. fillDistriInfo sets the courier name and phone and the delivery record
 * lines. Taps on the detail link open a delivery detail screen for the stored order number, and
 * taps on the phone number start a dial. hideDispatchDetail and showDispatchDetail override the
 * detail link visibility that fillDistriInfo sets, so their effect lasts only until the next fill.
 */
package com.valvivik.hjcfk.v3.order.view;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.order.activity.DistriDetailActivity2;
import com.valvivik.hjcfk.util.NavigateManager;
import com.valvivik.hjcfk.util.TextUtil;
import com.valvivik.hjcfk.v3.V3;
import com.valvivik.hjcfk.v3.order.model.OrderDetail;

/**
 * 配送信息
 */
public class OrderDetailDistriInfoView extends RelativeLayout implements View.OnClickListener {

    private TextView mDistriFeeTV;
    private View mDistriFeeLineView;
    private LinearLayout mDistriDetailTipLL;
    private TextView mViewDistriDetailTV;
    private LinearLayout mDiliveryManInfoLL;
    private TextView mDiliveryManNameTV;
    private TextView mDiliveryManPhoneNumTV;
    private LinearLayout mDistriRecordRL;
    private ImageView mLeftTimeShaftIV;
    private TextView mDistriRecordItem1TV;
    private TextView mDistriRecordItem2TV;
    /**
     * Set by either fill method. Both click handlers read it and do nothing while it is null.
     */
    private OrderDetail mOrder;
    private View no_complete_view;
    private TextView dispatching_money;
    private View kitchen_add_view;
    private TextView kitchen_add_money;
    private TextView tv_kitchen_add;
    private View dispatch_detail_view;

    public OrderDetailDistriInfoView(Context context) {
        this(context, null);
    }

    public OrderDetailDistriInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initListener needs the views found by initView, so the two calls keep this order.
     */
    public OrderDetailDistriInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
        initListener();
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.include_v3order_detail_distriinfo, this);
        mDistriFeeTV = (TextView) findViewById(R.id.tv_distrifee);
        mDistriFeeLineView = findViewById(R.id.view_distrifee_line);
        mDistriDetailTipLL = (LinearLayout) findViewById(R.id.ll_distridetailtip);
        mViewDistriDetailTV = (TextView) findViewById(R.id.tv_viewdistridetail);
        mDiliveryManInfoLL = (LinearLayout) findViewById(R.id.ll_diliverymen_info);
        mDiliveryManNameTV = (TextView) findViewById(R.id.tv_diliveryman_name);
        mDiliveryManPhoneNumTV = (TextView) findViewById(R.id.tv_diliveryman_phonenum);
        mDistriRecordRL = (LinearLayout) findViewById(R.id.rl_distrirecord);
        mLeftTimeShaftIV = (ImageView) findViewById(R.id.iv_left_timeshaft);
        mDistriRecordItem1TV = (TextView) findViewById(R.id.tv_distrirecord_item1);
        mDistriRecordItem2TV = (TextView) findViewById(R.id.tv_distrirecord_item2);

        dispatching_money = (TextView) findViewById(R.id.dispatching_money);
        kitchen_add_view = findViewById(R.id.kitchen_add_view);
        tv_kitchen_add = (TextView) findViewById(R.id.tv_kitchen_add);
        kitchen_add_money = (TextView) findViewById(R.id.kitchen_add_money);
        no_complete_view = findViewById(R.id.no_complete_view);
        dispatch_detail_view = findViewById(R.id.dispatch_detail_view);
    }

    private void initListener() {
        mViewDistriDetailTV.setOnClickListener(this);
        mDiliveryManPhoneNumTV.setOnClickListener(this);
    }


    /**
     * Sets the delivery money labels. A null order is ignored.
     */
    public void fillIncomeOrPay(OrderDetail orderDetail){
        if (null != orderDetail){
            mOrder = orderDetail;
            // The no-complete wrapper is the inverse of the wallet flag: wallet orders hide it and
            // others show it.
            no_complete_view.setVisibility(orderDetail.isOrder_wallet() ? GONE:VISIBLE);
            int status = orderDetail.getStatus();
            // Only these five status codes get the actual-type labels below. Every other status
            // gets the estimate labels, the same as the non-platform, non-self branch.
            if (status == 5 || status == 6 || status == 7 || status == 12 || status == 10){
                int dispatch_type = orderDetail.getDispatch_type();
                // Only platform and self dispatch show a single actual figure. Other types fall
                // through to the estimate wording.
                if (dispatch_type == V3.DistriType.PLAT_FORM || dispatch_type == V3.DistriType.SELF){
                    boolean iSelf = dispatch_type==V3.DistriType.SELF;
                    mDistriFeeTV.setText(iSelf ? "自送收入" : "平台配送费");
                    // The self income is appended as is after a small plus and ¥ sign, with no
                    // formatting, so an income of 8 shows that prefix followed by "8". Platform
                    // dispatch shows the order's dispatching money text.
                    dispatching_money.setText(iSelf ?
                            "\ufe62\u00a5"+orderDetail.getSelfDistriIncome() :
                            orderDetail.getDispatchingMoney());
                    // Same rule as the dish list: null, empty or "0" tips hide the add-on row.
                    boolean isShowKitchenAdd = !TextUtils.isEmpty(orderDetail.getKitchen_tips()) && !"0".equals(orderDetail.getKitchen_tips());
                    kitchen_add_view.setVisibility(isShowKitchenAdd? VISIBLE:GONE);
                    if (isShowKitchenAdd){
                        tv_kitchen_add.setText("家厨加价" );
                        kitchen_add_money.setText(orderDetail.getKitchenAddMoney());
                    }
                }else {
                    // For the estimate case the add-on row is always shown. It is reused to show
                    // the expected self-delivery income instead of the kitchen add-on.
                    mDistriFeeTV.setText("平台配送预计支出");
                    dispatching_money.setText(orderDetail.getDispatchingMoney());
                    kitchen_add_view.setVisibility(VISIBLE);
                    tv_kitchen_add.setText("家厨自送预计收入");
                    kitchen_add_money.setText("\ufe62\u00a5"+orderDetail.getSelfDistriIncome());
                }

            }else{
                mDistriFeeTV.setText("平台配送预计支出");
                dispatching_money.setText(orderDetail.getDispatchingMoney());
                kitchen_add_view.setVisibility(VISIBLE);
                tv_kitchen_add.setText("家厨自送预计收入");
                kitchen_add_money.setText("\ufe62\u00a5"+orderDetail.getSelfDistriIncome());
            }
        }
    }

    /**
     * Sets courier info and the delivery record. A null order is ignored. The stored order must be
     * set first, because showDeliveryMenInfo reads it rather than the argument.
     */
    public void fillDistriInfo(OrderDetail orderDetail) {
        if (orderDetail != null) {
            mOrder = orderDetail;
            boolean isTomorrowOrder = orderDetail.isTomorrowOrder();
            // Tomorrow orders get the green button background for the detail link, and all others
            // the red outline background.
            mViewDistriDetailTV.setBackgroundResource(isTomorrowOrder ? R.drawable.xml_basegreen_btn : R.drawable.xml_baseredline_bg);

            // 配送员信息
            showDeliveryMenInfo();

            // 配送记录
            showDistriRecord(orderDetail);
        }
    }

    private void showDeliveryMenInfo() {
        boolean isShowDeliveryInfo = mOrder.hasDeliveryManInfo();
        mDiliveryManInfoLL.setVisibility(isShowDeliveryInfo ? VISIBLE : GONE);

        if (isShowDeliveryInfo) {
            // Shows the name with the company in brackets, for example a name "Li" and company "X"
            // give "Li (X)".
            mDiliveryManNameTV.setText(mOrder.getDiliveryManName() + " (" + mOrder.getDiliveryManCompany() + ")");
            // The phone text is wrapped as underlined HTML so it looks tappable. The dial handler
            // still reads the raw number from the order.
            mDiliveryManPhoneNumTV.setText(Html.fromHtml(TextUtil.getUnderLineString(mOrder.getDiliveryManPhoneNum())));
        }
    }

    private void showDistriRecord(OrderDetail orderDetail) {
        boolean isShowDistriRecord = orderDetail.isShowDistriRecord();
        // The divider, tip row and record block all follow the same flag, so they appear or
        // disappear together.
        mDistriFeeLineView.setVisibility(isShowDistriRecord ? VISIBLE : GONE);
        mDistriDetailTipLL.setVisibility(isShowDistriRecord ? VISIBLE : GONE);
        mDistriRecordRL.setVisibility(isShowDistriRecord ? VISIBLE : GONE);
        // The detail link wrapper is set from the dispatch type whether or not the record shows.
        // Self dispatch hides it.
        dispatch_detail_view.setVisibility(orderDetail.getDispatch_type()==V3.DistriType.SELF?GONE:VISIBLE);
        if (isShowDistriRecord) {
            int num = orderDetail.getDistriRecordNum();
            // A count of exactly 1 uses the single-point timeline image, and any other count the
            // multi-point one.
            mLeftTimeShaftIV.setImageResource(num == 1 ? R.drawable.ic_distridetail_timeshaft_single : R.drawable.ic_distridetail_timeshaft);
            mDistriRecordItem1TV.setText(orderDetail.getDistriRecordItem1());
            // The second record line is hidden when empty and shown again when present, so a later
            // fill with two lines restores it.
            if (TextUtils.isEmpty(orderDetail.getDistriRecordItem2())){
                mDistriRecordItem2TV.setVisibility(GONE);
            }else {
                mDistriRecordItem2TV.setVisibility(VISIBLE);
                mDistriRecordItem2TV.setText(orderDetail.getDistriRecordItem2());
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_viewdistridetail:
                // 查看配送详情
                if (mOrder != null)
                    viewDistriDetail();
                break;
            case R.id.tv_diliveryman_phonenum:
                if (mOrder != null)
                    NavigateManager.startDial(getContext(), mOrder.getDiliveryManPhoneNum());
                break;
        }
    }

    /**
     * The order number is passed under the "orderid" extra key, which the target screen reads.
     */
    private void viewDistriDetail() {
        Intent intent = new Intent(getContext(), DistriDetailActivity2.class);
        intent.putExtra("orderid", mOrder.getOrderNo());
        getContext().startActivity(intent);
    }

    /**
     * These two calls override the visibility that showDistriRecord sets from the dispatch type,
     * until the next fillDistriInfo call sets it again.
     */
    public void hideDispatchDetail() {
        dispatch_detail_view.setVisibility(GONE);
    }

    public void showDispatchDetail() {
        dispatch_detail_view.setVisibility(VISIBLE);
    }
}
