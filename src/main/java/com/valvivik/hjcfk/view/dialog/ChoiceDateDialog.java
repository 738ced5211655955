/*
 * Presents a date picker built from three WheelViews: a year wheel with two relative entries
 * ("今年", "去年"), a month wheel 1–12 and a day wheel 1–31. The constructor inflates the layout,
 * stops Back from cancelling, and runs initView, then initData, then initListener, so the wheels
 * are found before adapters and listeners attach. Scroll-finish listeners copy each wheel's
 * position into mChoiceYear, mChoiceMonth and mChoiceDay. The confirm button packs those values,
 * together with the caller's year string, into a ChoiceDateBean for the delegate. Month and day
 * start at today's date and the year at index 0.
 */
package com.valvivik.hjcfk.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.kitchen.model.ChoiceDateBean;
import com.valvivik.hjcfk.util.DateUtil;
import com.valvivik.hjcfk.view.wheelview.ArrayWheelAdapter;
import com.valvivik.hjcfk.view.wheelview.OnWheelScrollListener;
import com.valvivik.hjcfk.view.wheelview.WheelView;

import java.util.ArrayList;
import java.util.Arrays;

public class ChoiceDateDialog extends Dialog {

    private WheelView mYearWV;
    private WheelView mMonthWV;
    private WheelView mDayWV;
    /**
     * Year wheel labels; mChoiceYear stores an index into this array, not a calendar year, so 0
     * means the first entry and 1 the second.
     */
    private String[] mYearArr = {"今年", "去年"};
    /**
     * Filled in initData with the strings "1" to "12"; the month and day choices are kept as these
     * label strings, not as ints.
     */
    private String[] mMonthArr = new String[12];
    private String[] mDayArr = new String[31];
    private TextView cancelBtn;
    private TextView sureBtn;
    private ChoiceDateDialogDelegate delegate;
    private int mChoiceYear = 0;
    private String mChoiceMonth = "1";
    private String mChoiceDay = "1";

    /**
     * Caller-supplied year string, passed unchanged into the ChoiceDateBean alongside the year
     * index.
     */
    private String mCurrentYear;

    public ChoiceDateDialog(Context context, String currentYear) {
        super(context);
        mCurrentYear = currentYear;
        // The cast means the dialog must be built from an Activity; any other Context throws
        // ClassCastException here.
        setOwnerActivity((Activity) context);
        setContentView(R.layout.dialog_choicedate);
        setTitle("健康证生效时间");
        // Back cannot dismiss the dialog, so only the cancel and confirm buttons close it.
        setBackCancel(false);
        initView();
    }

    private void initView() {
        mYearWV = (WheelView) findViewById(R.id.wv_year);
        mMonthWV = (WheelView) findViewById(R.id.wv_month);
        mDayWV = (WheelView) findViewById(R.id.wv_day);
        cancelBtn = (TextView) findViewById(R.id.btn_cancel);
        sureBtn = (TextView) findViewById(R.id.btn_sure);

        mYearWV.setCenterDrawable(getContext().getResources().getDrawable(R.drawable.bg_choicedatetime_center));
        mMonthWV.setCenterDrawable(getContext().getResources().getDrawable(R.drawable.bg_choicedatetime_center));
        mDayWV.setCenterDrawable(getContext().getResources().getDrawable(R.drawable.bg_choicedatetime_center));

        initData();
    }

    private void initData() {
        // Labels are 1-based: index i holds i+1, so index 0 is "1" and index 11 is "12".
        for (int i = 0, l = mMonthArr.length; i < l; i++) {
            mMonthArr[i] = i + 1 + "";
        }
        for (int i = 0, l = mDayArr.length; i < l; i++) {
            mDayArr[i] = i + 1 + "";
        }
        // Each adapter gets its own ArrayList copy of the label array.
        ArrayWheelAdapter<String> yearWVAdapter = new ArrayWheelAdapter<>(getContext(), new ArrayList<>(Arrays.asList(mYearArr)));
        ArrayWheelAdapter<String> monthWVAdapter = new ArrayWheelAdapter<>(getContext(), new ArrayList<>(Arrays.asList(mMonthArr)));
        ArrayWheelAdapter<String> dayWVAdapter = new ArrayWheelAdapter<>(getContext(), new ArrayList<>(Arrays.asList(mDayArr)));

        yearWVAdapter.setItemResource(R.layout.item_selecttimespinner);
        monthWVAdapter.setItemResource(R.layout.item_selecttimespinner);
        dayWVAdapter.setItemResource(R.layout.item_selecttimespinner);

        yearWVAdapter.setTextSize(20);
        monthWVAdapter.setTextSize(20);
        dayWVAdapter.setTextSize(20);

        mYearWV.setViewAdapter(yearWVAdapter);
        mMonthWV.setViewAdapter(monthWVAdapter);
        mDayWV.setViewAdapter(dayWVAdapter);

        mYearWV.setVisibleItems(3);
        mMonthWV.setVisibleItems(3);
        mDayWV.setVisibleItems(3);

        mYearWV.setSoundEffectsEnabled(false);
        mMonthWV.setSoundEffectsEnabled(false);
        mDayWV.setSoundEffectsEnabled(false);

        // 默认显示当前日期
        int currentMonth = DateUtil.getMonth();
        int currentDay = DateUtil.getDay();

        // Clamps today's month and day into the wheel ranges before they become indexes; a day of
        // 0 becomes 1 (index 0), and 32 would become 31 (index 30).
        if (currentMonth < 1) {
            currentMonth = 1;
        }
        if (currentDay < 1) {
            currentDay = 1;
        }
        if (currentMonth > 12) {
            currentMonth = 12;
        }
        if (currentDay > 31) {
            currentDay = 31;
        }
        // Seeds the chosen values directly, because the scroll listeners are only added later in
        // initListener and cannot see this initial positioning; without it, confirming untouched
        // wheels would send the "1" defaults.
        mChoiceMonth = currentMonth + "";
        mChoiceDay = currentDay + "";
        // The wheel index is the label minus one, so month 7 goes to item 6.
        mMonthWV.setCurrentItem(currentMonth - 1);
        mDayWV.setCurrentItem(currentDay - 1);

        initListener();
    }

    private void initListener() {
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });

        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog before notifying; with no delegate set, the confirm press only
                // closes it.
                cancel();
                if (delegate != null) {
                    ChoiceDateBean choiceDate = new ChoiceDateBean(mChoiceYear, mChoiceMonth, mChoiceDay, mCurrentYear);
                    delegate.getDate(choiceDate);
                }
            }
        });

        mYearWV.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Only positions inside the array are accepted; otherwise mChoiceYear keeps its
                // previous index.
                if (!isOutOfBorder(wheel, mYearArr)) {
                    mChoiceYear = wheel.getCurrentItem();
                }
            }
        });

        mMonthWV.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Stores the label string rather than the position, so position 2 gives "3".
                if (!isOutOfBorder(wheel, mMonthArr)) {
                    mChoiceMonth = mMonthArr[wheel.getCurrentItem()];
                }
            }
        });

        mDayWV.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                if (!isOutOfBorder(wheel, mDayArr)) {
                    mChoiceDay = mDayArr[wheel.getCurrentItem()];
                }
            }
        });
    }

    /**
     * Returns true when the wheel or array is null, or when the position is at or past the array
     * length; callers then skip updating their stored choice.
     */
    private boolean isOutOfBorder(WheelView wheel, String[] arr){
        boolean result = true;
        if (wheel != null && arr != null){
            int position = wheel.getCurrentItem();
            if (position < arr.length) {
                result = false;
            }
        }
        return result;
    }

    /**
     * These getters return the last values stored by initData or the scroll listeners, without
     * building a bean.
     */
    public int getChoiceYear(){
        return mChoiceYear;
    }

    public String getChoiceMonth(){
        return mChoiceMonth;
    }

    public String getChoiceDay(){
        return mChoiceDay;
    }



    /**
     * Sets whether Back cancels the dialog and installs a key listener that returns false, so it
     * consumes no key and events continue to normal handling.
     */
    public void setBackCancel(boolean backCancelable) {
        setCancelable(backCancelable);
        setOnKeyListener(new OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                return false;
            }
        });
    }

    /**
     * Consumes centre-dpad and Enter presses so they never reach the dialog's views; every other
     * key goes through normal dispatch.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                return true;
            default:
                return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Callback for the confirmed selection, called only from the confirm button after the dialog
     * has been cancelled.
     */
    public interface ChoiceDateDialogDelegate {
       public void getDate(ChoiceDateBean choiceDateBean);
    }

    public ChoiceDateDialogDelegate getDelegate() {
        return delegate;
    }

    public void setDelegate(ChoiceDateDialogDelegate delegate) {
        this.delegate = delegate;
    }
}
