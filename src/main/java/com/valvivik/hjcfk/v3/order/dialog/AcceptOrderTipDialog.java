/*
 * Builds a non-cancelable tip dialog for accepting an order, showing the order's kitchen
 * distribution income as the estimated delivery fee. The static factory creates the dialog, sets
 * the subtitle from an HTML string and the message from plain text, and installs the caller's
 * listener on the sure button. A checkbox writes its state to the "isNoLongerRemind" preference on
 * every toggle, whether or not the dialog is then confirmed.
 */
package com.valvivik.hjcfk.v3.order.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.util.SharedPreferencesUtil;
import com.valvivik.hjcfk.v3.order.model.OrderDetail;

public class AcceptOrderTipDialog extends Dialog implements View.OnClickListener{

	private TextView mTitleTV;
	private TextView mSubTitleTV;
	private TextView mMessageTV;
	private CheckBox mNoLongerRemindCB;
	private TextView mCancelTV;
	private TextView mSureTV;
	
	private View.OnClickListener mSureClickListener;
	
	/**
	 * The fee is a double joined straight into the strings, so an income of 5 shows as "¥5.0"; the
	 * subtitle's font tag becomes a red span through Html.fromHtml.
	 */
	public static AcceptOrderTipDialog newAcceptOrderDialog(Context context, OrderDetail order, View.OnClickListener sureOnClickListener){
		AcceptOrderTipDialog dialog = new AcceptOrderTipDialog(context);
		dialog.setListener(sureOnClickListener);
		
		double distriFee = order.getKitchenDistriIncome();
		String subTitle = "此单配送费约 <font color='#ea4d45'>¥" + distriFee + "</font>";
		dialog.setSubTitle(Html.fromHtml(subTitle));
		
		String message = "小饭提示：当前订单如需平台配送，预计配送费约" + distriFee + "元；实际金额以发起配送时为准";
		dialog.setMessage(message);
		
		return dialog;
	}
	
	public AcceptOrderTipDialog(Context context) {
		super(context, R.style.com_cheng_dialog);
		// The context must be an Activity, or this cast throws ClassCastException.
		setOwnerActivity((Activity)context);
		setContentView(R.layout.dialog_acceptorder_tip);
		// The back key cannot close the dialog; only the two buttons can.
		setCancelable(false);
		initView();
		initListener();
	}
	
	private void initView(){
		mTitleTV = (TextView)findViewById(R.id.tv_title);
		mSubTitleTV = (TextView)findViewById(R.id.tv_subtitle);
		mMessageTV = (TextView)findViewById(R.id.tv_message);
		mNoLongerRemindCB = (CheckBox)findViewById(R.id.cb_nolongerremind);
		mCancelTV = (TextView)findViewById(R.id.tv_cancel);
		mSureTV = (TextView)findViewById(R.id.tv_sure);
	}
	
	private void initListener(){
		mCancelTV.setOnClickListener(this);
		// In the constructor mSureClickListener is still null, so the sure button starts out
		// handled by this dialog until setListener replaces it.
		mSureTV.setOnClickListener(mSureClickListener == null ? this : mSureClickListener);
		mNoLongerRemindCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					// The preference follows the last toggle immediately, even if the user then
					// cancels.
					SharedPreferencesUtil.setPreference("isNoLongerRemind", true);
				}else{
					SharedPreferencesUtil.setPreference("isNoLongerRemind", false);
				}
			}
		});
	}
	
	public void setTitle(String title){
		mTitleTV.setText(title);
	}
	
	public void setSubTitle(Spanned subTitle){
		mSubTitleTV.setText(subTitle);
	}
	
	public void setMessage(String message){
		mMessageTV.setText(message);
	}
	
	@Override
	public void onClick(View v) {
		// Both buttons only cancel here. The sure button reaches this method only when no external
		// listener is set; with one set, the dialog stays open unless that listener closes it.
		switch (v.getId()) {
		case R.id.tv_sure:
			cancel();
			break;
		case R.id.tv_cancel:
			cancel();
			break;
		}
	}

	/**
	 * Passing null restores this dialog's own handler, so the sure button always has a listener.
	 */
	public void setListener(View.OnClickListener sureOnClickListener){
		this.mSureClickListener = sureOnClickListener;
		mSureTV.setOnClickListener(mSureClickListener != null ? mSureClickListener : this);
	}
}
