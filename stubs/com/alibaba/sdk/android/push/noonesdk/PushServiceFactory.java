package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;

import com.alibaba.sdk.android.push.CloudPushService;

/**
 * Stand-in for the Alibaba cloud push SDK (outside code not served here): holds the one push
 * service of the app, made by init.
 */
public final class PushServiceFactory {

    private static CloudPushService service;

    private PushServiceFactory() {
    }

    public static void init(Context context) {
        service = new CloudPushService(context.getApplicationContext());
    }

    public static CloudPushService getCloudPushService() {
        return service;
    }
}
