/*
 * Lets the user pick a date range on a MyCalendar in multi-select mode, with arrow buttons that
 * step the month and rewrite the month/year title. The calendar's item listener stores each pick
 * in startDate and endDate. The confirm button checks that both dates fall in the month MyCalendar
 * reports as current, then finishes with result code 200 and "startdate"/"enddate" extras in
 * yyyy-MM-dd form. If nothing was picked, both default to today. A cross-month pick instead posts
 * CHOOSE_ERR_DATE to InnerHandler, which shows a toast and leaves the screen open.
 */
package com.valvivik.hjcfk.other.activity;

import android.app.Activity;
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

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.util.Logger;
import com.valvivik.hjcfk.util.UiUtil;
import com.valvivik.hjcfk.view.MyCalendar;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CalendarActivity extends Activity {
    private static final String TAG = "CalendarActivity";
    private static final int CHOOSE_ERR_DATE = 1000;
    /**
     * Static and public, so it outlives this instance. It stays 0 until the first delayed read of
     * the content view's width runs.
     */
    public static int width;
    private Button mCancelBtn;
    private Button mSureBtn;
    private Handler handler;
    private ImageButton mLeftBtn;
    private TextView mDateTV;
    private ImageButton mRightTV;
    private MyCalendar mCalendar;
    private Date startDate;
    private Date endDate;
    private SimpleDateFormat sdf;
    private int currentMonth;
    private String startdate;
    private String enddate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.color.content_bg);
        setContentView(R.layout.activity_calendar);
        // Created before init() so that the confirm button's listener can post to it.
        handler = new InnerHandler(this);
        Display display = getWindowManager().getDefaultDisplay();
        Logger.i("TAG", "display=" + display.getWidth());
        final View v = findViewById(android.R.id.content);
        // 布局完成后延迟记录内容区域宽度，供日历控件使用
        v.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The layout listener is never removed, so after every layout pass the width is
                // read again 300 ms later.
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

    private void init() {
        mCancelBtn = (Button) findViewById(R.id.btn_cancel);
        mSureBtn = (Button) findViewById(R.id.btn_sure);
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        mCalendar = (MyCalendar) findViewById(R.id.mycalendar);
        mCalendar.setSelectMore(true);
        mLeftBtn = (ImageButton) findViewById(R.id.ibtn_left);
        mDateTV = (TextView) findViewById(R.id.tv_center);
        mRightTV = (ImageButton) findViewById(R.id.ibtn_right);


        Date date;
        try {
            // The calendar opens on today's month; if parsing fails, it keeps whatever date it
            // already held.
            date = format.parse(format.format(new Date()));
            // Formatting and then parsing today's date drops the time of day, so the calendar
            // receives midnight of today.
            mCalendar.setCalendarData(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The calendar's "year-month" string is split and shown month first. Both parts must be
        // present, or indexing ya[1] throws.
        String[] ya = mCalendar.getYearAndmonth().split("-");
        mDateTV.setText(ya[1] + "月" + ya[0] + "年");

        mLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 切换到上个月
                String[] ya = mCalendar.clickLeftMonth().split("-");
                mDateTV.setText(ya[1] + "月" + ya[0] + "年");

            }
        });
        mRightTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the left button, moving forward one month through clickRightMonth.
                String[] ya = mCalendar.clickRightMonth().split("-");
                mDateTV.setText(ya[1] + "月" + ya[0] + "年");
            }
        });
        //控件的日期选择监听
        mCalendar.setOnItemClickListener(new MyCalendar.OnItemClickListener() {
            @Override
            public void OnItemClick(Date selectedStartDate,
                                    Date selectedEndDate, Date downDate) {
                // Because init() calls setSelectMore(true), this branch is taken unless the
                // calendar's flag changes later.
                if (mCalendar.isSelectMore()) {
                    // 多选状态
                    startDate = selectedStartDate;
                    endDate = selectedEndDate;

                } else {
                    // 单选状态
                    UiUtil.toast(format.format(downDate));
                    startDate = downDate;
                    endDate = downDate;

                }
            }

        });
        sdf = new SimpleDateFormat("yyyy-MM-dd");
        mSureBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Date.getMonth() is zero-based, hence the +1 in the checks below. For example, a
                // start date in March gives 2 + 1 = 3, which must equal currentMonth.
                currentMonth = MyCalendar.currentMonth;
                if (null == startDate || null == endDate) {
                    //未选择日期时默认为今天
                    startdate = sdf.format(new Date());
                    enddate = startdate;
                } else {
                    //禁止跨月选择
                    if (startDate.getMonth() + 1 != currentMonth) {
                        handler.sendEmptyMessage(CHOOSE_ERR_DATE);
                        return;
                    }
                    if (endDate.getMonth() + 1 != currentMonth) {
                        handler.sendEmptyMessage(CHOOSE_ERR_DATE);
                        return;
                    }

                    startdate = sdf.format(startDate);
                    enddate = sdf.format(endDate);
                }
                // Result code 200 is used instead of RESULT_OK, so callers must test for 200. Both
                // extras are always set on this path.
                Intent intent = new Intent();
                intent.putExtra("startdate", startdate);
                intent.putExtra("enddate", enddate);
                CalendarActivity.this.setResult(200, intent);
                Logger.d(TAG, startdate + "====================" + enddate);
                finish();
            }
        });
        mCancelBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Finishing without setResult leaves the caller with RESULT_CANCELED and no dates.
                finish();
            }
        });
    }

    /**
     * 通过弱引用持有 Activity，避免内存泄漏。
     */
    private static final class InnerHandler extends Handler {
        private final WeakReference<CalendarActivity> mActivityRef;

        public InnerHandler(CalendarActivity activity) {
            mActivityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The activity is checked only to see whether it still exists. Once it has been
            // collected, the message goes to the base Handler, and unknown codes are ignored.
            CalendarActivity activity = mActivityRef.get();
            if (activity == null) {
                super.handleMessage(msg);
            } else {
                switch (msg.what) {
                    case CHOOSE_ERR_DATE:
                        UiUtil.toast("不能跨月选择");
                        break;
                    default:
                }
            }
        }
    }
}
