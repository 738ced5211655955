package com.kf5sdk.init;

import android.content.Context;

/**
 * Stand-in for the KF5 customer service SDK (outside code not served here): nothing leaves the
 * machine, so there is no account or connection to set up.
 */
public final class KF5SDKInitializer {

    private KF5SDKInitializer() {
    }

    public static void initialize(Context context) {
    }
}
