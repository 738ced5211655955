package com.alibaba.sdk.android.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * Stand-in for the Alibaba cloud push SDK (outside code not served here): nothing leaves the
 * machine. Registering always succeeds, answered on the main looper as the push service answers
 * later; the device id is a fixed 32-hex-digit id made from the app's package name.
 */
public class CloudPushService {

    private final String deviceId;

    public CloudPushService(Context context) {
        deviceId = UUID.nameUUIDFromBytes(("push:" + context.getPackageName()).getBytes())
                .toString().replace("-", "");
    }

    public void register(Context context, final CommonCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess("success");
            }
        });
    }

    public String getDeviceId() {
        return deviceId;
    }
}
