/*
 * A row view for one delivery person, filled once from the model item at construction. The item is
 * stored as the tag on the selectable views, and one shared listener reads it back and passes it
 * with this row to the delegate. Tapping the phone number dials it. The caller owns the checked
 * state and pushes it back through notifiCheckedChange.
 */
package com.talnorel.huijiachifan.ui.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnorel.huijiachifan.BaseApp;
import com.talnorel.huijiachifan.R;
import com.talnorel.huijiachifan.model.DiliverymanList;
import com.talnorel.huijiachifan.util.UiUtil;

public class MyDiliverymenItem extends LinearLayout {
	final ViewHolder holder;
	
	// delegate
	private DiliverymanListAdapterDelegate delegate;
	
	/**
	 * The caller implements this to react to a row tap. It gets both the item and the row, so it
	 * can update the checkbox afterwards.
	 */
	public interface DiliverymanListAdapterDelegate {
		void onItemClick(DiliverymanList.DiliverymanInfo item,
				MyDiliverymenItem myItem);
	}

	public DiliverymanListAdapterDelegate getDelegate() {
		return delegate;
	}

	public void setDelegate(DiliverymanListAdapterDelegate delegate) {
		this.delegate = delegate;
	}

	private LayoutInflater mInflater = (LayoutInflater) BaseApp
			.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	private View view;
	
	/**
	 * If item is null, the views stay empty and no click listeners are set.
	 */
	public MyDiliverymenItem(final Context context, final com.talnorel.huijiachifan.model.DiliverymanList.DiliverymanInfo item) {
		super(context);
		view = mInflater.inflate(R.layout.ui_diliverymenlist_item, this);
		holder = new ViewHolder();
		
		holder.itemRL = (RelativeLayout) view.findViewById(R.id.aci_diliverymanitem_rl);
		holder.selectCB = (CheckBox) view.findViewById(R.id.aci_select_cb);
		holder.selectBtn = (Button) view.findViewById(R.id.aci_select_btn);
		holder.diliverymaninfoTV = (TextView) view.findViewById(R.id.aci_diliverymaninfo_tv);
		holder.phonenumTV = (TextView) view.findViewById(R.id.aci_phonenum_tv);
		holder.mealtimeTV = (TextView) view.findViewById(R.id.aci_mealtime_tv);
		holder.distriaddressTV = (TextView) view.findViewById(R.id.aci_distriaddress_tv);
		holder.eattimeTipTV = (TextView) view.findViewById(R.id.aci_eattimetip_tv);
		holder.distriaddressTipTV = (TextView) view.findViewById(R.id.aci_distriaddress_tv);
		
		// The name line joins the distributor name, a fixed label and the staff name.
		if (item != null) {
			holder.selectCB.setChecked(item.isCheck());
			holder.diliverymaninfoTV.setText(item.getDistr_name() + "配送员 " + item.getStaff_name());
			holder.phonenumTV.setText(item.getStaff_phone());
			holder.mealtimeTV.setText(item.getShortMealTime());
			holder.distriaddressTV.setText(item.getUser_address());
			
			// The item is set as a tag on each clickable view so the shared listener can get it
			// back from the clicked view alone.
			holder.selectBtn.setTag(item);
			holder.diliverymaninfoTV.setTag(item);
			holder.eattimeTipTV.setTag(item);
			holder.distriaddressTipTV.setTag(item);
			
			// The listener keeps the final item, so it dials the number the row was built with.
			holder.phonenumTV.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					UiUtil.call(context, item.getStaff_phone());
				}
			});
			
			// A single listener instance serves all four views, since the tag tells it which item
			// to use.
			ItemSelecteListener mItemSelecteListener = new ItemSelecteListener();
			holder.selectBtn.setOnClickListener(mItemSelecteListener);
			holder.diliverymaninfoTV.setOnClickListener(mItemSelecteListener);
			holder.eattimeTipTV.setOnClickListener(mItemSelecteListener);
			holder.distriaddressTipTV.setOnClickListener(mItemSelecteListener);
			
		}
	}
	
	/**
	 * The checkbox only mirrors the state. Tapping the row does not change it until the caller
	 * calls one of these methods.
	 */
	public void notifiCheckedChange(com.talnorel.huijiachifan.model.DiliverymanList.DiliverymanInfo item){
		holder.selectCB.setChecked(item.isCheck());
	}
	
	public void notifiCheckedChange(boolean item){
		holder.selectCB.setChecked(item);
	}

	private class ItemSelecteListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// The delegate is read at click time, so it can be set after construction. While it is
			// null, taps are ignored.
			if (delegate != null) {
				com.talnorel.huijiachifan.model.DiliverymanList.DiliverymanInfo item = (com.talnorel.huijiachifan.model.DiliverymanList.DiliverymanInfo) v.getTag();
				delegate.onItemClick(item, MyDiliverymenItem.this);
			}
		}
	}

	static class ViewHolder {
		RelativeLayout itemRL;
		CheckBox selectCB;
		Button selectBtn;
		TextView diliverymaninfoTV;
		TextView phonenumTV;
		TextView mealtimeTV;
		TextView distriaddressTV;
		 
		TextView eattimeTipTV;
		TextView distriaddressTipTV;
	}
}
