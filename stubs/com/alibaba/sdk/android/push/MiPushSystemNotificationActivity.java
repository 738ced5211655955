package com.alibaba.sdk.android.push;

import android.app.Activity;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alibaba cloud push SDK (outside code not served here): the screen a Xiaomi
 * system notification opens. It hands the notice in its intent (extras "title" and "content";
 * every other string extra goes into the map) to onMiPushSysNoticeOpened.
 */
public abstract class MiPushSystemNotificationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        Map<String, String> extMap = new HashMap<String, String>();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value instanceof String && !key.equals("title") && !key.equals("content")) {
                    extMap.put(key, (String) value);
                }
            }
        }
        onMiPushSysNoticeOpened(getIntent().getStringExtra("title"), getIntent().getStringExtra("content"), extMap);
    }

    protected abstract void onMiPushSysNoticeOpened(String title, String content, Map<String, String> extMap);
}
