/*
 * A non-cancelable, centred progress dialog that can close itself after a timeout. Showing the
 * dialog starts a Timer in onStart. When the delay ends, the Timer thread sends an empty message
 * to a Handler, which calls the listener and then dismisses the dialog. onStop cancels the Timer
 * so a dismissed dialog never fires. createDialog keeps the newest instance in a static field, and
 * back presses act on that instance.
 */
package com.talnorel.huijiachifan.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;

import com.talnorel.huijiachifan.R;

import java.util.Timer;
import java.util.TimerTask;

public class MyConnectingPrintDialog extends Dialog {
	/**
	 * This holds the instance from the latest createDialog call; each call overwrites it.
	 */
	private static MyConnectingPrintDialog mMyProgressDialog = null;
	private static Context mContext = null;

	private long mTimeOut = 10000;
	private OnTimeOutListener mTimeOutListener = null;
	private Timer mTimer = null;

	/**
	 * The Timer runs on its own thread, so its message comes back through this Handler. With no
	 * listener set, the message does nothing and the dialog stays open.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (mTimeOutListener != null) {
				mTimeOutListener.onTimeOut(MyConnectingPrintDialog.this);

				MyConnectingPrintDialog.this.dismiss();
			}
		};
	};

	public MyConnectingPrintDialog(Context context) {
		super(context);
		// This blocks the default back and outside-touch cancelling. The onBackPressed override
		// below still cancels the stored instance directly.
		this.setCancelable(false);
		mContext = context;
	}

	public MyConnectingPrintDialog(Context context, final int theme) {
		super(context, theme);
		this.setCancelable(false);
		mContext = context;
	}

	/**
	 * Complete the construction of the progress bar
	 */
	public static MyConnectingPrintDialog createDialog(Context context,
			long time, OnTimeOutListener listener) {
		mContext = context;

		mMyProgressDialog = new MyConnectingPrintDialog(context,
				R.style.MyProgressDialog);
		mMyProgressDialog.setContentView(R.layout.ui_connectingprintdialog);
		mMyProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		mMyProgressDialog.setTimeOut(time, listener);

		return mMyProgressDialog;
	}

	/**
	 * Back cancels the instance held by createDialog, and only while it is showing. If
	 * createDialog was never called, back does nothing.
	 */
	public void onBackPressed() {
		if (mMyProgressDialog == null || !mMyProgressDialog.isShowing())
			return;

		mMyProgressDialog.cancel();
	}

	/**
	 * Set the progress bar the time out
	 */
	public void setTimeOut(long t, OnTimeOutListener timeOutListener) {
		this.mTimeOut = t;
		// A null listener keeps the earlier one, so passing null changes only the delay.
		if (timeOutListener != null) {
			this.mTimeOutListener = timeOutListener;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

		// The field is set to null so a later onStart builds a new Timer, because a cancelled
		// Timer cannot schedule again.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}

	public void onStart() {
		super.onStart();

		// A timeout of 0 turns auto-dismiss off.
		if (mTimeOut == 0)
			return;

		mTimer = new Timer();
		TimerTask timerTast = new TimerTask() {
			@Override
			public void run() {
				Message msg = mHandler.obtainMessage();
				mHandler.sendMessage(msg);
			}
		};

		// The task runs once. For example, createDialog(ctx, 5000, l) followed by show() calls
		// l.onTimeOut about 5000 ms later and then dismisses the dialog.
		mTimer.schedule(timerTast, mTimeOut);
	}

	public interface OnTimeOutListener {
		public void onTimeOut(Dialog dialog);
	}
}
