/*
 * Connects the title bar and web view fields of WebViewTipsActivity to the views with the matching
 * ids, and clears those fields again on unbind. The one-argument constructor searches the
 * activity's whole window, and unbind may run only once.
 */
package com.valvivik.hjcfk.v3.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.view.MyTitleLayout;

/**
 * Binds the title bar and the web view of WebViewTipsActivity.
 */
public class WebViewTipsActivity_ViewBinding implements Unbinder {
    private WebViewTipsActivity target;

    @UiThread
    public WebViewTipsActivity_ViewBinding(WebViewTipsActivity target) {
        // The decor view is the root of the whole window, so both ids are found anywhere in the
        // activity's content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WebViewTipsActivity_ViewBinding(WebViewTipsActivity target, View source) {
        this.target = target;

        // If the id is missing or the view has another type, this throws, and the quoted field
        // name appears in the error message.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.ll_mytitle, "field 'mTitle'", MyTitleLayout.class);
        target.mDetailWebview = Utils.findRequiredViewAsType(source, R.id.detail_webview, "field 'mDetailWebview'", WebView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WebViewTipsActivity target = this.target;
        // A second call to unbind throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitle = null;
        target.mDetailWebview = null;
    }
}
