/*
 * Collects a reason for refusing a refund or an order, with up to three preset cause checkboxes
 * whose labels are added to or removed from the text field as they are toggled. The factories set
 * the type, which relabels the checkboxes, and also set the title, hint and length limit. On sure
 * the trimmed text is checked and then passed with the type and order to the delegate; the dialog
 * does not close itself on sure.
 */
package com.valvivik.hjcfk.v3.order.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.C;
import com.valvivik.hjcfk.util.UiUtil;
import com.valvivik.hjcfk.v3.order.model.OrderDetail;

public class CauseInputTwoButtonDialog extends Dialog implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{

	/**
	 * setType uses these to relabel the checkboxes, and they are passed back to the delegate so it
	 * can tell which refusal the text belongs to.
	 */
	public final static int TYPE_REFUSE_REFUND = 1001;
	public final static int TYPE_REFUSE_ORDER_DISTRI = 1002;
	public final static int TYPE_REFUSE_ORDER_ONDOOR = 1003;
	
	private int mType;
	
	private TextView mTitleTV;
	private TextView mSubTitleTV;
	private EditText mInputCauseET;
	private CheckBox mCauseCB1;
	private CheckBox mCauseCB2;
	private CheckBox mCauseCB3;
	private TextView mCancelTV;
	private TextView mSureTV;
	
	private CauseInputTwoButtonDialogDelegate mDelegate;
	private OrderDetail mOrder;
	private int mInputMaxLength;
	
	public static CauseInputTwoButtonDialog newRefuseRefundDialog(Context context, CauseInputTwoButtonDialogDelegate delegate, OrderDetail orderDetail){
		CauseInputTwoButtonDialog dialog = new CauseInputTwoButtonDialog(context);
		dialog.setDelegate(delegate);
		dialog.setType(TYPE_REFUSE_REFUND);
		// Stored only to be handed back unchanged in onCauseInputSureClick.
		dialog.mOrder = orderDetail;
		
		dialog.setTitle("拒绝退单");
		dialog.setSubTitle("请说明您拒绝退单理由，避免伤害您的用户");
		dialog.setInputMaxLength(30);
		dialog.setInputHint("请输入拒绝退单理由，最多输入30字");
		return dialog;
	}
	
	public static CauseInputTwoButtonDialog newRefuseOrderDialog(Context context, CauseInputTwoButtonDialogDelegate delegate, OrderDetail orderDetail){
		CauseInputTwoButtonDialog dialog = new CauseInputTwoButtonDialog(context);
		dialog.mOrder = orderDetail;
		
		// Orders picked up at the door get a type that disables the third cause.
		if(orderDetail.isOnDoor()){
			//到店取餐提示
			dialog.setType(TYPE_REFUSE_ORDER_ONDOOR);
		}else{
			dialog.setType(TYPE_REFUSE_ORDER_DISTRI);
		}
		
		dialog.setDelegate(delegate);
		dialog.setTitle("确认拒单");
		dialog.setSubTitle("请说明您的拒单理由，避免伤害您的用户");
		// -1 means no limit: setInputMaxLength installs no filter, and onCheckedChanged skips its
		// length check.
		dialog.setInputMaxLength(-1);
		dialog.setInputHint("请输入拒单理由");
		return dialog;
	}
	
	public CauseInputTwoButtonDialog(Context context) {
		super(context, R.style.com_cheng_dialog);
		// The context must be an Activity, or this cast throws ClassCastException.
		setOwnerActivity((Activity)context);
		setContentView(R.layout.dialog_causeinput_twobutton);
		setCancelable(false);
		initView();
		initListener();
	}
	
	private void initView(){
		mTitleTV = (TextView)findViewById(R.id.tv_title);
		mSubTitleTV = (TextView)findViewById(R.id.tv_subtitle);
		mInputCauseET = (EditText)findViewById(R.id.et_inputcause);
		mCauseCB1 = (CheckBox)findViewById(R.id.cb_cause1);
		mCauseCB2 = (CheckBox)findViewById(R.id.cb_cause2);
		mCauseCB3 = (CheckBox)findViewById(R.id.cb_cause3);
		mCancelTV = (TextView)findViewById(R.id.tv_cancel);
		mSureTV = (TextView)findViewById(R.id.tv_sure);
	}
	
	private void initListener(){
		mCancelTV.setOnClickListener(this);
		mSureTV.setOnClickListener(this);
		mCauseCB1.setOnCheckedChangeListener(this);
		mCauseCB2.setOnCheckedChangeListener(this);
		mCauseCB3.setOnCheckedChangeListener(this);
	}
	
	public void setType(int type){
		this.mType = type;
		
		switch (mType) {
		case TYPE_REFUSE_REFUND:
			mCauseCB1.setText("已和用户联系达成一致");
			mCauseCB2.setText("菜已经做好");
			// The refund type offers only two causes.
			mCauseCB3.setVisibility(View.GONE);
			break;

		case TYPE_REFUSE_ORDER_DISTRI:
			mCauseCB1.setText("食材不够");
			mCauseCB2.setText("时间来不及");
			mCauseCB3.setText("送餐距离远");
			break;
		case TYPE_REFUSE_ORDER_ONDOOR:
			mCauseCB1.setText("食材不够");
			mCauseCB2.setText("时间来不及");
			mCauseCB3.setText("送餐距离远");
			// The door-pickup type keeps the third cause visible but grey and disabled, so it
			// cannot be checked.
			mCauseCB3.setTextColor(C.Color.BASE_DGREY);
			mCauseCB3.setEnabled(false);
			break;
		}
	}
	
	public void setTitle(String title){
		mTitleTV.setText(title);
	}
	
	public void setSubTitle(String subTitle){
		mSubTitleTV.setText(subTitle);
	}
	
	private void setInputMaxLength(int maxLength){
		this.mInputMaxLength = maxLength;
		// A non-positive value adds no filter and leaves any filter already set in place.
		if(maxLength > 0){
			mInputCauseET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
		}
	}
	
	public void setInputHint(String inputHint){
		mInputCauseET.setHint(inputHint);
	}
	
	/**
	 * Only the first two checkboxes are hidden; the third keeps its visibility.
	 */
	public void hideCauses(){
		mCauseCB1.setVisibility(View.GONE);
		mCauseCB2.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_sure:
			// With no delegate, sure does nothing and the dialog stays open.
			if(mDelegate != null){
				String inputStr = mInputCauseET.getText().toString().trim();
				if(TextUtils.isEmpty(inputStr)){
					UiUtil.toast("请输入内容");
					return;
				}else{
					// The minimum applies only to refund refusals and counts the trimmed text, so
					// "abc" is rejected and "abcd" passes.
					if(mType == TYPE_REFUSE_REFUND && inputStr.length() < 4){
                        UiUtil.toast("拒绝理由不能小于4个字符");
						return;
					}
				}
				
				// The dialog is not dismissed here; closing it is left to the delegate.
				mDelegate.onCauseInputSureClick(mType, inputStr, mOrder);
			}
			break;

		case R.id.tv_cancel:
			cancel();
			
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		String causeStr = buttonView.getText().toString();
		String oldInputStr = mInputCauseET.getText().toString();
		int oldInputLength = oldInputStr.length();
		if(isChecked){
			if(mInputMaxLength > 0){
				int newInputLength = causeStr.length();
				// The check uses >= and ignores the joining space. With a limit of 30 and a
				// 5-character label, 25 existing characters give 30 and are rejected; 24 give 29
				// and pass, yielding 24+1+5=30 characters. Unchecking the box runs this method
				// again through the removal branch.
				if(oldInputLength + newInputLength >= mInputMaxLength){
					UiUtil.toast("字数不可多于" + mInputMaxLength + "个字");
					buttonView.setChecked(false);
				}else{
					// Labels are joined to existing text with a single space.
					mInputCauseET.setText(oldInputLength > 0 ? oldInputStr + " " + causeStr : causeStr);
				}
			}else{
				mInputCauseET.setText(oldInputLength > 0 ? oldInputStr + " " + causeStr : causeStr);
			}	
		}else{
			// Removal tries " label" first (middle or end), then "label " (start), then the bare
			// label (only text). replaceAll removes every match, including the same words typed by
			// hand, and treats the label as a regex.
			if (mInputCauseET.getText().toString().contains(" " + causeStr)) {
				mInputCauseET.setText(mInputCauseET.getText().toString().replaceAll(" " + causeStr, ""));
			}
			if (mInputCauseET.getText().toString().contains(causeStr + " ")) {
				mInputCauseET.setText(mInputCauseET.getText().toString().replaceAll(causeStr + " ", ""));
			}
			if (mInputCauseET.getText().toString().contains(causeStr)) {
				mInputCauseET.setText(mInputCauseET.getText().toString().replaceAll(causeStr, ""));
			}
		}
		
		// 定位EditText最后一个字符位置，以使当输入所填信息超过一行后光标自动保持在最后一行的最后面
		mInputCauseET.setSelection(mInputCauseET.getText().length());
	}
	
	public CauseInputTwoButtonDialogDelegate getDelegate() {
		return mDelegate;
	}

	public void setDelegate(CauseInputTwoButtonDialogDelegate delegate) {
		this.mDelegate = delegate;
	}

	/**
	 * A single callback that receives the dialog type, the trimmed input, and the order given to
	 * the factory.
	 */
	public interface CauseInputTwoButtonDialogDelegate{
		public void onCauseInputSureClick(int type, String input, OrderDetail order);
	}

}
