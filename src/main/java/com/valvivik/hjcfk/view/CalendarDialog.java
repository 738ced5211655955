/*
 * Dialog showing a month calendar from which the caller picks one date. The constructor stores the
 * preselected and earliest dates and the layout id, and initView configures the calendar widget. A
 * tap on a day goes through onDateSelected to the listener registered with
 * setOnDateSelectedListener. The inner decorator greys out days before the start date's calendar
 * day.
 */
package com.valvivik.hjcfk.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.util.DensityUtil;
import com.valvivik.hjcfk.view.calendarView.MonthArrayTitleFormatter;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CalendarDialog extends CustomDialog implements OnDateSelectedListener {

	private Date selectedDate;
	private Date startDate;
	public CalendarDialog(Context context,Date selectedDate, Date startDate) {
		super(context);

		// Done in the constructor because window features must be requested before the dialog's
		// content view is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		this.selectedDate = selectedDate;
		this.startDate = startDate;

		setLayoutID(R.layout.dialog_select_time);
	}

	@Override
	public void initView(View view) {
		setCanceledOnTouchOutside(true);

		MaterialCalendarView calendarView = (MaterialCalendarView)view.findViewById(R.id.calendarView);

		calendarView.setTitleFormatter(new MonthArrayTitleFormatter(context.getResources().getTextArray(R.array.months)));
		// setCurrentDate pages the calendar to the month of selectedDate, and setSelectedDate
		// highlights that day.
		calendarView.setCurrentDate(selectedDate);
		calendarView.setSelectedDate(selectedDate);
		calendarView.setOnDateChangedListener(this);
		calendarView.addDecorator(new EnableOneToTenDecorator());
		final View monthViewPager = calendarView.findViewById(R.id.mcv_pager);
		// Adds 28 dp, converted to pixels for this screen, to the pager's existing top padding and
		// keeps the other three sides as they were.
		monthViewPager.setPadding(
				monthViewPager.getPaddingLeft(),
				monthViewPager.getPaddingTop() + (DensityUtil.dp2px(getContext(), 28.0F)),
				monthViewPager.getPaddingRight(),
				monthViewPager.getPaddingBottom()
		);
	}

	@Override
	public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
		// With no listener set, a tap only moves the highlight and the dialog stays open; with
		// one, the day is passed on and the dialog closes.
		if(this.mOnTimeSelectedListener != null){
			mOnTimeSelectedListener.dateSelected(date);
			this.dismiss();
		}
	}

	private onTimeSelectedListener mOnTimeSelectedListener ;
	public interface onTimeSelectedListener{
		void dateSelected(CalendarDay date);
	}
	public void setOnDateSelectedListener(onTimeSelectedListener listener){
		this.mOnTimeSelectedListener = listener;
	}

	// Disables every day before the start date
	private class EnableOneToTenDecorator implements DayViewDecorator {

		public EnableOneToTenDecorator() {
		}

		@Override
		public boolean shouldDecorate(CalendarDay day) {
			Log.e("TAG",day.getDay()+"EnableOneToTenDecorator===" + day.getMonth() + "===" +day.getDay());
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			try {
				// Formatting and re-parsing with yyyy-MM-dd drops the time of day, so a start time
				// of 15:30 becomes 00:00 that day. Days strictly before that midnight are
				// disabled, and the start day stays enabled. A parse failure returns false.
				long format = sdf.parse(sdf.format(startDate)).getTime();
				return day.getDate().getTime() < format;
			}catch (ParseException e){
				e.printStackTrace();
			}
			return false;
		}


		@Override
		public void decorate(DayViewFacade view) {
			// Applied only to days for which shouldDecorate returned true.
			view.setDaysDisabled(true);
		}
	}

}
