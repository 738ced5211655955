/*
 * Drives a verification-code button from a countdown: each tick shows the remaining whole seconds
 * and keeps the button disabled and grey. When the shown value reaches "1", it restores the
 * button, re-enables the first input and clears the second. It then schedules an empty message to
 * the handler two minutes later. countValue is shared between onTick and onFinish, so the finish
 * step can tell whether the restore already ran. The caller starts the countdown with
 * CountDownTimer.start().
 */
package com.talnorel.huijiachifan.util;

import android.os.CountDownTimer;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;

import com.talnorel.huijiachifan.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * <p>Title:AuthcodeCount.java<／p>
 * <p>Description: 验证码倒数计时<／p>
 */
public class AuthcodeCount extends CountDownTimer{
	/**
	 * Last displayed seconds as text; null until the first tick.
	 */
	private String countValue;//验证码倒数读秒
	
	private Button tv;
	private EditText et;
	private EditText et2;
	private Handler handler;

	public AuthcodeCount(Button _tv, EditText _et, EditText _et2,Handler _handler,long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		
		tv=_tv;
		et=_et;
		et2=_et2;
		handler=_handler;
		
	}

	@Override
	public void onFinish() {
		//未经过最后一秒时在结束时恢复按钮
		if(!"1".equals(countValue)){
			// Ticks can skip the last second, so finish replays a tick with 1000 ms: 1000/1000
			// gives "1", which runs the restore branch. If "1" was already shown, this is skipped
			// so the two-minute message is not scheduled twice.
			onTick(1000);
		}
	}

	@Override
	public void onTick(long millisUntilFinished) {
		// Integer division truncates, e.g. 59,400 ms left shows "59".
		countValue=millisUntilFinished/1000+"";
		tv.setText("验证码"+countValue+"秒");
		//设置不可响应点击
		tv.setEnabled(false);
		tv.setClickable(false);
		tv.setBackgroundResource(R.drawable.bg_unablebtn_grey);
		//最后一秒时恢复按钮
		if(countValue.equals("1")){
			//使能可输入
			tv.setText("获取验证码");
			tv.setEnabled(true);
			tv.setClickable(true);
			tv.setBackgroundResource(R.drawable.xml_golden_btn);
			et.setEnabled(true);
			et2.setText("");
			final TimerTask task=new TimerTask() {					
				@Override
				public void run() {
					// Runs on the Timer's background thread; sendEmptyMessage queues the message
					// so the handler processes it on its own looper.
					handler.sendEmptyMessage(333335);
				}
			};
			Timer timer=new Timer();
			timer.schedule(task, 120000);//定时
		}
	}
	
	/**
	 * 获取倒数计时数字
	 * @return
	 */
	public String getCountValue() {
		return countValue;
	}

}
