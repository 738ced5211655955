/*
 * Scroll view that intercepts a touch gesture only while its parent logic would intercept it and
 * the gesture so far is mostly vertical, which leaves horizontal swipes to its children.
 */
package com.talnorel.huijiachifan.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class MyViewPagerScrollView extends ScrollView {
	private GestureDetector mGestureDetector = new GestureDetector(new YScrollDetector()); 
	View.OnTouchListener mGestureListener;
	private boolean canScroll=true;

	public MyViewPagerScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Lifting the finger resets the latch so the next gesture is judged afresh.
		if(ev.getAction()==MotionEvent.ACTION_UP){
			canScroll=true;
		}
		boolean result=super.onInterceptTouchEvent(ev);
		// Short-circuiting means the detector only sees events that super would intercept. The
		// detector's result is true only when its listener handled the event, which for moves is
		// onScroll's answer.
		return result&&mGestureDetector.onTouchEvent(ev);
	}

	class YScrollDetector extends GestureDetector.SimpleOnGestureListener{
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,float distanceX, float distanceY) {
			// Once a move is judged horizontal, canScroll stays false. For example, distanceX 10
			// and distanceY 3 latch it off, and it stays off until ACTION_UP.
			if(canScroll){
				if(Math.abs(distanceY)>=Math.abs(distanceX)){
					canScroll=true;
				}else{
					canScroll=false;
				}
			}
			return canScroll;
		}
	}

}
