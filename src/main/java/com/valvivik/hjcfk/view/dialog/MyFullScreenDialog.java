/*
 * A dialog built from a caller-supplied layout. The overridden setContentView looks up a mask
 * image and three buttons by fixed ids each time content is set. The listener setters attach only
 * when the view exists and the listener is non-null, so a missing view or a null listener leaves
 * things unchanged. Images come from a resource or, through the image loader that only the
 * four-argument constructor creates, from a URL. Enter and D-pad center keys are swallowed.
 */
package com.valvivik.hjcfk.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.util.UiUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 
 * @comment  完全自定义的Dialog
 *
 */
public class MyFullScreenDialog extends Dialog {

	private ImageView mMaskIV;
	private Button mClickTipBtn;
	private Button mBackBtn;
	private Button mCloseBtn;
	
	private ImageLoader mImageLoader = null;
	/**
	 * Handed to UiUtil.initImageLoader, and only index 0 is read when a URL image is shown.
	 */
	private DisplayImageOptions[] mOptions = new DisplayImageOptions[1];
	
	/**
	 * The context is cast to Activity; setContentView also runs the view lookup, and back is made
	 * able to cancel.
	 */
	public MyFullScreenDialog(Context context, int theme, int contentView) {
		super(context, theme);
		
		setOwnerActivity((Activity)context);
		setContentView(contentView);
		
		setBackCancel(true);
	}
	
	/**
	 * Only this constructor creates the image loader that setSimpleImage(String) needs.
	 */
	public MyFullScreenDialog(Context context, int theme, int contentView, int placeHolderId) {
		super(context, theme);
		
		setOwnerActivity((Activity)context);
		setContentView(contentView);
		
		setBackCancel(true);
		
		mImageLoader = UiUtil.initImageLoader(mImageLoader, mOptions, placeHolderId);
	}

	

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		initView();
	}

	private void initView() {
		mMaskIV = (ImageView) findViewById(R.id.iv_mask);
		mClickTipBtn = (Button) findViewById(R.id.btn_clicktip);
		mBackBtn = (Button) findViewById(R.id.btn_back);
		mCloseBtn = (Button) findViewById(R.id.btn_close);
	}

	
	public void setGuideImg(int resId) {
		if(mMaskIV != null)
			mMaskIV.setBackgroundResource(resId);
	}
	
	public void setOnTipIVClickListener(View.OnClickListener listener) {
		if(mMaskIV!=null && listener!=null)
			mMaskIV.setOnClickListener(listener);
	}
	
	public void setOnTipBtnClickListener(View.OnClickListener listener) {
		if(mClickTipBtn!=null && listener!=null)
			mClickTipBtn.setOnClickListener(listener);
	}
	
	public void setOnCloseClickListener(View.OnClickListener listener) {
		if(mCloseBtn!=null && listener!=null)
			mCloseBtn.setOnClickListener(listener);
	}

	public void setOnBackClickListener(View.OnClickListener listener) {
		if(mBackBtn!=null && listener!=null)
			mBackBtn.setOnClickListener(listener);
	}
	
	/**
	 * Each call replaces the key listener with one that returns false, so every key keeps its
	 * default handling, and with true the back key cancels.
	 */
	public void setBackCancel(boolean cancelable) {
		setCancelable(cancelable);
		setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				return false;
			}
		});
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {  
		switch (event.getKeyCode()) {  
			case KeyEvent.KEYCODE_ENTER://按回车键无效  
			case KeyEvent.KEYCODE_DPAD_CENTER://按确定键无效  
	            return true;  
	        default:  
				break;
			}
		return super.dispatchKeyEvent(event);  
	} 
	
	/**
	 * Unlike setGuideImg, this has no null check, so the layout must contain the mask view.
	 */
	public void setSimpleImage(int resId) {
		mMaskIV.setBackgroundResource(resId);
	}
	
	/**
	 * Needs the four-argument constructor; otherwise mImageLoader is null.
	 */
	public void setSimpleImage(String imgUrl) {
		mImageLoader.displayImage(imgUrl, mMaskIV, mOptions[0]);
	} 
}
