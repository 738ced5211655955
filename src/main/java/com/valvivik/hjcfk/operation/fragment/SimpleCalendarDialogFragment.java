/*
 * Shows a dialog holding a MaterialCalendarView inflated from dialog_select_time. The calendar's
 * month titles come from the months string array, and today is preselected. The fragment registers
 * itself as the date-selection listener. A decorator disables every day before today. The calendar
 * asks the decorator about each day shown, and calls decorate on the days for which shouldDecorate
 * returned true.
 */
package com.valvivik.hjcfk.operation.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.view.calendarView.MonthArrayTitleFormatter;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * description : 日历
 */
public class SimpleCalendarDialogFragment extends DialogFragment implements OnDateSelectedListener {

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_select_time, container, false);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The cast assumes the calendarView id in dialog_select_time is a MaterialCalendarView.
        MaterialCalendarView widget = (MaterialCalendarView) view.findViewById(R.id.calendarView);

        // getActivity() must be non-null here, which holds once the view is attached.
        widget.setTitleFormatter(new MonthArrayTitleFormatter(getActivity().getResources().getTextArray(R.array.months)));

        Calendar instance = Calendar.getInstance();

        widget.setSelectedDate(instance.getTime());

        widget.setOnDateChangedListener(this);

        widget.addDecorator(new EnableOneToTenDecorator());
    }

    @Override
    public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {

    }

    /**
     * 不是过去的时间都可以选择
     */
    private static class EnableOneToTenDecorator implements DayViewDecorator {


        public EnableOneToTenDecorator() {

        }

        /**
         * Returns true, which disables the day, only for dates strictly before midnight today.
         * Formatting now as yyyy-MM-dd and parsing it back drops the time of day. For example, at
         * 15:30 the cutoff becomes today at 00:00, so yesterday is disabled and today stays
         * enabled. A ParseException falls through to false, which leaves the day enabled.
         */
        @Override
        public boolean shouldDecorate(CalendarDay day) {
            Log.e("TAG", day.getDay() + "EnableOneToTenDecorator===" + day.getMonth() + "===" + day.getDay());

            // The formatter uses the default locale and time zone, so the midnight cutoff is local
            // midnight.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");//转换格式

            try {
                String data_new = simpleDateFormat.format(new Date());

                long nowdata_long = simpleDateFormat.parse(data_new).getTime();

                if (day.getDate().getTime() < nowdata_long) {

                    return true;
                }

            } catch (ParseException e) {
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
