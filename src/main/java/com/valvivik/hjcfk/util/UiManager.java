/*
 * Helps screens drive a custom progress dialog, dismiss it later and measure views. The Context
 * overloads of showProgressDialog only create the dialog and set whether it can be cancelled; the
 * caller then passes it to the one-argument showProgressDialog to display it and to
 * hideProgressDialog to cancel it. closeProgerssDialogTimer keeps a one-shot timer in a static
 * field that, after three seconds, sends an empty DISMISS_PROGRESS_DIALOG message to the given
 * Handler, and cancelTimer stops that timer. getLocation returns a view's screen position together
 * with its unconstrained measured size.
 */
package com.valvivik.hjcfk.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.valvivik.hjcfk.base.C;
import com.valvivik.hjcfk.view.dialog.MyProgressDialog;

import java.util.Timer;
import java.util.TimerTask;

public class UiManager {

	private static final String TAG = "UiManager";

	public static void showProgressDialog(MyProgressDialog myProgressDialog) {
		if (myProgressDialog != null && !myProgressDialog.isShowing()) {
			myProgressDialog.show();
		}
	}

	/**
	 * 自定义加载状态Dialog
	 */
	public static MyProgressDialog showProgressDialog(Context context, String msg) {
		// The dialog is created and made non-cancelable but not shown; pass it to
		// showProgressDialog(MyProgressDialog) to display it.
		MyProgressDialog myProgressDialog = MyProgressDialog.createDialog(context);
		myProgressDialog.setCancelable(false);
		return myProgressDialog;
	}

	/**
	 * 自定义加载状态Dialog
	 */
	public static MyProgressDialog showProgressDialog(Context context, String msg, boolean cancelable) {
		MyProgressDialog myProgressDialog = MyProgressDialog.createDialog(context);
		if (myProgressDialog == null) {
			return null;
		}
		myProgressDialog.setCancelable(cancelable);
		return myProgressDialog;
	}

	public static void hideProgressDialog(MyProgressDialog myProgressDialogSub, String subFlag) {
		if (myProgressDialogSub != null && myProgressDialogSub.isShowing()) {
			myProgressDialogSub.cancel();
		}
	}

	public static void hideProgressDialog(MyProgressDialog myProgressDialog) {
		if (myProgressDialog != null && myProgressDialog.isShowing()) {
			Context context = myProgressDialog.getContext();
			// Cancels only when the context is not an Activity that is finishing; an
			// IllegalArgumentException from cancel is logged instead of propagating.
			if (context == null
					|| !(context instanceof Activity)
					|| !((Activity) context).isFinishing()) {
				try {
					myProgressDialog.cancel();
				} catch(IllegalArgumentException e) {
					Logger.e(TAG, e.getMessage());
				}
			}
		}
	}

	private static Timer closePDTimer;

	/**
	 * 3秒后通知handler关闭加载Dialog
	 */
	public static void closeProgerssDialogTimer(final Handler handler) {
		// Each call replaces the static reference, so cancelTimer stops only the most recently
		// started timer. The task runs on the Timer's own thread, and the Handler delivers the
		// message on its looper's thread.
		closePDTimer = new Timer();
		TimerTask closePDTask = new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(C.constant.DISMISS_PROGRESS_DIALOG);
			}
		};
		closePDTimer.schedule(closePDTask, 3000);
	}

	public static void cancelTimer() {
		// Does nothing if no timer was started or it was already cancelled.
		if (closePDTimer != null) {
			closePDTimer.cancel();
			closePDTimer = null;
		}
	}

	/**
	 * Returns {x, y, width, height}: x and y are screen coordinates, while the size comes from
	 * re-measuring the view with UNSPECIFIED specs, giving its wanted size without parent limits,
	 * which can differ from its laid-out size.
	 */
	public static int[] getLocation(View v) {
		int[] loc = new int[4];
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		loc[0] = location[0];
		loc[1] = location[1];
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		v.measure(w, h);
		loc[2] = v.getMeasuredWidth();
		loc[3] = v.getMeasuredHeight();
		return loc;
	}


}
