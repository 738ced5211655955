/*
 * Static agreement screen. It sets the title, hides the edit button, and shows or hides the
 * no-network tip from a single network check made at creation. It sends no requests.
 */
package com.valvivik.hjcfk.operation.activity;

import android.os.Bundle;
import android.view.View;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.util.UiManager;
import com.valvivik.hjcfk.view.MyNoNetTip;
import com.valvivik.hjcfk.view.MyTitleLayout;

/**
 * 飨券 家厨自运营协议
 */
public class SendCouponProtocolActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sendcouponprotocol);

        initView();
        // Runs after initView, because the tip view must be bound first; the check is made only
        // once, here.
        isNetWorkOK(NetUtil.hasNetWork());
    }

    private void initView() {

        mMyTitleLayout = (MyTitleLayout) findViewById(R.id.ll_mytitle);
        mMyTitleLayout.setTitle("家厨自运营协议");
        // 设置编辑按钮为不可见
        mMyTitleLayout.setEditBtnVisible(false);

        mMyNoNetLL = (MyNoNetTip) findViewById(R.id.ll_nonettip);
    }

    @Override
    public void hideLoadBar() {
        super.hideLoadBar();
        mMyNoNetLL.setVisibility(View.GONE);
        UiManager.hideProgressDialog(mMyProgressDialog);
    }

    @Override
    protected void isNetWorkOK(boolean ok) {
        // 当网络状态良好时隐藏no-net-tip
        if (ok) {
            mMyNoNetLL.setVisibility(View.GONE);
        } else {
            // 无网
            UiManager.hideProgressDialog(mMyProgressDialog);
            mMyNoNetLL.setVisibility(View.VISIBLE);
        }
    }
}
