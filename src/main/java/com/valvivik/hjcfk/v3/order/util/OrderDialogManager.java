/*
 * Static helpers, one per order action, that build a specific dialog from its factory method, show
 * it right away, and return it so the caller can keep it or dismiss it. Button handling goes back
 * to the caller through the delegate or click listener passed in. Some helpers return the concrete
 * dialog type, so the caller can use its own methods. Others return a plain Dialog.
 */
package com.valvivik.hjcfk.v3.order.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.valvivik.hjcfk.order.model.DeliverymanList;
import com.valvivik.hjcfk.util.UiUtil;
import com.valvivik.hjcfk.v3.order.dialog.AcceptOrderTipDialog;
import com.valvivik.hjcfk.v3.order.dialog.CauseInputTwoButtonDialog;
import com.valvivik.hjcfk.v3.order.dialog.ChooseDeliveryMenDialog;
import com.valvivik.hjcfk.v3.order.dialog.ChooseDistriWayDialog;
import com.valvivik.hjcfk.v3.order.dialog.IconTwoButtonDialog;
import com.valvivik.hjcfk.v3.order.dialog.IncreaseDistriFeeDialog;
import com.valvivik.hjcfk.v3.order.model.OrderDetail;

public class OrderDialogManager {

	/**
	 * Shows the new-user refusal tip; the delegate receives both button actions.
	 */
	public static IconTwoButtonDialog showRefuseNewUserTip(Context context,
			IconTwoButtonDialog.IconTwoButtonDialogDelegate delegate) {
		IconTwoButtonDialog dialog = IconTwoButtonDialog.newRefuseNewUserDialog(context, delegate);
		dialog.show();
		return dialog;
	}

	/**
	 * Refusal dialog with a cause input, built from the order being refused.
	 */
	public static CauseInputTwoButtonDialog showRefuseDialog(Context context,
			CauseInputTwoButtonDialog.CauseInputTwoButtonDialogDelegate delegate, OrderDetail orderDetail) {
		CauseInputTwoButtonDialog dialog = CauseInputTwoButtonDialog.newRefuseOrderDialog(context, delegate, orderDetail);
		dialog.show();
		return dialog;
	}

	/**
	 * The click listener goes straight to the dialog factory along with the order.
	 */
	public static AcceptOrderTipDialog showAcceptOrderTipDialog(Context context, OrderDetail orderDetail,
			View.OnClickListener listener) {
		AcceptOrderTipDialog dialog = AcceptOrderTipDialog.newAcceptOrderDialog(context, orderDetail, listener);
		dialog.show();
		return dialog;
	}

	/**
	 * Confirm-meal-ready dialog; unlike most factories here, it takes the delegate before the
	 * order.
	 */
	public static Dialog showConfirmCookedDinner(Context context, OrderDetail orderDetail,
			IconTwoButtonDialog.IconTwoButtonDialogDelegate delegate) {
		IconTwoButtonDialog dialog = IconTwoButtonDialog.newConfirmCookedDinnerDialog(context, delegate, orderDetail);
		dialog.show();
		return dialog;
	}

	public static Dialog showChangeSelfDistri(Context context, OrderDetail orderDetail,
			IconTwoButtonDialog.IconTwoButtonDialogDelegate delegate) {
		// Only the order's self-delivery income is used, converted to text with String.valueOf, so
		// orderDetail must not be null.
		IconTwoButtonDialog dialog = IconTwoButtonDialog.newChangeSelfDistriDialog(context, delegate,
				String.valueOf(orderDetail.getSelfDistriIncome()));
		dialog.show();
		return dialog;
	}

	/**
	 * Same input as showChangeSelfDistri, but built with the self-delivery factory, not the change
	 * one.
	 */
	public static Dialog showSelfDistri(Context context, OrderDetail orderDetail,
			IconTwoButtonDialog.IconTwoButtonDialogDelegate delegate) {
		IconTwoButtonDialog dialog = IconTwoButtonDialog.newSelfDistriDialog(context, delegate,
				String.valueOf(orderDetail.getSelfDistriIncome()));
		dialog.show();
		return dialog;
	}

	/**
	 * 选择配送方式弹窗
	 */
	public static Dialog showChooseDistriWay(Context context, OrderDetail orderDetail, DeliverymanList deliverymanList,
			ChooseDistriWayDialog.ChooseDistriWayDialogDelegate delegate) {
		// The delegate is attached after construction but before show, so it is set before the
		// user can press anything.
		ChooseDistriWayDialog dialog = ChooseDistriWayDialog.newDialog(context, orderDetail, deliverymanList);
		dialog.setDelegate(delegate);
		dialog.show();
		return dialog;
	}

	/**
	 * 同意退单。确认弹窗
	 */
	public static Dialog showConfirmRefund(Context context, View.OnClickListener listener) {
		// The dialog comes from UiUtil with a title and an explanation: once the refund is agreed,
		// the amount goes back to the diner and the order appears under refunds.
		Dialog dialog = UiUtil.showTipTwoBtnDialog(context, "同意退单须知",
				"确认同意退单后，我们将把此单的金额退还给相应食客，您可在“退款”订单中查看此订单，是否确认同意退单？", listener);
		dialog.show();
		return dialog;
	}

	public static CauseInputTwoButtonDialog showRefuseRefund(Context context,
			CauseInputTwoButtonDialog.CauseInputTwoButtonDialogDelegate delegate, OrderDetail orderDetail) {
		// Uses the refund-refusal variant of the cause-input dialog, with the order passed to it.
		CauseInputTwoButtonDialog dialog = CauseInputTwoButtonDialog.newRefuseRefundDialog(context, delegate,
				orderDetail);
		dialog.show();
		return dialog;
	}

	public static IncreaseDistriFeeDialog showIncreaseDistriFee(Context context,
			IncreaseDistriFeeDialog.IncreaseDistriFeeDelegate delegate,
			OrderDetail orderDetail, int minValue, int maxValue) {
		// minValue and maxValue go to the dialog factory unchanged; the delegate is attached
		// afterwards.
		IncreaseDistriFeeDialog dialog = IncreaseDistriFeeDialog.newDialog(context, orderDetail, minValue,
				maxValue);
		dialog.setDelegate(delegate);
		dialog.show();
		return dialog;
	}

	/**
	 * 平台配送弹窗
	 */
	public static Dialog showConfirmPlatformDistri(Context context, final String distriFee,
			IconTwoButtonDialog.IconTwoButtonDialogDelegate delegate) {
		// The delivery fee is passed in as text for the dialog to display.
		IconTwoButtonDialog dialog = IconTwoButtonDialog.newPlatformDistriDialog(context, delegate, distriFee);
		dialog.show();
		return dialog;
	}

	public static ChooseDeliveryMenDialog showChooseDiliveryMen(Context context, OrderDetail orderDetail,
			DeliverymanList diliverymanList, ChooseDeliveryMenDialog.ChooseDeliveryMenDelegate delegate) {
		// The delegate is given both to the factory and again through setDelegate before the
		// dialog is shown.
		ChooseDeliveryMenDialog dialog = ChooseDeliveryMenDialog.newDialog(context, orderDetail, diliverymanList,
				delegate);
		dialog.setDelegate(delegate);
		dialog.show();
		return dialog;
	}
}
