/*
 * Full-screen dialog that guides a new owner through two shop-setup steps before submitting for
 * approval. The constructor stores the listener and tutorial state. initView then reads the step
 * flags, sets each step's icon and link, and enables the approval button only when both steps are
 * done. Link and button clicks are forwarded to the listener. setStep1Complete, setStep2Complete
 * and setApprovalBtnEnable let the owner refresh the view later.
 */
package com.talnorel.huijiachifan.ui.custom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnorel.huijiachifan.R;
import com.talnorel.huijiachifan.model.OpenTutorial;
import com.talnorel.huijiachifan.util.UiUtil;

public class NewUserGuideDialog extends Dialog {
	private OnNewUserGuideClickListener listener;
	private OpenTutorial openTutorial;
	private MyTitleLayout myTitleLL;
	private ImageView firstStepIV;
	private TextView goCompleteTV;
	private ImageView secondStepIV;
	private TextView goAddTV;
	private TextView secondTipTV;
	private Button submitApprovalBtn;
	private TextView serviceCallTV;
	
	public NewUserGuideDialog(Context context,OnNewUserGuideClickListener listener,OpenTutorial openTutorial) {
		super(context, R.style.fullscreendialog_diy);
		// The cast needs an Activity context; a plain Context throws ClassCastException here.
		setOwnerActivity((Activity)context);
		// The content must be set before initView, because its lookups search this layout.
		setContentView(R.layout.ui_guide_home_newuser);
		this.listener=listener;
		this.openTutorial=openTutorial;
		initView();
	}
	
	private void initView() {
		myTitleLL=(MyTitleLayout) findViewById(R.id.aci_mytitle);
		firstStepIV=(ImageView) findViewById(R.id.aci_firststep_iv);
		goCompleteTV=(TextView) findViewById(R.id.aci_gocomplete_tv);
		secondStepIV=(ImageView) findViewById(R.id.aci_secondstep_iv);
		goAddTV=(TextView) findViewById(R.id.aci_goadd_tv);
		secondTipTV=(TextView) findViewById(R.id.aci_secondtip_tv);
		submitApprovalBtn=(Button) findViewById(R.id.aci_submitapproval_btn);
		serviceCallTV=(TextView) findViewById(R.id.aci_servicecall_tv);
		myTitleLL.setTitle("开店教程");
		// Back in the title bar cancels only the dialog, replacing the title layout's
		// finish-the-Activity default.
		myTitleLL.setBackBtnListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
			}
		});
		myTitleLL.setEditBtnVisible(false);
		
		// Returning false consumes no keys, so the back key keeps the dialog's default handling.
		setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				return false;
			}
		});
		
		// A step counts as finished only when its value is exactly "1"; null or any other value
		// reads as unfinished.
		final boolean isStep1Finish="1".equals(openTutorial.getStep1());
		final boolean isStep2Finish="1".equals(openTutorial.getStep2());
		if(isStep1Finish){
			firstStepIV.setImageResource(R.drawable.acd_homeguide_step1_icon_grey);
			String goComplete="已完成";
			// Disabled links no longer deliver clicks, so the listeners below stay silent for
			// finished steps.
			goCompleteTV.setEnabled(false);
			goCompleteTV.setText(goComplete);
		}else{
			firstStepIV.setImageResource(R.drawable.acd_homeguide_step1_icon);
			String goComplete="<u><font color='#F27243'>去哪完善？</font></u>";
			goCompleteTV.setText(Html.fromHtml(goComplete));
		}
		if(isStep2Finish){
			secondStepIV.setImageResource(R.drawable.acd_homeguide_step2_icon_grey);
			String goAdd="已完成";
			goAddTV.setEnabled(false);
			goAddTV.setText(goAdd);
		}else{
			secondStepIV.setImageResource(R.drawable.acd_homeguide_step2_icon);
			String goAdd="<u><font color='#F27243'>去哪添加？</font></u>";
			goAddTV.setText(Html.fromHtml(goAdd));
		}
		// For example, step1 "1" with step2 "0" leaves the button grey and shows the tip that asks
		// for both steps first.
		if(isStep1Finish&&isStep2Finish){
			setApprovalBtnEnable(true);
		}else{
			setApprovalBtnEnable(false);
		}
		
		goCompleteTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener may be null, and clicks are then ignored.
				if(listener!=null){
					listener.onGoCompleteClick();
				}
			}
		});
		goAddTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener!=null){
					listener.onGoAddClick();
				}
			}
		});
		submitApprovalBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener!=null){
					listener.onApprovalClick();
				}
			}
		});
		serviceCallTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UiUtil.callService(NewUserGuideDialog.this.getContext());
			}
		});
		
	}
	
	/**
	 * Swaps only the icon and the link text; the link's enabled state and the approval button stay
	 * as they were.
	 */
	public void setStep1Complete(boolean isComplete){
		firstStepIV.setImageResource(isComplete?R.drawable.acd_homeguide_step1_icon_grey:R.drawable.acd_homeguide_step1_icon);
		// The finished text is drawn grey with a font tag instead of by disabling the view.
		String goComplete=isComplete?"<font color='#D3D3D3'>已完成</font>":"<u><font color='#F27243'>去哪完善？</font></u>";
		goCompleteTV.setText(Html.fromHtml(goComplete));
	}
	public void setStep2Complete(boolean isComplete){
		secondStepIV.setImageResource(isComplete?R.drawable.acd_homeguide_step2_icon_grey:R.drawable.acd_homeguide_step2_icon);
		String goAdd=isComplete?"<font color='#D3D3D3'>已完成</font>":"<u><font color='#F27243'>去哪添加？</font></u>";
		goAddTV.setText(Html.fromHtml(goAdd));
	}
	/**
	 * Keeps enabled state, background and tip text in step. True gives the red button and the
	 * ready tip, and false gives the grey button and the waiting tip.
	 */
	public void setApprovalBtnEnable(boolean enable){
		submitApprovalBtn.setEnabled(enable);
		submitApprovalBtn.setBackgroundResource(enable?R.drawable.xml_basered_btn:R.drawable.xml_grey_btn);
		secondTipTV.setText(enable?"都做好了，提交审核吧！":"上面两步都做好了,才能提交审核哦");
	}
	
	/**
	 * Callbacks for the two step links and the approval button. Each fires only while its view is
	 * enabled and the listener is non-null.
	 */
	public interface OnNewUserGuideClickListener{
		public void onGoCompleteClick();
		public void onGoAddClick();
		public void onApprovalClick();
	}
}
