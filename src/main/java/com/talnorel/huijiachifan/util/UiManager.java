/*
 * Static helpers for Android screens: they create, show and hide progress dialogs, start a timer
 * that sends a message to a Handler after a delay, measure a view's screen position and desired
 * size, and return the user to the login screen. Creating a dialog and showing it are separate
 * calls, so callers create one and then pass it to the single-argument showProgressDialog. The
 * timer lives in one static field shared by all callers, so cancelTimer acts only on the timer
 * from the most recent closeProgerssDialogTimer call.
 */
package com.talnorel.huijiachifan.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.talnorel.huijiachifan.BaseApp;
import com.talnorel.huijiachifan.ui.UiLogin;
import com.talnorel.huijiachifan.ui.custom.MyProgressDialog;

import java.util.Timer;
import java.util.TimerTask;

public class UiManager {
    private static Timer closePDTimer;

    /**
     * 显示提示框
     */
    public static void showProgressDialog(MyProgressDialog myProgressDialog) {
        if (null != myProgressDialog && !myProgressDialog.isShowing()) {
            myProgressDialog.show();
        }
    }

    /**
     * 创建提示框（不可取消）
     */
    public static MyProgressDialog showProgressDialog(Context context, String tag) {
        // The dialog is only built here, not shown; the caller must still pass it to
        // showProgressDialog(MyProgressDialog) to display it.
        MyProgressDialog myProgressDialog = MyProgressDialog.createDialog(context);
        myProgressDialog.setCancelable(false);
        return myProgressDialog;
    }

    /**
     * 创建提示框
     */
    public static MyProgressDialog showProgressDialog(Context context, String tag, boolean cancelable) {
        MyProgressDialog myProgressDialog = MyProgressDialog.createDialog(context);
        myProgressDialog.setCancelable(cancelable);
        return myProgressDialog;
    }

    /**
     * 关闭提示框
     */
    public static void hideProgressDialog(MyProgressDialog myProgressDialogSub, String tag) {
        if (null != myProgressDialogSub && myProgressDialogSub.isShowing()) {
            // Android's Dialog.cancel runs any registered cancel listener before dismissing the
            // dialog.
            myProgressDialogSub.cancel();
        }
    }

    /**
     * 关闭提示框
     */
    public static void hideProgressDialog(MyProgressDialog myProgressDialog) {
        if (null != myProgressDialog && myProgressDialog.isShowing()) {
            myProgressDialog.cancel();
        }
    }

    /**
     * 关闭进度对话框操作定时器：3秒后向handler发送消息
     */
    public static void closeProgerssDialogTimer(final Handler handler){
        // Each call replaces the shared field, so an earlier timer keeps running and can no longer
        // be reached through cancelTimer.
        closePDTimer = new Timer();
        TimerTask closePDTask = new TimerTask() {
            @Override
            public void run() {
                // This runs on the Timer's background thread, and the Handler delivers the message
                // on its own looper; the receiving handler must check for this same what code.
                handler.sendEmptyMessage(666666);
            }
        };
        closePDTimer.schedule(closePDTask, 3000);
    }

    /**
     * 取消关闭进度对话框操作定时器
     */
    public static void cancelTimer(){
        // Does nothing if closeProgerssDialogTimer has never run.
        if (closePDTimer != null) {
            // Timer.cancel drops tasks that have not yet run, while a task already running is
            // allowed to finish.
            closePDTimer.cancel();
        }
    }

    /**
     * 获取控件位置及大小
     */
    public static int[] getLocation(View view) {
        int[] loc = new int[4];
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // 获取到的是绝对高度，包含系统状态栏和标题栏
        loc[0] = location[0];
        loc[1] = location[1];
        // An UNSPECIFIED spec with size 0 makes the view report the size it wants, which can
        // differ from its laid-out getWidth and getHeight.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        loc[2] = view.getMeasuredWidth();
        loc[3] = view.getMeasuredHeight();
        return loc;
    }

    /**
     * 注销用户
     */
    public static void exit(Activity activity){
        Intent intent = new Intent();
        intent.setClass(activity, UiLogin.class);
        // The login screen is started before BaseApp clears its list of activities.
        activity.startActivity(intent);
        // 清除Activity
        BaseApp.getInstance().clearActivitys();
    }

}
