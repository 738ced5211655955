package com.networkbench.agent.impl.instrumentation;

import android.view.View;

/**
 * Stand-in for the Tingyun performance SDK (outside code not served here): it would time clicks
 * for an online report; nothing leaves the machine, so it records nothing.
 */
public final class NBSEventTraceEngine {

    private NBSEventTraceEngine() {
    }

    public static void onClickEventEnter(View view, Object listener) {
    }

    public static void onClickEventExit() {
    }
}
