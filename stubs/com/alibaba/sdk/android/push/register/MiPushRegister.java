package com.alibaba.sdk.android.push.register;

import android.content.Context;

/**
 * Stand-in for the Alibaba cloud push SDK's Xiaomi channel (outside code not served here):
 * nothing leaves the machine, so there is no channel to open.
 */
public final class MiPushRegister {

    private MiPushRegister() {
    }

    public static void register(Context context, String appId, String appKey) {
    }
}
