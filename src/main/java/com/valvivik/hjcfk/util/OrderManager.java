/*
 * Builds order dialogs. The appeal dialog sends the typed reason to the caller as a Handler
 * message with what SEND_APPEALFORRETURN_CAUSE. The fee explanation dialog is a one-button dialog
 * from UiUtil. Both methods return the dialog unshown, so the caller must show it.
 */
package com.valvivik.hjcfk.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.EditText;

/**
 * 订单相关的弹框
 */
public class OrderManager {

    /**
     * 申诉退还配送费的理由提交后，以此what把理由(String)发给handler
     */
    public static final int SEND_APPEALFORRETURN_CAUSE = 3000;

    /**
     * 申请退还配送费：填写理由，确定后把理由发给handler
     */
    public static Dialog appealForReturnDistriFeeDialog(Context context, final Handler handler) {
        // Declared final so the submit listener can read the text when the button is pressed.
        final EditText causeET = new EditText(context);
        causeET.setHint("请输入申请退还配送费的理由");
        return new AlertDialog.Builder(context)
                .setTitle("申请退还配送费")
                .setView(causeET)
                .setNegativeButton("取消", null)
                .setPositiveButton("提交", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String cause = causeET.getText().toString().trim();
                        // Empty or whitespace-only input shows a toast and sends nothing.
                        // AlertDialog still dismisses after a button click, so the user has to
                        // reopen the dialog.
                        if (TextUtils.isEmpty(cause)) {
                            UiUtil.toast("请输入理由");
                            return;
                        }
                        // msg.obj carries the trimmed reason. The receiving handler must check for
                        // SEND_APPEALFORRETURN_CAUSE and cast obj to String.
                        handler.obtainMessage(SEND_APPEALFORRETURN_CAUSE, cause).sendToTarget();
                    }
                })
                .create();
    }

    /**
     * 平台费用说明
     */
    public static Dialog showBrokerageFeeTipDialog(Context context, String title, String desc) {
        return UiUtil.showOneBtnDialog(context, title, desc, "我知道了", null);
    }
}
