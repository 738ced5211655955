/*
 * A dialog that swallows centre and Enter key events before they reach its views.
 */
package com.talnorel.huijiachifan.ui.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;

public class MyDialog extends Dialog {
	
	
	public MyDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent paramKeyEvent) {
		// Returning true marks both key-down and key-up as handled, so nothing below sees them.
		switch (paramKeyEvent.getKeyCode()) {
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
			return true;
		default:
			return super.dispatchKeyEvent(paramKeyEvent);
		}
	}
}
