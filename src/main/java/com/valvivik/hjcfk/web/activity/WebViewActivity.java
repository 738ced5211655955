/*
 * Shows a web page under a title bar, taking its settings from a WebViewVO passed through
 * NavigateManager or built from plain title and url extras. Every link the page follows is handed
 * to the HtmlToApp singleton. The singleton receives this activity and its WebView on each resume,
 * and its WebView is cleared on destroy if it still points to this one. The title bar's edit
 * button, when shown, either saves an image from the VO's download address to the gallery or opens
 * a share dialog filled from the VO's share fields. Back presses walk the page history before
 * closing.
 */
package com.valvivik.hjcfk.web.activity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import cn.sharesdk.framework.ShareSDK;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.tencent.smtt.sdk.WebView;
import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.model.vo.WebViewVO;
import com.valvivik.hjcfk.order.model.ShareData;
import com.valvivik.hjcfk.util.HtmlToApp;
import com.valvivik.hjcfk.util.NavigateManager;
import com.valvivik.hjcfk.util.ShareUtil;
import com.valvivik.hjcfk.view.MyNoNetTip;
import com.valvivik.hjcfk.view.MyTitleLayout;
import com.valvivik.hjcfk.view.dialog.MyShareDialog;

/**
 * 网页页面
 * 参数：WebViewVO（NavigateManager.startWebView），或 title、url
 * 网页内的跳转链接交给HtmlToApp解析（跳转原生页面或JS回调）
 */
public class WebViewActivity extends BaseActivity {

    private WebView mWebView;
    private WebViewVO mWebViewVO;
    private MyShareDialog mShareDialog;
    private ShareUtil mShareUtil;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // Falls back to the title and url extras when no WebViewVO was passed.
        mWebViewVO = NavigateManager.getParcelableExtra(this);
        if (mWebViewVO == null) {
            mWebViewVO = WebViewVO.getLoadUrlVO(getIntent().getStringExtra("title"), getIntent().getStringExtra("url"));
        }
        initView();
        // Nothing is loaded unless checkNetWork returns true and a url is present.
        if (checkNetWork() && !TextUtils.isEmpty(mWebViewVO.url)) {
            mWebView.loadUrl(mWebViewVO.url);
        }
    }

    private void initView() {
        // mMyTitleLayout and mMyNoNetLL are not declared in this class; they come from the
        // superclass.
        mMyTitleLayout = (MyTitleLayout) findViewById(R.id.ll_mytitle);
        mMyNoNetLL = (MyNoNetTip) findViewById(R.id.ll_nonettip);
        mWebView = (WebView) findViewById(R.id.wv_content);

        mMyTitleLayout.setTitle(mWebViewVO.title);
        // Download wins over share when both flags are set; an empty editBtnText falls back to the
        // default label.
        if (mWebViewVO.isNeedDownload) {// 保存图片
            mMyTitleLayout.setEditBtnText(TextUtils.isEmpty(mWebViewVO.editBtnText) ? "保存图片" : mWebViewVO.editBtnText);
            // Clicks on the edit button come back to this activity's onClick.
            mMyTitleLayout.setEditBtnListener(this);
        } else if (mWebViewVO.isNeedShare) {// 分享
            mMyTitleLayout.setEditBtnText(TextUtils.isEmpty(mWebViewVO.editBtnText) ? "分享" : mWebViewVO.editBtnText);
            mMyTitleLayout.setEditBtnListener(this);
        } else {
            mMyTitleLayout.setEditBtnVisible(false);
        }

        // JavaScript and DOM storage are turned on, so pages can run scripts and use local
        // storage.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                // 原生跳转、JS接口，其它链接在本页加载
                HtmlToApp.getInstance().resolveUrl(url);
                // Returning true stops the WebView from loading the link itself, so every
                // navigation depends on HtmlToApp, which is given this WebView in onResume.
                return true;
            }

            @Override
            public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
                // The load bar is shown when a page starts loading and hidden when it finishes.
                showLoadBar();
            }

            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                hideLoadBar();
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(android.webkit.WebView view, String title) {
                // 没有传标题时显示网页标题
                if (TextUtils.isEmpty(mWebViewVO.title)) {
                    mMyTitleLayout.setTitle(title);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // HtmlToApp只持有当前显示的网页
        HtmlToApp.getInstance().setBaseui(this);
        HtmlToApp.getInstance().setWebView(mWebView);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_edit) {
            // Only the two flags that show the button lead here, so anything other than download
            // means share.
            if (mWebViewVO.isNeedDownload) {
                saveImage();
            } else {
                showShareDialog();
            }
        }
    }

    @Override
    public void hideTitle(boolean isHide) {
        // Override from BaseActivity that shows or hides the title bar.
        mMyTitleLayout.setVisibility(isHide ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Back moves through the page's history first; the activity closes only when no history is
        // left.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the singleton only if it still holds this WebView, so a page resumed later keeps
        // its own registration.
        if (HtmlToApp.getInstance().getWebView() == mWebView) {
            HtmlToApp.getInstance().setWebView(null);
        }
        // The WebView is destroyed before the rest of the activity's teardown.
        mWebView.destroy();
        super.onDestroy();
    }

    /**
     * 保存图片到相册
     */
    private void saveImage() {
        showProgressDialog(false);
        // Loads the image at downloadImgUrl through ImageLoader; both callbacks close the progress
        // dialog.
        ImageLoader.getInstance().loadImage(mWebViewVO.downloadImgUrl, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                hideProgressDialog();
                // insertImage returns null when the gallery insert fails, which selects the
                // failure toast; the page title names the saved image.
                String uri = MediaStore.Images.Media.insertImage(getContentResolver(), loadedImage, mWebViewVO.title, "");
                toast(uri != null ? "图片已保存到相册" : "保存失败");
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                hideProgressDialog();
                toast("保存失败");
            }
        });
    }

    /**
     * 显示分享Dialog
     */
    private void showShareDialog() {
        final ShareData shareData = new ShareData();
        shareData.setTitle(mWebViewVO.shareTitle);
        shareData.setContent(mWebViewVO.shareContent);
        shareData.setImage_url(mWebViewVO.shareImgUrl);
        shareData.setJump_url(mWebViewVO.shareUrl);
        // One ShareUtil is made on first use and reused for later dialogs.
        if (mShareUtil == null) {
            mShareUtil = new ShareUtil(new ProgressDialog(this), getContext(), 0);
        }
        ShareSDK.initSDK(getContext());
        // A new dialog is made on each call and replaces the field that the click handlers read.
        mShareDialog = new MyShareDialog(getContext());
        mShareDialog.setOnQQfriendClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each platform button passes the dialog and the same ShareData to the matching
                // ShareUtil method.
                mShareUtil.shareQQ(mShareDialog, shareData);
            }
        });
        mShareDialog.setOnQZoneClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mShareUtil.shareQQZone(mShareDialog, shareData);
            }
        });
        mShareDialog.setOnWeiboClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mShareUtil.shareWeibo(mShareDialog, shareData);
            }
        });
        mShareDialog.setOnWeichatClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mShareUtil.shareWx(mShareDialog, shareData);
            }
        });
        mShareDialog.setOnPengyouquanClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mShareUtil.shareWxFriend(mShareDialog, shareData);
            }
        });
        mShareDialog.show();
    }
}
