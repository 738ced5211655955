/*
 * Shows a crash screen whose text view displays the exception string carried by the CrashVO in the
 * launching intent.
 */
package com.valvivik.hjcfk.other.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.model.vo.CrashVO;
import com.valvivik.hjcfk.util.NavigateManager;

/**
 * 
 * 崩溃提示界面
 * 
 *
 */
public class CrashActivity extends Activity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_crash);
		
		// This reads the CrashVO that NavigateManager.startCrash puts under its one extra key.
		String exception = ((CrashVO) NavigateManager.getParcelableExtra(this)).exception;
		TextView tvException = (TextView) findViewById(R.id.i_tv_exception);
		tvException.setText(exception);
	}
	
	

}
