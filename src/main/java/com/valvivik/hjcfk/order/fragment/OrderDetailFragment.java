/*
 * Shows one order and lets the kitchen act on it by status: accept or refuse, deliver itself or
 * via the platform, mark the meal done, or accept or refuse a refund. The order comes from the
 * arguments Bundle, onCreateView finds the views and calls fillView, and fillView picks which
 * buttons to show from the status string; onClick must follow the same status rules so each
 * visible button maps to the right action. Actions go through doTaskOperate to OrderApi with this
 * fragment as callback; on success onSuccess either shows a freshly fetched order or, after an
 * action, asks for the order again by number. updateOrderState instead pulls the order from the
 * shared lists in BaseApp. Printing is handed to the delegate set by the host.
 */
package com.valvivik.hjcfk.order.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseApp;
import com.valvivik.hjcfk.base.BaseFragment;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.order.activity.DistriDetailActivity2;
import com.valvivik.hjcfk.order.activity.KitchenUserLocationActivity;
import com.valvivik.hjcfk.order.activity.PlantformDistriActivity;
import com.valvivik.hjcfk.order.adapter.OrderDishesListAdapter;
import com.valvivik.hjcfk.order.api.OrderApi;
import com.valvivik.hjcfk.order.model.Order;
import com.valvivik.hjcfk.util.JSONUtil;
import com.valvivik.hjcfk.util.NavigateManager;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.util.TextUtil;
import com.valvivik.hjcfk.util.UiUtil;

import java.util.HashMap;

/**
 * 订单详情（ViewOrderActivity的一页）
 * 显示订单信息，按订单状态接单/拒单、配送、同意/拒绝退款，打印交给PrintOrderDelegate
 */
public class OrderDetailFragment extends BaseFragment {

    /**
     * 打印订单
     */
    public interface PrintOrderDelegate {
        /**
         * num is the number of copies; the print button on this page always passes 1.
         */
        void printOrder(BaseFragment fragment, Order order, int num);
    }

    private static final String EXTRA_ORDER = "order";

    private Order mOrder;
    private PrintOrderDelegate mPrintOrderDelegate;

    private TextView mOrdinalTV, mOrderStateTV, mEatTimeTV, mPhoneTV, mAddressTV, mMessageTV, mRefundMessageTV, mTotalFeeTV;
    private View mViewMapTV, mDistriDetailTV;
    private LinearLayout mDishListLL;
    private Button mPrintBtn, mLeftBtn, mRightBtn;

    /**
     * A public no-argument constructor lets the framework rebuild the fragment; the order then
     * comes back from the saved arguments.
     */
    public OrderDetailFragment() {
    }

    public OrderDetailFragment(Order order) {
        this(order, false);
    }

    /**
     * @param singleorder 是否单个订单（通知等打开的指定订单），显示与订单列表中的一页相同
     */
    public OrderDetailFragment(Order order, boolean singleorder) {
        // The order goes into the arguments Bundle rather than a field, so onCreate can read it
        // back also after the fragment is recreated.
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_ORDER, order);
        setArguments(args);
    }

    public void setPrintOrderDelegate(PrintOrderDelegate printOrderDelegate) {
        mPrintOrderDelegate = printOrderDelegate;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mOrder = (Order) getArguments().getSerializable(EXTRA_ORDER);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_orderdetail, container, false);
        mOrdinalTV = (TextView) view.findViewById(R.id.tv_ordinal);
        mOrderStateTV = (TextView) view.findViewById(R.id.tv_orderstate);
        mEatTimeTV = (TextView) view.findViewById(R.id.tv_eattime);
        mPhoneTV = (TextView) view.findViewById(R.id.tv_phonenum);
        mAddressTV = (TextView) view.findViewById(R.id.tv_distraddress);
        mViewMapTV = view.findViewById(R.id.tv_viewmap);
        mMessageTV = (TextView) view.findViewById(R.id.tv_message);
        mRefundMessageTV = (TextView) view.findViewById(R.id.tv_refundmessage);
        mDishListLL = (LinearLayout) view.findViewById(R.id.ll_dishlist);
        mTotalFeeTV = (TextView) view.findViewById(R.id.tv_totalfee);
        mDistriDetailTV = view.findViewById(R.id.tv_distridetail);
        mPrintBtn = (Button) view.findViewById(R.id.btn_print);
        mLeftBtn = (Button) view.findViewById(R.id.btn_left);
        mRightBtn = (Button) view.findViewById(R.id.btn_right);

        // The fragment itself is the click listener; onClick tells the views apart by id.
        mPhoneTV.setOnClickListener(this);
        mViewMapTV.setOnClickListener(this);
        mDistriDetailTV.setOnClickListener(this);
        mPrintBtn.setOnClickListener(this);
        mLeftBtn.setOnClickListener(this);
        mRightBtn.setOnClickListener(this);
        // The views are filled only after every findViewById above, because fillView uses all of
        // them.
        fillView();
        return view;
    }

    private void fillView() {
        // Before onCreateView has run the views are null, so a call from updateOrderState only
        // swaps mOrder and the views are filled later.
        if (mOrder == null || mOrdinalTV == null) {
            return;
        }
        mOrdinalTV.setText(mOrder.getOrdinal() + "  " + mOrder.getOrderType());
        mOrderStateTV.setText(mOrder.getOrderStatus(mOrder.isDistri()));
        mEatTimeTV.setText("用餐时间：" + mOrder.getSend_time());
        mPhoneTV.setText(mOrder.getNickname() + "  " + TextUtil.getFormatPhoneNum(mOrder.getPhone()));
        // Address and map link are only for orders that are delivered.
        mAddressTV.setVisibility(mOrder.isDistri() ? View.VISIBLE : View.GONE);
        mViewMapTV.setVisibility(mOrder.isDistri() ? View.VISIBLE : View.GONE);
        mAddressTV.setText("配送地址：" + mOrder.getAddress());
        mMessageTV.setVisibility(TextUtils.isEmpty(mOrder.getMessage()) ? View.GONE : View.VISIBLE);
        // Text is set even when the view is hidden, so a later change to visibility alone shows
        // the right content.
        mMessageTV.setText("备注：" + mOrder.getMessage());
        mRefundMessageTV.setVisibility(TextUtils.isEmpty(mOrder.getRefund_message()) ? View.GONE : View.VISIBLE);
        mRefundMessageTV.setText("退单原因：" + mOrder.getRefund_message());
        // Old dish rows are cleared first, or each refresh would append a second copy of the list.
        mDishListLL.removeAllViews();
        if (mOrder.getDishs() != null) {
            // The adapter is used only to build row views, which are added straight into the
            // LinearLayout so every dish shows without a nested scrolling list.
            OrderDishesListAdapter adapter = new OrderDishesListAdapter(mOrder.getDishs());
            for (int i = 0; i < adapter.getCount(); i++) {
                mDishListLL.addView(adapter.getView(i, null, mDishListLL));
            }
        }
        mTotalFeeTV.setText("合计：" + mOrder.getTotal_fee() + "元");

        String status = mOrder.getStatus();
        // The delivery progress link appears only for status "5" or "6".
        mDistriDetailTV.setVisibility("5".equals(status) || "6".equals(status) ? View.VISIBLE : View.GONE);
        // 按状态显示操作按钮
        if ("1".equals(status)) {
            // The branches here and in onClick must stay in step: status "1" accept or refuse, "2"
            // with delivery choose self or platform delivery, "2" without delivery mark done, "8"
            // refund decision; any other status shows no action button.
            showButtons("拒单", "接单");
        } else if ("2".equals(status) && mOrder.isDistri()) {
            showButtons("自己配送", "平台配送");
        } else if ("2".equals(status)) {
            showButtons(null, "饭已做好");
        } else if ("8".equals(status)) {
            showButtons("拒绝退款", "同意退款");
        } else {
            showButtons(null, null);
        }
    }

    private void showButtons(String left, String right) {
        // A null label hides that button, so one-button states such as "饭已做好" leave the left one
        // gone.
        mLeftBtn.setVisibility(left == null ? View.GONE : View.VISIBLE);
        mLeftBtn.setText(left);
        mRightBtn.setVisibility(right == null ? View.GONE : View.VISIBLE);
        mRightBtn.setText(right);
    }

    /**
     * 正在打印
     */
    public void showPrintIng() {
        // Uses the current order's ordinal, so after updateOrderState the message names the
        // refreshed order.
        toast("正在打印订单" + mOrder.getOrdinal());
    }

    /**
     * 订单状态更新后（ViewOrderActivity已更新内存中的订单），刷新显示
     */
    public void updateOrderState() {
        // Without an order there is no ordinal or order number to look up, so nothing is
        // refreshed.
        if (mOrder == null) {
            return;
        }
        for (SparseArray<Order> orders : BaseApp.getInstance().mOrderLists) {
            // Each list is a SparseArray keyed by the ordinal parsed to int, e.g. "12" becomes key
            // 12; the order number must also match so an order with the same ordinal in another
            // list is not taken, and if several match the last one wins.
            Order order = orders == null ? null : orders.get(TextUtil.getIntFromString(mOrder.getOrdinal()));
            if (order != null && TextUtils.equals(order.getOrder_no(), mOrder.getOrder_no())) {
                mOrder = order;
            }
        }
        fillView();
    }

    @Override
    public void onClick(View v) {
        // Status is read at click time, so the action follows the state that is currently
        // displayed.
        String status = mOrder.getStatus();
        switch (v.getId()) {
            case R.id.tv_phonenum:
                NavigateManager.startDial(getContext(), mOrder.getPhone());
                break;
            case R.id.tv_viewmap:
                viewMap();
                break;
            case R.id.tv_distridetail:
                Intent intent = new Intent(getContext(), DistriDetailActivity2.class);
                intent.putExtra("orderid", mOrder.getOrder_no());
                startActivity(intent);
                break;
            case R.id.btn_print:
                // Without a delegate the print button does nothing.
                if (mPrintOrderDelegate != null) {
                    mPrintOrderDelegate.printOrder(this, mOrder, 1);
                }
                break;
            case R.id.btn_left:
                // Only refusing an order asks for confirmation first; self delivery and refund
                // refusal are sent at once.
                if ("1".equals(status)) {
                    UiUtil.showTipTwoBtnDialog(getContext(), "确定拒绝该订单？", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            doTaskOperate(OrderApi.task.orefuseOrder);
                        }
                    }).show();
                } else if ("2".equals(status)) {
                    doTaskOperate(OrderApi.task.odistriOrder);
                } else if ("8".equals(status)) {
                    doTaskOperate(OrderApi.task.orefuseRefund);
                }
                break;
            case R.id.btn_right:
                if ("1".equals(status)) {
                    doTaskOperate(OrderApi.task.oacceptOrder);
                } else if ("2".equals(status) && mOrder.isDistri()) {
                    // Platform delivery is arranged on another screen, so no request is sent from
                    // here.
                    startPlantformDistri();
                } else if ("2".equals(status)) {
                    doTaskOperate(OrderApi.task.ocookedDinner);
                } else if ("8".equals(status)) {
                    doTaskOperate(OrderApi.task.oconfirmRefund);
                }
                break;
        }
    }

    private void viewMap() {
        Intent intent = new Intent(getContext(), KitchenUserLocationActivity.class);
        // Coordinates are stored as strings and converted to doubles by TextUtil before being
        // passed on.
        intent.putExtra("user_latitude", TextUtil.getDoubleFromString(mOrder.getLatitude()));
        intent.putExtra("user_longitude", TextUtil.getDoubleFromString(mOrder.getLongitude()));
        intent.putExtra("kitchen_latitude", TextUtil.getDoubleFromString(mOrder.getKitchen_latitude()));
        intent.putExtra("kitchen_longitude", TextUtil.getDoubleFromString(mOrder.getKitchen_longitude()));
        intent.putExtra("distance", mOrder.getDistance());
        intent.putExtra("distancenote", mOrder.getRange_msg());
        intent.putExtra("time", mOrder.getSend_time());
        intent.putExtra("address", mOrder.getAddress());
        startActivity(intent);
    }

    private void startPlantformDistri() {
        Intent intent = new Intent(getContext(), PlantformDistriActivity.class);
        intent.putExtra("ordinal", mOrder.getOrdinal());
        intent.putExtra("userphone", mOrder.getPhone());
        intent.putExtra("mealtime", mOrder.getSend_time());
        intent.putExtra("distriaddress", mOrder.getAddress());
        intent.putExtra("kitchendistrifee", mOrder.getKitchen_distr_fee());
        intent.putExtra("orderid", mOrder.getOrder_no());
        startActivity(intent);
    }

    /**
     * 订单操作：接单、拒单、自己配送、饭已做好、同意退款、拒绝退款
     */
    private void doTaskOperate(int taskId) {
        // With no network only a toast is shown and no progress dialog is opened.
        if (!NetUtil.hasNetWork()) {
            toast("网络异常");
            return;
        }
        showProgressDialog(false);
        HashMap<String, String> paramMap = new HashMap<String, String>(1);
        // Every action needs only the order number as its parameter.
        paramMap.put("order_no", mOrder.getOrder_no());
        switch (taskId) {
            case OrderApi.task.oacceptOrder:
                OrderApi.acceptOrder(paramMap, this);
                break;
            case OrderApi.task.orefuseOrder:
                OrderApi.refuseOrder(paramMap, this);
                break;
            case OrderApi.task.odistriOrder:
                OrderApi.startSelfDistri(paramMap, this);
                break;
            case OrderApi.task.ocookedDinner:
                OrderApi.cookedDinner(paramMap, this);
                break;
            case OrderApi.task.oconfirmRefund:
                OrderApi.confirmRefund(paramMap, this);
                break;
            case OrderApi.task.orefuseRefund:
                OrderApi.refuseRefund(paramMap, this);
                break;
        }
    }

    @Override
    protected void onSuccess(int taskId, BaseMessage baseMessage) {
        if (taskId == OrderApi.task.ogetOrderDetails) {
            // A reply that does not parse into an Order leaves the current order and views as they
            // are.
            Order order = JSONUtil.json2Object(baseMessage.getResult(), Order.class);
            if (order != null) {
                mOrder = order;
                fillView();
            }
        } else {
            // 操作成功后重新获取订单
            toast(TextUtils.isEmpty(baseMessage.getMsg()) ? "操作成功" : baseMessage.getMsg());
            HashMap<String, String> paramMap = new HashMap<String, String>(1);
            paramMap.put("order_no", mOrder.getOrder_no());
            OrderApi.getOrderByOrderNo(paramMap, this);
        }
    }
}
