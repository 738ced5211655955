/*
 * A non-cancelable "connecting" dialog that times out. onStart schedules a Timer task after
 * mTimeOut milliseconds. The task posts a message to InnerHandler, and if a listener is set the
 * handler calls it and dismisses the dialog. onStop cancels any pending timer, so closing the
 * dialog before the timeout skips the listener. createDialog stores each new instance in a static
 * field, and that field is the instance onBackPressed acts on.
 */
package com.valvivik.hjcfk.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;

import com.valvivik.hjcfk.R;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @description 连接打印机弹出
 */
public class MyConnectingPrintDialog extends Dialog {
	/**
	 * Built with no Looper argument, so it binds to the constructing thread's Looper; it moves the
	 * timer thread's firing back onto that thread for the UI calls.
	 */
	private Handler mHandler;
	/**
	 * Zero disables the timer in onStart.
	 */
	private long mTimeOut = 10 * 1000; // 设置超时默认为10s
	private OnTimeOutListener mTimeOutListener = null;
	/**
	 * Static and overwritten by every constructor and createDialog call, so it holds the latest
	 * context passed in.
	 */
	private static Context mContext = null;
	private Timer mTimer = null;
	private static MyConnectingPrintDialog mMyProgressDialog = null;
	
	/**
	 * Holds the dialog weakly, so a pending message does not keep it alive; if the dialog was
	 * collected, the message gets default handling.
	 */
	private static final class InnerHandler extends Handler {

		private final WeakReference<MyConnectingPrintDialog> mActivityRef;

		public InnerHandler(MyConnectingPrintDialog obj) {
			mActivityRef = new WeakReference<MyConnectingPrintDialog>(obj);
		}

		@Override
		public void handleMessage(Message msg) {
			MyConnectingPrintDialog dialog = mActivityRef.get();
			if (dialog == null) {
				super.handleMessage(msg);
				return;
			}
			// With no listener, the timeout does nothing and the dialog stays shown.
			if (dialog.mTimeOutListener != null) {
				dialog.mTimeOutListener.onTimeOut(dialog);
				dialog.dismiss();
			}
		}
	}
	
	public MyConnectingPrintDialog(Context context) {
		super(context);
		setCancelable(false);
		mHandler = new InnerHandler(this);
		mContext = context;
	}

	public MyConnectingPrintDialog(Context context, int theme) {
		super(context, theme);
		setCancelable(false);
		mHandler = new InnerHandler(this);
		mContext = context;
	}

	/**
	 * The time and listener arguments are applied through setTimeOut. Each call replaces the
	 * static instance.
	 */
	public static MyConnectingPrintDialog createDialog(Context context, long time, OnTimeOutListener listener) {
		mContext = context;
		mMyProgressDialog = new MyConnectingPrintDialog(context, R.style.MyProgressDialog);
		mMyProgressDialog.setContentView(R.layout.dialog_connectingprint);
		// Centers the window through its attributes before the dialog is shown.
		mMyProgressDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		mMyProgressDialog.setTimeOut(time, listener);
		return mMyProgressDialog;
	}
	
	/**
	 * Acts on the static instance, not necessarily this one, and clears it after cancelling; super
	 * is not called, so the default back handling does not run.
	 */
	@Override
	public void onBackPressed() {
		if (mMyProgressDialog != null && mMyProgressDialog.isShowing()) {
			mMyProgressDialog.cancel();
			mMyProgressDialog = null;
		}
	}
	
	/**
	 * The time is always replaced, but a null listener keeps the earlier one, e.g.
	 * setTimeOut(5000, null) keeps the old listener with a 5 s delay.
	 */
	public void setTimeOut(long t, OnTimeOutListener timeOutListener) {
		mTimeOut = t;
		if (timeOutListener != null)
			mTimeOutListener = timeOutListener;
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		if (mTimeOut != 0) {
			mTimer = new Timer();
			TimerTask timerTast = new TimerTask() {
				@Override
				public void run() {
					// The task runs on the timer thread, so it only posts a pooled message and
					// leaves the UI work to the handler.
					Message msg = mHandler.obtainMessage();
					mHandler.sendMessage(msg);
				}
			};
			mTimer.schedule(timerTast, mTimeOut);
		}
	}

	public interface OnTimeOutListener {
		void onTimeOut(Dialog dialog);
	}
}
