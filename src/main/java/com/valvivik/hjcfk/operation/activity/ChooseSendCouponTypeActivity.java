/*
 * Shows the coupon types fetched from the server and hands the one the user taps back to the
 * caller. The list is requested once from initView and again on each pull-to-refresh, and each
 * response replaces the adapter. A tap sets the type's title and id as the result and closes the
 * page.
 */
package com.valvivik.hjcfk.operation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.operation.adapter.CouponTypeAdapter;
import com.valvivik.hjcfk.operation.api.OperationApi;
import com.valvivik.hjcfk.operation.model.CouponTypeInfo;
import com.valvivik.hjcfk.util.JSONUtil;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.util.UiManager;
import com.valvivik.hjcfk.view.MyNoNetTip;
import com.valvivik.hjcfk.view.MyTitleLayout;
import com.valvivik.hjcfk.view.layout.DiySwipeRefreshLayout;

import org.simple.eventbus.Subscriber;

/**
 * 选择发送的饭票类型
 */

public class ChooseSendCouponTypeActivity extends BaseActivity implements View.OnClickListener, DiySwipeRefreshLayout.OnRefreshListener, CouponTypeAdapter.OnCouponTypeClickDelegate {
    /**
     * Used as the result code instead of RESULT_OK, so the caller must compare against this value
     * to read the chosen type.
     */
    public final static int RESULT_CODE_COUPON_TYPE = 1111;

    private ListView mCouponTypeLV;
    private DiySwipeRefreshLayout mCouponTypeSRL;
    private CouponTypeAdapter mCouponTypeAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_choosesendcoupontype);

        initView();
        initListener();

        isNetWorkOK(NetUtil.hasNetWork());
    }

    /**
     * @description 初始化界面
     */
    private void initView() {
        mMyTitleLayout = (MyTitleLayout) findViewById(R.id.ll_mytitle);
        mMyTitleLayout.setTitle("选择饭票类型");
        mMyTitleLayout.setEditBtnVisible(false);

        mMyNoNetLL = (MyNoNetTip) findViewById(R.id.ll_nonettip);

        mCouponTypeLV = (ListView) findViewById(R.id.lv_coupontype);

        mCouponTypeSRL = (DiySwipeRefreshLayout) findViewById(R.id.dsrl_coupontype);
        mCouponTypeSRL.setColor(R.color.baseRed, R.color.white, R.color.baseRed, R.color.white);
        mCouponTypeSRL.setMode(DiySwipeRefreshLayout.Mode.PULL_FROM_START);

        // This first request is sent before the refresh listener is attached, with no network
        // check and no progress dialog.
        doTaskGetCouponTypeList();
    }

    /**
     * @description 初始化事件监听
     */
    private void initListener() {
        mCouponTypeSRL.setOnRefreshListener(this);
    }

    @Override
    public void onCouponTypeItemClick(CouponTypeInfo.CouponTypeInfoItem item) {
        if (null != item) {
            // The result holds the title under "type" and the type id under "type_id".
            Intent i=new Intent();
            i.putExtra("type",item.getTitle());
            i.putExtra("type_id",item.getType_id());
            setResult(RESULT_CODE_COUPON_TYPE,i);
            // 关闭本页面
            finish();
        }
    }

    @Override
    public void onRefresh() {
        if (NetUtil.hasNetWork()) {
            doTaskGetCouponTypeList();
        } else {
            // Offline, a pull only stops the spinner.
            stopRefresh();
        }
    }

    /**
     * @description 停止顶部刷新
     */
    private void stopRefresh() {
        if (null != mCouponTypeSRL) {
            if (mCouponTypeSRL.isRefreshing()) {
                mCouponTypeSRL.setRefreshing(false);
            }
        }
    }

    @Override
    public void hideLoadBar() {
        super.hideLoadBar();
        // Hiding the load bar also hides the no-network tip and closes the progress dialog.
        mMyNoNetLL.setVisibility(View.GONE);
        UiManager.hideProgressDialog(mMyProgressDialog);
    }

    @Override
    protected void isNetWorkOK(boolean hasNetWork) {
        if (hasNetWork) {
            mMyNoNetLL.setVisibility(View.GONE);
        } else {
            // Offline, any progress dialog is closed and the no-network tip is shown. Online, the
            // tip is only hidden and nothing is fetched here.
            UiManager.hideProgressDialog(mMyProgressDialog);
            mMyNoNetLL.setVisibility(View.VISIBLE);
        }
    }

    private void doTaskGetCouponTypeList() {
        OperationApi.getCouponTypeList(this);
    }

    @Override
    protected void onSuccess(int taskId, BaseMessage message) {
        switch (taskId) {
            case OperationApi.task.ogetCouponTypeList:
                // The spinner stops before parsing, so it ends even when parsing yields null, and
                // then the current adapter is left as it is.
                stopRefresh();
                String data = message.getResult();
                CouponTypeInfo couponTypeInfo = JSONUtil.json2Object(data, CouponTypeInfo.class);
                if (null != couponTypeInfo) {
                    mCouponTypeAdapter = new CouponTypeAdapter(this, couponTypeInfo.getList());
                    mCouponTypeAdapter.setOnCouponTypeClickListener(this);
                    mCouponTypeLV.setAdapter(mCouponTypeAdapter);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Closes this page when an event with this tag is posted. The passed order number is not read.
     */
    @Subscriber(tag = "finishActivity")
    public void finishActivity(String order_no) {
        finish();
    }
}
