/*
 * Shows one tab of the notification screen as a paged list with pull-down refresh and pull-up load
 * more: order notifications when type is 0, system notifications when type is 1. Fetches go out
 * through doTaskGetNotifications as async task 190001 and come back in onTaskComplete, which
 * rebuilds the adapter for page 1 and appends for later pages. Marking one entry or all entries
 * read goes out as task 190002 or 190003. The static UiNotification.currentpage decides which tab
 * a request, refresh, load or click belongs to, so only the fragment whose type equals it sends a
 * list request. A broadcast receiver, live only between onResume and onPause, posts
 * NEW_NOTIFICATION to InnerHandler, which fetches again.
 */
package com.talnorel.huijiachifan.ui.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnorel.huijiachifan.BaseAuth;
import com.talnorel.huijiachifan.BaseFragment;
import com.talnorel.huijiachifan.BaseHandler;
import com.talnorel.huijiachifan.BaseMessage;
import com.talnorel.huijiachifan.IBase;
import com.talnorel.huijiachifan.R;
import com.talnorel.huijiachifan.adapter.NotificationAdapter;
import com.talnorel.huijiachifan.model.NotificationList;
import com.talnorel.huijiachifan.ui.UiNotification;
import com.talnorel.huijiachifan.ui.UiOrderList;
import com.talnorel.huijiachifan.ui.UiViewOrder;
import com.talnorel.huijiachifan.ui.UiWebView;
import com.talnorel.huijiachifan.ui.custom.DiySwipeRefreshLayout;
import com.talnorel.huijiachifan.ui.custom.MyProgressDialog;
import com.talnorel.huijiachifan.util.AppUtil;
import com.talnorel.huijiachifan.util.JSONUtil;
import com.talnorel.huijiachifan.util.Logger;
import com.talnorel.huijiachifan.util.TextUtil;
import com.talnorel.huijiachifan.util.UiManager;
import com.talnorel.huijiachifan.util.UiUtil;
import com.talnorel.huijiachifan.util.statistics.HJClickAgent;

import java.util.HashMap;

/**
 * Lint's ValidFragment check is silenced because of the two-argument constructor, so whatever must
 * survive a recreate is kept in the arguments Bundle.
 */
@SuppressLint("ValidFragment")
public class UiNotificationFragment extends BaseFragment implements NotificationAdapter.OnNotifyItemClickListener, DiySwipeRefreshLayout.OnRefreshListener, DiySwipeRefreshLayout.OnLoadListener
{

    /**
     * Swipe layout around the list. Its mode switches between pull-down refresh and pull-up load
     * as the list scrolls, and it is enabled only near the top or at the last row.
     */
    private DiySwipeRefreshLayout mNotificationsSRL;
    private RelativeLayout        mNotifiactionsRL;
    private ListView              mNotificationsLV;
    private TextView              mNoNotifiactionsTipTV;
    private ProgressBar           mLoadNotificationsPB;

    private UiNotificationReceiver mUiNotificationReceiver;
    
    /**
     * Dialog shown while a read-all request runs. Task 190003, hideLoadBar and the network-error
     * cases in InnerHandler all dismiss this one reference.
     */
    protected MyProgressDialog mMyProgressDialog;

    /**
     * Each fragment only ever builds the adapter matching its type, since onTaskComplete switches
     * on the field type.
     */
    private NotificationAdapter mOrderNotificationAdapter;
    private NotificationAdapter mSystemNotificationAdapter;
    /**
     * Holds the list parsed from the last 190001 reply, or after a read-all the adapter's full
     * list; readAll checks it for entries.
     */
    private NotificationList    mNotificationList;

    /**
     * Handler message code for a new-notification broadcast; it differs from the 404 and 1001
     * codes InnerHandler also handles.
     */
    private static final int NEW_NOTIFICATION = 0x1111114;

    /**
     * Page counters: suffix 1 belongs to type 0 and suffix 2 to type 1. onRefresh resets them to
     * 1, onLoad advances them, and each 190001 reply overwrites them with the page the server
     * reports.
     */
    private int datacurrentpage1 = 1;
    private int datacurrentpage2 = 1;

    /**
     * Total pages from the last reply. They stay 0 until a reply arrives, or when the server sends
     * a non-numeric value; onLoad stops once the counter reaches this total.
     */
    private int datatotalpage1;
    private int datatotalpage2;

    private int     datasize1 ;
    private int     datasize2 ;
    /**
     * True when the running fetch came from onLoad and false after onRefresh; onTaskComplete uses
     * it to toast when a load more comes back as page 1.
     */
    private boolean isloadmore = false;
    
    private int type;//0-OrderNotification,1-SystemNotification
    
    /**
     * Context used to start activities from item clicks; onCreate replaces it with the host
     * activity.
     */
    private Context mContext;
    
    /**
     * Used by the system when it recreates this fragment; onCreate then takes type back from the
     * arguments and mContext from the host activity.
     */
    public UiNotificationFragment(){
        
    }
    
    /**
     * type picks the tab: 0 is order notifications, 1 is system notifications. It also sets TAG,
     * which names the page passed to HJClickAgent in onResume and onPause. type also goes into the
     * arguments Bundle, which the system hands back on a recreate.
     */
    public UiNotificationFragment(Context mContext,int type){
        this.mContext = mContext;
        this.type = type;
        TAG = type == 0 ? "UiOrderNotificationFragment":"UiSystemNotificationFragment";
        Bundle args = new Bundle();
        args.putInt("type", type);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Taken from the host activity so item clicks can start activities even when the
        // no-argument constructor made this instance.
        mContext = getActivity();
        if (getArguments() != null)
        {
            // Restores type and TAG from the arguments, the only source of them after the system
            // recreates the fragment through the empty constructor.
            type = getArguments().getInt("type");
            TAG = type == 0 ? "UiOrderNotificationFragment":"UiSystemNotificationFragment";
        }
    }
    

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.ui_notification_fragment, container, false);
        // The handler is set before initView, whose first fetch sends 401 through mHandler if
        // building the request throws.
        setHandler(new InnerHandler(this));
        initView(rootView);
        initListener();
        return rootView;
    }

    private void initView(View rootView)
    {
        // Created here so the receiver exists before onResume registers it.
        mUiNotificationReceiver = new UiNotificationReceiver();
        
        mNotificationsSRL = (DiySwipeRefreshLayout) rootView.findViewById(R.id.aci_nofitications_srl);
        mNotificationsSRL.setOnRefreshListener(this);
        mNotificationsSRL.setOnLoadListener(this);
        mNotificationsSRL.setColor(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // 设置产生下拉或者上拉事件的模式，现在是只有下拉
        mNotificationsSRL.setMode(DiySwipeRefreshLayout.Mode.PULL_FROM_START);
        mNotificationsSRL.setLoadNoFull(true);

        mNotifiactionsRL = (RelativeLayout) rootView.findViewById(R.id.aci_notifications_rl);
        mNotificationsLV = (ListView) rootView.findViewById(R.id.aci_notifications_lv);
        mNoNotifiactionsTipTV = (TextView) rootView.findViewById(R.id.aci_nonotificationstip_tv);
        mLoadNotificationsPB = (ProgressBar) rootView.findViewById(R.id.aci_loadnotifications_pb);

        // Requests the first page; in the fragment whose type differs from
        // UiNotification.currentpage this call sends nothing.
        doTaskGetNotifications();
    }

    private void initListener()
    {
        // The two callbacks decide which gesture the swipe layout reacts to. onScroll enables it
        // only while the top of the first row shows, and onScrollStateChanged enables it in
        // pull-up mode when scrolling stops at the last row.
        mNotificationsLV.setOnScrollListener(new AbsListView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
                {// 判断滚动是否上拉到底部
                    // Load more is offered only at the last row and only when more than 9 rows are
                    // loaded. Example: with one full page of 10 rows and row index 9 visible, 9 ==
                    // 10 - 1 and 10 > 9, so pull-up mode is set; with 7 rows the layout stays in
                    // pull-down mode.
                    if (view.getLastVisiblePosition() == view.getCount() - 1 && view.getCount() > 9)
                    {
                        mNotificationsSRL.setEnabled(true);
                        // Set the mode to PULL_FROM_END to allow the user to do
                        // 'Pull Up To Load More'.
                        mNotificationsSRL.setMode(DiySwipeRefreshLayout.Mode.PULL_FROM_END);
                    }
                    else
                    {
                        // Else, set the mode to PULL_FROM_START to allow the
                        // user to do 'Pull Down To Refresh'.
                        mNotificationsSRL.setMode(DiySwipeRefreshLayout.Mode.PULL_FROM_START);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {
                // Starts as disabled, which also covers an empty list with no child views.
                boolean enable = false;
                if (mNotificationsLV != null && mNotificationsLV.getChildCount() > 0)
                {
                    // check if the first item of the list is visible
                    boolean firstItemVisible = mNotificationsLV.getFirstVisiblePosition() == 0;
                    // check if the top of the first item is visible
                    boolean topOfFirstItemVisible = mNotificationsLV.getChildAt(0).getTop() >= 0;
                    // enabling or disabling the refresh layout
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                // A later onScroll call away from the top disables the layout again, including
                // after onScrollStateChanged enabled it at the bottom.
                mNotificationsSRL.setEnabled(enable);
            }
        });

    }

    @Override
    public void onRefresh()
    {
        // The tab comes from UiNotification.currentpage, not from this fragment's type.
        switch (UiNotification.currentpage)
        {
        case 0:
            datacurrentpage1 = 1;
            break;
        case 1:
            datacurrentpage2 = 1;
            break;
        }
        // checkNetwork sets hasNetWork. Without a network the spinner is stopped at once, since no
        // reply would come to end it.
        checkNetwork();
        if(hasNetWork){
            isloadmore = false;
            doTaskGetNotifications();
        }
        else{
            stopRefresh();
        }
    }

    @Override
    public void onLoad()
    {
        switch (UiNotification.currentpage)
        {
        case 0:
            // Example: on page 2 of 3 the counter becomes 3 and page 3 is requested; on page 3 of
            // 3 the toast shows and nothing is sent.
            if (datacurrentpage1 < datatotalpage1)
            {
                // The counter is raised before the network check; with no network it is lowered
                // again below, so no page is skipped.
                datacurrentpage1++;
            }
            else
            {
                toast("没有更多订单通知了");
                stopRefresh();
                return;
            }
            break;
        case 1:
            if (datacurrentpage2 < datatotalpage2)
            {
                datacurrentpage2++;
            }
            else
            {
                toast("没有更多系统通知了");
                stopRefresh();
                return;
            }
            break;
        }
        checkNetwork();
        if(hasNetWork){
            // Marks this fetch as a load more so onTaskComplete can tell it apart from a refresh.
            isloadmore = true;
            doTaskGetNotifications();
        }
        else{
            if (UiNotification.currentpage == 0) datacurrentpage1--; else if (UiNotification.currentpage == 1) datacurrentpage2--;
            stopRefresh();
        }
    }

    @Override
    public void onNotifyItemClick(String notifyId, String orderId , boolean isRead)
    {
        // An unread entry is marked read on the server through task 190002, and the click opens
        // its target whether or not that request is sent.
        if(!isRead){
            doTaskReadNotify(notifyId, false);
        }
        // Nothing opens when orderId is empty or the fragment has no context.
        if(mContext!=null && !TextUtils.isEmpty(orderId)){
            
            if(UiNotification.currentpage == 0){
                Intent i = new Intent(mContext, UiViewOrder.class);
                i.putExtra("orderid", orderId);
                i.putExtra("singleorder", true);
                mContext.startActivity(i);
            }
            else if(UiNotification.currentpage == 1){
                Intent it = new Intent(mContext, UiWebView.class);
                it.putExtra("title", "系统通知");
                // On the system tab the id parameter is passed to the web view as the page
                // address.
                it.putExtra("url",orderId );
                mContext.startActivity(it);
            }
        }
    }

    /**
     * Clears both indicators, since refresh and load more use separate states of the swipe layout;
     * when neither is active it does nothing.
     */
    private void stopRefresh()
    {
        if (mNotificationsSRL != null && mNotificationsSRL.isRefreshing())
        {
            mNotificationsSRL.setRefreshing(false);
        }
        if (mNotificationsSRL != null && mNotificationsSRL.isLoading())
        {
            mNotificationsSRL.setLoading(false);
        }
    }

    @Override
    protected void isNetWorkOK(boolean hasNetWork)
    {
        // getActivity is null once the fragment is detached, so late network callbacks are
        // dropped. Otherwise both the base class and the host UiNotification get the state.
        if(getActivity()!=null){
            super.isNetWorkOK(hasNetWork);
            if(getActivity()!=null){
                ((UiNotification)getActivity()).isNetWorkOK(hasNetWork);
                if (!hasNetWork)
                {
                    stopRefresh();
                }
            }
        }
    }

    @Override
    public void showLoadBar()
    {
        // Hides the empty-list tip while loading and mirrors the bar in the host activity, which
        // must be a UiNotification for the cast to hold.
        super.showLoadBar();
        mNoNotifiactionsTipTV.setVisibility(View.GONE);
        mLoadNotificationsPB.setVisibility(View.VISIBLE);
        ((UiNotification) getContext()).showLoadBar();
    }

    @Override
    public void hideLoadBar()
    {
        super.hideLoadBar();
        mLoadNotificationsPB.setVisibility(View.GONE);
        ((UiNotification) getContext()).hideLoadBar();
        // Also closes the read-all dialog, so any path that hides the loading bar ends that
        // dialog.
        UiManager.hideProgressDialog(mMyProgressDialog);
    }

    public void readAll()
    {
        // Sends read-all only when the held list has entries; with nothing loaded the call does
        // nothing.
        if (mNotificationList != null && mNotificationList.getList() != null && mNotificationList.getList().size() != 0)
        {
            doTaskReadNotify(null, true);
        }
    }

    private void doTaskGetNotifications()
    {
        // The local copy shadows the field, and the request goes out only when this fragment's tab
        // is the one shown.
        int type = this.type;
        UiNotification activity = (UiNotification)getActivity();
        if(type == UiNotification.currentpage)
        {
            checkNetwork();
            if (hasNetWork)
            {
                try
                {
                    HashMap<String, String> urlParams = AppUtil.getPublicUrlParams();
                    urlParams.put("ktoken", BaseAuth.getKtoken());
                    // The server type is one more than the tab index. Example: with currentpage 1
                    // and datacurrentpage2 at 3, the request asks for type 2, page 3, size 10.
                    urlParams.put("type", UiNotification.currentpage + 1 + "");
                    switch (UiNotification.currentpage)
                    {
                    case 0:
                        urlParams.put("page", datacurrentpage1 + "");
                        break;
                    case 1:
                        urlParams.put("page", datacurrentpage2 + "");
                        break;
                    }
                    // A page size of 10 pairs with the count > 9 test in onScrollStateChanged, so
                    // load more is offered only after at least a full page.
                    urlParams.put("size", "10");
                    doTaskAsync(190001, "/Kitchen/getMessage", urlParams);
                }
                catch (Exception e)
                {
                    // Building the request failed: 401 goes to the handler and the error is
                    // logged.
                    mHandler.sendEmptyMessage(401);
                    Logger.w(TAG, e.getMessage());
                }
            }
        }
    }

    private void doTaskReadNotify(String notifyId, boolean isReadAll)
    {
        checkNetwork();
        if (hasNetWork)
        {
            try
            {
                HashMap<String, String> urlParams = AppUtil.getPublicUrlParams();
                urlParams.put("ktoken", BaseAuth.getKtoken());
                urlParams.put("is_all", isReadAll ? "1" : "0");
                if (!isReadAll)
                {
                    // A null id is sent as an empty string.
                    urlParams.put("id", notifyId == null ? "" : notifyId);
                    doTaskAsync(190002, "/Kitchen/readMessage", urlParams);
                }
                else
                {
                    // Any earlier dialog is hidden first, so mMyProgressDialog tracks only one
                    // open dialog.
                    UiManager.hideProgressDialog(mMyProgressDialog);
                    mMyProgressDialog = UiManager.showProgressDialog(getContext(), "");
                    if (mMyProgressDialog != null)
                    {
                        mMyProgressDialog.show();
                    }
                    // Uses the same endpoint as a single read; is_all and the task id 190003 tell
                    // the two cases apart.
                    doTaskAsync(190003, "/Kitchen/readMessage", urlParams);
                }
            }
            catch (Exception e)
            {
                mHandler.sendEmptyMessage(401);
                Logger.w(TAG, e.getMessage());
            }
        }
    }

    @Override
    public void onTaskComplete(int taskId, BaseMessage message)
    {
        super.onTaskComplete(taskId, message);
        // A 201 code from any task shows the failed-state dialog and skips all the per-task
        // handling below.
        if (message != null && "201".equals(message.getCode()))
        {
            UiUtil.showFailedStateDialog(getContext()).show();
        }
        else
        {
            switch (taskId)
            {
            case 404:
                toast("网络错误");
                break;
            case 1001:
                toast("网络错误");
                break;
            case 190001:
            {
                // The spinner stops on every 190001 reply, before the reply's code is checked.
                stopRefresh();
                Logger.w(TAG, String.valueOf(message));
                // No reply, no code or code -1 all show the empty-list tip and leave the page
                // counters unchanged.
                if (message == null || message.getCode() == null || message.getCode().equals("-1"))
                {
                    mNotificationsLV.setVisibility(View.GONE);
                    mNoNotifiactionsTipTV.setVisibility(View.VISIBLE);
                    mNoNotifiactionsTipTV.setText("目前没有消息");
                    mNotificationsSRL.setEnabled(true);
                    Logger.i(TAG, "当前消息数为：========0========");
                    // Only a UiOrderList host gets its first tab refreshed here.
                    if (getActivity() instanceof UiOrderList) ((UiOrderList) getActivity()).refreshTab(0);
                    if (message != null) toast(message.getMsg());
                }
                else
                {
                    if (message.getCode().equals("0"))
                    {
                        String data2 = message.getResult();
                        mNotificationList = JSONUtil.json2Object(data2, NotificationList.class);

                        String datasize = mNotificationList.getSize();
                        String datacurrentpage = mNotificationList.getPage();
                        String datatotalpage = mNotificationList.getTotalPage();
                        int datasizeint = 0, datacurrentpageint = 0, datatotalpageint = 0;

                        // Each field becomes an int only when it is all digits; otherwise it stays
                        // 0. Example: size "10", page "2", totalPage "3" give counters 2 and 3, so
                        // the next onLoad asks for page 3.
                        if (datasize != null && !TextUtils.isEmpty(datasize) && TextUtils.isDigitsOnly(datasize))
                        {
                            datasizeint = TextUtil.getIntFromString(datasize);
                        }
                        if (datacurrentpage != null && !TextUtils.isEmpty(datacurrentpage) && TextUtils.isDigitsOnly(datacurrentpage))
                        {
                            datacurrentpageint = TextUtil.getIntFromString(datacurrentpage);
                        }
                        if (datatotalpage != null && !TextUtils.isEmpty(datatotalpage) && TextUtils.isDigitsOnly(datatotalpage))
                        {
                            datatotalpageint = TextUtil.getIntFromString(datatotalpage);
                        }

                        // Switches on this fragment's type, so each fragment writes only its own
                        // counters and adapter.
                        switch (type)
                        {
                        case 0:
                            datasize1 = datasizeint;
                            datacurrentpage1 = datacurrentpageint;
                            datatotalpage1 = datatotalpageint;

                            // Page 1 replaces the list. Any other page number, including 0 from a
                            // missing page field, takes the append branch.
                            if (datacurrentpage1 == 1)
                            {
                                // An empty first page hides the list and shows the tip; the break
                                // leaves the old adapter in place.
                                if (mNotificationList.getList() == null || mNotificationList.getList().size() == 0)
                                {
                                    mNotificationsLV.setVisibility(View.GONE);
                                    mNoNotifiactionsTipTV.setVisibility(View.VISIBLE);
                                    mNoNotifiactionsTipTV.setText("目前没有消息");
                                    mNotificationsSRL.setEnabled(true);
                                    break;
                                }
                                // A load more answered with page 1 shows a toast before the list
                                // is rebuilt.
                                if (isloadmore)
                                {
                                    toast("没有更多消息了");
                                }
                                mNotificationsLV.setVisibility(View.VISIBLE);

                                // Every page 1 builds a fresh adapter from the new
                                // mNotificationList.
                                if (this.mOrderNotificationAdapter != null)
                                {
                                    this.mOrderNotificationAdapter = new NotificationAdapter(mNotificationList, this);
                                    mNotificationsLV.setAdapter(mOrderNotificationAdapter);
                                }
                                else
                                {
                                    mOrderNotificationAdapter = new NotificationAdapter(mNotificationList, this);
                                    mNotificationsLV.setAdapter(mOrderNotificationAdapter);
                                    // Only the first adapter resets the swipe mode to pull-down.
                                    mNotificationsSRL.setMode(DiySwipeRefreshLayout.Mode.PULL_FROM_START);

                                }
                            }
                            else
                            {
                                // Later pages are appended; an empty page or a missing adapter
                                // leaves the list unchanged.
                                if (mNotificationList.getList() != null && mNotificationList.getList().size() > 0)
                                {
                                    if (mOrderNotificationAdapter != null)
                                    {
                                        mOrderNotificationAdapter.addData(mNotificationList.getList());
                                    }
                                }
                            }
                            break;
                        case 1:
                            datasize2 = datasizeint;
                            datacurrentpage2 = datacurrentpageint;
                            datatotalpage2 = datatotalpageint;

                            // Same steps as type 0, applied to the system counters and adapter.
                            if (datacurrentpage2 == 1)
                            {
                                if (mNotificationList.getList() == null || mNotificationList.getList().size() == 0)
                                {
                                    mNotificationsLV.setVisibility(View.GONE);
                                    mNoNotifiactionsTipTV.setVisibility(View.VISIBLE);
                                    mNoNotifiactionsTipTV.setText("目前没有消息");
                                    mNotificationsSRL.setEnabled(true);
                                    break;
                                }
                                if (isloadmore)
                                {
                                    toast("没有更多消息了");
                                }
                                mNotificationsLV.setVisibility(View.VISIBLE);

                                if (this.mSystemNotificationAdapter != null)
                                {
                                    this.mSystemNotificationAdapter = new NotificationAdapter(mNotificationList, this);
                                    mNotificationsLV.setAdapter(mSystemNotificationAdapter);
                                }
                                else
                                {
                                    mSystemNotificationAdapter = new NotificationAdapter(mNotificationList, this);
                                    mNotificationsLV.setAdapter(mSystemNotificationAdapter);
                                    mNotificationsSRL.setMode(DiySwipeRefreshLayout.Mode.PULL_FROM_START);
                                }
                            }
                            else
                            {
                                if (mNotificationList.getList() != null && mNotificationList.getList().size() > 0)
                                {
                                    if (mSystemNotificationAdapter != null)
                                    {
                                        mSystemNotificationAdapter.addData(mNotificationList.getList());
                                    }
                                }
                            }
                            break;

                        }
                    }
                    else if ("1".equals(message.getCode()) || "2".equals(message.getCode()))
                    {
                        // Codes 1 and 2 show the server message; any other code is ignored.
                        toast(message.getMsg());
                    }
                }
                break;
            }
            case 190003:
                UiManager.hideProgressDialog(mMyProgressDialog);
                // On any failure the dialog is closed and nothing else changes; codes 1 and 2
                // break out the same way as other failures.
                if (message == null || message.getCode() == null || !message.getCode().equals("0"))
                {
                    if (message != null && ("1".equals(message.getCode()) || "2".equals(message.getCode())))
                    {
                        break;
                    }
                }
                else
                {
                    // A successful read-all marks every loaded entry read locally and pushes that
                    // state into this fragment's own adapter, without fetching again. The
                    // adapter's list holds every page loaded so far, not only the last one.
                    mNotificationList = (type == 0 ? mOrderNotificationAdapter : mSystemNotificationAdapter).getNotificationList();
                    mNotificationList.updateStatusAll();
                    if (type == 0)
                    {
                        mOrderNotificationAdapter.updateStatus(mNotificationList);
                        mOrderNotificationAdapter.notifyDataSetChanged();
                    }
                    else if (type == 1)
                    {
                        mSystemNotificationAdapter.updateStatus(mNotificationList);
                        mSystemNotificationAdapter.notifyDataSetChanged();
                    }
                }
                break;
            }
        }
    }

    /**
     * Handles network errors and new-notification messages for this fragment; onCreateView
     * installs it.
     */
    private class InnerHandler extends BaseHandler
    {

        public InnerHandler(IBase ui)
        {
            super(ui);
        }

        @Override
        public void handleMessage(Message msg)
        {
            // The base handler runs first; the 404 and 1001 cases here also close the read-all
            // dialog.
            super.handleMessage(msg);
            switch (msg.what)
            {
            case 404:
            {
                UiManager.hideProgressDialog(mMyProgressDialog);
                toast("网络错误");
            }
                break;
            case 1001:
            {
                UiManager.hideProgressDialog(mMyProgressDialog);
                toast("网络错误");
            }
                break;
            }
            // A new notification requests the page already in this tab's counter, not page 1, and
            // only when this tab is shown.
            if (msg.what == NEW_NOTIFICATION)
            {
                doTaskGetNotifications();
            }
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Registered only while resumed. onPause must unregister the same receiver, since
        // unregistering one that is not registered throws.
        getActivity().registerReceiver(mUiNotificationReceiver, new IntentFilter("com.talnorel.huijiachifan.NEW_SYS_NOTIF_NOTIFI"));
        HJClickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        getActivity().unregisterReceiver(mUiNotificationReceiver);
        HJClickAgent.onPageEnd(TAG);
    }

    /**
     * Turns a new-notification broadcast into a NEW_NOTIFICATION message.
     */
    private class UiNotificationReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            // The message is sent only when the action matches, so the refetch runs through
            // InnerHandler.
            Message msg = mHandler.obtainMessage();
            intent.getStringExtra("data");
            if (intent.getAction().equals("com.talnorel.huijiachifan.NEW_SYS_NOTIF_NOTIFI"))
            {
                msg.what = NEW_NOTIFICATION;
                mHandler.sendMessage(msg);
            }
        }
    }
}
