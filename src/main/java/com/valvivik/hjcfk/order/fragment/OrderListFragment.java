/*
 * Lists orders for one tab, either today's or tomorrow's orders filtered by tab status, or the
 * user's own orders filtered by status and time range and loaded page by page. refreshList chooses
 * the adapter type, doTaskGetOrderList builds the request from static settings in
 * OrderListActivity (ismyorder, currentitem) and the tab index, and onSuccess passes list replies
 * to showOrderList and everything else to the action handling. Row actions come in through the
 * adapter delegate, go to doTaskOperate, which remembers the order in mOperateOrder, and on
 * success reload the first page. mPage, mTotalPage and mIsLoading together gate loading more on
 * scroll, and a failed page load rolls mPage back.
 */
package com.valvivik.hjcfk.order.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseApp;
import com.valvivik.hjcfk.base.BaseFragment;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.order.activity.OrderListActivity;
import com.valvivik.hjcfk.order.activity.PlantformDistriActivity;
import com.valvivik.hjcfk.order.activity.ViewOrderActivity;
import com.valvivik.hjcfk.order.adapter.BaseListAdapter;
import com.valvivik.hjcfk.order.adapter.MineOrderListAdapter;
import com.valvivik.hjcfk.order.adapter.TodTomOrderListAdapter;
import com.valvivik.hjcfk.order.api.OrderApi;
import com.valvivik.hjcfk.order.model.IncreaseDistriFeeInfo;
import com.valvivik.hjcfk.order.model.Order;
import com.valvivik.hjcfk.order.model.OrderList;
import com.valvivik.hjcfk.setting.model.DefaultPrintInfo;
import com.valvivik.hjcfk.util.JSONUtil;
import com.valvivik.hjcfk.util.NavigateManager;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.util.TextUtil;
import com.valvivik.hjcfk.util.UiUtil;
import com.valvivik.hjcfk.view.dialog.IncreaseDistriFeeDialog;

import java.util.HashMap;

/**
 * 订单列表（OrderListActivity的一页）
 * 今日/明日订单：按标签页的订单状态获取；我的订单：按时间范围和状态分页获取
 * 列表项上的接单、拒单、退款、配送等操作在这里请求
 */
public class OrderListFragment extends BaseFragment implements TodTomOrderListAdapter.OrderListBigItemAdapterDelegate {

    /**
     * Bundle keys for the day type and tab position.
     */
    private static final String EXTRA_TYPE = "type";
    private static final String EXTRA_POSITION = "position";
    /**
     * Page size sent only with my-orders requests; the today and tomorrow requests carry no
     * paging.
     */
    private static final int PAGE_SIZE = 10;

    /** 配送订单各标签页的订单状态：待接单、待配送、待配送接单、待送达、退单 */
    private static final String[] DISTRI_STATUS = {"1", "2*4", "13", "5", "8"};
    /** 上门订单各标签页的订单状态：待接单、待做好、退单 */
    private static final String[] DOOR_STATUS = {"1", "2", "8"};
    /** 我的订单各标签页的订单状态：未就餐、已完成、退单中、已退单 */
    private static final String[] MYORDER_STATUS = {"2*4*5*6", "7", "8", "9*10*12"};
    /** 我的订单时间范围（currentitem 1 本周、2 本月、3 近90天），与订单页 pagenum 的 4、3、2 对应，date_type 为其加一 */
    private static final String[] MYORDER_DATE_TYPE = {"", "5", "4", "3"};

    /** 标签页位置，由OrderListActivity设置 */
    public int ordertype;
    /** 1 今日，2 明日 */
    private String mType;
    /**
     * Pages start at 1; mTotalPage is only set from a first-page reply.
     */
    private int mPage = 1;
    private int mTotalPage = 1;
    /**
     * Set when a list request goes out and cleared in onResponse or onError, so scrolling cannot
     * send a second request while one is pending.
     */
    private boolean mIsLoading;

    private ListView mOrderLV;
    private View mEmptyTipTV;
    private BaseListAdapter mAdapter;
    private OrderDetailFragment.PrintOrderDelegate mPrintOrderDelegate;
    /**
     * Kept between the action request and its reply, since auto-print and the extra delivery fee
     * dialog need the order after the reply arrives.
     */
    private Order mOperateOrder;

    public OrderListFragment() {
    }

    public OrderListFragment(String type, int position) {
        Bundle args = new Bundle();
        args.putString(EXTRA_TYPE, type);
        args.putInt(EXTRA_POSITION, position);
        setArguments(args);
        // Also set in onCreate from the arguments, which is the value that survives recreation.
        ordertype = position;
    }

    public void setPrintOrderDelegate(OrderDetailFragment.PrintOrderDelegate printOrderDelegate) {
        mPrintOrderDelegate = printOrderDelegate;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mType = getArguments().getString(EXTRA_TYPE);
        ordertype = getArguments().getInt(EXTRA_POSITION);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_orderlist, container, false);
        mOrderLV = (ListView) view.findViewById(R.id.lv_orderlist);
        mEmptyTipTV = view.findViewById(R.id.tv_emptylv_tip);
        mOrderLV.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 我的订单滑到底部加载下一页
                if (OrderListActivity.ismyorder && !mIsLoading && mPage < mTotalPage && NetUtil.hasNetWork()
                        && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    // Example: 10 rows, first visible 4, 6 visible gives 10 >= 10, so with page 1
                    // of 3 page 2 is requested; totalItemCount > 0 stops this on an empty list,
                    // and the page is raised before the request and lowered again on failure.
                    mPage++;
                    doTaskGetOrderList();
                }
            }
        });
        // The adapter must exist before the first load, since showOrderList writes to it.
        refreshList(OrderListActivity.ismyorder);
        doTaskGetOrderList();
        return view;
    }

    /**
     * 重新获取第一页
     */
    public void onRefresh() {
        // Before onCreateView there is no list to fill, so nothing is requested.
        if (mOrderLV != null) {
            mPage = 1;
            doTaskGetOrderList();
        }
    }

    /**
     * 按订单类型（我的订单或今日/明日订单）设置列表
     */
    public void refreshList(boolean ismyorder) {
        // Each call sets a new, empty adapter, so the rows are gone until the next load; only the
        // today and tomorrow adapter gets this fragment as delegate, so only those rows can
        // trigger actions here.
        if (mOrderLV == null) {
            return;
        }
        if (ismyorder) {
            mAdapter = new MineOrderListAdapter(getContext(), new OrderList());
        } else {
            TodTomOrderListAdapter adapter = new TodTomOrderListAdapter(getContext(), new OrderList());
            adapter.setDelegate(this);
            mAdapter = adapter;
        }
        mOrderLV.setAdapter(mAdapter);
    }

    private void doTaskGetOrderList() {
        // With no network the request is skipped silently and mIsLoading stays false.
        if (!NetUtil.hasNetWork()) {
            return;
        }
        mIsLoading = true;
        HashMap<String, String> paramMap = new HashMap<String, String>();
        if (OrderListActivity.ismyorder) {
            // The status string is picked by tab index; "2*4*5*6" sends several statuses joined by
            // '*' as one value. Index 0 of the date table is empty, so currentitem 0 sends an
            // empty date_type.
            paramMap.put("status", MYORDER_STATUS[ordertype]);
            paramMap.put("date_type", MYORDER_DATE_TYPE[OrderListActivity.currentitem]);
            paramMap.put("page", String.valueOf(mPage));
            paramMap.put("size", String.valueOf(PAGE_SIZE));
            OrderApi.getOrderList(paramMap, this);
        } else {
            // Whether these are pickup orders comes from the host activity's intent; it picks the
            // status table (door orders have 3 tabs, delivery orders 5) and sends type "2" or "1".
            boolean isDoor = getActivity().getIntent().getBooleanExtra("isDoor", false);
            paramMap.put("status", (isDoor ? DOOR_STATUS : DISTRI_STATUS)[ordertype]);
            paramMap.put("type", isDoor ? "2" : "1");
            paramMap.put("date_type", mType);
            // mType "2" loads tomorrow; any other value, including null, loads today.
            if ("2".equals(mType)) {
                OrderApi.getTomorrowOrderList(paramMap, this);
            } else {
                OrderApi.getTodayOrderList(paramMap, this);
            }
        }
    }

    private void showOrderList(OrderList orderList) {
        if (orderList == null || orderList.getList() == null) {
            orderList = new OrderList();
        }
        // The first page replaces the data and the page count, e.g. total "3" allows pages 2 and
        // 3; later pages are appended.
        if (mPage == 1) {
            mTotalPage = TextUtil.getIntFromString(orderList.getTotalPage());
            mAdapter.setData(orderList);
        } else {
            mAdapter.addData(orderList.getList());
        }
        // The count passed to the tab is the number of rows loaded so far, not a server total.
        mEmptyTipTV.setVisibility(mAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
        if (getActivity() instanceof OrderListActivity) {
            ((OrderListActivity) getActivity()).refreshTab(mAdapter.getCount());
        }
    }

    /**
     * 订单操作（参数为订单号）
     */
    private void doTaskOperate(int taskId, Order order) {
        if (!NetUtil.hasNetWork()) {
            toast("网络异常");
            return;
        }
        // Stored before the request so onSuccess and the fee dialog can use the same order.
        mOperateOrder = order;
        showProgressDialog(false);
        HashMap<String, String> paramMap = new HashMap<String, String>(1);
        paramMap.put("order_no", order.getOrder_no());
        switch (taskId) {
            case OrderApi.task.oacceptOrder:
                OrderApi.acceptOrder(paramMap, this);
                break;
            case OrderApi.task.orefuseOrder:
                OrderApi.refuseOrder(paramMap, this);
                break;
            case OrderApi.task.oconfirmRefund:
                OrderApi.confirmRefund(paramMap, this);
                break;
            case OrderApi.task.orefuseRefund:
                OrderApi.refuseRefund(paramMap, this);
                break;
            case OrderApi.task.odistriOrder:
                OrderApi.startSelfDistri(paramMap, this);
                break;
            case OrderApi.task.ocancelDistri:
                OrderApi.cancelPlantformDistri(paramMap, this);
                break;
            case OrderApi.task.ogetIncreaseDistriFee:
                OrderApi.getIncreaseDistriFee(paramMap, this);
                break;
        }
    }

    @Override
    public void onOrderListItemClick(Order order) {
        Intent intent = new Intent(getContext(), ViewOrderActivity.class);
        intent.putExtra("orderid", order.getOrder_no());
        intent.putExtra("ordinal", order.getOrdinal());
        intent.putExtra("datetype", mType);
        intent.putExtra("pagenum", ordertype);
        intent.putExtra("issingle", OrderListActivity.ismyorder);
        startActivity(intent);
    }

    @Override
    public void onRefuseBtnClick(final Order order) {
        // Refusing needs confirmation; accepting is sent at once.
        UiUtil.showTipTwoBtnDialog(getContext(), "确定拒绝该订单？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doTaskOperate(OrderApi.task.orefuseOrder, order);
            }
        }).show();
    }

    @Override
    public void onAcceptBtnClick(Order order) {
        doTaskOperate(OrderApi.task.oacceptOrder, order);
    }

    @Override
    public void onRefundBtnClick(final Order order) {
        // One dialog offers both refund choices, each button sending its own task for the same
        // order.
        UiUtil.showTipTwoBtnDialog(getContext(), "退单原因：" + order.getRefund_message(), "同意退款", "拒绝退款",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doTaskOperate(OrderApi.task.oconfirmRefund, order);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doTaskOperate(OrderApi.task.orefuseRefund, order);
                    }
                }).show();
    }

    @Override
    public void onSelfDistriClick(Order order) {
        doTaskOperate(OrderApi.task.odistriOrder, order);
    }

    @Override
    public void onPlantformDistriClick(Order order) {
        // The same extras as the order detail screen sends, so the platform delivery screen works
        // from either place.
        Intent intent = new Intent(getContext(), PlantformDistriActivity.class);
        intent.putExtra("ordinal", order.getOrdinal());
        intent.putExtra("userphone", order.getPhone());
        intent.putExtra("mealtime", order.getSend_time());
        intent.putExtra("distriaddress", order.getAddress());
        intent.putExtra("kitchendistrifee", order.getKitchen_distr_fee());
        intent.putExtra("orderid", order.getOrder_no());
        startActivity(intent);
    }

    @Override
    public void onChangeToSelfDistriClick(Order order) {
        doTaskOperate(OrderApi.task.ocancelDistri, order);
    }

    @Override
    public void onIncreaseDistriFeeClick(Order order) {
        doTaskOperate(OrderApi.task.ogetIncreaseDistriFee, order);
    }

    @Override
    public void onDistriPhoneClick(String distriPhoneNum) {
        NavigateManager.startDial(getContext(), distriPhoneNum);
    }

    /**
     * 选择加价的配送费
     */
    private void showIncreaseDistriFeeDialog(IncreaseDistriFeeInfo info) {
        // Current and maximum extra fee are converted from strings to ints for the dialog's range.
        IncreaseDistriFeeDialog dialog = new IncreaseDistriFeeDialog(getContext(), "调整配送费",
                TextUtil.getIntFromString(info.getCurrent_incentive()), TextUtil.getIntFromString(info.getMax_incentive()));
        dialog.setDelegate(new IncreaseDistriFeeDialog.IncreaseDistriFeeDelegate() {
            @Override
            public void getIncreaseFee(String fee) {
                showProgressDialog(false);
                HashMap<String, String> paramMap = new HashMap<String, String>(2);
                // The order is the one that asked for the fee info, kept in mOperateOrder.
                paramMap.put("order_no", mOperateOrder.getOrder_no());
                paramMap.put("incentive_fee", fee);
                // OrderListFragment.this is needed because inside the anonymous delegate this
                // would be the delegate.
                OrderApi.increaseDistriFee(paramMap, OrderListFragment.this);
            }
        });
        dialog.show();
    }

    @Override
    protected void onSuccess(int taskId, BaseMessage baseMessage) {
        switch (taskId) {
            // All three list tasks share one display path.
            case OrderApi.task.ogetTodayOrder:
            case OrderApi.task.ogetTomorrowOrder:
            case OrderApi.task.ogetOrderList:
                showOrderList(JSONUtil.json2Object(baseMessage.getResult(), OrderList.class));
                break;
            case OrderApi.task.ogetIncreaseDistriFee:
                IncreaseDistriFeeInfo info = JSONUtil.json2Object(baseMessage.getResult(), IncreaseDistriFeeInfo.class);
                if (info != null) {
                    // A reply that does not parse opens no dialog.
                    showIncreaseDistriFeeDialog(info);
                }
                break;
            default:
                // 接单后自动打印
                DefaultPrintInfo printInfo = BaseApp.getInstance().getDefaultPrintInfo();
                // Auto-print only happens after accepting, when a print delegate exists and the
                // stored print settings say so; the copy count comes from those settings.
                if (taskId == OrderApi.task.oacceptOrder && mPrintOrderDelegate != null
                        && printInfo != null && printInfo.isAutoPrint()) {
                    mPrintOrderDelegate.printOrder(this, mOperateOrder, printInfo.getPrintCoiesNum());
                }
                toast(TextUtils.isEmpty(baseMessage.getMsg()) ? "操作成功" : baseMessage.getMsg());
                // Every other successful action reloads page 1 and updates the tab.
                onRefresh();
                if (getActivity() instanceof OrderListActivity) {
                    ((OrderListActivity) getActivity()).refreshTab();
                }
                break;
        }
    }

    @Override
    protected void onNoData(int taskId) {
        super.onNoData(taskId);
        if (taskId == OrderApi.task.ogetTodayOrder || taskId == OrderApi.task.ogetTomorrowOrder
                || taskId == OrderApi.task.ogetOrderList) {
            // A list request with no data is shown as an empty list, so stale rows and the empty
            // tip are updated.
            showOrderList(null);
        }
    }

    @Override
    public void onResponse(int taskId, BaseMessage baseMessage) {
        // The flag is cleared before dispatch, so a handler reached from super may start another
        // load.
        mIsLoading = false;
        super.onResponse(taskId, baseMessage);
    }

    @Override
    protected void onServerError(int taskId) {
        super.onServerError(taskId);
        // A failed load-more steps the page back, e.g. page 3 fails and becomes 2, so the next
        // scroll asks for 3 again.
        if (taskId == OrderApi.task.ogetOrderList && mPage > 1) {
            mPage--;
        }
    }

    @Override
    public void onError(int taskId, Exception error) {
        super.onError(taskId, error);
        if (taskId == OrderApi.task.ogetOrderList && mPage > 1) {
            mPage--;
        }
        // Cleared here because a failed request does not pass through onResponse.
        mIsLoading = false;
    }
}
