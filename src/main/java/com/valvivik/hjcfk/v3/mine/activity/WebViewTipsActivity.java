/*
 * Shows the page named by the "webUrl" intent extra in a WebView under a title bar. The back
 * button finishes the activity, the edit button is hidden, and the empty title is replaced with
 * the page's own title each time a page finishes loading. JavaScript is enabled, and every link is
 * loaded inside the same view rather than handed to another app.
 */
package com.valvivik.hjcfk.v3.mine.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.view.MyTitleLayout;

/**
 * 必传参数：
 * webUrl 页面 网址
 */
public class WebViewTipsActivity extends BaseActivity {
    @BindView(R.id.ll_mytitle)
    MyTitleLayout mTitle;
    @BindView(R.id.detail_webview)
    WebView mDetailWebview;
    private String webUrl = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_tips_layout);
        mTitle.setEditBtnVisible(false);
        mTitle.setTitle("");
        mTitle.setBackBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Null when the extra is absent.
        webUrl = getIntent().getStringExtra("webUrl");
        mDetailWebview.getSettings().setJavaScriptEnabled(true);
        mDetailWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads every followed link in this view and returns true, so navigation never
                // leaves the activity.
                mDetailWebview.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Guards against a cleared title view or null WebView before copying the page
                // title.
                if (mTitle != null && view != null) {
                    mTitle.setTitle(view.getTitle());
                }
            }
        });
        mDetailWebview.loadUrl(webUrl);
    }
}
