/*
 * Shows the outcome of a withdrawal, reading the amount and an optional mall deduction from the
 * launching intent. The "完成" button in the title bar opens MineIncomeActivity and finishes this
 * screen.
 */
package com.valvivik.hjcfk.income.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.view.MyTitleLayout;

public class WithdrawResultActivity extends BaseActivity {

    private TextView mTitle1TV;
    private TextView mTitle1_1TV;
    private TextView mSubTitle1TV;
    private TextView mTitle2TV;
    private ImageView mTimelineIV;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawresult);

        initView();
    }

    private void initView() {
        // Both extras are strings supplied by the caller; a missing extra is null.
        String withdrawprice = getIntent().getStringExtra("withdrawprice");
        String waitcharge = getIntent().getStringExtra("waitcharge");

        mMyTitleLayout = (MyTitleLayout) findViewById(R.id.ll_mytitle);
        mMyTitleLayout.setTitle("结果详情");
        // With the back button hidden, the title bar's only exit is the "完成" button set below.
        mMyTitleLayout.setBackBtnVisible(false);
        mMyTitleLayout.setEditBtnText("完成");
        mMyTitleLayout.setEditBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WithdrawResultActivity.this, MineIncomeActivity.class);
                startActivity(intent);
                doFinish();
            }
        });

        mTimelineIV = (ImageView) findViewById(R.id.iv_timeline);
        mTitle1TV = (TextView) findViewById(R.id.tv_title1);
        mTitle1_1TV = (TextView) findViewById(R.id.tv_title1_1);
        mSubTitle1TV = (TextView) findViewById(R.id.tv_subtitle1);
        mTitle2TV = (TextView) findViewById(R.id.tv_title1);

        mTitle1TV.setText(withdrawprice);
        // Only the exact strings "0.00" and "0" hide the deduction line. Any other value, null
        // included, goes to the else branch and is shown after the ¥ sign.
        if("0.00".equals(waitcharge) || "0".equals(waitcharge)){
        	mSubTitle1TV.setVisibility(View.GONE);
        }else{
        	mSubTitle1TV.setText("商城应扣款¥" + waitcharge + "扣除成功");
        }

    }
}
