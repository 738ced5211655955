/*
 * Shows the outcome of a coupon send, using values passed in as intent extras. The success flag
 * selects between two texts for each view and the button label. All three exits call finish()
 * after writing isNeedLocationToTab=true and locationToTab. Those exits are the title back button,
 * the bottom button and the back key. locationToTab is 1 after a success and 0 after a failure.
 */
package com.valvivik.hjcfk.operation.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.util.SharedPreferencesUtil;
import com.valvivik.hjcfk.view.MyNoNetTip;
import com.valvivik.hjcfk.view.MyTitleLayout;

/**
 * 食券 发送结果
 */
public class SendCouponResultActivity extends BaseActivity {

    //食券发送结果
    private TextView mMessageTV;

    //食券结果详情
    private TextView mResultTV;

    //食券详情
    private TextView mContentTV;

    //食券发送详情
    private TextView mDetailsTV;

    //通知用户和确定
    private Button mNotifyUserBtn;

    //放置无网络背景布局
    private MyNoNetTip mNetTipLL;

    //发送结果
    private boolean mSendCouponResult;

    private String mCouponAmount;

    private String mLeastMoney;

    private String mTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sendcouponresult);

        initView();
        initListener();
        isNetWorkOK(NetUtil.hasNetWork());
    }

    private void initView() {
        // The screen must be started with extras; the three strings are only used inside text.
        Bundle bundle = getIntent().getExtras();
        mCouponAmount = bundle.getString("couponAmount");
        mLeastMoney = bundle.getString("leastMoney");
        mTime = bundle.getString("time");
        // Defaults to true, so a missing extra is shown as a success.
        mSendCouponResult = getIntent().getBooleanExtra("sendcouponResult",true);
        mMyTitleLayout = (MyTitleLayout) findViewById(R.id.ll_mytitle);
        mMyTitleLayout.setTitle("发送结果");
        mMyTitleLayout.setEditBtnVisible(false);
        mMyTitleLayout.setBackBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferencesUtil.setPreference("isNeedLocationToTab", true);
                // The same preference pair is written on each exit path, so the result is recorded
                // however the screen is left.
                SharedPreferencesUtil.setPreference("locationToTab", mSendCouponResult ? 1 : 0);
                finish();
            }
        });
        mNetTipLL = (MyNoNetTip) findViewById(R.id.ll_nonettip);
        //食券发送结果
        mMessageTV = (TextView) findViewById(R.id.tv_sendcouponresultmsg);
        mMessageTV.setText(mSendCouponResult ? "恭喜您，发送成功！" : "很抱歉，发送失败");

        //食券详情标题
        mResultTV = (TextView) findViewById(R.id.tv_sendcouponresultbgleft);
        // With leastMoney "50" and couponAmount "10" this reads "满 50 减 10 元"; the amounts are
        // shown on both outcomes.
        mResultTV.setText("满 " + mLeastMoney + " 减 " + mCouponAmount + " 元");

        //食券详情内容
        mContentTV = (TextView) findViewById(R.id.tv_sendcouponresultcontent);
        // The start time is shown only on success; failure shows a fixed retry message instead.
        mContentTV.setText(mSendCouponResult ? "饭票将于" + mTime + "生效" : "目前系统繁忙，请稍后再试");

        //食券详情底部操作
        mDetailsTV = (TextView) findViewById(R.id.tv_sendcouponresultdetail);
        mDetailsTV.setText(mSendCouponResult ? "饭友将收到消息通知" : "如有问题，请致电：400-000-0000");

        mNotifyUserBtn = (Button) findViewById(R.id.btn_couponnotice);
        mNotifyUserBtn.setText(mSendCouponResult ? "查看发送记录" : "确定");
    }

    private void initListener() {
        mNotifyUserBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_couponnotice:
                SharedPreferencesUtil.setPreference("isNeedLocationToTab", true);
                SharedPreferencesUtil.setPreference("locationToTab", mSendCouponResult ? 1 : 0);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        SharedPreferencesUtil.setPreference("isNeedLocationToTab", true);
        SharedPreferencesUtil.setPreference("locationToTab", mSendCouponResult ? 1 : 0);
        finish();
    }
}
