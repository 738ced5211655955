/*
 * Lists the user's awards in a pull-to-refresh list and reloads them on resume, on a swipe, on a
 * tap on the progress bar, and when a local broadcast announces a new award. The broadcast path
 * runs from UiMyAwardReceiver through InnerHandler to doTaskGetMyAward, and both of those classes
 * hold the activity only through a weak reference. The receiver is registered in onResume and
 * unregistered in onPause, so broadcasts reach it only while the screen is in the foreground.
 * Results come back through onSuccess or onNoData, which replace the adapter or show the empty
 * tip.
 */
package com.valvivik.hjcfk.income.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.income.adapter.MineAwardAdapter;
import com.valvivik.hjcfk.income.api.IncomeApi;
import com.valvivik.hjcfk.income.model.MyAwardItem;
import com.valvivik.hjcfk.receiver.HJPushOrderReceiver;
import com.valvivik.hjcfk.util.Logger;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.util.UiManager;
import com.valvivik.hjcfk.view.MyNoNetTip;
import com.valvivik.hjcfk.view.MyTitleLayout;
import com.valvivik.hjcfk.view.layout.DiySwipeRefreshLayout;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 我的奖励
 */
public class MineAwardActivity extends BaseActivity implements DiySwipeRefreshLayout.OnRefreshListener {
    //UI相关
    private DiySwipeRefreshLayout mMyAwardSRL;
    private ListView mMyAwardLV;
    private TextView mNoAwardTipTV;
    private ProgressBar mLoadMyAwardPB;
    //内部变量
    private MineAwardAdapter mMyAwardAdapter;
    private Handler mHandler;
    private UiMyAwardReceiver mUiMyAwardReceiver;
    /**
     * Message code that the receiver sends and InnerHandler matches; any other code is ignored.
     */
    private static final int NEW_AWARD = 111115;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myaward);
        mHandler = new InnerHandler(this);
        mUiMyAwardReceiver = new UiMyAwardReceiver(this);
        initView();
    }

    private void initView() {
        mMyTitleLayout = (MyTitleLayout) findViewById(R.id.ll_mytitle);
        mMyTitleLayout.setTitle("我的奖励");
        mMyTitleLayout.setEditBtnVisible(false);
        mMyNoNetLL = (MyNoNetTip) findViewById(R.id.ll_nonettip);
        mMyAwardSRL = (DiySwipeRefreshLayout) findViewById(R.id.srl_myaward);
        mMyAwardLV = (ListView) findViewById(R.id.lv_myaward);
        mNoAwardTipTV = (TextView) findViewById(R.id.tv_noawardtip);
        mLoadMyAwardPB = (ProgressBar) findViewById(R.id.pb_loadmyaward);
        mMyAwardSRL.setOnRefreshListener(this);
        mMyAwardSRL.setColor(R.color.baseRed, R.color.white, R.color.baseRed, R.color.white);
        mMyAwardSRL.setMode(DiySwipeRefreshLayout.Mode.PULL_FROM_START);
        // Pull-to-refresh is enabled only when the list is at its very top, meaning position 0 is
        // the first visible row and its top edge is not above the list. With no child views it is
        // disabled, so isNetWorkOK and onNoData turn it back on themselves.
        mMyAwardLV.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                boolean enable = false;
                if (mMyAwardLV != null && mMyAwardLV.getChildCount() > 0) {
                    boolean firstItemVisible = mMyAwardLV.getFirstVisiblePosition() == 0;
                    boolean topOfFirstItemVisible = mMyAwardLV.getChildAt(0).getTop() >= 0;
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                mMyAwardSRL.setEnabled(enable);
            }
        });
        // The progress bar doubles as a retry button, because onClick routes it to onRefresh.
        mLoadMyAwardPB.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pb_loadmyaward:
                onRefresh();
                break;
        }
    }

    //下拉的刷新接口
    @Override
    public void onRefresh() {
        // The same request serves the swipe, the progress bar tap and the handler message.
        doTaskGetMyAward();
    }

    //停止刷新
    private void stopRefresh() {
        // Cancels the spinner only when one is running, so every result path can call it.
        if (mMyAwardSRL != null && mMyAwardSRL.isRefreshing()) {
            mMyAwardSRL.setRefreshing(false);
        }
    }

    @Override
    public void showLoadBar() {
        super.showLoadBar();
        // Hides the empty tip while this page's own progress bar is shown; hideLoadBar hides the
        // bar and any progress dialog again.
        mNoAwardTipTV.setVisibility(View.GONE);
        mLoadMyAwardPB.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoadBar() {
        super.hideLoadBar();
        mLoadMyAwardPB.setVisibility(View.GONE);
        UiManager.hideProgressDialog(mMyProgressDialog);
    }

    @Override
    protected void isNetWorkOK(boolean isNetWorkOK) {
        if (isNetWorkOK) {
            mMyNoNetLL.setVisibility(View.GONE);
        } else {
            stopRefresh();
            UiManager.hideProgressDialog(mMyProgressDialog);
            mMyNoNetLL.setVisibility(View.VISIBLE);
            // When offline with nothing loaded, the tip asks the user to tap the progress bar,
            // which calls onRefresh, and swipe is re-enabled. When rows are already loaded, the
            // list stays as it is and only the no-network bar is shown.
            if (mMyAwardAdapter==null||mMyAwardAdapter.isEmpty()) {
                mMyAwardSRL.setEnabled(true);
                mNoAwardTipTV.setVisibility(View.VISIBLE);
                mNoAwardTipTV.setText("点击进度条可以刷新");
                mLoadMyAwardPB.setVisibility(View.VISIBLE);
            } else {
                mNoAwardTipTV.setVisibility(View.GONE);
                mLoadMyAwardPB.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Lets UiMyAwardReceiver post to the handler the activity created in onCreate.
     */
    public Handler getHandler() {
        return mHandler;
    }

    /**
     * 获取我的奖励数据
     */
    private void doTaskGetMyAward() {
        IncomeApi.getMyAward(MineAwardActivity.this);
    }

    @Override
    protected void onSuccess(int taskId, BaseMessage message) {
        switch (taskId) {
            case IncomeApi.task.mgetMineAward:
                Logger.w(TAG, message.toString());
                stopRefresh();
                UiManager.hideProgressDialog(mMyProgressDialog);
                String data = message.getResult();
                Gson gson = new Gson();
                // Gson parses the result as a List<MyAwardItem> through the TypeToken; a null
                // result, such as from empty data, leaves the list, the tip and the adapter
                // untouched.
                List<MyAwardItem> myawardList = gson.fromJson(data, new TypeToken<List<MyAwardItem>>() {
                }.getType());
                if (myawardList != null) {
                    mMyAwardLV.setVisibility(View.VISIBLE);
                    mNoAwardTipTV.setVisibility(View.GONE);
                    // Once an adapter with rows exists, it is replaced by one holding the newly
                    // parsed list, so a refresh always shows the latest data.
                    if (mMyAwardLV.getAdapter() != null && mMyAwardLV.getAdapter().getCount() > 0) {
                        mMyAwardAdapter = new MineAwardAdapter(getContext(), myawardList);
                        mMyAwardLV.setAdapter(mMyAwardAdapter);
                    } else {
                        mMyAwardAdapter = new MineAwardAdapter(getContext(), myawardList);
                        mMyAwardLV.setAdapter(mMyAwardAdapter);
                    }
                }
                break;
        }
    }

    @Override
    protected void onNoData(int taskId) {
        switch (taskId) {
            case IncomeApi.task.mgetMineAward:
                // No data hides the list itself; a later successful load shows it again.
                stopRefresh();
                mNoAwardTipTV.setVisibility(View.VISIBLE);
                mNoAwardTipTV.setText("目前没有奖励");
                mMyAwardSRL.setEnabled(true);
                mLoadMyAwardPB.setVisibility(View.GONE);
                mMyAwardLV.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without network, no request is sent on resume.
        if (NetUtil.hasNetWork()) {
            doTaskGetMyAward();
        }
        // The static newawardnum is reset to 0 both here and in onPause.
        HJPushOrderReceiver.newawardnum = 0;
        // The action matches the string checked again in onReceive.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(
                mUiMyAwardReceiver, new IntentFilter("com.valvivik.hjcfz.NEW_AWARD_HOME"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        HJPushOrderReceiver.newawardnum = 0;
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(mUiMyAwardReceiver);
    }

    /**
     * custom Handler
     */
    private static class InnerHandler extends Handler {
        private final WeakReference<MineAwardActivity> mActivityRef;

        public InnerHandler(MineAwardActivity activity) {
            mActivityRef = new WeakReference<MineAwardActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the activity has already been collected, the message goes to the default Handler
            // handling and no request is made.
            MineAwardActivity activity = mActivityRef.get();
            if (activity == null) {
                super.handleMessage(msg);
                return;
            }
            switch (msg.what) {
                case MineAwardActivity.NEW_AWARD:
                    activity.doTaskGetMyAward();
                    break;
                default:
                    break;
            }
        }
    }

    private static class UiMyAwardReceiver extends BroadcastReceiver {
        private WeakReference<MineAwardActivity> mActivityRef;

        public UiMyAwardReceiver(MineAwardActivity activity) {
            mActivityRef = new WeakReference<MineAwardActivity>(activity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A message is sent only while the activity is still alive and only for the
            // NEW_AWARD_HOME action, so the reload runs as a later handler message instead of
            // inside onReceive.
            MineAwardActivity activity = mActivityRef.get();
            if (activity != null) {
                Message msg = activity.getHandler().obtainMessage();
                if (intent.getAction().equals("com.valvivik.hjcfz.NEW_AWARD_HOME")) {
                    msg.what = MineAwardActivity.NEW_AWARD;
                    activity.getHandler().sendMessage(msg);
                }
            }
        }
    }
}
