/*
 * Shows full-screen guide and new-version overlays, one layout per public method, through a single
 * MyFullScreenDialog kept in a static field along with the Context it was built for. Every show
 * method calls showFullScreenDialog and returns the shared dialog. For the same Context,
 * showFullScreenDialog reuses that dialog and swaps its layout. For another Context it hides the
 * old dialog and builds a new one, then attaches listeners and shows it. hideDialog only cancels;
 * destory also drops both static references, but only for the Context that built the dialog.
 */
package com.valvivik.hjcfk.util;

import android.content.Context;
import android.view.View;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.view.dialog.MyFullScreenDialog;

/**
 * 负责对Mask的控制
 * */
public class MaskManager {

	private static MyFullScreenDialog sDialog;
	/**
	 * Compared with == so only the very same Context object counts as a match; it stays referenced
	 * statically until destory or a show call from another Context clears it.
	 */
	private static android.content.Context sLastContext = null;

	private static final String TAG = "MaskManager";

	// 显示厨房数据统计页面的新版介绍页面第一张
	public static MyFullScreenDialog showKitchenStatisticsNewVersionExplain1(
			android.content.Context ctx) {

		showFullScreenDialog(ctx, R.layout.dialog_newversion_kitchenstatistics1,
				null, null);

		return sDialog;
	}

	// 显示新手引导页面-首页开通厨房功能引导
	public static MyFullScreenDialog showOpenKitchenGuide(
			android.content.Context ctx, View.OnClickListener tipClick) {

		// The tip listener goes straight into showFullScreenDialog here, while most other show
		// methods pass null and set it afterwards; both routes end in the same setter.
		showFullScreenDialog(ctx, R.layout.dialog_guide_home_openkitchen, null,
				tipClick);

		return sDialog;
	}

	// 显示主页面的新版介绍页面
	public static MyFullScreenDialog showHomeNewVersionExplain(
			android.content.Context ctx) {

		showFullScreenDialog(ctx, R.layout.dialog_newversion_home, null, null);

		return sDialog;
	}

	// 显示厨师长开通厨房被拒绝页面
	public static MyFullScreenDialog showKitchenApprovalRejected(
			android.content.Context ctx, View.OnClickListener closeListener) {

		// The caller's listener replaces the default close action, which would only hide the
		// dialog.
		showFullScreenDialog(ctx, R.layout.dialog_approvalrejected,
				closeListener, null);

		return sDialog;
	}

	// 显示新人大礼引导
	public static MyFullScreenDialog showNewRewardGuide(
			android.content.Context ctx, View.OnClickListener tipIVClick) {
		showFullScreenDialog(ctx, R.layout.dialog_guide_home_newaward, null,
				null);

		// Only this method wires the tip image listener, and a null listener is skipped, so a
		// reused dialog keeps any earlier one.
		setOnTipIVClickListener(tipIVClick);
		return sDialog;
	}

	// 显示新用户教程
	public static MyFullScreenDialog showNewUserTutorial(
			android.content.Context ctx, View.OnClickListener tipBtnClick) {
		showFullScreenDialog(ctx, R.layout.dialog_guide_home_tutorial, null,
				null);

		setOnTipBtnClickListener(tipBtnClick);
		return sDialog;
	}

	// 显示编辑厨房资料时的新手引导
	public static MyFullScreenDialog showEditKitchenInfoGuide(
			android.content.Context ctx, View.OnClickListener tipBtnClick,
			View.OnClickListener backClickListener) {
		showFullScreenDialog(ctx, R.layout.dialog_guide_home_editkitcheninfo,
				null, null);
		setOnTipBtnClickListener(tipBtnClick);
		setOnBackClickListener(backClickListener);
		return sDialog;
	}

	// 显示添加菜品时的新手引导
	public static MyFullScreenDialog showAddDishGuide(
			android.content.Context ctx, View.OnClickListener tipBtnClick,
			View.OnClickListener backClickListener) {
		showFullScreenDialog(ctx, R.layout.dialog_guide_home_adddish, null,
				null);
		setOnTipBtnClickListener(tipBtnClick);
		setOnBackClickListener(backClickListener);
		return sDialog;
	}

	// 厨师长开通厨房正在审核中页面
	public static MyFullScreenDialog showKitchenApprovaling(
			android.content.Context ctx) {
		showFullScreenDialog(ctx, R.layout.dialog_approvaling, null, null);

		return sDialog;
	}

	// 显示厨房管理的新版介绍页面
	public static MyFullScreenDialog showManagerKitchenNewVersionExplain(
			android.content.Context ctx) {

		showFullScreenDialog(ctx,
				R.layout.dialog_newversion_managerkitchen, null, null);

		return sDialog;
	}

	// 显示送餐拒绝第一步
	public static MyFullScreenDialog showDivilieryUnacceptTip1(
			android.content.Context ctx, View.OnClickListener tipBtnClick) {

		showFullScreenDialog(ctx,
				R.layout.dialog_newversion_divilieryunaccept_tab, null, null);
		setOnTipBtnClickListener(tipBtnClick);
		return sDialog;
	}

	// 显示送餐拒绝第二步
	public static MyFullScreenDialog showDivilieryUnacceptTip2(
			android.content.Context ctx) {

		showFullScreenDialog(ctx,
				R.layout.dialog_newversion_divilieryunaccept_item,
				null, null);

		return sDialog;
	}

	// 显示订单详情新版介绍页面第一个
	public static MyFullScreenDialog showOrderDetailNewVersionExplain1(
			android.content.Context ctx, View.OnClickListener tipBtnClick) {

		showFullScreenDialog(ctx,
				R.layout.dialog_newversion_orderdetail_filter, null, null);
		setOnTipBtnClickListener(tipBtnClick);
		return sDialog;
	}

	// 显示订单详情新版介绍页面第二个
	public static MyFullScreenDialog showOrderDetailNewVersionExplain2(
			android.content.Context ctx) {

		showFullScreenDialog(ctx,
				R.layout.dialog_newversion_orderdetail, null, null);

		return sDialog;
	}

	// 显示我的收入页面的新版介绍页面第一张
	public static MyFullScreenDialog showMineIncomeNewVersionExplain1(
			android.content.Context ctx) {

		showFullScreenDialog(ctx, R.layout.dialog_newversion_mineincome1, null,
				null);
		return sDialog;
	}

	// 显示更新的订单详情页面的指引说明页面
	public static MyFullScreenDialog showV3OrderDetailGuide(
			android.content.Context ctx) {

		showFullScreenDialog(ctx, R.layout.dialog_v3newversion_orderdetail,
				null, null);
		return sDialog;

	}

	/**
	 * Cancels only a dialog that is showing; the dialog object and stored Context are kept, so the
	 * next show from the same Context can reuse it.
	 */
	public static void hideDialog() {
		if (sDialog != null && sDialog.isShowing()) {
			sDialog.cancel();
		}
	}

	/**
	 * A different Context leaves everything untouched, so a screen that did not create the current
	 * dialog cannot clear it here.
	 */
	public static void destory(android.content.Context ctx) {
		if (ctx == sLastContext) {
			hideDialog();
			sDialog = null;
			sLastContext = null;
		}
	}

	// -------------------------------------------------------------------------------
	// 同一个Context复用已有的对话框，否则重新创建
	private static void showFullScreenDialog(android.content.Context ctx,
			int resId, View.OnClickListener closeLiClickListener,
			View.OnClickListener tipBtnClickListener) {

		// Example: two calls from the same activity reuse one dialog and just switch layouts; a
		// call from another Context first cancels the old dialog, clears both fields and builds a
		// fresh one.
		if (ctx == sLastContext) {
			if (sDialog != null) {
				sDialog.setContentView(resId);

			} else {

				createNewFullScreenDialog(ctx, resId);
			}
		} else {
			hideDialog();
			sDialog = null;
			sLastContext = null;

			createNewFullScreenDialog(ctx, resId);
		}

		// Listeners are set on every show because the dialog may be reused; the close listener is
		// always replaced, by a hide action when null, but a null tip listener leaves the previous
		// one in place.
		setOnCloseClickListener(closeLiClickListener);
		setOnTipBtnClickListener(tipBtnClickListener);

		sDialog.show();
		Logger.e(TAG, sDialog.toString());

	}

	private static void createNewFullScreenDialog(android.content.Context ctx,
			int resId) {

		// Recording the Context is what lets the next show call from it take the reuse branch in
		// showFullScreenDialog.
		sLastContext = ctx;

		sDialog = new MyFullScreenDialog(ctx, R.style.fullscreendialog_diy,
				resId);

	}

	private static void setOnTipIVClickListener(View.OnClickListener tipIVClickListener) {
		if (sDialog != null) {
			
			if(tipIVClickListener != null){
				sDialog.setOnTipIVClickListener(tipIVClickListener);
			}
		}
	}
	
	/**
	 * Null is ignored rather than cleared, which lets showFullScreenDialog pass null and a caller
	 * set the real listener right after.
	 */
	private static void setOnTipBtnClickListener(View.OnClickListener tipBtnClickListener) {
		if (sDialog != null) {
			
			if(tipBtnClickListener != null){
				sDialog.setOnTipBtnClickListener(tipBtnClickListener);
			}
		}
	}
	
	/**
	 * A null argument installs a listener that only hides the dialog, so the close control always
	 * does something.
	 */
	private static void setOnCloseClickListener(
			View.OnClickListener closeLiclickListener) {
		if (sDialog != null) {

			View.OnClickListener listener = null;
			if (closeLiclickListener == null) {

				listener = new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						hideDialog();
					}
				};

			} else {
				listener = closeLiclickListener;
			}

			sDialog.setOnCloseClickListener(listener);
		}
	}

	/**
	 * Same fallback as the close listener, applied to the back control; only the two guide methods
	 * that take a back listener call it.
	 */
	private static void setOnBackClickListener(
			View.OnClickListener closeLiclickListener) {
		if (sDialog != null) {

			View.OnClickListener listener = null;
			if (closeLiclickListener == null) {

				listener = new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						hideDialog();
					}
				};

			} else {
				listener = closeLiclickListener;
			}

			sDialog.setOnBackClickListener(listener);
		}
	}
}
