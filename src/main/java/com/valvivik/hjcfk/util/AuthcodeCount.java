package com.valvivik.hjcfk.util;

import android.os.CountDownTimer;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;

import com.valvivik.hjcfk.R;

import java.util.Timer;
import java.util.TimerTask;

public class AuthcodeCount extends CountDownTimer {
	private Button tv ;
	private EditText et;
	private EditText et2;
	private Handler handler;
	private String countValue;
	public AuthcodeCount(Button _tv,EditText _et,EditText _et2,Handler _handler, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		tv = _tv;
		et = _et;
		et2= _et2;
		handler = _handler;
	}

	@Override
	public void onFinish() {
		// Newer CountDownTimers also tick below one second ("0") after the "1" tick re-enabled the
		// button; the finish re-enables it as that tick does.
		onTick(1000);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		
		// Integer division truncates, so 1999 ms shows as 1 second.
		countValue = ""+(millisUntilFinished/1000);
		tv.setText("验证码"+countValue+"秒");
		tv.setEnabled(false);
		tv.setClickable(false);
		tv.setBackgroundResource( R.drawable.bg_unablebtn_grey );
		// The button is re-enabled on the tick that shows 1 second, and again by onFinish.
		if(countValue.equals("1")){
			tv.setText("获取验证码");
			tv.setEnabled(true);
			tv.setClickable(true);
			tv.setBackgroundResource( R.drawable.xml_golden_btn );
			et.setEnabled(true);
			et2.setText("");
			// A new Timer is created each time this branch runs, and its thread is never cancelled
			// here.
			Timer timer =new Timer();  
			TimerTask timerTask = new TimerTask(){  
				@Override  
				public void run() {
					handler.sendEmptyMessage(333335);				 		
				}  
			};  
			// The handler gets message 333335 two minutes (120000 ms) after the button is
			// re-enabled.
			timer.schedule(timerTask, 1000*60*2);
		}
	}
	public String getCountValue(){
		return countValue;
	}

}
