/*
 * A dialog with a wheel for picking an integer price between a minimum and a maximum, both
 * included. refreshData builds one text label per integer and installs them on the wheel. The
 * chosen price lives in mCurrentFee: it is the minimum plus the wheel's index, computed on each
 * refresh and each time scrolling stops. Sure closes the dialog and then reports mCurrentFee to
 * the delegate, while Cancel only closes it.
 */
package com.valvivik.hjcfk.dish.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.view.wheelview.ArrayWheelAdapter;
import com.valvivik.hjcfk.view.wheelview.OnWheelScrollListener;
import com.valvivik.hjcfk.view.wheelview.WheelView;

import java.util.ArrayList;
import java.util.Arrays;

public class EditStapleFoodPriceDialog extends Dialog implements View.OnClickListener, OnWheelScrollListener {

    private WheelView mFeeWV;
    private TextView mCancelTV;
    private TextView mSureTV;

    /**
     * Price currently chosen. For example, with a range of 5 to 10 and the wheel on index 2, this
     * is 7.
     */
    private int mCurrentFee;

    private int mMinFee;
    private int mMaxFee;

    private StapleFoodPriceDelegate mDelegate;

    public static final EditStapleFoodPriceDialog newDialog(Context context, int minFee, int maxFee, StapleFoodPriceDelegate mDelegate) {
        EditStapleFoodPriceDialog result = new EditStapleFoodPriceDialog(context, minFee, maxFee);
        result.setDelegate(mDelegate);
        return result;
    }

    public EditStapleFoodPriceDialog(Context context, int minFee, int maxFee) {
        super(context, R.style.com_cheng_dialog);
        setOwnerActivity((Activity) context);
        setContentView(R.layout.dialog_edit_staplefoodprice);
        setCancelable(false);
        // The bounds have to be stored before initView, since initView calls refreshData with
        // them.
        mMinFee = minFee;
        mMaxFee = maxFee;
        initView();
        initListener();
    }

    private void initView() {
        mCancelTV = (TextView) findViewById(R.id.tv_cancel);
        mSureTV = (TextView) findViewById(R.id.tv_sure);
        mFeeWV = (WheelView) findViewById(R.id.wv_price);
        // The center drawable is also set again inside refreshData each time the data changes.
        mFeeWV.setCenterDrawable(getContext().getResources().getDrawable(R.drawable.bg_increase_distrifee_wv));
        refreshData(mMinFee, mMaxFee);
    }

    private void initListener() {
        mCancelTV.setOnClickListener(this);
        mSureTV.setOnClickListener(this);
        mFeeWV.addScrollingListener(this);
    }

    public void setDelegate(StapleFoodPriceDelegate mDelegate) {
        this.mDelegate = mDelegate;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sure:
                confirmIncrease();
                break;
            case R.id.tv_cancel:
                cancel();
                break;
        }
    }

    private void confirmIncrease() {
        // The dialog closes before the delegate is called, so the delegate runs with the dialog
        // already dismissed.
        cancel();
        if (mDelegate != null) {
            mDelegate.confirmPrice(mCurrentFee);
        }
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {

    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        // The length is max minus min plus one. For 5 to 10 that gives 6 entries, indexes 0 to 5.
        // An index outside that keeps the previous price.
        if (!isOutOfBorder(wheel, mMaxFee - mMinFee + 1)) {
            mCurrentFee = mMinFee + wheel.getCurrentItem();
        }
    }

    /**
     * Returns false only when the wheel exists, the length is nonzero and the current index is
     * below the length. It returns true in every other case.
     */
    private boolean isOutOfBorder(WheelView wheel, int dataLen) {
        boolean result = true;
        if (wheel != null && dataLen != 0) {
            int currentItem = wheel.getCurrentItem();
            if (currentItem < dataLen) {
                result = false;
            }
        }
        return result;
    }

    public void refreshData(int minFee, int maxFee) {
        mMinFee = minFee;
        mMaxFee = maxFee;
        int range = maxFee - minFee;
        // When maxFee is below minFee, the method returns after storing the bounds and leaves the
        // wheel entries and mCurrentFee as they were.
        if (range < 0) {
            return;
        }
        String[] feeArr = new String[range + 1];
        // fee runs from minFee to maxFee while i runs from 0 to range, so 3 to 5 yields "3", "4"
        // and "5" at indexes 0, 1 and 2.
        for (int fee = minFee, i = 0; fee <= maxFee; fee++, i++) {
            feeArr[i] = "" + fee;
        }
        ArrayWheelAdapter<String> feeWVAdapter = new ArrayWheelAdapter<>(getContext(), new ArrayList<>(Arrays.asList(feeArr)));
        feeWVAdapter.setItemResource(R.layout.item_selectfeespinner);
        feeWVAdapter.setTextSize(20);
        mFeeWV.setCenterDrawable(getContext().getResources().getDrawable(R.drawable.bg_increase_distrifee_wv));

        mFeeWV.setViewAdapter(feeWVAdapter);
        // The wheel shows three entries at once, with the chosen one in the middle over the center
        // drawable.
        mFeeWV.setVisibleItems(3);
        mFeeWV.setSoundEffectsEnabled(false);
        // Keeps the wheel's current entry as the selection, falling back to the minimum when that
        // entry is past the new range.
        mCurrentFee = minFee;
        if (!isOutOfBorder(mFeeWV, range + 1)) {
            mCurrentFee = minFee + mFeeWV.getCurrentItem();
        }
    }

    public interface StapleFoodPriceDelegate {
        void confirmPrice(int price);
    }
}
