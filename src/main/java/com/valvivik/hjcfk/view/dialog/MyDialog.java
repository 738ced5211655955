/*
 * A Dialog base that consumes every Enter and D-pad center key event before dispatch, so those
 * keys never reach the focused view, such as an edit text or a button; all other keys go on to
 * Dialog.
 */
package com.valvivik.hjcfk.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;

public class MyDialog extends Dialog {
	
	public MyDialog(Context context, int theme) {
		super(context, theme);
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {  
		switch (event.getKeyCode()) {  
	        case KeyEvent.KEYCODE_ENTER:          //按回车键无效  
	        case KeyEvent.KEYCODE_DPAD_CENTER:    //按确定键无效  
	            return true;  
	        default:  
	            break;  
		}     
		return super.dispatchKeyEvent(event);  
	}  
}
