package com.valvivik.hjcfk.view.calendarView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.format.TitleFormatter;

/**
 * Calendar title as year then month label from the given array, e.g. "2017年三月".
 */
public class MonthArrayTitleFormatter implements TitleFormatter {
    private final CharSequence[] monthLabels;

    public MonthArrayTitleFormatter(CharSequence[] monthLabels) {
        this.monthLabels = monthLabels;
    }

    @Override
    public CharSequence format(CalendarDay day) {
        // getMonth() is used directly as the index, so monthLabels needs an entry for every value
        // it returns.
        return day.getYear() + "年" + monthLabels[day.getMonth()];
    }
}
