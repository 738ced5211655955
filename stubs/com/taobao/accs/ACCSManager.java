package com.taobao.accs;

import android.content.Context;

/**
 * Stand-in for the ACCS channel of the Alibaba cloud push SDK (outside code not served here): the
 * application context the channel keeps; the app sets and reads it.
 */
public final class ACCSManager {

    public static Context mContext;

    private ACCSManager() {
    }
}
