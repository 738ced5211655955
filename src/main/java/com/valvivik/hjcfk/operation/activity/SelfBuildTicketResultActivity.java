/*
 * Shows the outcome of a ticket action. It reads showType and ticketName from the starting Intent
 * and picks a title and message for joining an activity, sending tickets or creating an activity.
 * Tapping the finish button closes the screen through doFinish.
 */
package com.valvivik.hjcfk.operation.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.view.MyTitleLayout;

/**
 * 饭票结果页
 * 参数：showType 1 参加平台活动，2 发送饭票，3 创建自建活动；ticketName 饭票名称；persons 发送人数（showType 2）
 */
public class SelfBuildTicketResultActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selfbuildticket_result);
        mMyTitleLayout = (MyTitleLayout) findViewById(R.id.ll_mytitle);
        mMyTitleLayout.setEditBtnVisible(false);
        findViewById(R.id.btn_finish).setOnClickListener(this);

        // A missing showType falls back to 3, and any value other than 1 or 2 also gets the
        // creation message.
        int showType = getIntent().getIntExtra("showType", 3);
        String ticketName = getIntent().getStringExtra("ticketName");
        String result;
        if (showType == 1) {
            mMyTitleLayout.setTitle("参加活动");
            result = "成功参加活动\n" + ticketName;
        } else if (showType == 2) {
            mMyTitleLayout.setTitle("发送饭票");
            // persons is read with getStringExtra, so the caller must put it as a String for the
            // count to appear.
            result = "已向" + getIntent().getStringExtra("persons") + "位饭友发送饭票\n" + ticketName;
        } else {
            mMyTitleLayout.setTitle("创建饭票活动");
            result = "饭票活动创建成功\n" + ticketName;
        }
        ((TextView) findViewById(R.id.tv_result)).setText(result);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_finish) {
            // Closing goes through BaseActivity's doFinish rather than calling finish directly.
            doFinish();
        }
    }
}
