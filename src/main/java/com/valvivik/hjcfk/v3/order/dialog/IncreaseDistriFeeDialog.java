/*
 * Shows a non-cancelable dialog with a wheel for picking a tip amount on top of an order's base
 * delivery fee, and reports the choice to a delegate. The wheel lists every whole amount from the
 * minimum to the maximum fee, so the wheel's item index plus the minimum gives the fee. The
 * selected fee is held in one field: refreshData resets it to the minimum, each finished scroll
 * updates it, and the confirm button passes it on. Callers should set the delegate before the user
 * confirms, or the choice is dropped.
 */
package com.valvivik.hjcfk.v3.order.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.v3.order.model.OrderDetail;
import com.valvivik.hjcfk.view.wheelview.ArrayWheelAdapter;
import com.valvivik.hjcfk.view.wheelview.OnWheelScrollListener;
import com.valvivik.hjcfk.view.wheelview.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class IncreaseDistriFeeDialog extends Dialog implements View.OnClickListener , OnWheelScrollListener {

    /**
     * Only builds the dialog; the caller still has to call setDelegate and show it.
     */
    public static final IncreaseDistriFeeDialog newDialog(Context context, OrderDetail orderDetail, int minFee, int maxFee) {
        IncreaseDistriFeeDialog dialog = new IncreaseDistriFeeDialog(context, orderDetail, minFee, maxFee);
        return dialog;
    }

    private OrderDetail mOrder;
    private TextView mTitleTV;
    private TextView mCancelTV;
    private TextView mSureTV;
    private WheelView mFeeWV;
    private int mCurrentFee;//当前所选择的加收金额
    private int mMinFee;//最低加收金额
    private int mMaxFee;//最高加收金额

    /**
     * The context must be an Activity because of the cast, or a ClassCastException is thrown. The
     * layout is set before initView because initView looks its views up in that layout. Back
     * presses do not close the dialog, so only the two buttons do.
     */
    public IncreaseDistriFeeDialog(Context context, OrderDetail order, int minFee, int maxFee) {
        super(context, R.style.com_cheng_dialog);
        setOwnerActivity((Activity) context);
        setContentView(R.layout.dialog_increase_distrifee);
        setCancelable(false);
        this.mOrder = order;
        this.mMinFee = minFee;
        this.mMaxFee = maxFee;
        initView();
        initListener();
    }

    private void initView() {
        mTitleTV = (TextView) findViewById(R.id.tv_title);
        mCancelTV = (TextView) findViewById(R.id.tv_cancel);
        mSureTV = (TextView) findViewById(R.id.tv_sure);
        mFeeWV = (WheelView) findViewById(R.id.wv_price);
        mFeeWV.setCenterDrawable(getContext().getResources().getDrawable(R.drawable.bg_increase_distrifee_wv));
        // The title shows the order's base delivery fee ahead of the wheel of extra amounts.
        mTitleTV.setText("基础配送费¥" + mOrder.getDeliver_fee() + "，小费加至");
        refreshData(mMinFee, mMaxFee);
    }

    private void initListener() {
        mCancelTV.setOnClickListener(this);
        mSureTV.setOnClickListener(this);
        mFeeWV.addScrollingListener(this);
    }

    public void setTitle(String title) {
        mTitleTV.setText(title);
    }

    private IncreaseDistriFeeDelegate mDelegate;

    public void setDelegate(IncreaseDistriFeeDelegate delegate) {
        mDelegate = delegate;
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

    /**
     * The dialog is closed first and then the fee held in mCurrentFee is reported. If the user
     * never scrolled, that fee is the minimum set by refreshData.
     */
    private void confirmIncrease() {
        cancel();
        if (mDelegate != null) {
            mDelegate.confirmIncrease(mCurrentFee);
        }
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {

    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        // The item count is max minus min plus one. For example, with min 2 and max 5 there are 4
        // items, and index 2 gives a fee of 4.
        if (!isOutOfBorder(wheel, mMaxFee - mMinFee + 1)) {
            mCurrentFee = mMinFee + wheel.getCurrentItem();
        }
    }

    /**
     * Returns true when the wheel is null, when there are no items, or when the current index is
     * not below the item count. A false result means the index can be mapped to a fee.
     */
    private boolean isOutOfBorder(WheelView wheel, int dataLen) {
        boolean isOutBorder = true;
        if (wheel != null && dataLen != 0) {
            int current = wheel.getCurrentItem();
            if (current < dataLen) {
                isOutBorder = false;
            }
        }
        return isOutBorder;
    }

    /**
     * The new bounds are stored even when max is below min. In that case no adapter is built and
     * the wheel and selected fee stay as they were.
     */
    public void refreshData(int minFee, int maxFee) {
        mMinFee = minFee;
        mMaxFee = maxFee;
        List<String> data = null;
        String[] feeArr;
        ArrayWheelAdapter<String> feeWVAdapter;
        int totalCount = maxFee - minFee;
        if (totalCount >= 0) {
            feeArr = new String[totalCount + 1];
            int cursor = 0;
            // Fills one label per whole amount in order. For example, min 2 and max 5 give the
            // labels 2, 3, 4 and 5 at indexes 0 to 3.
            for (int i = minFee; i <= maxFee; i++) {
                feeArr[cursor++] = i + "";
            }
            data = new ArrayList<>(Arrays.asList(feeArr));
            feeWVAdapter = new ArrayWheelAdapter<String>(getContext(), data);
            feeWVAdapter.setItemResource(R.layout.item_selectfeespinner);
            feeWVAdapter.setTextSize(20);
            mFeeWV.setCenterDrawable(getContext().getResources().getDrawable(R.drawable.bg_increase_distrifee_wv));
            mFeeWV.setViewAdapter(feeWVAdapter);
            mFeeWV.setVisibleItems(3);
            mFeeWV.setSoundEffectsEnabled(false);
            // Resets the selection to the first item, so confirming without scrolling yields the
            // minimum.
            mCurrentFee = minFee;
        }
    }

    public interface IncreaseDistriFeeDelegate {
        void confirmIncrease(int increaseFee);
    }

}
