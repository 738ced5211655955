/*
 * Shows the kitchen's current broadcast or an empty placeholder, and opens the editor from the
 * title button. One KitchenBroadcast is created in onCreate and filled by two requests: the tags
 * request, sent once, supplies the current time and tags, and the content request, sent on every
 * onResume, supplies content, times and status, then redraws. Because onResume follows onCreate,
 * the tags request goes out first, and returning from the editor reloads the content. The editor
 * receives the object's VO, or null.
 */
package com.valvivik.hjcfk.kitchen.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.kitchen.api.KitchenApi;
import com.valvivik.hjcfk.kitchen.model.KitchenBroadcast;
import com.valvivik.hjcfk.util.JSONUtil;
import com.valvivik.hjcfk.util.NavigateManager;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.util.UiManager;
import com.valvivik.hjcfk.view.MyNoNetTip;
import com.valvivik.hjcfk.view.MyTitleLayout;

/**
 * @Decription 小广播界面
 */
public class KitchenBroadcastActivity extends BaseActivity {
    private ImageView mNoBroadcastIV;
    private ImageView mOverdueTagIV;
    private RelativeLayout mBroadcastContentRL;
    private TextView mBroadcastContentTV;
    private TextView mBroadcastDateTV;

    private MyNoNetTip mMyNoNetTip;
    /**
     * Merged result of both requests; created in initData before any request, so onSuccess can
     * write into it.
     */
    private KitchenBroadcast mKitchenBroadcast;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kitchenbroadcast);
        initView();
        boolean hasNetWork = NetUtil.hasNetWork();
        isNetWorkOK(hasNetWork);
        initListener();
        initData();
    }

    private void initView() {
        mMyTitleLayout = (MyTitleLayout) findViewById(R.id.ll_mytitle);
        mMyNoNetTip = (MyNoNetTip) findViewById(R.id.ll_nonettip);
        mNoBroadcastIV = (ImageView) findViewById(R.id.iv_nobroadcast);
        mOverdueTagIV = (ImageView) findViewById(R.id.iv_broadcastoverdue_tag);
        mBroadcastContentRL = (RelativeLayout) findViewById(R.id.rl_broadcastcontent);
        mBroadcastContentTV = (TextView) findViewById(R.id.tv_broadcastcontent);
        mBroadcastDateTV = (TextView) findViewById(R.id.tv_broadcastdate);

        mMyTitleLayout.setTitle("我的小广播");
        mMyTitleLayout.setEditBtnText("编辑");
    }

    private void initListener() {
        mMyTitleLayout.setEditBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Null is passed when no object exists; otherwise the editor gets whatever both
                // requests have filled so far.
                NavigateManager.startEditKitchenBroadcast(getContext(), mKitchenBroadcast == null ? null : mKitchenBroadcast.getKitchenBroadcastVO());
            }
        });
    }

    private void initData() {
        mKitchenBroadcast = new KitchenBroadcast();
        doTaskGetKitchenBroadcastTags();
    }

    private void fillData() {
        // Empty or null content counts as no broadcast, whatever the dates or status say.
        if (mKitchenBroadcast == null || TextUtils.isEmpty(mKitchenBroadcast.getContent())) {
            showNoBroadcast();
        } else {
            showBroadcastContent(mKitchenBroadcast.isOverDue());

            mBroadcastContentTV.setText(mKitchenBroadcast.getContent());
            mOverdueTagIV.setVisibility(mKitchenBroadcast.isOverDue() ? View.VISIBLE : View.GONE);
            mBroadcastDateTV.setText(mKitchenBroadcast.getDateStr());
        }
    }

    private void showNoBroadcast() {
        mNoBroadcastIV.setVisibility(View.VISIBLE);
        mOverdueTagIV.setVisibility(View.GONE);
        mBroadcastContentRL.setVisibility(View.GONE);
    }

    private void showBroadcastContent(boolean isOverDue) {
        mNoBroadcastIV.setVisibility(View.GONE);
        mOverdueTagIV.setVisibility(isOverDue ? View.VISIBLE : View.GONE);
        mBroadcastContentRL.setVisibility(View.VISIBLE);
    }

    @Override
    protected void isNetWorkOK(boolean hasNet) {
        mMyNoNetTip.setVisibility(hasNet ? View.GONE : View.VISIBLE);
    }

    private void doTaskGetKitchenBroadcast() {
        // Only the content request shows a progress dialog; the tags request runs silently.
        showProgressDialog(false);
        KitchenApi.getKithenBroadcast(this);
    }

    private void doTaskGetKitchenBroadcastTags() {
        KitchenApi.getKithenBroadcastTags(this);
    }

    @Override
    protected void onSuccess(int taskId, BaseMessage baseMessage) {
        // Hidden on any successful task, including the tags request that never showed it.
        UiManager.hideProgressDialog(mMyProgressDialog);

        switch (taskId) {
            case KitchenApi.task.kgetBroadcast:
                String data1 = baseMessage.getResult();
                KitchenBroadcast kitchenBroadcast1 = JSONUtil.json2Object(data1, KitchenBroadcast.class);
                if (kitchenBroadcast1 != null) {
                    // Fields are copied into the existing object instead of replacing it, so
                    // cur_time and tags stored by the tags request survive.
                    mKitchenBroadcast.setContent(kitchenBroadcast1.getContent());
                    mKitchenBroadcast.setStart_time(kitchenBroadcast1.getStart_time());
                    mKitchenBroadcast.setEnd_time(kitchenBroadcast1.getEnd_time());
                    mKitchenBroadcast.setStatus(kitchenBroadcast1.getStatus());
                    fillData();
                }
                break;
            case KitchenApi.task.kgetBroadcastTags:
                String data2 = baseMessage.getResult();
                KitchenBroadcast kitchenBroadcast2 = JSONUtil.json2Object(data2, KitchenBroadcast.class);
                if (kitchenBroadcast2 != null) {
                    // Stored without redrawing; only the content task calls fillData.
                    mKitchenBroadcast.setCur_time(kitchenBroadcast2.getCur_time());
                    mKitchenBroadcast.setTags(kitchenBroadcast2.getTags());
                }
                break;
        }
    }

    @Override
    protected void onNoData(int taskId) {
        // Only the content task returning no data switches the screen to the empty state.
        if (taskId == KitchenApi.task.kgetBroadcast) {
            showNoBroadcast();
        }
    }

    @Override
    protected void onResume() {
        // Runs after onCreate and again on each return to this screen, so edits made in the editor
        // appear without restarting the activity.
        super.onResume();
        doTaskGetKitchenBroadcast();
    }
}
