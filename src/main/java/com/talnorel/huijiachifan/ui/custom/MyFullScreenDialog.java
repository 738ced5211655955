/*
 * A full-screen guide dialog built around a caller-supplied layout. Views that layout does not
 * contain come back as null, and most setters check for that. The optional placeholder constructor
 * also sets up an image loader so a guide image can be loaded from a URL. Back cancelling starts
 * off, and centre and Enter keys are swallowed.
 */
package com.talnorel.huijiachifan.ui.custom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.talnorel.huijiachifan.R;
import com.talnorel.huijiachifan.util.UiUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MyFullScreenDialog extends Dialog {
	private ImageLoader mImageLoader = null;
	private DisplayImageOptions[] mOptions = new DisplayImageOptions[1];

	private ImageView guideTipIV;
	private Button clickTipBtn;
	private Button backBtn;
	private Button closeBtn;
	
	public MyFullScreenDialog(Context context, int theme, int contentView) {
		super(context, theme);
		// context must be an Activity, or the cast throws ClassCastException.
		setOwnerActivity((Activity) context);
		setContentView(contentView);
		// This runs after setContentView, so the dialog starts out not cancelable by back.
		setBackCancel(false);
		
		initView();
	}

	
	public MyFullScreenDialog(Context context, int theme, int contentView, int placeHolderId) {
		super(context, theme);
		setOwnerActivity((Activity) context);
		setContentView(contentView);
		setBackCancel(false);
		
		initView();
		
		// Only this constructor sets up mImageLoader, which setSimpleImage(String) needs.
		mImageLoader = UiUtil.initImageLoader(mImageLoader, mOptions, context, placeHolderId);
	}
	
	/**
	 * The lookups must come after setContentView. Any id missing from the layout leaves that field
	 * null.
	 */
	private void initView() {
		guideTipIV = (ImageView) findViewById(R.id.aci_tip_iv);
		clickTipBtn = (Button) findViewById(R.id.aci_clicktip_btn);
		backBtn = (Button) findViewById(R.id.aci_back_btn);
		closeBtn = (Button) findViewById(R.id.aci_close_btn);
	}
	
	
	public void setGuideImg(int resId){
		if (guideTipIV != null) {
			guideTipIV.setBackgroundResource(resId);
		}
	}
	
	/**
	 * 点击事件
	 * @param listener
	 */
	public void setOnTipIVClickListener(View.OnClickListener listener){
		// A null listener is ignored, so it does not clear a listener set earlier. This holds for
		// all four setters.
		if (guideTipIV != null && listener != null) {
			guideTipIV.setOnClickListener(listener);
		}
	}
	
	/**
	 * 点击事件
	 * @param listener
	 */
	public void setOnTipBtnClickListener(View.OnClickListener listener){
		if (clickTipBtn != null && listener != null) {
			clickTipBtn.setOnClickListener(listener);
		}
	}
	
	/**
	 * 点击事件
	 * @param listener
	 */
	public void setOnCloseClickListener(View.OnClickListener listener){
		if (closeBtn != null && listener != null) {
			closeBtn.setOnClickListener(listener);
		}
	}
	
	/**
	 * 点击事件
	 * @param listener
	 */
	public void setOnBackClickListener(View.OnClickListener listener){
		if (backBtn != null && listener != null) {
			backBtn.setOnClickListener(listener);
		}
	}
	
	/**
	 * 设置是否可用返回键取消
	 */
	public void setBackCancel(boolean cancelable){
		setCancelable(cancelable);
		
		// Returning false hands every key on to normal handling, so only the cancelable flag
		// decides what back does.
		setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				return false;
			}
		});
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent paramKeyEvent) {
		// Returning true for centre and Enter consumes those keys before the dialog's views get
		// them.
		switch (paramKeyEvent.getKeyCode()) {
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			return true;
		default:
			return super.dispatchKeyEvent(paramKeyEvent);
		}
	}

	/**
	 * Unlike setGuideImg, this does not check for a null guideTipIV.
	 */
	public void setSimpleImage(int resId) {
		guideTipIV.setBackgroundResource(resId);
	}


	public void setSimpleImage(String imgUrl) {
		// This works only on a dialog built with the placeholder constructor. Otherwise
		// mImageLoader is still null.
		mImageLoader.displayImage(imgUrl,guideTipIV,mOptions[0]);
	}
}
