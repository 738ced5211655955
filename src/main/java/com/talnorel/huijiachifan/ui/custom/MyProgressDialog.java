/*
 * Shows a themed loading dialog with a frame animation and an optional message. createDialog
 * builds the dialog and records it and its context in static fields; onWindowFocusChanged,
 * setMessage and exit act on that static instance rather than on this, so they reach the most
 * recently created dialog. Pressing back cancels the dialog and finishes the context's Activity.
 */
package com.talnorel.huijiachifan.ui.custom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnorel.huijiachifan.R;

public class MyProgressDialog extends Dialog {
    
    /**
     * Holds the dialog built by the last createDialog call; each new call replaces it.
     */
    static private MyProgressDialog mMyProgressDialog = null;
    static private Context mContext = null;

    public MyProgressDialog(Context context) {
        super(context);
        mContext = context;
    }

    public MyProgressDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
    }

    /**
     * Applies the MyProgressDialog style and centers the window.
     */
    public static MyProgressDialog createDialog(Context context) {
        mContext = context;
        mMyProgressDialog = new MyProgressDialog(context, R.style.MyProgressDialog);
        mMyProgressDialog.setContentView(R.layout.ui_myprogressdialog);
        mMyProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;

        return mMyProgressDialog;
    }

    /**
     * Starts the loading image's background frame animation when focus changes; it returns early
     * if createDialog has never run.
     */
    public void onWindowFocusChanged(boolean hasFocus) {

        if (mMyProgressDialog == null) {
            return;
        }

        ImageView imageView = (ImageView) mMyProgressDialog
                .findViewById(R.id.oi_loading_iv);
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView
                .getBackground();
        animationDrawable.start();
    }

    /**
     * 
     * [Summary] setMessage 提示文字
     * 
     * @param strMessage
     * @return
     * 
     */
    public MyProgressDialog setMessage(String strMessage) {
        // Makes the message view visible and returns the static instance, so the call can be
        // chained after createDialog.
        TextView msgTV = (TextView) mMyProgressDialog
                .findViewById(R.id.oi_loadingmsg_tv);
        msgTV.setVisibility(View.VISIBLE);
        if (msgTV != null) {
            msgTV.setText(strMessage);
        }

        return mMyProgressDialog;
    }
    
    public boolean onKeyDown(int keyCode, KeyEvent event) { 
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back cancels the dialog and finishes the Activity; returning false skips
            // super.onKeyDown.
            exit();
            
            return false;
        } else{
            return super.onKeyDown(keyCode, event);
        }
    }
    
    private void exit(){
        if (mMyProgressDialog != null && mMyProgressDialog.isShowing()) { 
            mMyProgressDialog.cancel(); 
        } 
        
        // The cast requires the stored context to be an Activity; any other context throws
        // ClassCastException.
        Activity activity = (Activity)mContext;
        activity.finish();
    }
}
