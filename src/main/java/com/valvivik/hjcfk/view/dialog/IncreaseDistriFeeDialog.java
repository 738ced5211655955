/*
 * A non-cancelable dialog that shows a wheel of every whole number from a minimum to a maximum
 * fee, each as text, and reports the one the user settles on. refreshData builds the list and the
 * wheel adapter, and resets mCurrentFee to the minimum. The scroll-finished listener turns the
 * wheel index back into a fee. The confirm button closes the dialog and then hands mCurrentFee, as
 * a decimal string, to the delegate if one is set.
 */
package com.valvivik.hjcfk.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.util.statistics.HJClickAgent;
import com.valvivik.hjcfk.view.wheelview.ArrayWheelAdapter;
import com.valvivik.hjcfk.view.wheelview.OnWheelScrollListener;
import com.valvivik.hjcfk.view.wheelview.WheelView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * @description 显示价格（分）依次递增。
 */
public class IncreaseDistriFeeDialog extends Dialog {

	private WheelView mFeeWV;
	private TextView mTitleTV;
	private TextView cancelBtn;
	private TextView sureBtn;
	
	/**
	 * Receives the chosen fee on confirm; when null, confirm only closes the dialog.
	 */
	private IncreaseDistriFeeDelegate mDelegate;
	/**
	 * Last settled fee: the minimum right after refreshData, then updated only when a wheel scroll
	 * finishes inside the range.
	 */
	private int mCurrentFee;
	private int mMinFee;
	private int mMaxFee;
	
	/**
	 * The context is cast to Activity, so it must be one. The bounds are stored before initView
	 * because initView calls refreshData with them, and setTitle runs last because it writes to
	 * mTitleTV, which initView looks up.
	 */
	public IncreaseDistriFeeDialog(Context context, String title, int minFee, int maxFee) {
		super(context, R.style.com_cheng_dialog);
		
		mMinFee = minFee;
		mMaxFee = maxFee;
		
		setOwnerActivity((Activity)context);
		setContentView(R.layout.dialog_increasedistrifee);
		
		setCancelable(false);
		
		initView();
		initListener();
		setTitle(title);
	}

	private void initView() {
		mTitleTV = (TextView) findViewById(R.id.tv_title);
		mFeeWV = (WheelView) findViewById(R.id.wv_price);
		cancelBtn = (TextView) findViewById(R.id.btn_cancel);
		sureBtn = (TextView) findViewById(R.id.btn_sure);
		
		mFeeWV.setCenterDrawable(getContext().getResources().getDrawable(R.drawable.bg_choicedatetime_center));
		refreshData(mMinFee, mMaxFee);
	}

	private void initListener() {
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HJClickAgent.onEvent(getContext(),"Detail_increaseDistriFeeCancel");
				IncreaseDistriFeeDialog.this.cancel();
			}
		});

		sureBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HJClickAgent.onEvent(getContext(),"Detail_increaseDistriFeeSure");
				// The dialog closes before the delegate runs; a fee of 15 arrives as "15".
				IncreaseDistriFeeDialog.this.cancel();
				if (mDelegate != null) {
					mDelegate.getIncreaseFee("" + mCurrentFee);
				}
			}
		});
		
		mFeeWV.addScrollingListener(new OnWheelScrollListener() {
			
			@Override
			public void onScrollingStarted(WheelView wheel) {
				
			}
			
			@Override
			public void onScrollingFinished(WheelView wheel) {
				// The item count is max - min + 1, e.g. min 10, max 15 gives 6 items, and index 3
				// maps to fee 13.
				if(!isOutOfBorder(wheel, mMaxFee-mMinFee+1)) {
					mCurrentFee = mMinFee + wheel.getCurrentItem();
				}
			}
		});
	}

	/**
	 * Returns true for a null wheel, a zero length, or an index at or past dataLen; any smaller
	 * index counts as inside.
	 */
	private boolean isOutOfBorder(WheelView wheel, int dataLen) {
		boolean result = true;
		if (wheel != null && dataLen != 0) {
			int currentItem = wheel.getCurrentItem();
			if(currentItem < dataLen) {
				result = false;
			}
		}
		return result;
	}

	/**
	 * Writes to the layout's title view instead of the window title.
	 */
	@Override
	public void setTitle(CharSequence title) {
		mTitleTV.setText(title);
	}

	/**
	 * Min and max are stored before the range check, so with max below min the stored bounds
	 * change while the wheel and mCurrentFee keep their old values.
	 */
	public void refreshData(int minFee, int maxFee) {
		mMinFee = minFee;
		mMaxFee = maxFee;
		int feeRange = maxFee - minFee;
		if(feeRange >= 0) {
			String[] feeArr = new String[feeRange+1];
			// For example, min 5 and max 8 fill ["5","6","7","8"].
			for(int i=minFee, j=0; i<=maxFee; i++, j++) {
				feeArr[j] = "" + i;
			}
			
			ArrayWheelAdapter<String> feeWVAdapter = new ArrayWheelAdapter<String>(getContext(), new ArrayList<String>(Arrays.asList(feeArr)));
			feeWVAdapter.setItemResource(R.layout.item_selecttimespinner);
			feeWVAdapter.setTextSize(20);
			mFeeWV.setViewAdapter(feeWVAdapter);
			mFeeWV.setVisibleItems(3);
			mFeeWV.setSoundEffectsEnabled(false);
			
			mCurrentFee = minFee;
		}
	}
	
	
	/**
	 * Scales the characters from start (inclusive) to end (exclusive) by fontSize; with
	 * EXCLUSIVE_EXCLUSIVE, text inserted at either edge is not scaled.
	 */
	private SpannableString getRelativeSizeSpan(String string, float fontSize, int start, int end) {
		SpannableString spannableString = new SpannableString(string);
		spannableString.setSpan(new RelativeSizeSpan(fontSize),start , end,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannableString;
	} 


	public IncreaseDistriFeeDelegate getDelegate() {
		return mDelegate;
	}

	public void setDelegate(IncreaseDistriFeeDelegate delegate) {
		this.mDelegate = delegate;
	}

	public interface IncreaseDistriFeeDelegate {
		void getIncreaseFee(String fee);
	}
}
