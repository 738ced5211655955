/*
 * Connects the order screen to WorkService for receipt printing. The constructor registers a
 * handler with the service and starts the service when it has no work thread. The handler turns
 * connect and print results into callback events or toasts. printOrder prints the requested copies
 * when the printer is connected; otherwise it warns at most twice, with the count kept in
 * preferences.
 */
package com.valvivik.hjcfk.v3.order.util;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.valvivik.hjcfk.base.BaseApp;
import com.valvivik.hjcfk.service.WorkService;
import com.valvivik.hjcfk.setting.model.DefaultPrintInfo;
import com.valvivik.hjcfk.util.PrintHelper;
import com.valvivik.hjcfk.util.SharedPreferencesUtil;
import com.valvivik.hjcfk.util.UiUtil;
import com.valvivik.hjcfk.v3.order.model.OrderDetail;
import com.valvivik.hjcfk.v3.order.model.PrintOrderCallback;

import java.lang.ref.WeakReference;

/**
 * 用于订单打印的交互
 */
public class PrintOrderManager {

	private Handler mPrintHandler = null;
	private PrintOrderCallback mCallback;
	private DefaultPrintInfo mDefaultPrintInfo;

	public PrintOrderManager(PrintOrderCallback callback) {
		initPrint(callback);
	}

	private void initPrint(PrintOrderCallback callback) {
		mCallback = callback;

		// The handler holds this manager only weakly, so registering it with WorkService does not
		// keep the manager alive.
		mPrintHandler = new MHandler(this);
		mDefaultPrintInfo = BaseApp.getInstance().getDefaultPrintInfo();
		WorkService.addHandler(mPrintHandler);
		// The work thread may still be null right after startService, so the connection flag below
		// is refreshed only when the thread already exists.
		if (WorkService.workThread == null) {
			Intent intent = new Intent(BaseApp.getContext(), WorkService.class);
			BaseApp.getContext().startService(intent);
		}
		if (WorkService.workThread != null) {
			BaseApp.isPrintConnected = WorkService.workThread.isConnected();
		}
	}

	private void connectPrint() {
		// Reads the default print info again so recent printer setting changes are used;
		// connecting only happens when auto print is on.
		mDefaultPrintInfo = BaseApp.getInstance().getDefaultPrintInfo();
		if (mDefaultPrintInfo != null && mDefaultPrintInfo.isAutoPrint()) {
			WorkService.workThread.connectBt(mDefaultPrintInfo.getPairedPrintID());
		}
	}

	/**
	 * 是否设置了自动打印
	 */
	public boolean isAutoPrint() {
		// No default print info means auto print is treated as off.
		return null == mDefaultPrintInfo ? false : mDefaultPrintInfo.isAutoPrint();
	}

	/**
	 * 打印是否连接上了
	 */
	public static boolean isConnectedPrint() {
		// Besides returning the state, this updates the app-wide BaseApp.isPrintConnected flag.
		if (null == WorkService.workThread) {
			return false;
		} else {
			boolean connected = WorkService.workThread.isConnected();
			BaseApp.isPrintConnected = connected;
			return connected;
		}

	}

	public void setCallback(PrintOrderCallback callback) {
		mCallback = callback;
	}

	private static class MHandler extends Handler {
		WeakReference<PrintOrderManager> mManagerRef;

		public MHandler(PrintOrderManager callback) {
			mManagerRef = new WeakReference<PrintOrderManager>(callback);
		}

		@Override
		public void handleMessage(Message msg) {
			PrintOrderManager manager = mManagerRef.get();
			// Results are dropped when the manager is gone or its screen lacks focus; a null
			// callback counts as no focus.
			if (manager == null || !manager.hasWindowFocus()) {
				return;
			}

			// For both message kinds, arg1 == 1 means success.
			int result = msg.arg1;
			switch (msg.what) {
			// 连接打印机结果
			case WorkService.MSG_CONNECT_RESULT:
				if (result == 1) {
					manager.showConnectSuccess();
				} else {
					manager.showConnectFail();
				}
				break;
			// 打印结果
			case WorkService.MSG_PRINT_RESULT: {
				UiUtil.toast(result == 1 ? "打印成功" : "打印失败，请重试");
				if (result == 1) {
					// A successful print triggers a reconnect to the paired default printer, but
					// only with auto print enabled.
					manager.connectPrint();
				}
			}

				break;
			default:
				break;
			}
		}
	}

	/**
	 * 连接失败
	 */
	private void showConnectFail() {
		if (mCallback == null)
			return;

		mCallback.onConnectFail();
	}

	/**
	 * 连接成功
	 */
	private void showConnectSuccess() {
		if (mCallback == null)
			return;

		mCallback.onConnectSuccess();
	}

	/**
	 * 界面是否有焦点
	 */
	private boolean hasWindowFocus() {
		if (mCallback == null)
			return false;

		return mCallback.hasWindowFocus();
	}

	/**
	 * 开始打印，包含可能没有连接的提醒
	 */
	public void printOrder(OrderDetail order, int printNumber) {
		// Does nothing for a null order, an order without dish info, fewer than one copy, or no
		// work thread.
		if (order == null || !order.hasDishInfo() || printNumber < 1 || WorkService.workThread == null) {
			return;
		}

		if (WorkService.workThread.isConnected()) {
			// onPrinting fires once per copy; with printNumber 2 there are two onPrinting calls
			// and two printCode calls.
			for (int i = 0; i < printNumber; i++) {
				if (mCallback != null) {
					mCallback.onPrinting();
				}
				PrintHelper.printCode(order);
			}
		} else {
			// The count lives in preferences, so it persists: from 0 the toast shows and it
			// becomes 1, from 1 it shows and becomes 2, and from 2 on no toast appears.
			int showToastTimes = SharedPreferencesUtil.getInt("showConnectPrinterDialogTimes");
			if (showToastTimes < 2) {
				showToastTimes++;
				SharedPreferencesUtil.setPreference("showConnectPrinterDialogTimes", showToastTimes);
				UiUtil.toast("未连接打印机");
			}
		}
	}

	/**
	 * 获取打印份数，默认为1份
	 */
	public int getPrintCoiesNum() {
		// Defaults to one copy when no default print info is loaded.
		return mDefaultPrintInfo == null ? 1 : mDefaultPrintInfo.getPrintCoiesNum();
	}
}
