/*
 * Shows a single-wheel picker of minimum delivery amounts and reports the confirmed string to a
 * delegate. The constructor inflates the layout, makes the dialog non-cancellable, and fills the
 * wheel through refreshData. When no array has been given, refreshData falls back to a built-in
 * list starting with "不限". setData replaces the list and rebuilds the adapter, and setSelected can
 * then move the wheel to a matching entry. mMinAmount holds the value sent on confirm and is
 * updated by setSelected and by each finished scroll.
 */
package com.valvivik.hjcfk.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.util.statistics.HJClickAgent;
import com.valvivik.hjcfk.view.wheelview.ArrayWheelAdapter;
import com.valvivik.hjcfk.view.wheelview.OnWheelScrollListener;
import com.valvivik.hjcfk.view.wheelview.WheelView;

import java.util.ArrayList;
import java.util.Arrays;

public class ChoiceDistriMinAmountDialog extends Dialog {

    private TextView mCancelBtn;
    private TextView mSureBtn;
    private WheelView mFeeWV;
    private ChoiceDistriMinAmountDelegate mDelegate;

    /**
     * Starts as the first default entry; setSelected and scrolling keep it in step with the wheel.
     */
    private String mMinAmount = "不限";
    /**
     * Null until setData or the first refreshData; refreshData fills it with the default list
     * while it is still null.
     */
    private String[] mAmountArr;

    public ChoiceDistriMinAmountDialog(Context context) {
        super(context);
        // The cast requires an Activity context; any other Context throws ClassCastException.
        setOwnerActivity((Activity) context);
        setContentView(R.layout.dialog_increasedistrifee);
        setTitle("配送起送价");
        setCancelable(false);
        initView();
        initListener();
    }

    private void initView() {
        mFeeWV = (WheelView) findViewById(R.id.wv_price);
        mCancelBtn = (TextView) findViewById(R.id.btn_cancel);
        mSureBtn = (TextView) findViewById(R.id.btn_sure);

        mFeeWV.setCenterDrawable(getContext().getResources().getDrawable(R.drawable.bg_choicedatetime_center));
        refreshData();
    }

    private void initListener() {
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });

        mSureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 统计-确定按钮点击
                HJClickAgent.onEvent(getContext(), "min_distiriprice_done");
                // The dialog closes before the delegate runs; the amount is sent as its label
                // string, such as "20" or "不限".
                cancel();
                if (mDelegate != null) {
                    mDelegate.getMinAmount(mMinAmount);
                }
            }
        });

        mFeeWV.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Positions at or beyond the array length leave mMinAmount unchanged.
                if (!isOutOfBorder(wheel, mAmountArr.length)) {
                    mMinAmount = mAmountArr[wheel.getCurrentItem()];
                }
            }
        });
    }

    /**
     * Reports true when the wheel is null, the length is 0, or the position is not below the
     * length.
     */
    private boolean isOutOfBorder(WheelView wheel, int dataLen){
        boolean result = true;
        if (wheel != null && dataLen != 0){
            int position = wheel.getCurrentItem();
            if (position < dataLen) {
                result = false;
            }
        }
        return result;
    }

    /**
     * 设置可用金额的集合
     */
    public void setData(String[] amountArr){
        // Passing null restores the default list in refreshData. mMinAmount is not reset, so it
        // keeps its previous string until setSelected or a scroll updates it.
        this.mAmountArr = amountArr;
        refreshData();
    }


    /**
     * 集合刷新
     */
    private void refreshData(){
        if (mAmountArr == null) {
            mAmountArr = new String[]{"不限", "10", "15", "20", "25", "30", "40", "50"};
        }
        // A new adapter is built on every call from a fresh ArrayList copy of the array; the wheel
        // position is not set here.
        ArrayWheelAdapter<String> feeWVAdapter = new ArrayWheelAdapter<>(getContext(), new ArrayList<>(Arrays.asList(mAmountArr)));
        feeWVAdapter.setItemResource(R.layout.item_selecttimespinner);
        feeWVAdapter.setTextSize(20);
        mFeeWV.setViewAdapter(feeWVAdapter);
        mFeeWV.setVisibleItems(3);
        mFeeWV.setSoundEffectsEnabled(false);
    }

    /**
     * 传入为空或 0、或数组不足2个时不改变选中项
     */
    public void setSelected(String distriMinAmount){
        // Matching uses exact string equality: "20" selects index 3 of the default list, while
        // "20.0" or a value not in the array leaves both the wheel and mMinAmount unchanged.
        if (!TextUtils.isEmpty(distriMinAmount) &&
                "0".equals(distriMinAmount) == false &&
                mAmountArr != null && mAmountArr.length >= 2) {
            for (int i = 0; i < mAmountArr.length; i++) {
                String amount = mAmountArr[i];
                if (distriMinAmount.equals(amount)) {
                    // Moves the wheel and records the shown amount as the confirmed value.
                    mFeeWV.setCurrentItem(i);
                    mMinAmount = amount;
                    break;
                }
            }
        }
    }

    public ChoiceDistriMinAmountDelegate getDelegate() {
        return mDelegate;
    }

    public void setDelegate(ChoiceDistriMinAmountDelegate delegate) {
        this.mDelegate = delegate;
    }

    /**
     * Receives the confirmed amount string, called only from the confirm button.
     */
    public interface ChoiceDistriMinAmountDelegate {
        public void getMinAmount(String distriMinAmount);
    }
}
