package com.valvivik.hjcfk.setting.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.util.NavigateManager;
import com.valvivik.hjcfk.view.MyTitleLayout;

/**
 * 评分和售后
 * 评分：打开应用市场的本应用页面；售后：拨打客服电话
 */
public class GradeAfterSaleActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gradeaftersale);
        mMyTitleLayout = (MyTitleLayout) findViewById(R.id.ll_mytitle);
        mMyTitleLayout.setTitle("评分和售后");
        mMyTitleLayout.setEditBtnVisible(false);
        findViewById(R.id.tv_grade).setOnClickListener(this);
        findViewById(R.id.tv_aftersale).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_grade:
                try {
                    // The market: uri opens this package's page in whatever store app handles it.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException e) {
                    // Thrown when no installed app handles market: links.
                    toast("未找到应用市场");
                }
                break;
            case R.id.tv_aftersale:
                // Dialing goes through NavigateManager.
                NavigateManager.startDial(this, "4000000000");
                break;
            default:
                break;
        }
    }
}
