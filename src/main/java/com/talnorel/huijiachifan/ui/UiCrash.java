package com.talnorel.huijiachifan.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.talnorel.huijiachifan.R;

/**
 * 
 * 崩溃提示界面
 * 
 *
 */
public class UiCrash extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_crash);
		
		// This reads the "exception" extra directly, so the intent that starts this screen must
		// carry extras.
		String exception = getIntent().getExtras().getString("exception");
		TextView tvException = (TextView) findViewById(R.id.i_tv_exception);
		tvException.setText(exception);
	}
	
	

}
