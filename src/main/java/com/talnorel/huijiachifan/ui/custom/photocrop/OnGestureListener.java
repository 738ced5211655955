/*
 * Receives the drag, fling and scale gestures, with their offsets, velocities and focus points,
 * that a gesture detector reports.
 */
package com.talnorel.huijiachifan.ui.custom.photocrop;

public interface OnGestureListener {

	public void onDrag(float dx, float dy);

	public void onFling(float startX, float startY, float velocityX,
			float velocityY);

	public void onScale(float scaleFactor, float focusX, float focusY);
}
