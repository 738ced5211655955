/*
 * Lets the user choose a date range within one month on a custom calendar and returns it to the
 * caller. The header shows the calendar's "year-month" string as month, then year, and the left
 * and right buttons page through months. Clicking a date stores the start and end dates. Confirm
 * checks that both fall in the month now shown, showing a toast through the handler if not, then
 * returns result code 200 with "startdate" and "enddate" as yyyy-MM-dd, using today when nothing
 * was chosen. After layout, the screen also records its content width in a static field.
 */
package com.talnorel.huijiachifan.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.talnorel.huijiachifan.BaseUi;
import com.talnorel.huijiachifan.R;
import com.talnorel.huijiachifan.ui.custom.MyCalendar;
import com.talnorel.huijiachifan.util.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class UiMyCalendar extends BaseUi {
	private static final String TAG="UiMyCalendar";
	private Button mSureBtn;
	private Button mCancelBtn;
	private MyCalendar mCalendar;  //自定义的日历
	private ImageButton mLeftBtn;
	private TextView mDateTV;
	private ImageButton mRightTV;
	/**
	 * Set 300ms after each global layout pass to the width of the content view. It is static, so
	 * other classes can read it, and it is 0 until the first post runs.
	 */
	public static int width;
	
	private Date startDate;  //用户选择的起始日期
	private Date endDate;    //用户选择的结束日期
	private SimpleDateFormat sdf;
	private String startdate;  //用于设置为请求账单的日期
	private String enddate;
	private static final int CHOOSE_ERR_DATE=1000;  //选择的日期跨月
	private int currentMonth;
	
	/**
	 * Messages are handled on the thread that built the activity; only CHOOSE_ERR_DATE shows
	 * anything.
	 */
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case CHOOSE_ERR_DATE:
				toast("不能跨月选择");
				break;
			default:				
				break;
			}
		}
		
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawableResource(R.color.content_bg);
		setContentView(R.layout.ui_mycalendar);
		Display display = getWindowManager().getDefaultDisplay();  
		Logger.i("TAG", "display="+display.getWidth());
		final View v = findViewById(android.R.id.content);
		// The listener is never removed, so every layout pass posts one more delayed width update.
		v.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			    @Override
			    public void onGlobalLayout() {
			        v.postDelayed(new Runnable() {
			        	@Override
			        	public void run() {
			        		width = v.getWidth();			          
			        	}
			        }, 300);			        
			    }
		});
	
		init();
	}
	
	//初始化控件
	@SuppressWarnings("deprecation")
	private void init(){
		mCancelBtn = (Button)findViewById(R.id.aci_cancel_btn);
		mSureBtn = (Button) findViewById(R.id.aci_sure_btn);
		
		
		final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
				
		mCalendar= (MyCalendar) findViewById(R.id.aci_mycalendar);
		mCalendar.setSelectMore(true); //设置选择任意多个日期
		mLeftBtn = (ImageButton) findViewById(R.id.aci_calendarLeft);		
		mDateTV = (TextView) findViewById(R.id.aci_calendarCenter);
		
		mRightTV = (ImageButton) findViewById(R.id.aci_calendarRight);		
		Date date;
		try {
			// The calendar is opened at today's date; if parsing fails the calendar keeps
			// the data it already had.
			date = format.parse(format.format(new Date()));
			mCalendar.setCalendarData(date);
		} catch (ParseException e) {			
			e.printStackTrace();
		}
		 
		// ya[0] is the year and ya[1] the month; the header puts the month first.
		String[] ya = mCalendar.getYearAndmonth().split("-");
		mDateTV.setText(new StringBuilder().append(ya[1]).append("月")
				.append(ya[0]).append("年").toString());
		
		
		// 上月监听按钮
		mLeftBtn.setOnClickListener(new View.OnClickListener() {      
			
			@Override
			public void onClick(View v) {
				String[] ya = mCalendar.clickLeftMonth().split("-");
				mDateTV.setText(new StringBuilder().append(ya[1]).append("月")
						.append(ya[0]).append("年").toString());
			}
		});
		
		// 下月监听按钮
		mRightTV.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String[] ya = mCalendar.clickRightMonth().split("-");
				mDateTV.setText(new StringBuilder().append(ya[1]).append("月")
						.append(ya[0]).append("年").toString());
			}
		});

		mCalendar.setOnItemClickListener(new MyCalendar.OnItemClickListener() {

			@Override
			public void OnItemClick(Date selectedStartDate, Date selectedEndDate,
					Date downDate) {
				// setSelectMore(true) was called above, so the range branch is the one taken
				// unless that setting changes.
				if (mCalendar.isSelectMore()) {  //如果是可以选择多个日期
					startDate = selectedStartDate;
					endDate = selectedEndDate;
				} else {
					toast(format.format(downDate));
					startDate = downDate;
					endDate = downDate;
				}
			}
		});
		sdf = new SimpleDateFormat("yyyy-MM-dd");
		
		mSureBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Read at confirm time, so the check uses whichever month the calendar is showing
				// now.
				currentMonth = MyCalendar.currentMonth;
				//当没有选择日期的时候，设置返回的日期为当前日期
				if (null == startDate || null == endDate) {
					startdate = sdf.format(new Date());  
					enddate = startdate;
				}else{
					
					// Date.getMonth is 0-based, hence the +1. Only the month number is compared,
					// not the year.
					if (startDate.getMonth()+1 != currentMonth) {
						handler.sendEmptyMessage(CHOOSE_ERR_DATE);
						return;
					}
					if (endDate.getMonth()+1 != currentMonth) {
						handler.sendEmptyMessage(CHOOSE_ERR_DATE);
						return;
					}
					
					startdate= sdf.format(startDate);
					enddate = sdf.format(endDate);					
				}
				
				Intent intent = new Intent();
				
				intent.putExtra("startdate",startdate);
				intent.putExtra("enddate", enddate);
				// The caller receives result code 200 with both date extras.
				setResult(200,intent);  //设置返回值
				Logger.d(TAG, startdate+"===================="+enddate);
				doFinish();
				
			}
		});
		
		mCancelBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				doFinish();
			}
		});
		
	}
	
}
