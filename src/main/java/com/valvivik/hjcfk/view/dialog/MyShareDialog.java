/*
 * Shows a full-screen share panel with five platform icons and a cancel button. The constructor
 * inflates the layout and looks up every view right away. That lets the five setters attach caller
 * click handlers at any point after construction, whether the dialog is showing yet or not. The
 * dialog handles only the cancel button itself; what each icon does is left to the handlers passed
 * in.
 */
package com.valvivik.hjcfk.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.valvivik.hjcfk.R;

/**
 * MyDialog自定义分享Dialog
 *
 */
public class MyShareDialog extends Dialog {
    private ImageView qqFrientLL;
    private ImageView weiboLL;
    private ImageView qzoneLL;
    private ImageView pengyouquanLL;
    private ImageView weichatLL;
    private Button cancelBtn;

    public MyShareDialog(Context context) {
        super(context, R.style.fullscreendialog_diy);
        // The cast requires the passed context to be an Activity; any other Context type throws
        // ClassCastException here.
        setOwnerActivity((Activity) context);
        setContentView(R.layout.dialog_share);
        initView();
    }

    private void initView() {
        qqFrientLL = (ImageView) findViewById(R.id.iv_qqfrient);
        weiboLL = (ImageView) findViewById(R.id.iv_weibo);
        qzoneLL = (ImageView) findViewById(R.id.iv_qzone);
        pengyouquanLL = (ImageView) findViewById(R.id.iv_pengyouquan);
        weichatLL = (ImageView) findViewById(R.id.iv_weichat);
        cancelBtn = (Button) findViewById(R.id.btn_cancel);


        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling only while showing keeps a repeated tap from cancelling a dialog that
                // is already gone.
                if (null != MyShareDialog.this && MyShareDialog.this.isShowing()) {
                    MyShareDialog.this.cancel();
                }
            }
        });
    }

    public void setOnQQfriendClickListener(View.OnClickListener OnClickListener) {
        qqFrientLL.setOnClickListener(OnClickListener);
    }

    public void setOnWeiboClickListener(View.OnClickListener OnClickListener) {
        weiboLL.setOnClickListener(OnClickListener);
    }

    public void setOnQZoneClickListener(View.OnClickListener OnClickListener) {
        qzoneLL.setOnClickListener(OnClickListener);
    }

    public void setOnPengyouquanClickListener(View.OnClickListener OnClickListener) {
        pengyouquanLL.setOnClickListener(OnClickListener);
    }

    public void setOnWeichatClickListener(View.OnClickListener OnClickListener) {
        weichatLL.setOnClickListener(OnClickListener);
    }
}
