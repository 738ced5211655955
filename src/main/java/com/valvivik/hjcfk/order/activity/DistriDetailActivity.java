/*
 * Shows the delivery details of one order and lets the merchant either switch it to self-delivery
 * or appeal for a refund of the delivery fee. onCreate starts a details request, and onSuccess
 * turns the result into a DistriDetail that fills the list and sets up the single bottom button. A
 * tap on the button opens a confirm dialog for self-delivery, or a refund-cause dialog whose
 * answer comes back through InnerHandler. When either action request succeeds, a toast is shown
 * and the details are requested again. Leaving by the title back button or the system back key
 * sets result code 3 with IsOrderStatusChange set to true.
 */
package com.valvivik.hjcfk.order.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.order.adapter.DistriDetailAdapter;
import com.valvivik.hjcfk.order.api.OrderApi;
import com.valvivik.hjcfk.order.model.DistriDetail;
import com.valvivik.hjcfk.util.JSONUtil;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.util.OrderManager;
import com.valvivik.hjcfk.util.UiManager;
import com.valvivik.hjcfk.util.UiUtil;
import com.valvivik.hjcfk.util.statistics.HJClickAgent;
import com.valvivik.hjcfk.view.MyNoNetTip;
import com.valvivik.hjcfk.view.MyTitleLayout;
import com.valvivik.hjcfk.view.layout.DiySwipeRefreshLayout;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class DistriDetailActivity extends BaseActivity implements DistriDetailAdapter.DistriDetailAdapterDelegate, DiySwipeRefreshLayout.OnRefreshListener {

    /**
     * Given to the refund-cause dialog so the chosen cause can come back to this activity as a
     * message.
     */
    private Handler mHandler;

    /**
     * The only message what that InnerHandler acts on; its obj is read as the cause string.
     */
    private static final int SEND_APPEALFORRETURN_CAUSE = 3000;

    /**
     * Order number from the "orderid" extra, sent as "order_no" in every request. The click paths
     * open no dialog when it is empty.
     */
    private String mOrderId;

    private MyNoNetTip mNetTipLL;

    private DiySwipeRefreshLayout mDistriDetailSRL;

    private ListView mDistriDetailLV;

    private DistriDetailAdapter mDistriDetailAdapter;

    /**
     * Last parsed detail. It is null before the first successful load, and onClick ignores taps
     * while it is null.
     */
    private DistriDetail mDistriDetail;

    private Button mApplyforSelfBtn;
    private View mApplyforSelfBtnBG;

    /**
     * Kept so that a second tap while the dialog is showing does not open a duplicate.
     */
    private Dialog mChangeSelfDistriDialog;

    /**
     * Same duplicate guard as mChangeSelfDistriDialog, for the refund-cause dialog.
     */
    private Dialog mReturnDistriFeeDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distridetail);
        // The handler must exist before any click, because the refund dialog is given
        // this handler to send the chosen cause back.
        mHandler = new InnerHandler(this);
        initView();
        initListener();
        doTaskGetDistriDetail();

        isNetWorkOK(NetUtil.hasNetWork());
    }

    /**
     * 加载视图
     */
    private void initView() {
        // Read here so it is set before onCreate calls doTaskGetDistriDetail.
        mOrderId = getIntent().getStringExtra("orderid");

        mMyTitleLayout = (MyTitleLayout) findViewById(R.id.ll_mytitle);
        mMyTitleLayout.setTitle("配送详情");
        mMyTitleLayout.setEditBtnVisible(false);

        mNetTipLL = (MyNoNetTip) findViewById(R.id.ll_nonettip);

        mDistriDetailSRL = (DiySwipeRefreshLayout) findViewById(R.id.srl_distridetail);
        mDistriDetailSRL.setOnRefreshListener(this);
        mDistriDetailSRL.setColor(R.color.baseRed, R.color.white, R.color.baseRed, R.color.white);
        mDistriDetailSRL.setMode(DiySwipeRefreshLayout.Mode.PULL_FROM_START);

        mDistriDetailLV = (ListView) findViewById(R.id.lv_distridetail);

        mApplyforSelfBtn = (Button) findViewById(R.id.btn_applyforself);
        mApplyforSelfBtnBG = findViewById(R.id.view_bottombtn_bg);

    }

    /**
     * 设置监听器
     */
    private void initListener() {
        // Gives the same result as onBackPressed, so both exits report a possible status change.
        mMyTitleLayout.setBackBtnListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("IsOrderStatusChange", true);
                // Code 3 with IsOrderStatusChange true is returned on every exit, whether or not
                // an action was done.
                setResult(3, intent);
                finish();
            }
        });

        mApplyforSelfBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_applyforself:
                if (mDistriDetail != null) {
                    // Uses the same order of checks as onSuccess: self-delivery wins, and the fee
                    // refund is considered only when self-delivery is not allowed.
                    boolean canCancel = mDistriDetail.canChangeToSelf();
                    if (canCancel) {//申请自送
                        HJClickAgent.onEvent(getContext(), "clickApplyForSelfDistri");
                        // Opens the dialog only if there is network, an order number, and no
                        // confirm dialog already showing.
                        if (NetUtil.hasNetWork() && !TextUtils.isEmpty(mOrderId) && (mChangeSelfDistriDialog == null || !mChangeSelfDistriDialog.isShowing())) {
                            mChangeSelfDistriDialog = UiUtil.showTipTwoBtnDialog(getContext(), "确认改为自送？", "修改为自己配送后，请在用户就餐前20分钟尽快安排配送，以免让饭友饿晕哦", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Closes the dialog and clears its reference before the
                                    // request, so the next tap builds a fresh dialog.
                                    if (mChangeSelfDistriDialog != null && mChangeSelfDistriDialog.isShowing()) {
                                        mChangeSelfDistriDialog.cancel();
                                        mChangeSelfDistriDialog = null;
                                    }

                                    doTaskCancelPlantformDistri();
                                }
                            });
                            mChangeSelfDistriDialog.show();
                        }
                    } else {//申请还配送费
                        boolean canReturnDistriFee = mDistriDetail.canReturnDistriFee();
                        if (canReturnDistriFee) {
                            HJClickAgent.onEvent(getContext(), "click_apply_refund_deliver");
                            if (NetUtil.hasNetWork() && !TextUtils.isEmpty(mOrderId) && (mReturnDistriFeeDialog == null || !mReturnDistriFeeDialog.isShowing())) {
                                // The dialog is given mHandler. The cause it sends reaches
                                // InnerHandler, which starts doTaskAppealForReturnDistriFee.
                                mReturnDistriFeeDialog = OrderManager.appealForReturnDistriFeeDialog(getContext(), mHandler);
                                mReturnDistriFeeDialog.show();
                            }
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the details, and onSuccess ends the spinner through stopRefresh.
        doTaskGetDistriDetail();
    }

    @Override
    public void onChangetoSelfClick() {
        // Adapter delegate callback. It sends the cancel request directly, with no confirm dialog
        // and no network check.
        doTaskCancelPlantformDistri();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("IsOrderStatusChange", true);
        setResult(3, intent);
        finish();
    }

    @Override
    protected void isNetWorkOK(boolean hasNetWork) {
        if (hasNetWork) { // 有网络
            mApplyforSelfBtn.setVisibility(View.VISIBLE);
            mApplyforSelfBtnBG.setVisibility(View.VISIBLE);
            //隐藏无网视图
            mNetTipLL.setVisibility(View.GONE);
        } else { // 无网
            //隐藏页面进度
            UiManager.hideProgressDialog(mMyProgressDialog);
            mApplyforSelfBtn.setVisibility(View.GONE);
            mApplyforSelfBtnBG.setVisibility(View.GONE);
            //显示无网视图
            mNetTipLL.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 停止刷新
     */
    private void stopRefresh() {
        // Resets only an active pull, so loads started by onCreate or after an action leave the
        // layout alone.
        if (mDistriDetailSRL != null && mDistriDetailSRL.isRefreshing()) {
            mDistriDetailSRL.setRefreshing(false);
        }
    }

    /**
     * 获取底部配送详情
     */
    private void doTaskGetDistriDetail() {
        // Capacity 1 because the map holds only "order_no".
        HashMap<String, String> paramMap = new HashMap<String, String>(1);
        paramMap.put("order_no", mOrderId);
        showProgressDialog(false);
        OrderApi.getDistriDetail(paramMap, this);
    }

    /**
     * 申请自送
     */
    private void doTaskCancelPlantformDistri() {
        HashMap<String, String> paramMap = new HashMap<String, String>(1);
        paramMap.put("order_no", mOrderId);
        showProgressDialog(false);
        OrderApi.cancelPlantformDistri(paramMap, this);
    }

    /**
     * 申请还配送费
     */
    private void doTaskAppealForReturnDistriFee(String cause) {
        HashMap<String, String> paramMap = new HashMap<String, String>(2);
        paramMap.put("order_no", mOrderId);
        // The cause text chosen in the dialog is sent as "message".
        paramMap.put("message", cause);
        showProgressDialog(false);
        OrderApi.appealForReturnDistriFee(paramMap, this);
    }

    @Override
    protected void onSuccess(int taskId, BaseMessage message) {
        switch (taskId) {
            case OrderApi.task.odistriDetail://获取底部配送详情
                stopRefresh();
                UiManager.hideProgressDialog(mMyProgressDialog);
                String data = message.getResult();
                // The adapter is rebuilt with the new detail on every load, even when parsing
                // yields null.
                mDistriDetail = JSONUtil.json2Object(data, DistriDetail.class);
                mDistriDetailAdapter = new DistriDetailAdapter(getContext(), mDistriDetail);
                mDistriDetailAdapter.setDelegate(this);
                mDistriDetailLV.setAdapter(mDistriDetailAdapter);

                if (mDistriDetail != null) {
                    boolean canCancel = mDistriDetail.canChangeToSelf();
                    if (canCancel) {
                        mApplyforSelfBtn.setText("申请自己配送");
                        // Inside this branch canCancel is true, so the ternary always picks
                        // xml_basered_btn and the button is clickable.
                        mApplyforSelfBtn.setBackgroundResource(!canCancel ? R.drawable.xml_grey_btn : R.drawable.xml_basered_btn);
                        mApplyforSelfBtn.setClickable(canCancel);
                    } else {
                        boolean canReturnDistriFee = mDistriDetail.canReturnDistriFee();
                        // If neither option is allowed, the button turns grey and stops taking
                        // clicks but still reads "申请退还配送费".
                        mApplyforSelfBtn.setBackgroundResource(!canReturnDistriFee ? R.drawable.xml_grey_btn : R.drawable.xml_basered_btn);
                        mApplyforSelfBtn.setClickable(canReturnDistriFee);
                        mApplyforSelfBtn.setText("申请退还配送费");
                    }
                }

                break;

            case OrderApi.task.ocancelDistri:
            // Both actions are handled the same way: the server message is shown, then the details
            // are reloaded so the button matches the new state.
            case OrderApi.task.oreturnDistriFee://申请自送 / 申请还配送费
                UiManager.hideProgressDialog(mMyProgressDialog);
                toast(message.getMsg());
                doTaskGetDistriDetail();
                break;
        }
    }

    /**
     * Handler(不会导致内存泄露)
     *
     */
    private static class InnerHandler extends Handler {
        /**
         * Weak reference so that queued messages do not keep a finished activity alive. Once it is
         * cleared, messages get the default handling.
         */
        private final WeakReference<DistriDetailActivity> mActivityRef;

        public InnerHandler(DistriDetailActivity activity) {
            mActivityRef = new WeakReference<DistriDetailActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            DistriDetailActivity theActivity = mActivityRef.get();
            if (theActivity == null) {
                super.handleMessage(msg);
            } else {
                switch (msg.what) {
                    case SEND_APPEALFORRETURN_CAUSE:
                        // obj is cast to String and used as the refund cause.
                        theActivity.doTaskAppealForReturnDistriFee((String) msg.obj);
                        break;
                }
            }
        }
    }
}
