/*
 * Screen that hosts a single OrderDetailFragment for the order number passed as the order_id
 * extra, with a back button and a no-network tip. It registers with EventBus in onCreate and
 * unregisters in onDestroy, so the tagged updateNetWorkState subscriber toggles the tip only while
 * the activity exists.
 */
package com.valvivik.hjcfk.v3.order.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.v3.order.fragment.OrderDetailFragment;
import com.valvivik.hjcfk.v3.order.model.OrderDetail;
import com.valvivik.hjcfk.view.MyNoNetTip;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/***
 * 订单详情Activity
 ***/
public class OrderDetailSingleActivity extends BaseActivity {

    public static final int REQUEST_CODE_UPDATE_PIC = 1;

    private int isBackFlag;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderdetailv3_single);

        EventBus.getDefault().register(this);

        initView();
    }

    private void initView() {
        ImageView mBackIV = (ImageView) findViewById(R.id.iv_back);
        TextView mTitleTV = (TextView) findViewById(R.id.tv_title);
        mTitleTV.setText("订单详情");

        mMyNoNetLL = (MyNoNetTip) findViewById(R.id.ll_nonettip);
        // With no intent or an empty order_id, no fragment is added and the container stays empty.
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("order_id"))) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // The fragment receives a new OrderDetail that holds only the order number.
            OrderDetail orderDetail = new OrderDetail();
            orderDetail.setOrder_no(getIntent().getStringExtra("order_id"));
            OrderDetailFragment detailFragment = OrderDetailFragment.newInstence(orderDetail);
            ft.replace(R.id.container, detailFragment).commit();
        }

        mBackIV.setOnClickListener(this);
        checkNetWork();
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }


    @Override
    public boolean checkNetWork() {
        // Adds an error toast to the base check.
        boolean hasNetWork = super.checkNetWork();
        if (!hasNetWork)
            toast("网络错误");
        return hasNetWork;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /***
     * 更新网络状态
     **/
    @Subscriber(tag = "networkstate")
    public void updateNetWorkState(boolean hasNetWork) {
        // Hides the tip when the network is up and shows it otherwise.
        mMyNoNetLL.setVisibility(hasNetWork ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen only while isBackFlag is 0, which is its default value.
        if (0 == isBackFlag)
            finish();
    }
}
