/*
 * Shows the body of an order card in the store order list: a first content line, a second content
 * line and a collapsible list of dish rows. The first line holds the customer message or
 * self-delivery income; the second holds the delivery fee or a dish summary. fillDishList only
 * stores the order, and the caller then picks the content through the show and hide methods, which
 * read that stored order. Tapping the toggle expands or collapses the dish rows, and any other tap
 * on the card opens the order detail.
 */
package com.valvivik.hjcfk.v3.order.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.util.NavigateManager;
import com.valvivik.hjcfk.util.statistics.HJClickAgent;
import com.valvivik.hjcfk.v3.order.model.OrderDetail;

import java.util.List;

/**
 * 店铺订单列表
 */
public class OrderListDishListView extends LinearLayout implements View.OnClickListener {
    /**
     * Set only by fillDishList and never cleared; a null argument keeps the previous order.
     */
    private OrderDetail mOrder;

    private LinearLayout mDishListLL;

    private View mLine2View;
    private TextView mFirstContentTV;
    private TextView mSecondContentTV;
    private TextView mOpenTV;

    public OrderListDishListView(Context context) {
        this(context, null);
    }

    public OrderListDishListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderListDishListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView(context);
        initListener();
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.include_v3order_list_dishlist, this);

        mLine2View = findViewById(R.id.view_dishline_02);
        mFirstContentTV = (TextView)findViewById(R.id.tv_first_content);
        mSecondContentTV = (TextView)findViewById(R.id.tv_second_content);
        mOpenTV = (TextView)findViewById(R.id.tv_open);
        mDishListLL = (LinearLayout)findViewById(R.id.lv_dishes);
    }

    private void initListener() {
        // The card and the toggle share one handler. The toggle's id routes it to openDishList,
        // and every other source goes to the default branch.
        setOnClickListener(this);
        mOpenTV.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_open:
                openDishList();
                break;
            default: // 去订单详情
                // A tap before fillDishList has received a non-null order is ignored.
                if (mOrder != null) {
                    NavigateManager.startV3OrderDetail(getContext(), mOrder.getViewV3OrderDetailVO());
                }
                break;
        }
    }

    /**
     * Flips the dish list between visible and gone and updates the toggle text. It then logs a
     * click event with "1" when opening and "0" when closing.
     */
    private void openDishList() {
        if (mOrder != null) {
            boolean isOpen = mDishListLL.getVisibility() == View.VISIBLE;
            mDishListLL.setVisibility(isOpen ? View.GONE:View.VISIBLE);
            updateOpenText(!isOpen);
            HJClickAgent.onEvent(getContext(), "OrderCardClickMore", isOpen?"0":"1");
        }
    }


    /**
     * 填充店铺订单列表数据
     */
    public void fillDishList(OrderDetail order) {
        // Only stores the order, so nothing visible changes until a show method runs; call this
        // first.
        if(order != null) {
            mOrder = order;
        }
    }

    /**
     * 展开/收起
     */
    private void updateOpenText(boolean isOpen) {
        // The selected state mirrors open or closed, so state-based backgrounds on the toggle can
        // follow it.
        mOpenTV.setText(isOpen ? "收起":"展开");
        mOpenTV.setSelected(isOpen);
    }

    /**
     * 设置主食
     */
    private void setStapleFood() {
        // Needs mOrder to be non-null; its only caller, showDishList, checks that first. The
        // staple-food explanation is not requested here.
        if (mOrder.hasStapleFood()) {
            mDishListLL.addView(new OrderListStapleFoodItemView(getContext(), null).fillStapleFood(mOrder, false));
        }
    }

    /**
     * 设置其他菜品
     */
    private void setOtherDish() {
        List<OrderDetail.DishItem> dishList = mOrder.getDishList();
        // Adds one row per dish item in list order; a null list adds nothing.
        if (dishList != null) {
            for (OrderDetail.DishItem dishItem : dishList) {
                mDishListLL.addView(new OrderListDishItemView(getContext(), null).fillDishItem(dishItem));
            }
        }
    }

    /**
     * 客户留言
     */
    public void showMessage() {
        // With a message, the first line shows it. Without one, both the first line and the
        // divider below it are hidden.
        if (mOrder != null && mOrder.hasMessage()) {
            mFirstContentTV.setVisibility(View.VISIBLE);

            String strLy = mOrder.getMessage();

            // 定时达为定制菜品时，将饭友留言改为定制菜品要求
            if (!TextUtils.isEmpty(mOrder.getTimely_dispatch_msg())
                    && mOrder.getTimely_dispatch_msg().equals("定制菜品")) {
                strLy = mOrder.getMessage().replace("饭友留言", "定制菜品要求");
            }

            mFirstContentTV.setText(strLy);
        }else {
            hideFirstContent(true);
        }
    }

    /**
     * Shows or hides the first line together with its divider.
     */
    public void hideFirstContent(boolean isHide) {
        mFirstContentTV.setVisibility(isHide ? View.GONE:View.VISIBLE);
        mLine2View.setVisibility(isHide ? View.GONE:View.VISIBLE);
    }

    /**
     * Hides the whole second section, including the dish list and its toggle.
     */
    public void hideSecondContent() {
        mSecondContentTV.setVisibility(View.GONE);
        mDishListLL.setVisibility(View.GONE);
        mOpenTV.setVisibility(View.GONE);
        mLine2View.setVisibility(View.GONE);
    }

    /**
     * Shows the delivery-fee text in the second line with no dish list or toggle. The text is set
     * only when an order has been stored.
     */
    public void showDistriFee() {
        mSecondContentTV.setVisibility(View.VISIBLE);
        mDishListLL.setVisibility(View.GONE);
        mOpenTV.setVisibility(View.GONE);

        if(mOrder != null) {
            mSecondContentTV.setText(mOrder.getItemPlatformDistriFeeStr());
        }
    }

    /**
     * Rebuilds the dish rows on every call, with staple food first and other dishes after it.
     * removeAllViews clears the rows from earlier calls, so repeated calls do not duplicate them.
     * Orders marked for direct display show the rows without a toggle; others start collapsed with
     * the toggle reading 展开, and the rows are still added, so the toggle only changes visibility.
     */
    public void showDishList() {
        mSecondContentTV.setVisibility(View.VISIBLE);
        mOpenTV.setVisibility(View.VISIBLE);

        if(mOrder != null) {
            mSecondContentTV.setText(mOrder.getItemTotalDishInfo());

            if (mOrder.isDirectShowDishList()) {
                mOpenTV.setVisibility(View.GONE);
                mDishListLL.setVisibility(View.VISIBLE);
            }else {
                mOpenTV.setVisibility(View.VISIBLE);
                updateOpenText(false);
                mDishListLL.setVisibility(View.GONE);
            }

            mDishListLL.removeAllViews();
            setStapleFood();
            setOtherDish();
        }
    }

    /**
     * Shows self-delivery income in the first line. With no stored order, the line becomes visible
     * but keeps its previous text.
     */
    public void showSelfDistriIncome() {
        mFirstContentTV.setVisibility(View.VISIBLE);
        if (mOrder != null) {
            mFirstContentTV.setText(mOrder.getItemSelfDistriIncomeStr());
        }
    }

}
