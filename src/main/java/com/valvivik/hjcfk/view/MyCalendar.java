/*
 * Draws a month grid: one row of weekday headers, then six rows of seven day cells. Each cell's
 * date is counted from the first of the shown month, stepped back to the Sunday that starts its
 * week. A tap on a day of the shown month updates a start/end date pair, and onDraw circles every
 * in-month day inside that range. In single-select mode a tap sets both dates to the tapped day;
 * in multi-select mode taps alternate between starting a range and closing it, with the two dates
 * ordered so start is earlier. Month navigation moves mShown and copies its month into the static
 * currentMonth, which all instances share.
 */
package com.valvivik.hjcfk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Calendar;
import java.util.Date;

/**
 * 月历：一行星期标题加 6 行日期。单选模式点一下选一天；多选模式第一下定起始日，第二下定结束日（自动排序），
 * 第三下重新开始。每次点本月的日期都回调 OnItemClickListener。
 */
public class MyCalendar extends View {
    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    /**
     * Six rows of seven give 42 cells, enough for any month: a 31-day month that starts on a
     * Saturday fills exactly six week rows.
     */
    private static final int ROWS = 6;

    /** 当前显示的月份，1 到 12 */
    public static int currentMonth;

    /**
     * Kept at midnight on day 1. setCalendarData forces this, and adding whole months to day 1
     * stays on day 1, so dateAt can rely on it and every cell date falls at midnight.
     */
    private final Calendar mShown = Calendar.getInstance();   // 显示月份的 1 号
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mSelectMore;
    /**
     * True means the next multi-select tap starts a new range; false means the start is set and
     * the next tap closes the range. It starts true so the first tap always starts a range.
     */
    private boolean mCompleted = true;
    private Date mSelectedStartDate;
    private Date mSelectedEndDate;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        /**
         * After a single-select tap, or the first tap of a range, all three dates are the same
         * day. After the closing tap, start is on or before end and downDate is one of the two.
         */
        void OnItemClick(Date selectedStartDate, Date selectedEndDate, Date downDate);
    }

    public MyCalendar(Context context) {
        this(context, null);
    }

    public MyCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mBgPaint.setColor(Color.parseColor("#F27243"));
        // New views show today's month, and currentMonth is set before the first draw.
        setCalendarData(new Date());
    }

    public void setSelectMore(boolean selectMore) {
        mSelectMore = selectMore;
    }

    public boolean isSelectMore() {
        return mSelectMore;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    /** 显示 date 所在的月份 */
    public void setCalendarData(Date date) {
        mShown.setTime(date);
        // Day 1 is needed so DAY_OF_WEEK in dateAt gives the number of leading cells from the
        // previous month. Clearing the time makes each cell date equal to a stored selection of
        // the same day under before/after.
        mShown.set(Calendar.DAY_OF_MONTH, 1);
        clearTime(mShown);
        // Calendar.MONTH is zero-based, so adding 1 gives 1 to 12.
        currentMonth = mShown.get(Calendar.MONTH) + 1;
        invalidate();
    }

    /** 例如 "2016-1" */
    public String getYearAndmonth() {
        return mShown.get(Calendar.YEAR) + "-" + (mShown.get(Calendar.MONTH) + 1);
    }

    public String clickLeftMonth() {
        // Calendar rolls the year: stepping back from January gives December of the previous year,
        // and day 1 exists in every month.
        mShown.add(Calendar.MONTH, -1);
        currentMonth = mShown.get(Calendar.MONTH) + 1;
        invalidate();
        return getYearAndmonth();
    }

    public String clickRightMonth() {
        mShown.add(Calendar.MONTH, 1);
        currentMonth = mShown.get(Calendar.MONTH) + 1;
        invalidate();
        return getYearAndmonth();
    }

    private static void clearTime(Calendar c) {
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
    }

    // 第 index 格（0..41）的日期，从显示月 1 号所在那周的周日算起
    private Calendar dateAt(int index) {
        Calendar c = (Calendar) mShown.clone();
        // Worked example: if the 1st is a Wednesday, DAY_OF_WEEK is 4 and SUNDAY is 1, so the
        // offset is 3. Index 0 is then the 1st minus 3 days (the Sunday before), index 3 is the
        // 1st, and high indexes run into the next month.
        c.add(Calendar.DAY_OF_MONTH, index - (mShown.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
        return c;
    }

    private float rowHeight() {
        // The view height is split into ROWS + 1 equal rows; the first row holds the weekday
        // header.
        return getHeight() / (float) (ROWS + 1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Each row is 0.8 of a column width, for seven rows; for example, a width of 700 gives a
        // column of 100, a row of 80 and a height of 560. An exact height spec overrides this, and
        // rowHeight then stretches the rows to fit.
        int height = (int) (width / 7f * 0.8f * (ROWS + 1));
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / 7f;
        float row = rowHeight();
        mTextPaint.setTextSize(row * 0.4f);
        // ascent is negative and descent positive, so this offset moves the baseline down until
        // the middle of the glyph lies on the cell centre.
        float textOffset = -(mTextPaint.ascent() + mTextPaint.descent()) / 2f;
        mTextPaint.setColor(Color.parseColor("#999999"));
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEK[i], cell * i + cell / 2f, row / 2f + textOffset, mTextPaint);
        }
        for (int i = 0; i < ROWS * 7; i++) {
            Calendar c = dateAt(i);
            float cx = cell * (i % 7) + cell / 2f;
            float cy = row * (i / 7 + 1) + row / 2f;
            boolean inMonth = c.get(Calendar.MONTH) == mShown.get(Calendar.MONTH);
            // Days from the neighbouring months are never highlighted, even when they fall inside
            // the selected range.
            boolean selected = inMonth && isSelected(c.getTime());
            if (selected) {
                canvas.drawCircle(cx, cy, Math.min(cell, row) * 0.45f, mBgPaint);
            }
            mTextPaint.setColor(selected ? Color.WHITE : inMonth ? Color.parseColor("#333333") : Color.parseColor("#CCCCCC"));
            canvas.drawText(String.valueOf(c.get(Calendar.DAY_OF_MONTH)), cx, cy + textOffset, mTextPaint);
        }
    }

    private boolean isSelected(Date date) {
        if (mSelectedStartDate == null) {
            return false;
        }
        // The range includes both ends; a missing end counts as a single-day range.
        Date end = mSelectedEndDate == null ? mSelectedStartDate : mSelectedEndDate;
        return !date.before(mSelectedStartDate) && !date.after(end);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // DOWN and MOVE still return true: without consuming DOWN the view would not receive the
        // later UP.
        if (event.getAction() != MotionEvent.ACTION_UP) {
            return true;
        }
        int col = (int) (event.getX() / (getWidth() / 7f));
        // Subtracting 1 skips the header row, so a tap on the weekday titles gives -1 and is
        // rejected below.
        int line = (int) (event.getY() / rowHeight()) - 1;
        if (col < 0 || col > 6 || line < 0 || line >= ROWS) {
            return true;
        }
        Calendar c = dateAt(line * 7 + col);
        // Taps on greyed days from the neighbouring months change nothing and fire no callback.
        if (c.get(Calendar.MONTH) != mShown.get(Calendar.MONTH)) {
            return true;
        }
        Date downDate = c.getTime();
        if (mSelectMore && !mCompleted) {
            // Closing tap: if it falls before the start, the two swap. For example, tapping the
            // 10th and then the 5th gives start 5 and end 10; tapping the same day twice gives a
            // one-day range.
            if (downDate.before(mSelectedStartDate)) {
                mSelectedEndDate = mSelectedStartDate;
                mSelectedStartDate = downDate;
            } else {
                mSelectedEndDate = downDate;
            }
            mCompleted = true;
        } else {
            mSelectedStartDate = downDate;
            mSelectedEndDate = downDate;
            // In multi-select mode this leaves the range open for the closing tap. In
            // single-select mode it stays true, so every tap starts fresh.
            mCompleted = !mSelectMore;
        }
        invalidate();
        if (mOnItemClickListener != null) {
            mOnItemClickListener.OnItemClick(mSelectedStartDate, mSelectedEndDate, downDate);
        }
        return true;
    }
}
