/*
 * Renders the food and money section of an order detail: fillDishList rebuilds the dish rows, then
 * shows or hides each fee row from the given OrderDetail. The staple food row and one row per dish
 * are added to a container that is cleared on each fill. Coupon, information fee, ticket and total
 * rows follow. A second block of delivery income, kitchen add-on and total income rows is filled
 * only for wallet orders. The last order is kept so the information fee icon can open its
 * explanation dialog later.
 */
package com.valvivik.hjcfk.v3.order.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.util.JavaBeanUtil;
import com.valvivik.hjcfk.util.OrderManager;
import com.valvivik.hjcfk.v3.V3;
import com.valvivik.hjcfk.v3.order.model.OrderDetail;

import java.util.List;

/**
 * 订单详情 -> 菜品列表
 */
public class OrderDetailDishListView extends LinearLayout implements View.OnClickListener{

    /**
     * Order from the most recent fillDishList call. It stays null until the first non-null fill,
     * so a tap on the explain icon before then shows nothing.
     */
    private OrderDetail mOrder;
    private LinearLayout mDishListLL;
    private LinearLayout mKitchenTicketLayout;
    private LinearLayout mKitchenCouponLL;
    private TextView mKitchenCouponNameTV;
    private LinearLayout mPlatformCouponLL;
    private TextView mPlatformCouponNameTV;
    private LinearLayout mInformationFeeLL;
    private TextView mInformationFeeTV;
    private TextView mInformationFeeInfoTV;
    private ImageView mInformationFeeExplainIV;
    private TextView mTotalFeeTV;
    private TextView mKitchenCouponInfoTV;
    private TextView mPlatformCouponInfoTV;
    private View complete_show_view;
    private View platform_deliver_view;
    private TextView platformDeliverFee;
    private View kitchenAddView;
    private View totalIncomeView;
    private TextView kitchenAddFee;
    private TextView mTicketText,mTicketPrice;
    private TextView totalIncomeFee;
    private TextView tv_platform_deliver;

    public OrderDetailDishListView(Context context) {
        this(context, null);
    }

    public OrderDetailDishListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflation must run before the listener is attached, because initListener uses the icon that
     * initView looks up.
     */
    public OrderDetailDishListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
        initListener();
    }

    private void initView(Context context) {
        // The layout is inflated into this view itself, so the findViewById calls below search its
        // children.
        LayoutInflater.from(context).inflate(R.layout.include_v3order_detail_dishlist, this);
        mDishListLL = (LinearLayout) findViewById(R.id.lv_dishes);
        mKitchenTicketLayout = (LinearLayout) findViewById(R.id.kitchen_ticket_layout);
        mKitchenCouponLL = (LinearLayout) findViewById(R.id.ll_kitchencoupon);
        mKitchenCouponNameTV = (TextView) findViewById(R.id.tv_kitchencouponname);
        mTicketText = (TextView)findViewById(R.id.ticket_title);
        mTicketPrice = (TextView)findViewById(R.id.ticket_price);
        mKitchenCouponInfoTV = (TextView) findViewById(R.id.tv_kitchencouponinfo);
        mPlatformCouponLL = (LinearLayout) findViewById(R.id.ll_platformcoupon);
        mPlatformCouponNameTV = (TextView) findViewById(R.id.tv_platformcouponname);
        mPlatformCouponInfoTV = (TextView) findViewById(R.id.tv_platformcouponinfo);
        mInformationFeeLL = (LinearLayout) findViewById(R.id.ll_informationfee);
        mInformationFeeTV = (TextView) findViewById(R.id.tv_informationfee);
        mInformationFeeInfoTV = (TextView) findViewById(R.id.tv_informationfeeinfo);
        mInformationFeeExplainIV = (ImageView) findViewById(R.id.iv_informationfee_explain);
        mTotalFeeTV = (TextView) findViewById(R.id.tv_total_food_fee);

        complete_show_view = findViewById(R.id.complete_show_view);
        platform_deliver_view = findViewById(R.id.ll_platform_deliver);
        tv_platform_deliver = (TextView) findViewById(R.id.tv_platform_deliver);
        platformDeliverFee = (TextView) findViewById(R.id.platform_deliver_fee);
        kitchenAddView = findViewById(R.id.ll_kitchen_add);
        kitchenAddFee = (TextView) findViewById(R.id.kitchen_add_fee);
        totalIncomeView = findViewById(R.id.ll_totalfee);
        totalIncomeFee = (TextView) findViewById(R.id.tv_totalfee);
    }

    private void initListener() {
        mInformationFeeExplainIV.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the information fee icon registers this view as its listener, so only that id is
        // handled.
        switch (v.getId()) {
            case R.id.iv_informationfee_explain:
                // 信息费说明
                showInformationfeeExplain();
                break;
        }
    }

    /**
     * The dialog's title and description come from the stored order, not from the view's text.
     */
    private void showInformationfeeExplain() {
        if (mOrder != null) {
            OrderManager.showBrokerageFeeTipDialog(getContext(), mOrder.getBrokerageFeeTitleName(), mOrder.getBrokerageFeeDesc()).show();
        }
    }

    /**
     * Fills the whole section from one order. A null order is ignored and the previous content
     * stays on screen.
     */
    public void fillDishList(OrderDetail orderDetail) {
        if (orderDetail != null) {
            mOrder = orderDetail;

            // Clearing first keeps repeated fills from stacking old rows. The staple food row is
            // then added before the dish rows, which fixes their order on screen.
            mDishListLL.removeAllViews();

            // 主食
            setStapleFood();

            // 配菜
            setOtherDish();

            // 优惠券
            mKitchenCouponLL.setVisibility(orderDetail.isShowCoupen() ? VISIBLE : GONE);
            // The name and amount are set even when the row is hidden, so the text is ready if the
            // flag changes on a later fill.
            mKitchenCouponNameTV.setText(orderDetail.getCoupenName());
            mKitchenCouponInfoTV.setText(orderDetail.getCoupenFree());

            mPlatformCouponLL.setVisibility(orderDetail.isShowPlatformCoupen() ? VISIBLE : GONE);
            mPlatformCouponNameTV.setText(orderDetail.getPlatformCoupenName());
            mPlatformCouponInfoTV.setText(orderDetail.getPlatformCoupenFree());

            mInformationFeeLL.setVisibility(orderDetail.isShowInformationFee() ? VISIBLE : GONE);
            mInformationFeeTV.setText(orderDetail.getInformationfeeName());
            mInformationFeeInfoTV.setText(orderDetail.getInformationFree());

            mTotalFeeTV.setText(orderDetail.getTotlalFee());
            // The ticket row needs both ticket info and a non-empty title. Otherwise it is hidden
            // and the fee is not parsed.
            if (orderDetail.getCompany_ticket_info()!=null && !TextUtils.isEmpty(orderDetail.getCompany_ticket_info().getTitle())){
                mKitchenTicketLayout.setVisibility(View.VISIBLE);
                mTicketText.setText(orderDetail.getCompany_ticket_info().getTitle());
                // A positive fee prints without a sign, for example "12.5" gives "¥" plus
                // doubleTrans(12.5). Any other value, zero included, prints with a minus sign and
                // its absolute value: "-3" gives "-¥" plus doubleTrans(3).
                if (Double.parseDouble(orderDetail.getCompany_ticket_info().getFee()) > 0){
                    mTicketPrice.setText(("\u00a5"+JavaBeanUtil.doubleTrans(Math.abs(Double.parseDouble(orderDetail.getCompany_ticket_info().getFee())))));
                }else {
                    mTicketPrice.setText(("-\u00a5"+JavaBeanUtil.doubleTrans(Math.abs(Double.parseDouble(orderDetail.getCompany_ticket_info().getFee())))));
                }
            }else {
                mKitchenTicketLayout.setVisibility(View.GONE);
            }
            // The delivery, add-on and total income rows belong only to wallet orders. Other
            // orders hide the wrapper and the first two rows.
            if (orderDetail.isOrder_wallet()){
                complete_show_view.setVisibility(View.VISIBLE);
                // 平台配送费
                platform_deliver_view.setVisibility(orderDetail.isOnDoor()?GONE:VISIBLE);
                kitchenAddView.setVisibility(orderDetail.isOnDoor()?GONE:VISIBLE);
                boolean isShowPlatform = false;
                // The row is hidden only when self-delivery income is 0 and the platform fee
                // string is exactly "0". For example, income 0 with fee "5" still shows the row.
                if (!(orderDetail.getSelfDistriIncome() == 0 && orderDetail.getPlatformDistriFee().equals("0"))){
                    isShowPlatform = true;
                }
                platform_deliver_view.setVisibility(isShowPlatform?VISIBLE:GONE);
                // The row's label and amount depend on the dispatch type. Self delivery shows a
                // signed income, platform delivery shows the dispatching money text, and any other
                // type hides the label and amount.
                if (orderDetail.getDispatch_type() == V3.DistriType.SELF){
                    tv_platform_deliver.setText("自送收入");
                    // Income 8 shows "+¥" plus doubleTrans(8). Income 0 or -2 falls to the minus
                    // branch, giving "-¥" with the absolute value, such as doubleTrans(2).
                    if (orderDetail.getSelfDistriIncome()>0){
                        platformDeliverFee.setText("+\u00a5"+JavaBeanUtil.doubleTrans(Math.abs(orderDetail.getSelfDistriIncome())));
                    }else {
                        platformDeliverFee.setText("-\u00a5"+JavaBeanUtil.doubleTrans(Math.abs(orderDetail.getSelfDistriIncome())));
                    }
                }else if (orderDetail.getDispatch_type() == V3.DistriType.PLAT_FORM){
                    tv_platform_deliver.setText("平台配送费");
                    platformDeliverFee.setText(orderDetail.getDispatchingMoney());
                } else{
                    tv_platform_deliver.setText("");
                    tv_platform_deliver.setVisibility(View.GONE);
                    platformDeliverFee.setVisibility(View.GONE);
                }


                // Visibility is tested on the tips string, null, empty or "0" hiding the row,
                // while the shown amount comes from getKitchenAddMoney.
                boolean isShowKitchenAdd = !TextUtils.isEmpty(orderDetail.getKitchen_tips()) && !"0".equals(orderDetail.getKitchen_tips());
                kitchenAddView.setVisibility(isShowKitchenAdd? VISIBLE:GONE);
                if (isShowKitchenAdd){
                    kitchenAddFee.setText(orderDetail.getKitchenAddMoney());
                }
                // Visibility skips null, empty and "0", and the parse below runs only when the row
                // is shown.
                boolean isShowTotolIncome = !TextUtils.isEmpty(orderDetail.getReal_fee()) && !"0".equals(orderDetail.getReal_fee());
                totalIncomeView.setVisibility(isShowTotolIncome? VISIBLE:GONE);
                if (isShowTotolIncome) {
                    // Same sign rule as the ticket fee: "30" shows "¥" plus doubleTrans(30), and
                    // "-30" shows "-¥" plus doubleTrans(30).
                    if (Double.parseDouble(orderDetail.getReal_fee()) > 0){
                        totalIncomeFee.setText("\u00a5"+JavaBeanUtil.doubleTrans(Math.abs(Double.parseDouble(orderDetail.getReal_fee()))));
                    }else {
                        totalIncomeFee.setText("-\u00a5"+JavaBeanUtil.doubleTrans(Math.abs(Double.parseDouble(orderDetail.getReal_fee()))));
                    }
                }
            }else {
                complete_show_view.setVisibility(View.GONE);
                platform_deliver_view.setVisibility(View.GONE);
                kitchenAddView.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Adds at most one staple food row, built by its own item view from the whole order. It relies
     * on mOrder having been set by fillDishList.
     */
    private void setStapleFood() {
        if (mOrder.hasStapleFood()) {
            OrderDetailStapleFoodItemView stapleFoodItemView = new OrderDetailStapleFoodItemView(getContext(), null);
            mDishListLL.addView(stapleFoodItemView.fillStapleFood(mOrder));
        }
    }

    /**
     * Adds one new item view per dish, in list order. A null or empty list adds no rows.
     */
    private void setOtherDish() {
        List<OrderDetail.DishItem> dishList = mOrder.getDishList();
        if (dishList != null) {
            for (OrderDetail.DishItem dishItem : dishList) {
                OrderDetailDishItemView dishItemView = new OrderDetailDishItemView(getContext(), null);
                mDishListLL.addView(dishItemView.fillDishItem(dishItem));
            }
        }
    }
}
