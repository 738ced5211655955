/*
 * Serves as the landing screen when a MiPush system notification is opened. It shows its layout,
 * starts SplashActivity and closes itself. When the opened callback fires, it logs the
 * notification's title, content and extras.
 */
package com.valvivik.hjcfk.v3.home.activity;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.sdk.android.push.MiPushSystemNotificationActivity;
import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.other.activity.SplashActivity;
import com.valvivik.hjcfk.util.Logger;

import java.util.Map;

/**
 * Function:
 * 小米push消息跳转activity
 */

public class MiPushActivity extends MiPushSystemNotificationActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mi_push);
        Intent intentT=new Intent(this, SplashActivity.class);
        startActivity(intentT);
        // Finishing right after starting the splash screen keeps this activity off the back stack.
        finish();
    }

    @Override
    protected void onMiPushSysNoticeOpened(String title, String content, Map<String, String> extMap) {
        Logger.e("OnMiPushSysNoticeOpened", "title: " + title + ", content: " + content + ", extMap: " + extMap);
    }
}
