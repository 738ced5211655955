/*
 * Lets the user pick one entry from a list of strings on a three-row wheel and reports the chosen
 * index to a delegate on confirm. The constructor wires layout, adapter and listeners in that
 * order. The back key cannot dismiss the dialog, only its two buttons can. The selected index
 * starts at 0 and changes only when a scroll ends on an index inside the list. It is passed
 * unchanged to the delegate after the dialog closes, and both buttons log a click event first.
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
 * MyDialog选择运力提醒
 *
 */
public class PlantformDistriDialog extends Dialog {
    private PlantformDistriDialogDelegate mDelegate;
    private WheelView mDiliverymanInfoWV;
    private TextView cancelBtn;
    private TextView sureBtn;
    private ArrayList<String> mDiliverymanList;
    /**
     * Index into mDiliverymanList last confirmed by a finished scroll; 0 until the wheel is moved.
     */
    private int mCurrentItem;

    public PlantformDistriDialog(Context context, String title, ArrayList<String> diliverymanList) {
        super(context);
        mDiliverymanList = diliverymanList;
        // The cast requires an Activity as context; another Context type throws
        // ClassCastException.
        setOwnerActivity((Activity) context);
        setContentView(R.layout.dialog_plantformdistri);
        setTitle(title);
        setCancelable(false);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        mDiliverymanInfoWV = (WheelView) findViewById(R.id.wv_diliverymen);
        cancelBtn = (TextView) findViewById(R.id.btn_cancel);
        sureBtn = (TextView) findViewById(R.id.btn_sure);

        mDiliverymanInfoWV.setCenterDrawable(getContext().getResources().getDrawable(R.drawable.bg_choicedatetime_center));
    }

    private void initData() {
        ArrayWheelAdapter<String> feeWVAdapter = new ArrayWheelAdapter<String>(getContext(), mDiliverymanList);
        feeWVAdapter.setItemResource(R.layout.item_selecttimespinner);
        mDiliverymanInfoWV.setViewAdapter(feeWVAdapter);
        mDiliverymanInfoWV.setVisibleItems(3);
        mDiliverymanInfoWV.setSoundEffectsEnabled(false);
        mCurrentItem = 0;
    }

    private void initListener() {
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HJClickAgent.onEvent(getContext(), "Detail_confirmedAppendOrderCancel");
                PlantformDistriDialog.this.cancel();
            }
        });
        sureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HJClickAgent.onEvent(getContext(), "Detail_confirmedAppendOrderSure");
                // Closing first does not affect the result, because cancel leaves mCurrentItem as
                // it is; the delegate is optional.
                PlantformDistriDialog.this.cancel();
                if (null != mDelegate) {
                    mDelegate.getCurrentItem(mCurrentItem);
                }
            }
        });

        mDiliverymanInfoWV.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Example: with three entries, a scroll ending on index 3 is ignored and
                // mCurrentItem keeps its last valid value.
                if (!isOutOfBorder(wheel)) {
                    mCurrentItem = wheel.getCurrentItem();
                }
            }
        });
    }

    /**
     * Treats a null wheel, a null or empty list, or an index at or past the list size as out of
     * range; only an index below the size returns false.
     */
    private boolean isOutOfBorder(WheelView wheel) {
        boolean isOutOfBorder = true;
        if (null == wheel || null == mDiliverymanList) {
            return isOutOfBorder;
        }
        final int dataLen = mDiliverymanList.size();
        if (0 == dataLen) {
            return isOutOfBorder;
        }

        int currentItem = wheel.getCurrentItem();
        return currentItem < dataLen ? !isOutOfBorder : isOutOfBorder;
    }

    public interface PlantformDistriDialogDelegate {
        void getCurrentItem(int currentItem);
    }

    public PlantformDistriDialogDelegate getDelegate() {
        return mDelegate;
    }

    public void setDelegate(PlantformDistriDialogDelegate mDelegate) {
        this.mDelegate = mDelegate;
    }
}
