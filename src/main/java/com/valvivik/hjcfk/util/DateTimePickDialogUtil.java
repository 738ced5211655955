/*
 * Shows a date-only picker dialog that limits the choice to the initial date and the seven days
 * after it, and reports the chosen date to a listener as a yyyy-MM-dd string. initDate sets up the
 * picker, and onDateChanged keeps mDateTime and the picker's tag in step with it. The confirm
 * button reads both, checks the range again and calls the listener only when the date is inside
 * it. dateTimePicKerDialog must run before onDateChanged or onTimeChanged, because they read
 * mDatePicker.
 */
package com.valvivik.hjcfk.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.valvivik.hjcfk.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTimePickDialogUtil implements DatePicker.OnDateChangedListener, TimePicker.OnTimeChangedListener {
	private DatePicker mDatePicker;
	private Activity mActivity;
	/**
	 * Expected in yyyy-MM-dd form; initDate parses it.
	 */
	private String mInitDateTime; // 初始化显示时间
	private OnDateTimePickDialogListener mListener;
	private String mDateTime;// 当前选中的日期
	private Date mInitDate; // 初始化时间
	private Date mChooseDate;//选择的时间
	private String mResultDate;// 用户选择的时间

	/**
	 * 日期时间弹出选择框构造函数
	 * 
	 * @param activity
	 * @param initDateTime
	 */
	public DateTimePickDialogUtil(Activity activity, String initDateTime) {
		mActivity = activity;
		mInitDateTime = initDateTime;
	}

	/**
	 * 设置日期选择结果监听
	 * 
	 * @param listener
	 */
	public void setOnDateTimePickDialogListener(OnDateTimePickDialogListener listener) {
		mListener = listener;
	}

	// 初始化日期选择控件，可选范围为初始日期起7天内
	public void initDate(DatePicker _dp) {
		// The date is parsed at midnight, so the picker's minimum is the start of the initial day
		// and its maximum is the start of the seventh day after it.
		DateFormat m24HourSDF = new SimpleDateFormat("yyyy-MM-dd");
		try {
			// 解析初始化时间
			mInitDate = m24HourSDF.parse(mInitDateTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Calendar c = Calendar.getInstance();
		c.setTime(mInitDate);
		// 初始化日期
		_dp.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), this);
		Logger.e("initDate", c.get(Calendar.YEAR) + "," + (c.get(Calendar.MONTH) + 1) + "," + c.get(Calendar.DAY_OF_MONTH));

		// Keeps the picker's child fields from taking focus.
		_dp.setDescendantFocusability(DatePicker.FOCUS_BLOCK_DESCENDANTS);

		long minLong = c.getTimeInMillis();
		_dp.setMinDate(minLong);
		c.add(Calendar.DAY_OF_YEAR, 7);
		long maxLong = c.getTimeInMillis();
		_dp.setMaxDate(maxLong);
	}

	public AlertDialog dateTimePicKerDialog() {
		LinearLayout dateTimeLayout = (LinearLayout) mActivity.getLayoutInflater().inflate(R.layout.dialog_datetimepicker, null);
		mDatePicker = (DatePicker) dateTimeLayout.findViewById(R.id.dp_datepicker);
		initDate(mDatePicker);
		// set date time
		AlertDialog dateTimePickDialog = new AlertDialog.Builder(mActivity).setTitle("选择时间").setView(dateTimeLayout).setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
				DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
				try {
					mChooseDate= dateFormat.parse(mDateTime);
					// Both dates are parsed from yyyy-MM-dd, so the gap is whole days: exactly 7
					// days is 604,800,000 ms and passes, while 8 days is refused. That product
					// still fits in an int. The builder's buttons dismiss the dialog on click, so
					// the toast branches close it too.
					if(mInitDate.getTime() > mChooseDate.getTime()){
						UiUtil.toast("开始时间需在当前时间之后！");
					}else if(mChooseDate.getTime() - mInitDate.getTime() > 1000 * 60 * 60 * 24 * 7){
						UiUtil.toast("开始时间需在当前时间的7天之内！");
					}else {
						// The tag holds the same string as mDateTime, written by the last
						// onDateChanged.
						mResultDate = mDatePicker.getTag(R.id.date_picker_dialog).toString();// onDateChanged 中设置的tag值
						Logger.e("resultData", mResultDate);
						if (mListener != null) {
							mListener.onDateTimePickDialog(mResultDate);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int whichButton) {
			}
		}).show();
		// Seeds mDateTime and the tag from the picker's starting date, so confirming without
		// touching the picker still has a value to parse.
		onDateChanged(null, 0, 0, 0);
		return dateTimePickDialog;
	}

	public interface OnDateTimePickDialogListener {
		public void onDateTimePickDialog(String dateTime);
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// 获得日历实例
		Calendar calendar = Calendar.getInstance();
		// The arguments are ignored and the values are read back from mDatePicker, which is why
		// callers can pass null and zeros. The time of day from getInstance is dropped by the
		// date-only format.
		calendar.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth());
		// 日期显示格式
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		mDateTime = sdf.format(calendar.getTime());
		mDatePicker.setTag(R.id.date_picker_dialog, mDateTime);
		Logger.e("dateTime", mDateTime);
	}

	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		// A time change only re-reads the date, since only the date is formatted.
		onDateChanged(null, 0, 0, 0);
	}
}
