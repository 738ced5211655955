/*
 * Shows a non-cancelable wheel picker for starting a delivery, where the first row means no
 * follow-up to a deliveryman and the later rows come from a DeliverymanList. The constructor
 * inflates the layout, fills the wheel and binds the listeners. newDialog then stores the order
 * number and fee and sets the title. Scrolling updates mCurrentItem, and the confirm button maps
 * it back to a list entry and reports order number, company and phone to the delegate.
 */
package com.valvivik.hjcfk.v3.order.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.order.model.DeliverymanList;
import com.valvivik.hjcfk.util.statistics.HJClickAgent;
import com.valvivik.hjcfk.v3.order.model.OrderDetail;
import com.valvivik.hjcfk.view.wheelview.ArrayWheelAdapter;
import com.valvivik.hjcfk.view.wheelview.OnWheelScrollListener;
import com.valvivik.hjcfk.view.wheelview.WheelView;

import java.util.ArrayList;

public class ChooseDeliveryMenDialog extends Dialog {
	private ChooseDeliveryMenDelegate mDelegate;
	
	private TextView mTitleTV;
	
	private WheelView mDeliveryManWV;
	
	private DeliverymanList mDeliverymanList;
	
	private TextView mCancelTV;
	private TextView mSureTV;
	
	private String mOrderNo;
	
	private String mDistriFee;
	/**
	 * Wheel index of the chosen row; 0 is the prepended direct-delivery row, so list entry i sits
	 * at index i + 1.
	 */
	private int mCurrentItem;

    public static ChooseDeliveryMenDialog newDialog(Context context, OrderDetail order, DeliverymanList deliverymanList,
													ChooseDeliveryMenDelegate delegate) {
        ChooseDeliveryMenDialog deliveryMenDialog = new ChooseDeliveryMenDialog(context, deliverymanList);
		deliveryMenDialog.setDelegate(delegate);
		deliveryMenDialog.mOrderNo = order.getOrderNo();
		deliveryMenDialog.mDistriFee = order.getPlatformDistriFee();
		// initData already ran inside the constructor before mDistriFee was assigned, so the title
		// is set again here with the fee.
		deliveryMenDialog.setTitle("发起配送，配送费¥" + deliveryMenDialog.mDistriFee);
        return deliveryMenDialog;
    }
	
	public ChooseDeliveryMenDialog(Context context, DeliverymanList deliverymanList) {
		super(context, R.style.com_cheng_dialog);
		mDeliverymanList = deliverymanList;
		
		// The cast requires the context to be an Activity; any other Context throws
		// ClassCastException.
		setOwnerActivity((Activity) context);
		setContentView(R.layout.dialog_choose_diliverymen);
		setCancelable(false);
		// initData and initListener use the views that initView looks up, so initView must run
		// first.
		initView();
		initData();
		initListener();
	}

	private void initView() {
		mTitleTV = (TextView)findViewById(R.id.tv_title);
		
		mDeliveryManWV = (WheelView)findViewById(R.id.wv_diliverymen);
		
		mCancelTV = (TextView)findViewById(R.id.tv_cancel);
		mSureTV = (TextView)findViewById(R.id.tv_sure);
		
		mDeliveryManWV.setCenterDrawable(getContext().getResources().getDrawable(R.drawable.bg_choicedatetime_center));
	}

	private void initData() {
		// A null list is replaced by an empty one, so the wheel then holds only the
		// direct-delivery row and index 0 stays valid.
		if (mDeliverymanList == null) {
			mDeliverymanList = new DeliverymanList();
			mDeliverymanList.setList(new ArrayList<>());
		}
		
		setTitle("发起配送，配送费¥" + mDistriFee);
		
		ArrayList<String> diliverymanList = mDeliverymanList.getDiliverymanInfoList();
		// Inserting at position 0 shifts every deliveryman down one row; the confirm handler
		// undoes this with mCurrentItem - 1.
		diliverymanList.add(0, "不使用追单，直接发起配送");
		
		ArrayWheelAdapter<String> feeWVAdapter = new ArrayWheelAdapter<String>(getContext(), diliverymanList);
		feeWVAdapter.setItemResource(R.layout.item_selecttimespinner);
		mDeliveryManWV.setViewAdapter(feeWVAdapter);
		mDeliveryManWV.setVisibleItems(3);
		mDeliveryManWV.setSoundEffectsEnabled(false);
		
		// Starts on the direct-delivery row, which is what confirm reports if the wheel is never
		// scrolled.
		mCurrentItem = 0;
	}
	
	private void setTitle(String title) {
		mTitleTV.setText(title);
	}
	
	private void initListener() {
		mCancelTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HJClickAgent.onEvent(getContext(), "Detail_confirmedAppendOrderCancel");
				cancel();
			}
		});
		
		mSureTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HJClickAgent.onEvent(getContext(), "Detail_confirmedAppendOrderSure");
				// The dialog is closed before the delegate runs, whether or not a delegate is set.
				cancel();
				if (mDelegate != null) {
					if (mCurrentItem == 0) {
						mDelegate.onConfirmDistriClick(mOrderNo, null, null);
					} else {
						// Example: with two deliverymen, wheel index 2 maps to list entry 1; a
						// null entry skips the callback entirely.
						int position = mCurrentItem - 1;
						DeliverymanList.DeliverymanInfo deliverymanInfo = mDeliverymanList.get(position);
						if (deliverymanInfo != null) {
							mDelegate.onConfirmDistriClick(mOrderNo, deliverymanInfo.getDistr_com(), deliverymanInfo.getStaff_phone());
						}
					}
				}
			}
		});
		
		mDeliveryManWV.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
				
			}
			
			@Override
			public void onScrollingFinished(WheelView wheel) {
				// Only a stop inside the range updates the index; otherwise mCurrentItem keeps its
				// previous value.
				if (!isOutOfBorder(wheel)) {
					mCurrentItem = wheel.getCurrentItem();
				}
			}
		});
	}
	
	/**
	 * @Description 是否越界
	 */
	private boolean isOutOfBorder(WheelView wheel) {
		boolean isOutOfborder = true;
		if (wheel != null) {
			if (mDeliverymanList != null) {
				// Plus one counts the prepended direct row, so with three deliverymen indices 0 to
				// 3 are in range and 4 or more is out.
				int dataLen = mDeliverymanList.size() + 1;
				if (dataLen != 0) {
					int currentItem = wheel.getCurrentItem();
					if (currentItem < dataLen) {
						isOutOfborder = false;
					}
				}
			}
		}
		return isOutOfborder;
	}
	
	public ChooseDeliveryMenDelegate getDelegate() {
		return mDelegate;
	}
	
	public void setDelegate(ChooseDeliveryMenDelegate delegate) {
		mDelegate = delegate;
	}
	
	/**
	 * Receives the confirmed choice; company and phone are both null when the direct-delivery row
	 * was chosen.
	 */
	public interface ChooseDeliveryMenDelegate {
		/**
		 * @Description 确认配送
		 */
		public void onConfirmDistriClick(String orderNo, String deliveryCompany, String deliveryPhoneNum);
	}
}
