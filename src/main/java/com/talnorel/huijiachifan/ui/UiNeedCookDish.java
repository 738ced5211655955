/*
 * Shows a pull-to-refresh list of the dishes to cook for either the current day or the next day,
 * split into morning and afternoon sections. Loads are started by onResume, a pull or a tap on the
 * progress bar, and by push broadcasts; broadcasts arrive at UiTodayOrderReceiver, which posts
 * messages to InnerHandler. Each load sends task 150001 through doTaskAsync, and onTaskComplete
 * rebuilds the adapter rows from the parsed NeedCookDish. The same pass fills three position-keyed
 * lookups (dish id, name, order number) and amsize, so row positions line up with the list.
 * Network state from the base class decides between loading and showing the offline tip.
 */
package com.talnorel.huijiachifan.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talnorel.huijiachifan.BaseAuth;
import com.talnorel.huijiachifan.BaseHandler;
import com.talnorel.huijiachifan.BaseMessage;
import com.talnorel.huijiachifan.BaseUi;
import com.talnorel.huijiachifan.IBase;
import com.talnorel.huijiachifan.R;
import com.talnorel.huijiachifan.adapter.NeedCookDishesAdapter;
import com.talnorel.huijiachifan.model.ListItem;
import com.talnorel.huijiachifan.model.NeedCookDish;
import com.talnorel.huijiachifan.model.PushMessage;
import com.talnorel.huijiachifan.ui.custom.MyNoNetTip;
import com.talnorel.huijiachifan.ui.custom.MyTitleLayout;
import com.talnorel.huijiachifan.util.AppUtil;
import com.talnorel.huijiachifan.util.HttpUtil;
import com.talnorel.huijiachifan.util.JSONUtil;
import com.talnorel.huijiachifan.util.Logger;
import com.talnorel.huijiachifan.util.UiManager;
import com.talnorel.huijiachifan.util.UiUtil;
import com.talnorel.huijiachifan.util.statistics.HJClickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own refresh listener, so swipe gestures call onRefresh directly.
 */
public class UiNeedCookDish extends BaseUi implements SwipeRefreshLayout.OnRefreshListener {
    
    /**
     * Message codes sent by UiTodayOrderReceiver and matched in InnerHandler.handleMessage; both
     * cause a reload.
     */
    private static final int NEW_ORDER_IN = 17895698; 
    private static final int ORDER_CHANGE_NCDISH = 17895699;
    
    // The day of the screen last brought to the front, read by the push receivers.
    public static int type = 1;//1表示当天 2表示第二天
    /**
     * Set once in initView from the "istoday" extra and then sent as time_type on every request.
     */
    private int mType = 1;//本页的日期 1表示当天 2表示第二天
    
    private MyNoNetTip mNetTipLL;//无网络提示布局
    
    private SwipeRefreshLayout mNeedCookDishSRL;
    private ListView mNeedCookDishLV;
    private ProgressBar mLoadNeedCookDishPB;
    
    private TextView mNoDataTipTV;//数据为空时的提示
    
    private NeedCookDishesAdapter mNeedCookDishesAdapter;
    /**
     * Backing rows for mNeedCookDishesAdapter; it is cleared and refilled in place so the adapter
     * keeps the same list object.
     */
    private ArrayList<ListItem> mNeedCookDishesList;
    private NeedCookDish mNeedCookDish;
    
    /**
     * Keyed by adapter row position; header rows hold "-1" so a position can be mapped back to the
     * server dish id.
     */
    public SparseArray<String> mDishIDs;//做菜ID集合
    public SparseArray<String> mDishNames;//菜名集合
    public SparseArray<String> mOrderNos;
    
    /**
     * Position of the last morning dish row, equal to the number of morning dishes; 0 when the
     * morning list is empty.
     */
    public int amsize;
    
    
    private UiTodayOrderReceiver mUiTodayOrderReceiver;
    private List<Map<String, Object>> list;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_needcookdish);
        // The handler is installed before the receiver exists because the receiver posts to
        // mHandler.
        setHandler(new InnerHandler(this));
        mUiTodayOrderReceiver = new UiTodayOrderReceiver();
        initView();
    }

    private void initView() {
        
        boolean hidetitle = getIntent().getBooleanExtra("hidetitle", false);
        boolean istoday = getIntent().getBooleanExtra("istoday", true);
        
        // A missing "istoday" extra defaults to true, giving mType 1.
        mType = istoday ? 1 : 2;
        
        mMyTitleLayout = (MyTitleLayout) findViewById(R.id.aci_mytitle);
        
        if (hidetitle) {
            mMyTitleLayout.setVisibility(View.GONE);//隐藏头部布局
        }
        
        mNetTipLL = (MyNoNetTip) findViewById(R.id.aci_nonettip_ll);
        
        mNeedCookDishSRL = (SwipeRefreshLayout) findViewById(R.id.aci_needcookdish_srl);
        mNeedCookDishSRL.setOnRefreshListener(this);
        mNeedCookDishSRL.setColorScheme(android.R.color.holo_blue_bright, 
                android.R.color.holo_green_light, 
                android.R.color.holo_orange_light, 
                android.R.color.holo_red_light);//设置下拉刷新进度条颜色
        mNeedCookDishLV = (ListView) findViewById(R.id.aci_needcookdish_lv);
        mLoadNeedCookDishPB = (ProgressBar) findViewById(R.id.aci_loadneedcookdish_pb);
        mNoDataTipTV = (TextView) findViewById(R.id.aci_nodatatip_tv);
        // The progress bar doubles as a retry button: when offline and empty, isNetWorkOK shows it
        // with a tap-to-refresh tip.
        mLoadNeedCookDishPB.setOnClickListener(this);
        
        mNeedCookDishLV.setOnScrollListener(new AbsListView.OnScrollListener() {
            
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
            
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                    int visibleItemCount, int totalItemCount) {
                // Swipe refresh is allowed only when the list is scrolled fully to the top, for
                // example first visible position 0 with the first child's top at 0. An empty list
                // has no children and leaves it disabled, so the empty-state paths re-enable it
                // themselves.
                boolean enable = false;
                if (mNeedCookDishLV != null && mNeedCookDishLV.getChildCount() > 0) {
                    // check if the first item of the list is visible
                    boolean firstItemVisible = mNeedCookDishLV.getFirstVisiblePosition() == 0;
                    // check if the top of the first item is visible
                    boolean topOfFirstItemVisible = mNeedCookDishLV.getChildAt(0)
                            .getTop() >= 0;
                    // enabling or disabling the refresh layout
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                mNeedCookDishSRL.setEnabled(enable);
            }
        });
        
        mDishIDs = new SparseArray<>();
        mDishNames = new SparseArray<>();
        mOrderNos = new SparseArray<>();
        mNeedCookDishesList = new ArrayList<>();
        // istoday is passed on so the adapter can tell which day it renders.
        mNeedCookDishesAdapter = new NeedCookDishesAdapter(getContext(), mNeedCookDishesList, istoday);
        // Layouts are registered in this order; the rows built in onTaskComplete use type 0 for
        // section headers and 1 for dishes.
        mNeedCookDishesAdapter.AddType(R.layout.ui_needcookdish_timeitem);
        mNeedCookDishesAdapter.AddType(R.layout.ui_needcookdish_item1);
        mNeedCookDishesAdapter.AddType(R.layout.ui_needcookdish_item2);
        mNeedCookDishLV.setAdapter(mNeedCookDishesAdapter);
    }

    /**
     * Builds a row payload mapping a view id to its text; here only the section title view.
     */
    private HashMap<Integer, Object> getTimeType(String timetype) {
        HashMap<Integer, Object> map = new HashMap<Integer, Object>();
        map.put(R.id.aci_timetype_tv, timetype);
        return map;
    }
    
    /**
     * Payload for a dish row: the dish name and its portion text, such as "3份".
     */
    private HashMap<Integer, Object> getDishes(String title, String content) {
        HashMap<Integer, Object> map = new HashMap<Integer, Object>();
        map.put(R.id.aci_dishname_tv, title);
        map.put(R.id.aci_dishnum_tv, content);
        return map;
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.aci_loadneedcookdish_pb:
            onRefresh();
            break;

        default:
            break;
            
        }
    }

    @Override
    public void onRefresh() {
        // checkNetwork refreshes the inherited hasNetWork flag before deciding.
        checkNetwork();
        if (hasNetWork) {
            doTaskGetNeedCookDishes();
        } else {
            // Without this the pull spinner would keep spinning, since no task will complete to
            // stop it.
            stopRefresh();
        }
    }

    @Override
    public void showLoadBar() {
        super.showLoadBar();
        // Hides the empty-data tip so it does not show under the loading bar.
        mNoDataTipTV.setVisibility(View.GONE);
        mLoadNeedCookDishPB.setVisibility(View.VISIBLE);
    }
    
    @Override
    protected void hideNoNetLL(boolean isNetWorkOK) {
        // Guarded because the base class may call this before initView has found the view.
        if (mNetTipLL != null) {
            mNetTipLL.setVisibility(isNetWorkOK ? View.GONE : View.VISIBLE);
        }
    }
    
    @Override
    public void hideLoadBar() {
        super.hideLoadBar();
        mLoadNeedCookDishPB.setVisibility(View.GONE);
        // Also closes the progress dialog, so every path that ends loading clears both indicators.
        UiManager.hideProgressDialog(mMyProgressDialog); 
    }
    
    /**
     * 网络是否正常
     * true 表示正常   false表示网络不通
     * @param isNetWorkOK
     */
    @Override
    protected void isNetWorkOK(boolean isNetWorkOK) {
        if (isNetWorkOK) {
            mNetTipLL.setVisibility(View.GONE);
        } else {
            stopRefresh();
            UiManager.hideProgressDialog(mMyProgressDialog); 
            mNetTipLL.setVisibility(View.VISIBLE);
            // With no rows there is nothing to scroll, so refresh is enabled by hand and the tip
            // tells the user to tap the progress bar instead.
            if (mNeedCookDishesAdapter == null || mNeedCookDishesAdapter.isEmpty()) {//如果订单数据为空，走当前逻辑
                mNeedCookDishSRL.setEnabled(true);
                mNoDataTipTV.setVisibility(View.VISIBLE);
                mNoDataTipTV.setText("点击进度条可以刷新");
                mLoadNeedCookDishPB.setVisibility(View.VISIBLE);
            } else {
                mNoDataTipTV.setVisibility(View.GONE);
                mLoadNeedCookDishPB.setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * 停止刷新
     */
    private void stopRefresh() {
        // Calls setRefreshing(false) only while a refresh is showing.
        if (mNeedCookDishSRL != null && mNeedCookDishSRL.isRefreshing()) {
            mNeedCookDishSRL.setRefreshing(false);//停止下拉刷新
        }
    }
    
    
    /**
     * 用于访问网络
     */
    private void doTaskGetNeedCookDishes() {
        // Checks the network again because this is also reached from the handler and from
        // onResume.
        checkNetwork();
        if (hasNetWork) {
            try {
                HashMap<String, String> params = AppUtil.getPublicUrlParams();
                params.put("ktoken", BaseAuth.getKtoken());
                
                // time_type mirrors mType: "1" for the current day and "2" for the next day.
                if(mType==1){
                    params.put("time_type","1");
                }else {
                    params.put("time_type","2");
                }
                
                // Any open progress dialog is closed before the asynchronous request starts.
                UiManager.hideProgressDialog(mMyProgressDialog);
                // The id 150001 is what onTaskComplete switches on to recognise this response.
                doTaskAsync(150001, "/KOrder/cookList", params);
            } catch (Exception e) {
                // Failures while building the parameters are reported to the handler as message
                // 401 instead of being thrown.
                mHandler.sendEmptyMessage(401);
                Logger.w(TAG, e.getMessage());
            }
        }
    }
    
    @Override
    public void onTaskComplete(int taskId, BaseMessage response) {
        // The base class processes the response first; this method then updates the screen.
        super.onTaskComplete(taskId, response);
        
        switch (taskId) {
        case 150001:
            Logger.w(TAG , String.valueOf(response));
            UiManager.hideProgressDialog(mMyProgressDialog);
            stopRefresh();
            
            // A null response, a null code or code "-1" falls to the empty state below; other
            // codes not matched inside send no toast and leave the list as it was.
            if (response != null && response.getCode() != null && !response.getCode().equals("-1")) {
                if (response.getCode().equals("0")) {
                    // position[0] counts adapter rows so each lookup key equals the row index of
                    // the item just added.
                    int[] position = new int[1];
                    mNeedCookDishLV.setVisibility(View.VISIBLE);
                    mNoDataTipTV.setVisibility(View.GONE);
                    mLoadNeedCookDishPB.setVisibility(View.GONE);
                    String result = response.getResult();
                    // Rows are rebuilt from scratch on every successful load, so a reload never
                    // duplicates items.
                    mNeedCookDishesList.clear();
                    mNeedCookDish = JSONUtil.json2Object(result, NeedCookDish.class);
                    
                    // Row 0 is the morning header and gets placeholder entries in all three
                    // lookups.
                    mDishIDs.put(position[0], "-1");
                    mDishNames.put(position[0], "-1");
                    mOrderNos.put(position[0], "-1");
                    mNeedCookDishesList.add(new ListItem(0, getTimeType("上午")));
                    List<NeedCookDish.NeedCookDishBean> am = mNeedCookDish.getAm();
                    for (NeedCookDish.NeedCookDishBean orderdish : am) {
                        position[0] ++;
                        mDishIDs.put(position[0], orderdish.getDish_id());
                        mDishNames.put(position[0], orderdish.getName());
                        mOrderNos.put(position[0], orderdish.getOrder_no());
                        mNeedCookDishesList.add(new ListItem(1, getDishes(orderdish.getName(), orderdish.getCount()+"份")));
                    }
                    // Example: two morning dishes put the header at 0 and dishes at 1 and 2, so
                    // amsize is 2, the afternoon header goes to 3 and the first afternoon dish to
                    // 4.
                    amsize = position[0];
                    position[0] ++;
                    mDishIDs.put(position[0], "-1");
                    mDishNames.put(position[0], "-1");
                    mOrderNos.put(position[0], "-1");
                    mNeedCookDishesList.add(new ListItem(0, getTimeType("下午")));
                    List<NeedCookDish.NeedCookDishBean> pm = mNeedCookDish.getPm();
                    for (NeedCookDish.NeedCookDishBean orderdish : pm) {
                        position[0] ++;
                        mDishIDs.put(position[0], orderdish.getDish_id());
                        mDishNames.put(position[0], orderdish.getName());
                        mOrderNos.put(position[0], orderdish.getOrder_no());
                        mNeedCookDishesList.add(new ListItem(1, getDishes(orderdish.getName(), orderdish.getCount()+"份")));
                    }
                    // A single notify after both sections are added redraws the whole rebuilt
                    // list.
                    mNeedCookDishesAdapter.notifyDataSetChanged();
                    
                    Logger.i(TAG, mNeedCookDish.toString());
                    
                } else if ("1".equals(response.getCode()) ||
                        "2".equals(response.getCode())) {
                    toast(response.getMsg());
                } else if (response.getCode().equals("201")) {    
                    UiUtil.showFailedStateDialog(this).show();
                }
            } else {
                // The message is shown only when a response object exists; the empty-state views
                // are set either way.
                if (response != null) toast(response.getMsg());
                mNoDataTipTV.setVisibility(View.VISIBLE);
                mNoDataTipTV.setText("没有需要做的菜");
                // Re-enabled by hand because the hidden, empty list cannot enable it through the
                // scroll listener.
                mNeedCookDishSRL.setEnabled(true);
                mLoadNeedCookDishPB.setVisibility(View.GONE);
                mNeedCookDishLV.setVisibility(View.GONE);
            }
            break;

        default:
            break;
        }
    }
    
    

    @Override
    protected void onResume() {
        // Published before anything else so the static field always names the day of the screen
        // now in front.
        type = mType;
        String eventId = mType == 1 ? "LoadTodNeedCookDish" : "LoadTomNeedCookDish";
        HJClickAgent.onEvent(getContext(), eventId);
        
        super.onResume();
        // Reads the connection type directly instead of relying on a flag set earlier, then
        // updates the tip through isNetWorkOK.
        hasNetWork = HttpUtil.getNetType(getContext()) != HttpUtil.NONET_INT;//再次判断一下网络情况
        isNetWorkOK(hasNetWork);
        if (hasNetWork) {
            doTaskGetNeedCookDishes();//获取数据
        } else {
            // Offline, the user can still pull to retry even though no rows exist.
            mNeedCookDishSRL.setEnabled(true);
        }
        
        // One receiver instance listens for both push actions; its registrations last from here
        // until onPause.
        registerReceiver(mUiTodayOrderReceiver, new IntentFilter("com.talnorel.huijiachifan.NEW_ORDER_IN_NEEDCOOKDISH"));
        registerReceiver(mUiTodayOrderReceiver, new IntentFilter("com.talnorel.huijiachifan.ORDER_CHANGE_NCDISH"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Drops both registrations made in onResume.
        unregisterReceiver(mUiTodayOrderReceiver);
    }
    
    private class InnerHandler extends BaseHandler {

        public InnerHandler(IBase mIBase) {
            super(mIBase);
        }

        @Override
        public void handleMessage(Message msg) {
            // Both push codes only reload the list and are not passed to the base handler.
            if (msg.what == NEW_ORDER_IN) {
                doTaskGetNeedCookDishes();
            } else if (msg.what == ORDER_CHANGE_NCDISH) {
                doTaskGetNeedCookDishes();
            } else {
                // Other codes go to BaseHandler first; the cases below add screen-specific
                // handling on top.
                super.handleMessage(msg);
                switch (msg.what) {
                // After error 404 the dialog is closed, a toast shown and the network checked
                // again, which can bring up the offline tip.
                case 404:
                    UiManager.hideProgressDialog(mMyProgressDialog);
                    toast("网络错误");
                    checkNetwork();
                    break;
                    
                // Code 1001 gets the same toast but no network check.
                case 1001:
                    UiManager.hideProgressDialog(mMyProgressDialog);
                    toast("网络错误");
                    break;

                default:
                    break;
                }
            }
        }
        
    }
    
    private class UiTodayOrderReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A message is obtained from the handler only when there is a handler to deliver it.
            if (intent != null && mHandler != null) {
                Message msg = mHandler.obtainMessage();
                String action = intent.getAction();
                // Actions that are empty, or match neither filter, are ignored without sending
                // anything.
                if (!TextUtils.isEmpty(action)) {
                    PushMessage pushMsg = (PushMessage) intent.getSerializableExtra("PushMessage");
                    // Pushes trigger a reload only for the current-day list (mType 1). The next-day
                    // list ignores them.
                    if (mType == 1 && action.equals("com.talnorel.huijiachifan.NEW_ORDER_IN_NEEDCOOKDISH")) {//有新的订单
                        msg.what = NEW_ORDER_IN;
                        msg.obj = pushMsg;
                        mHandler.sendMessage(msg);
                    } else if (mType == 1 && action.equals("com.talnorel.huijiachifan.ORDER_CHANGE_NCDISH")) {//订单状态改变
                        msg.what = ORDER_CHANGE_NCDISH;
                        msg.obj = pushMsg;
                        mHandler.sendMessage(msg);
                    }
                }
                
            }
        }
        
    }
    
}
