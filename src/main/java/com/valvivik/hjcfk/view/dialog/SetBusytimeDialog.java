/*
 * Lets the user pick a busy duration in minutes from a wheel and returns the chosen minute value
 * to a delegate. The caller fills the wheel with setData; the int[] form turns the minute array
 * into labels and then calls the list form to install the adapter. The current wheel position is
 * kept in mCurrentPosition and updated when a scroll ends. It is reset to 0 both when data is
 * loaded and whenever the dialog is cancelled. The back key cannot close the dialog; both buttons
 * log click events and cancel it.
 */
package com.valvivik.hjcfk.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.util.statistics.HJClickAgent;
import com.valvivik.hjcfk.view.wheelview.ArrayWheelAdapter;
import com.valvivik.hjcfk.view.wheelview.OnWheelScrollListener;
import com.valvivik.hjcfk.view.wheelview.WheelView;

import java.util.ArrayList;

/**
 * MyDialog设置忙碌时间
 *
 */
public class SetBusytimeDialog extends Dialog {
    private SetBusytimeDelegate mDelegate;
    private TextView mTitleTV;
    private WheelView mTimeWV;
    private TextView mCancelTV;
    private TextView mSureTV;
    private int mCurrentPosition;
    /**
     * Minute values indexed like the wheel rows, so row i confirms mMinuteArr[i].
     */
    private int[] mMinuteArr;

    public SetBusytimeDialog(Context context) {
        super(context, R.style.com_cheng_dialog);
        setOwnerActivity((Activity) context);
        setContentView(R.layout.dialog_setbusytime);
        setCancelable(false);
        initView();
        initListener();
    }

    private void initView() {
        mTitleTV = (TextView) findViewById(R.id.tv_title);
        mTimeWV = (WheelView) findViewById(R.id.wv_time);
        mCancelTV = (TextView) findViewById(R.id.tv_cancel);
        mSureTV = (TextView) findViewById(R.id.tv_sure);

        mTimeWV.setCenterDrawable(getContext().getResources().getDrawable(R.drawable.bg_choicedatetime_center));
    }

    private void initListener() {
        mCancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HJClickAgent.onEvent(getContext(), "set_busytime_cancle");
                HJClickAgent.onEvent(getContext(), "reset_busytime_cancle");

                SetBusytimeDialog.this.cancel();
            }
        });
        mSureTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HJClickAgent.onEvent(getContext(), "set_busytime_confirm");
                HJClickAgent.onEvent(getContext(), "reset_busytime_confirm");

                // The position is read before cancel because cancel resets mCurrentPosition to 0;
                // reading it afterwards would always report the first row.
                final int position = mCurrentPosition;
                SetBusytimeDialog.this.cancel();
                // Example: minutes {0, 15, 30} with row 2 selected sends 30; a position at or past
                // the array length sends nothing.
                if (null != mDelegate && null != mMinuteArr && mMinuteArr.length > position) {
                    mDelegate.getSelectTime(mMinuteArr[position]);
                }
            }
        });

        mTimeWV.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                mCurrentPosition = wheel.getCurrentItem();
            }
        });
    }

    public void setTitle(String title) {
        mTitleTV.setText(title);
    }

    /**
     * The first row is always labelled as not busy, whatever minuteArr[0] holds, and rows from 1
     * on show the minute counts. Example: {0, 15, 30} gives three rows. An array of length 0 or 1
     * is still stored, but no adapter is set.
     */
    public void setData(int[] minuteArr) {
        mMinuteArr = minuteArr;
        if (null != minuteArr && minuteArr.length > 1) {
            ArrayList<String> list = new ArrayList<String>();
            list.add("不繁忙");
            final int len = minuteArr.length;
            for (int i = 1; i < len; i++) {
                list.add(minuteArr[i] + "分钟");
            }
            setData(list);
        }
    }

    public void setData(ArrayList<String> timeList) {
        if (null == timeList || 0 == timeList.size()) {
            return;
        }

        ArrayWheelAdapter<String> timeWVAdapter = new ArrayWheelAdapter<String>(getContext(), timeList);
        timeWVAdapter.setItemResource(R.layout.item_selecttimespinner);
        timeWVAdapter.setTextSize(20);
        mTimeWV.setViewAdapter(timeWVAdapter);
        mTimeWV.setVisibleItems(3);
        mTimeWV.setSoundEffectsEnabled(false);
        // Loading data resets the stored position, so setCurrentPosition has to be called after
        // setData.
        mCurrentPosition = 0;
    }

    /**
     * Changes only the stored position, not the row the wheel shows.
     */
    public void setCurrentPosition(int currentPosition) {
        mCurrentPosition = currentPosition;
    }

    /**
     * Resetting here means the next show starts at item 0. The stored position is reset as
     * well.
     */
    @Override
    public void cancel() {
        if (null != mTimeWV) {
            mTimeWV.setCurrentItem(0);
        }
        mCurrentPosition = 0;
        super.cancel();
    }

    private boolean isOutOfBorder(WheelView wheel, int dataLen) {
        boolean isOutOfBorder = true;

        if (null == wheel || 0 == dataLen) {
            return isOutOfBorder;
        }

        return wheel.getCurrentItem() < dataLen ? !isOutOfBorder : isOutOfBorder;
    }

    public interface SetBusytimeDelegate {
        void getSelectTime(int minute);
    }

    public SetBusytimeDelegate getDelegate() {
        return mDelegate;
    }

    public void setDelegate(SetBusytimeDelegate mDelegate) {
        this.mDelegate = mDelegate;
    }
}
