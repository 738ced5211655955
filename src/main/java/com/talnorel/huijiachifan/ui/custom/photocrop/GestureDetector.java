package com.talnorel.huijiachifan.ui.custom.photocrop;

import android.view.MotionEvent;

public interface GestureDetector {

	/**
	 * 
	 * @return true if a scale gesture is currently in progress
	 */
	boolean isScaling();

	/**
	 * Returns true when the touch event was consumed by this detector.
	 */
	boolean onTouchEvent(MotionEvent ev);

	/**
	 * Receives the drag, fling and scale callbacks produced from touch events.
	 */
	void setOnGestureListener(OnGestureListener listener);
}
