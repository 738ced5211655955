package com.umeng.onlineconfig;

import android.content.Context;

/**
 * Stand-in for Umeng's online-parameters SDK (outside code that no registry here serves; in the served
 * analytics 6.x it is no longer part of MobclickAgent). An online service: nothing is fetched and nothing
 * leaves the machine.
 */
public class OnlineConfigAgent {
    private static final OnlineConfigAgent INSTANCE = new OnlineConfigAgent();

    public static OnlineConfigAgent getInstance() {
        return INSTANCE;
    }

    public void updateOnlineConfig(Context context) {
    }
}
