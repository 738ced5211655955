/*
 * Shows three user categories and, when one is tapped, opens ChooseUserSendCouponActivity with
 * user_type "1", "2" or "3" plus the coupon extras this screen received. initData copies four
 * strings from the launching intent, and overtent puts them back under the same keys, so they pass
 * through unchanged. No request is made here, so the network check only toggles the no-network
 * tip.
 */
package com.valvivik.hjcfk.operation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.util.UiManager;
import com.valvivik.hjcfk.view.MyNoNetTip;
import com.valvivik.hjcfk.view.MyTitleLayout;

/**
 * 选择用户类型界面
 */
public class ChooseUserTypeActivity extends BaseActivity {

    private RelativeLayout mForgetUserRL;                           //忘记店
    private RelativeLayout mFocusUserRL;                            //最爱店
    private RelativeLayout mMostUserRL;                             //最好店

    private String mBasicId;                                        //用户券ID
    private String mCouponType;                                     //券类型
    private String mCouponAmount;                                   //券金额
    private String mLeastMoney;                                     //满多少可用
    /**
     * Latest created screen, assigned in onCreate.
     */
    public static ChooseUserTypeActivity instance = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chooseusertype);
        instance = this;
        // initView must run before initListener, which attaches click listeners to the rows
        // initView looks up.
        initData();
        initView();
        initListener();
        isNetWorkOK(NetUtil.hasNetWork());
    }

    /**
     * 初始化View
     */
    private void initView() {
        mMyTitleLayout = (MyTitleLayout)findViewById(R.id.ll_mytitle);
        mMyTitleLayout.setTitle("选择饭友类型");
        mMyTitleLayout.setEditBtnVisible(false);
        mMyNoNetLL = (MyNoNetTip)findViewById(R.id.ll_nonettip);
        mForgetUserRL = (RelativeLayout)findViewById(R.id.rl_userforget);
        mFocusUserRL = (RelativeLayout)findViewById(R.id.rl_userfocus);
        mMostUserRL = (RelativeLayout)findViewById(R.id.rl_usermost);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The launching intent must carry extras, because getExtras() is used without a null
        // check; a missing key just yields a null string, which is forwarded as null.
        Bundle bundle = getIntent().getExtras();
        mBasicId = bundle.getString("ticket_id");
        mCouponType = bundle.getString("couponType");
        mCouponAmount = bundle.getString("couponAmount");
        mLeastMoney = bundle.getString("leastMoney");
    }

    /**
     * 初始化监听
     */
    private void initListener() {
        // The activity itself is the click listener; taps are routed by view id in onClick.
        mForgetUserRL.setOnClickListener(this);                     //忘记店
        mFocusUserRL.setOnClickListener(this);                      //最爱店
        mMostUserRL.setOnClickListener(this);                       //最好店
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Row-to-type mapping: rl_userforget gives "1", rl_userfocus gives "2", rl_usermost
            // gives "3"; the search type "4" is not started from this screen.
            case R.id.rl_userforget:
                overtent(ChooseUserSendCouponActivity.class, "1");
                break;
            case R.id.rl_userfocus:
                overtent(ChooseUserSendCouponActivity.class, "2");
                break;
            case R.id.rl_usermost:
                overtent(ChooseUserSendCouponActivity.class, "3");
                break;
        }
    }

    /**
     * 跳转函数
     */
    private void overtent(Class<?> myClass, String user_type) {
        // user_type is the only extra that varies per row; ticket_id, couponType, couponAmount and
        // leastMoney are passed exactly as initData read them.
        Intent i = new Intent(this, myClass);
        i.putExtra("ticket_id",mBasicId);
        i.putExtra("user_type",user_type);
        i.putExtra("couponType", mCouponType);
        i.putExtra("couponAmount", mCouponAmount);
        i.putExtra("leastMoney", mLeastMoney);
        startActivity(i);
    }

    @Override
    public void hideLoadBar() {
        super.hideLoadBar();
        // Ending a load also hides the no-network tip along with the progress dialog.
        mMyNoNetLL.setVisibility(View.GONE);
        UiManager.hideProgressDialog(mMyProgressDialog);
    }

    @Override
    protected void isNetWorkOK(boolean hasNetWork) {
        // Only the tip is toggled, because this screen has no data to load.
        if (hasNetWork){
            mMyNoNetLL.setVisibility(View.GONE);
        }else {
            UiManager.hideProgressDialog(mMyProgressDialog);
            mMyNoNetLL.setVisibility(View.VISIBLE);
        }
    }
}
