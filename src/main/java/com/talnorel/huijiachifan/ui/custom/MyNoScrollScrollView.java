/*
 * A ScrollView that ignores touch input but still scrolls from arrow keys, logging each arrow-key
 * result.
 */
package com.talnorel.huijiachifan.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.valvivik.hjcfk.util.Logger;

public class MyNoScrollScrollView extends ScrollView {
 
	
	
	public MyNoScrollScrollView(Context context) {
		super(context);
	}
 
	public MyNoScrollScrollView(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
	}
 
	public MyNoScrollScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	 
	/**
	 * Returning false means touches do not scroll this view and are not consumed here.
	 */
	public boolean onTouchEvent(MotionEvent ev) {
		return false;
	}
	
	@Override
	public boolean arrowScroll(int direction) {
		// This call scrolls once; its result is logged and returned.
		boolean handled = super.arrowScroll(direction);
		Logger.w("boolean", handled+"");
		return handled;
	}
	
	
}
