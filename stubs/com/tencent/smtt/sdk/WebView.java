package com.tencent.smtt.sdk;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for the Tencent X5 browser SDK (outside code not served here): its WebView is the
 * system android.webkit.WebView.
 */
public class WebView extends android.webkit.WebView {

    /**
     * Unlike X5, whose WebView is a FrameLayout wrapping its own core, this class is the system
     * WebView itself.
     */
    public WebView(Context context) {
        super(context);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
