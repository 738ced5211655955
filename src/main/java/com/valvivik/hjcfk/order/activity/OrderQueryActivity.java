/*
 * Searches orders and lists the results: by the last four digits of a phone number, by a date
 * range picked in the calendar screen, or within today's or tomorrow's order list, depending on
 * the ORDER_QUERY_TYPE extra. mType picks the request path. queryOrder validates the input and
 * calls doTaskOrderQuery, which uses either the phone-tail API or doTaskGetDayOrderList, while the
 * calendar result goes to doTaskTimeRangeQuery. Each request records mQType, which setEmptyView
 * reads to choose the empty-state layout. Responses arrive in onSuccess and onNoData, which
 * replace mOrderList and feed the adapter. The EventBus registration made in onCreate and released
 * in onDestroy lets updateOrderList patch a listed order in place.
 */
package com.valvivik.hjcfk.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.base.BaseAuth;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.order.adapter.QueryOrderListAdapter;
import com.valvivik.hjcfk.order.api.OrderApi;
import com.valvivik.hjcfk.order.model.Order;
import com.valvivik.hjcfk.order.model.OrderList;
import com.valvivik.hjcfk.other.activity.CalendarActivity;
import com.valvivik.hjcfk.util.AppUtil;
import com.valvivik.hjcfk.util.JSONUtil;
import com.valvivik.hjcfk.util.ListViewUtil;
import com.valvivik.hjcfk.util.Logger;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.util.UiManager;
import com.valvivik.hjcfk.util.UiUtil;
import com.valvivik.hjcfk.util.statistics.HJClickAgent;
import com.valvivik.hjcfk.v3.V3;
import com.valvivik.hjcfk.v3.order.model.OrderDetail;
import com.valvivik.hjcfk.view.EmptyLayout;
import com.valvivik.hjcfk.view.MyNoNetTip;
import com.valvivik.hjcfk.view.MyTitleLayout;

import java.util.HashMap;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 查询订单
 */
public class OrderQueryActivity extends BaseActivity {

    /**
     * TYPE_* values arrive through the ORDER_QUERY_TYPE extra. TYPE_ORTHER (-1) is the default
     * when that extra is absent, and selects phone-tail search with a visible title bar.
     */
    public static final int TYPE_TODAY = 0;
    public static final int TYPE_TOMORROW = 1;
    public static final int TYPE_ORTHER = -1;
    /**
     * Passed to startActivityForResult for the calendar screen; onActivityResult compares this
     * value against the result code.
     */
    private static final int REQUEST_CODE = 200;
    /**
     * QTYPE_* record which kind of request ran last, and only setEmptyView reads them. QTYPE_OTHER
     * is 0, the field default, so before any request the generic order-list empty view is used.
     */
    public static final int QTYPE_OTHER = 0;
    public static final int QTYPE_PHONETAIL = 1000;
    public static final int QTYPE_TIMERANGE = 1001;
    public static final String ORDER_QUERY_TYPE = "ORDER_QUERY_TYPE";

    private ListView mQueryedOrderListLV;
    private Button mQueryBtn;
    private EditText mQueryET;
    private QueryOrderListAdapter mQueryOrderListAdapter;
    /**
     * Last parsed response. It is cleared and replaced on each success and searched by
     * updateOrderList.
     */
    private OrderList mOrderList;
    /**
     * Phone tail, taken from the "phonetail" extra or copied from the input box before a query.
     */
    private String mShortPhoneNum;

    /**
     * Only assigned in onCreate, so the mode stays fixed for the activity's lifetime.
     */
    private int mType = TYPE_ORTHER;
    private int mQType;
    /**
     * Makes onResume run its initial load just once.
     */
    private boolean isFirst = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderquery);
        // Paired with unregister in onDestroy; updateOrderList only receives events while
        // registered.
        EventBus.getDefault().register(this);
        // ADJUST_PAN pans the window instead of resizing it when the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mType = bundle.getInt(ORDER_QUERY_TYPE, TYPE_ORTHER);
            mShortPhoneNum = bundle.getString("phonetail");
        }
        initView();
        // With a preset phone tail the query runs at once. The first onResume also finds this text
        // in the box and calls doTaskOrderQuery.
        if (!TextUtils.isEmpty(mShortPhoneNum)) {
            mQueryET.setText(mShortPhoneNum);
            queryOrder();
        }
    }

    private void initView() {
        mMyTitleLayout = (MyTitleLayout) findViewById(R.id.ll_mytitle);
        // The title bar, and with it the date-search button, is hidden in the today and tomorrow
        // modes.
        if (mType != TYPE_ORTHER) {
            mMyTitleLayout.setVisibility(View.GONE);
        } else {
            mMyTitleLayout.setVisibility(View.VISIBLE);
        }
        mMyTitleLayout.setTitle("查询订单");
        mMyTitleLayout.setEditBtnText("日期查找");
        mMyTitleLayout.setEditBtnListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                timeRangeQuery();

            }
        });

        mMyNoNetLL = (MyNoNetTip) findViewById(R.id.ll_nonettip);
        mQueryedOrderListLV = (ListView) findViewById(R.id.lv_queryedorderlist);
        // mQType is still 0 here, so the generic order-list empty layout is installed.
        setEmptyView();

        mQueryET = (EditText) findViewById(R.id.et_query);
        // Focus and the soft keyboard are requested 100 ms later from the view's queue rather than
        // during onCreate.
        mQueryET.postDelayed(new Runnable() {
            @Override
            public void run() {
                mQueryET.setFocusable(true);
                mQueryET.setFocusableInTouchMode(true);
                mQueryET.requestFocus();
                UiUtil.showSoftInput(mQueryET);
            }
        }, 100);

        mQueryBtn = (Button) findViewById(R.id.btn_query);
        // The activity is the listener; onClick dispatches on the view id.
        mQueryBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_query:
                queryOrder();
                break;
        }
    }

    @Override
    public void hideLoadBar() {
        super.hideLoadBar();
        UiManager.hideProgressDialog(mMyProgressDialog);
    }

    private void timeRangeQuery() {
        Intent intent = new Intent(getContext(), CalendarActivity.class);
        startActivityForResult(intent, REQUEST_CODE);
        HJClickAgent.onEvent(this, "searchOrderByDate");
    }

    private void queryOrder() {
        // The network check comes first, so without a network neither the analytics event nor the
        // input check runs.
        if (!NetUtil.hasNetWork()) {
            toast("网络异常");
        } else {
            // The event name depends on the mode; an mType outside the three constants logs
            // nothing.
            switch (mType) {
                case TYPE_ORTHER:
                    HJClickAgent.onEvent(this, "searchOrderByTail");
                    break;
                case TYPE_TODAY:
                    HJClickAgent.onEvent(this, "Today_totalsearch");
                    break;
                case TYPE_TOMORROW:
                    HJClickAgent.onEvent(this, "Tom_totalsearch");
                    break;
            }
            // Only a minimum of 4 characters is enforced. Longer input such as "12345" is sent
            // whole, with no trimming to four digits.
            if (mQueryET.length() < 4) {
                toast("请输入要查询用户手机号的后四位");
            } else {
                UiUtil.hideSoftInput(this);
                mShortPhoneNum = mQueryET.getText().toString();
                mMyTitleLayout.setSubTitle(null);
                doTaskOrderQuery();
            }
        }
    }

    @Override
    protected void isNetWorkOK(boolean hasNetWork) {
        if (hasNetWork) {
            UiManager.hideProgressDialog(mMyProgressDialog);
            mMyNoNetLL.setVisibility(View.GONE);
        } else {
            mMyNoNetLL.setVisibility(View.VISIBLE);
        }
    }

    private void doTaskOrderQuery() {
        hideNoNetLL(NetUtil.hasNetWork());
        // Phone-tail mode calls its own API. The today and tomorrow modes reuse the daily list
        // request, filtered by the phone tail.
        if (mType == TYPE_ORTHER) {
            mQType = QTYPE_PHONETAIL;
            HashMap<String, String> paramMap = new HashMap<String, String>(1);
            paramMap.put("phone", mShortPhoneNum);
            showProgressDialog(false);
            Logger.i(TAG, paramMap.toString());
            OrderApi.orderQueryByPhoneTail(paramMap, this);
        } else {
            // TYPE_TODAY maps to 1 and any other mode reaching here, meaning TYPE_TOMORROW, maps
            // to 2.
            int dateType = mType == TYPE_TODAY ? 1 : 2;
            mQType = QTYPE_OTHER;
            doTaskGetDayOrderList(dateType, mShortPhoneNum);
        }
    }

    private void doTaskTimeRangeQuery(String startDate, String endDate) {
        hideNoNetLL(NetUtil.hasNetWork());
        // The dates are passed exactly as the calendar returned them, and date_type is sent as the
        // literal "10".
        HashMap<String, String> urlParams = new HashMap<String, String>(3);
        urlParams.put("start_time", startDate);
        urlParams.put("end_time", endDate);
        urlParams.put("date_type", "10");
        showProgressDialog(false);
        Logger.i(TAG, urlParams.toString());
        // Set before the request so that a later setEmptyView shows the date-search empty layout.
        mQType = QTYPE_TIMERANGE;
        OrderApi.orderQueryByDateRange(urlParams, this);
    }

    /**
     * A null phone requests the unfiltered daily list, as the first onResume does.
     */
    private void doTaskGetDayOrderList(int dateType, String phone) {
        hideNoNetLL(NetUtil.hasNetWork());
        // Starts from the shared public parameters and adds the token, status "0", is_all "1" and
        // the date type.
        HashMap<String, String> paramMap = AppUtil.getPublicUrlParams();
        paramMap.put("ktoken", BaseAuth.getKtoken());
        paramMap.put("status", "0");
        paramMap.put("date_type", "" + dateType);
        paramMap.put("is_all", "1");
        if (phone != null) {
            paramMap.put("phone", phone);
        }
        // Any open dialog is dismissed before a new one is shown.
        UiManager.hideProgressDialog(mMyProgressDialog);
        showProgressDialog(false);
        Logger.i(TAG, paramMap.toString());
        if (dateType == 1) {
            OrderApi.getTodayOrderList(paramMap, this);
        } else if (dateType == 2) {
            OrderApi.getTomorrowOrderList(paramMap, this);
        }
    }

    @Override
    protected void onSuccess(int taskId, BaseMessage message) {
        switch (taskId) {
            // The three task ids share one handler that parses the response into an OrderList.
            case OrderApi.task.ogetOrderList:
            case OrderApi.task.ogetTodayOrder:
            case OrderApi.task.ogetTomorrowOrder: {
                UiManager.hideProgressDialog(mMyProgressDialog);
                String result = message.getResult();
                // The previous list is cleared before the new parse replaces the reference.
                if (mOrderList != null) {
                    mOrderList.clear();
                }
                // When parsing yields null, the adapter receives no new data.
                mOrderList = JSONUtil.json2Object(result, OrderList.class);
                if (mOrderList != null) {
                    if (mQueryOrderListAdapter != null) {
                        mQueryOrderListAdapter.setData(mOrderList);
                    } else {
                        // The adapter is created on the first successful parse and reused through
                        // setData afterwards; the boolean flags phone-tail mode.
                        mQueryOrderListAdapter = new QueryOrderListAdapter(getContext(), mType == TYPE_ORTHER, mOrderList);
                        mQueryedOrderListLV.setAdapter(mQueryOrderListAdapter);
                    }
                }
            }
            break;
        }
    }

    @Override
    protected void onNoData(int taskId) {
        switch (taskId) {
            case OrderApi.task.ogetOrderList:
            case OrderApi.task.ogetTodayOrder:
            case OrderApi.task.ogetTomorrowOrder:
                // An empty result clears the list, reselects the empty view for the current mQType
                // and refreshes the adapter.
                if (mOrderList != null) {
                    mOrderList.clear();
                }
                setEmptyView();
                if (mQueryOrderListAdapter != null) {
                    mQueryOrderListAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    private void setEmptyView() {
        EmptyLayout emptyLayout = null;
        // There is no default case, so an mQType outside these three leaves emptyLayout null when
        // it is passed on.
        switch (mQType) {
            case QTYPE_PHONETAIL:
                emptyLayout = new EmptyLayout(getContext()).getEmptyOrderQueryByPhoneTail();
                break;
            case QTYPE_TIMERANGE:
                emptyLayout = new EmptyLayout(getContext()).getEmptyOrderQueryByDate();
                break;
            case QTYPE_OTHER:
                emptyLayout = new EmptyLayout(getContext()).getEmptyOrderList();
                break;
        }
        ListViewUtil.setEmptyView(mQueryedOrderListLV, emptyLayout);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Syncs the no-network tip on every resume.
        isNetWorkOK(NetUtil.hasNetWork());
        // only the first resume triggers the initial query
        if (isFirst) {
            isFirst = false;
            // Text already in the box takes priority. Otherwise today or tomorrow loads the full
            // list, and phone-tail mode with an empty box loads nothing.
            String temp = mQueryET.getText().toString();
            if (!TextUtils.isEmpty(temp)) {
                mShortPhoneNum = temp;
                doTaskOrderQuery();
            } else {
                if (mType == TYPE_TODAY) {
                    doTaskGetDayOrderList(1, null);
                } else if (mType == TYPE_TOMORROW) {
                    doTaskGetDayOrderList(2, null);
                }
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The switch is on resultCode; a range query runs only when both date extras are present.
        switch (resultCode) {
            case REQUEST_CODE:
                String startDateTemp = data.getStringExtra("startdate");
                String endDateTemp = data.getStringExtra("enddate");
                if (null != endDateTemp && null != startDateTemp) {
                    String mStartDate = data.getStringExtra("startdate");
                    String mEndDate = data.getStringExtra("enddate");
                    // Clears the phone tail so the box does not suggest that the range results are
                    // filtered by phone.
                    mQueryET.setText("");
                    doTaskTimeRangeQuery(mStartDate, mEndDate);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives OrderDetail events posted on the "updateOrderList" tag.
     */
    @Subscriber(tag = "updateOrderList")
    public void updateOrderList(OrderDetail orderDetail) {
        if (mOrderList == null) {
            return;
        }
        // Matches by order number and updates only the first match. The int status is stored as a
        // string, platform dispatch sets a company name, self dispatch clears it, and other
        // dispatch types leave it unchanged.
        for (Order order1 : mOrderList.getList()) {
            if (order1.getOrder_no().equals(orderDetail.getOrder_no())) {
                int status = orderDetail.getStatus();
                order1.setStatus(String.valueOf(status));
                if (orderDetail.getDispatch_type() == V3.DistriType.PLAT_FORM) {
                    order1.setDistr_company("加个轮子");
                } else if (orderDetail.getDispatch_type() == V3.DistriType.SELF) {
                    order1.setDistr_company("");
                }
                // mOrderList only becomes non-null in onSuccess, which also creates the adapter,
                // so the adapter exists here.
                mQueryOrderListAdapter.notifyDataSetChanged();
                break;
            }
        }

    }
}
