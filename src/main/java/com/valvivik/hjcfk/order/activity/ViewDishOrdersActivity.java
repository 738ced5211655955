/*
 * Shows the orders that need one dish cooked, and keeps the app's order caches filled for that
 * list. On start it loads the full order list into V3OrderCache, and only then does it request the
 * dish's orders, whose reply builds a DishOrderListAdapter. While rows render, the adapter may
 * post GET_ALL_ORDER to this activity's handler, which fetches today's and tomorrow's orders into
 * BaseApp cache slots 0 and 1. While the activity is resumed, pushed new-order and order-change
 * broadcasts become handler messages that request the dish orders again.
 */
package com.valvivik.hjcfk.order.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.base.BaseApp;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.order.adapter.DishOrderListAdapter;
import com.valvivik.hjcfk.order.api.OrderApi;
import com.valvivik.hjcfk.order.model.NeedCookDishOrderList;
import com.valvivik.hjcfk.order.model.OrderList;
import com.valvivik.hjcfk.other.model.PushMessage;
import com.valvivik.hjcfk.util.JSONUtil;
import com.valvivik.hjcfk.util.Logger;
import com.valvivik.hjcfk.util.MemoryCacheUtil;
import com.valvivik.hjcfk.util.NavigateManager;
import com.valvivik.hjcfk.util.UiManager;
import com.valvivik.hjcfk.util.statistics.HJClickAgent;
import com.valvivik.hjcfk.v3.order.model.V3OrderCache;
import com.valvivik.hjcfk.view.MyNoNetTip;
import com.valvivik.hjcfk.view.MyTitleLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class ViewDishOrdersActivity extends BaseActivity {

    /**
     * Message codes the broadcast receiver posts to InnerHandler; both lead to the same reload of
     * the dish orders.
     */
    private static final int NEW_ORDER_IN_VDORDER              = 17895698;//有新订单处理
    private static final int ORDER_CHANGE_VIEWDO               = 17895699;//改单等信息处理
    /**
     * Must stay equal to GET_ALL_ORDER in DishOrderListAdapter, which sends the bare number to
     * this activity's handler.
     */
    private static final int GET_ALL_ORDER                     = 1010;

    private TextView                                mTimeTipTV;
    private ListView                                mViewDishOrdersLV;
    private TextView                                mNoDishOrdersTipTV;
    private ProgressBar                             mLoadViewDishOrdersPB;
    private Handler                                 mHandler;
    private UiTodayOrderReceiver                    mUiTodayOrderReceiver;

    /** AdapterData **/
    private DishOrderListAdapter                    mOrderListAdapter;

    /**
     * Intent extras, read once in initView and sent unchanged as request parameters; datetype also
     * picks the adapter's cache slot and decides whether the receiver acts on pushes.
     */
    private String dishid;
    public String order_no;
    public String datetype;
    public String timetype;//1:上午 其他：下午

    private ArrayList<Integer> todayNumbers = new ArrayList<Integer>();
    private ArrayList<Integer> tomorrowNumbers = new ArrayList<Integer>();

    /**
     * The last parsed dish-order reply. The adapter is given the same object, so positions from
     * the item click listener index straight into it. It stays null until the first reply arrives.
     */
    private NeedCookDishOrderList list;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewdishorders);

        // The adapter fetches this handler through getHandler, so it must be set before the first
        // dish-order reply builds an adapter.
        mHandler = new InnerHandler(this);
        mUiTodayOrderReceiver = new UiTodayOrderReceiver(this);

        initView();

        HJClickAgent.onEvent(getContext(), "LoadViewDishOrders");
    }


    private void initView() {
        dishid = getIntent().getStringExtra("dishid");
        order_no = getIntent().getStringExtra("order_no");
        datetype = getIntent().getStringExtra("datetype");
        timetype = getIntent().getStringExtra("timetype");
        String dishname = getIntent().getStringExtra("dishname");

        mMyTitleLayout = (MyTitleLayout) findViewById(R.id.ll_mytitle);
        mMyTitleLayout.setTitle(dishname);
        mMyTitleLayout.setEditBtnVisible(false);
        mMyNoNetLL = (MyNoNetTip) findViewById(R.id.ll_nonettip);
        mTimeTipTV = (TextView) findViewById(R.id.tv_timetip);
        mViewDishOrdersLV = (ListView) findViewById(R.id.lv_dishorders);
        mNoDishOrdersTipTV = (TextView) findViewById(R.id.tv_noawardtip);
        mLoadViewDishOrdersPB = (ProgressBar) findViewById(R.id.pb_loaddishorders);

        // A null or empty timetype hides the tip; "1" shows the morning text and any other value
        // shows the afternoon text.
        if(TextUtils.isEmpty(timetype)){
            mTimeTipTV.setVisibility(View.GONE);
        }else{
            mTimeTipTV.setVisibility(View.VISIBLE);
            mTimeTipTV.setText("1".equals(timetype) ? "上午" : "下午");
        }

        mViewDishOrdersLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the activity's list field; datetype "2" passes true to
                // getDefaultVO and any other value passes false.
                NavigateManager.startV3OrderDetail(getContext(), list.getList().get(position).getDefaultVO("2".equals(datetype)));
            }
        });

        // 获取所有订单数据
        doTaskGetOrderList();
    }

    @Override
    public void showLoadBar() {
        super.showLoadBar();

        // Hides the empty-result tip and disables the list so rows can't be tapped while a request
        // is in flight; hideLoadBar turns the list back on.
        mNoDishOrdersTipTV.setVisibility(View.GONE);
        mLoadViewDishOrdersPB.setVisibility(View.VISIBLE);
        mViewDishOrdersLV.setEnabled(false);
    }

    @Override
    public void hideLoadBar() {
        super.hideLoadBar();

        mLoadViewDishOrdersPB.setVisibility(View.GONE);
        UiManager.hideProgressDialog(mMyProgressDialog);
        mViewDishOrdersLV.setEnabled(true);
    }

    @Override
    protected void isNetWorkOK(boolean netWorkOK) {
        if (netWorkOK) {
            mMyNoNetLL.setVisibility(View.GONE);
        } else {
            UiManager.hideProgressDialog(mMyProgressDialog);
            mMyNoNetLL.setVisibility(View.VISIBLE);

            // Offline with no rows on screen (no reply yet, or an empty adapter): the tip and
            // progress bar stay visible as a placeholder. Once rows exist, both are hidden so the
            // list stays readable.
            if (mOrderListAdapter == null || mOrderListAdapter.isEmpty()) {
                mNoDishOrdersTipTV.setVisibility(View.VISIBLE);
                mNoDishOrdersTipTV.setText("点击进度条可以刷新");
                mLoadViewDishOrdersPB.setVisibility(View.VISIBLE);
            } else {
                mNoDishOrdersTipTV.setVisibility(View.GONE);
                mLoadViewDishOrdersPB.setVisibility(View.GONE);

            }
        }
    }

    /**
     * Called by the DishOrderListAdapter constructor so the adapter can post GET_ALL_ORDER back to
     * this activity.
     */
    public Handler getHandler(){
        return mHandler;
    }

    /**
     * Sends the today request and then the tomorrow request; each reply arrives separately in
     * onSuccess and refills its own cache slot.
     */
    private void cacheOrderList() {
        doTaskGetOrderList(1);
        doTaskGetOrderList(2);
    }

    /*
     * 查找需烹制的订单
     */
    private void doTaskGetDishOrders() {
        // dish_id, order_no and date_type come straight from the intent extras; the reply is
        // handled under ogetDishOrders in onSuccess or onNoData.
        HashMap<String, String> paramMap = new HashMap<String, String>(2);
        paramMap.put("dish_id", dishid);
        paramMap.put("order_no", order_no);
        paramMap.put("date_type", datetype);

        UiManager.hideProgressDialog(mMyProgressDialog);
        OrderApi.getDishOrders(paramMap, this);
    }

    /**
     * 获取当天，明天接口
     */
    private void doTaskGetOrderList(int dateType) {
        HashMap<String, String> urlParams = new HashMap<String, String>(3);

        urlParams.put("status", "0");
        // Only 1 or 2 reach an API call below; any other dateType sends nothing.
        urlParams.put("date_type", "" + dateType); // 1今天 2明天
        urlParams.put("is_all", "1"); // 1全部订单

        UiManager.hideProgressDialog(mMyProgressDialog);
        Logger.i(TAG, urlParams.toString());
        if(dateType == 1){
            OrderApi.getTodayOrderList(urlParams, this);
        }else if(dateType == 2){
            OrderApi.getTomorrowOrderList(urlParams, this);
        }
    }

    private void doTaskGetOrderList(){
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("type", "order_new");

        // Fully qualified because the v3 OrderApi has the same simple name as the imported
        // order.api.OrderApi. Its reply is the first step of the load chain in onSuccess.
        com.valvivik.hjcfk.v3.order.api.OrderApi.getOrderList(paramMap, this);

    }

    @Override
    protected void onSuccess(int reqId, BaseMessage requestMessage) {
        switch (reqId) {
            // Dish orders arrived. The list is shown again in case an earlier empty reply hid it. A
            // new adapter is built on each reply, so pushed reloads replace the rows instead of
            // appending to them.
            case OrderApi.task.ogetDishOrders:
                Logger.w(TAG, requestMessage.toString());
                UiManager.hideProgressDialog(mMyProgressDialog);
                mNoDishOrdersTipTV.setVisibility(View.GONE);
                mViewDishOrdersLV.setVisibility(View.VISIBLE);
                String dishOrderJson = requestMessage.getResult();
                list = JSONUtil.json2Object(dishOrderJson, NeedCookDishOrderList.class);

                mOrderListAdapter = new DishOrderListAdapter(this, list);
                mViewDishOrdersLV.setAdapter(mOrderListAdapter);

                break;

            case OrderApi.task.ogetTodayOrder:
                String orderJson = requestMessage.getResult();
                OrderList orderList = JSONUtil.json2Object(orderJson, OrderList.class);

                // Slot 0 holds today's orders and is cleared first so orders from an earlier fetch
                // do not linger; the adapter reads this slot when datetype is "1".
                BaseApp.getInstance().mOrderLists[0].clear();
                MemoryCacheUtil.cacheOrderList(orderList, 0);
                break;

            case OrderApi.task.ogetTomorrowOrder:
                String orderJson2 = requestMessage.getResult();
                // Slot 1 holds tomorrow's orders and is read by the adapter when datetype is "2".
                BaseApp.getInstance().mOrderLists[1].clear();
                OrderList orderList2 = JSONUtil.json2Object(orderJson2, OrderList.class);
                MemoryCacheUtil.cacheOrderList(orderList2, 1);
                break;

            case com.valvivik.hjcfk.v3.order.api.OrderApi.task.ogetOrderList:
                String orderJson3 = requestMessage.getResult();
                com.valvivik.hjcfk.v3.order.model.OrderList mOrderList = JSONUtil.json2Object(orderJson3, com.valvivik.hjcfk.v3.order.model.OrderList.class);
                // The dish orders are requested only after this cache is filled, so a reply
                // without a list ends the load chain here.
                if(mOrderList != null && mOrderList.getList() != null){
                    V3OrderCache.getInstance().cacheOrderList(0, mOrderList);
                    doTaskGetDishOrders();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onNoData(int reqId) {
        switch (reqId) {
            // Only the dish-order request changes the screen on an empty reply; empty replies for
            // the cache requests are ignored.
            case OrderApi.task.ogetDishOrders:
                mNoDishOrdersTipTV.setVisibility(View.VISIBLE);
                mNoDishOrdersTipTV.setText("没有查到订单");
                mLoadViewDishOrdersPB.setVisibility(View.GONE);
                mViewDishOrdersLV.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Both actions go to the same receiver. The single unregister in onPause removes it for
        // both, so pushes are handled only while the activity is in the foreground.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mUiTodayOrderReceiver, new IntentFilter("com.valvivik.hjcfz.NEW_ORDER_IN_VDORDER"));
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(mUiTodayOrderReceiver, new IntentFilter("com.valvivik.hjcfz.ORDER_CHANGE_VIEWDO"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mUiTodayOrderReceiver);
    }

    private static class InnerHandler extends Handler {
        /**
         * A weak reference lets a finished activity be collected even while its messages are still
         * queued.
         */
        private final WeakReference<ViewDishOrdersActivity> mActivityRef;
        public InnerHandler(ViewDishOrdersActivity activity) {
            mActivityRef = new WeakReference<ViewDishOrdersActivity>(activity);
        }
        @Override
        public void handleMessage(Message msg) {

            ViewDishOrdersActivity activity = mActivityRef.get();
            // Once the activity is gone, the message goes to the default handling and no request
            // is made.
            if (activity == null) {
                super.handleMessage(msg);
            }else{
                if(msg.what == GET_ALL_ORDER){
                    activity.cacheOrderList();
                }else if(msg.what == NEW_ORDER_IN_VDORDER){
                    activity.doTaskGetDishOrders();
                }else if(msg.what == ORDER_CHANGE_VIEWDO){
                    activity.doTaskGetDishOrders();
                }
            }
        }
    }

    //广播接收者
    private static class UiTodayOrderReceiver extends BroadcastReceiver {

        private WeakReference<ViewDishOrdersActivity> mActivityRef;
        public UiTodayOrderReceiver(ViewDishOrdersActivity activity){
            mActivityRef = new WeakReference<ViewDishOrdersActivity>(activity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            ViewDishOrdersActivity activity = mActivityRef.get();
            if(activity != null){
                Message msg = activity.mHandler.obtainMessage();
                PushMessage pushMessage = (PushMessage) intent.getSerializableExtra("PushMessage");
                String action = intent.getAction();
                // Pushes are acted on only when datetype is "1". For example, datetype "2" with a
                // NEW_ORDER_IN_VDORDER broadcast posts nothing.
                if ("1".equals(activity.datetype) && action.equals("com.valvivik.hjcfz.NEW_ORDER_IN_VDORDER")) {
                    msg.what = NEW_ORDER_IN_VDORDER;
                    msg.obj = pushMessage;
                    activity.mHandler.sendMessage(msg);
                } else if ("1".equals(activity.datetype) && action.equals("com.valvivik.hjcfz.ORDER_CHANGE_VIEWDO")) {
                    msg.what = ORDER_CHANGE_VIEWDO;
                    msg.obj = pushMessage;
                    activity.mHandler.sendMessage(msg);
                }
            }
        }
    }
}
