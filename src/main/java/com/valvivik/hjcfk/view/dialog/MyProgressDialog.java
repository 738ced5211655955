/*
 * A loading dialog that inflates its layout, puts an animated drawable on the loading image and
 * starts it at construction. createDialog returns null for a null context and otherwise a
 * centered, themed instance. setMessage shows an optional text line and returns the dialog for
 * chaining. The back key runs exit, which finishes the context as an Activity.
 */
package com.valvivik.hjcfk.view.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.util.UiUtil;

public class MyProgressDialog extends Dialog {
	
	private Context mContext = null;
	private MyProgressDialog mMyProgressDialog = null;
	private ImageView mLoadingIV;
	private View mView;
	
	/**
	 * The annotation silences the lint check for setBackground in init, which needs API 16.
	 */
	@SuppressLint("NewApi")
	public MyProgressDialog(Context context) {
		super(context);
		// init uses getContext(), so mContext need not be set before it.
		init(context);
		mContext = context;
	}

	@SuppressLint("NewApi")
	public MyProgressDialog(Context context, int theme) {
		super(context, theme);
		init(context);
		
		mContext = context;
	}

	private void init(Context context) {
		mView = LayoutInflater.from(context).inflate(R.layout.dialog_myprogress, null);
		mLoadingIV = (ImageView) mView.findViewById(R.id.iv_loading);
        AnimationDrawable animation = UiUtil.getLoadingDrawable(getContext());
        
        mLoadingIV.setBackground(animation);
        // The animation starts before the view is attached to the dialog.
        animation.start();
        
		setContentView(mView);
	}
	
	/**
	 * Callers must check for null, which is returned when the context is null.
	 */
	public static MyProgressDialog createDialog(Context context) {
		MyProgressDialog dialog = null;
		
		if(context == null) {
			dialog = null;
		} else  {
			dialog = new MyProgressDialog(context, R.style.MyProgressDialog);
			dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		}
		
		return dialog;
	}

	/**
	 * If the layout has no message view this does nothing; otherwise the view is made visible and
	 * the same dialog is returned.
	 */
	public MyProgressDialog setMessage(String strMessage) {
		
		TextView msgTV = (TextView) findViewById(R.id.tv_loadingmsg);
		
		if (msgTV != null) {
			msgTV.setVisibility(View.VISIBLE);
			msgTV.setText(strMessage);
		}
		
		return this;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 如果返回按钮操作 则关闭当前对话框并且退出Activity
			exit();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Casts mContext to Activity and finishes it, closing the screen behind the dialog.
	 */
	private void exit() {
		if (mMyProgressDialog != null && mMyProgressDialog.isShowing()) {
			mMyProgressDialog.cancel();
			mMyProgressDialog = null;
		}
		if (mContext != null)
			((Activity) mContext).finish();
	}
}
