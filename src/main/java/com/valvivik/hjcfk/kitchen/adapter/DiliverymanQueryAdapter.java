/*
 * Lists delivery people found by a query. Each row shows a name and an HTML-formatted phone
 * number, followed either by an add button or by a status text. Tapping the number dials the plain
 * phone number through NavigateManager. Tapping the add button reports the position and item to
 * the delegate given to setDelegate. updateEditStatus sets the edit flag on every item and
 * refreshes, but getView here reads only the can-resident flag.
 */
package com.valvivik.hjcfk.kitchen.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.kitchen.model.ResidentDiliverymanInfo;
import com.valvivik.hjcfk.util.NavigateManager;

import java.util.List;

public class DiliverymanQueryAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<ResidentDiliverymanInfo> mDataList;
	/**
	 * Null until setDelegate is called; until then, taps on the add button are dropped.
	 */
	private DiliverymanQueryAdapterDelegate mAddResidentListener;
	
	public interface DiliverymanQueryAdapterDelegate {
		public void onAddResidentClick(int position, ResidentDiliverymanInfo deleteResidentDiliverymanInfo);
	}

	public DiliverymanQueryAdapter(Context context, List<ResidentDiliverymanInfo> dataList) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mDataList = dataList;
	}

	@Override
	public int getCount() {
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder viewHolder;
		if (null == convertView) {
			view = mInflater.inflate(R.layout.item_residentdiliveryman_byquery, null);
			viewHolder = new ViewHolder();
			viewHolder.nameTV = (TextView) view.findViewById(R.id.tv_name);
			viewHolder.phoneNumTV = (TextView) view.findViewById(R.id.tv_phonenum);
			viewHolder.statusTV = (TextView) view.findViewById(R.id.tv_status);
			viewHolder.statustipTV = (TextView) view.findViewById(R.id.tv_statustip);
			viewHolder.addresidentBtn = (Button) view.findViewById(R.id.btn_addresident);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		
		final ResidentDiliverymanInfo item = mDataList.get(position);
		boolean isCanResident = false;
		if (item != null) {
			// The can-resident flag chooses the button or the status text.
			isCanResident = item.isCanResident();
			viewHolder.statusTV.setVisibility(!isCanResident ? View.VISIBLE :View.GONE);
			// The status tip is hidden on every bind, and no step here makes it visible.
			viewHolder.statustipTV.setVisibility(View.GONE);
			viewHolder.addresidentBtn.setVisibility(isCanResident ? View.VISIBLE : View.GONE);
			
			 viewHolder.nameTV.setText(item.getName());
			 // The status text is set even when the row hides it, so it is ready if the flag
			 // changes on a later bind.
			 viewHolder.statusTV.setText(item.getStatus());
			 viewHolder.phoneNumTV.setText(Html.fromHtml(item.getFormatPhoneNum()));
			 // Both listeners are replaced on each bind, capturing this row's final position and
			 // item.
			 viewHolder.phoneNumTV.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						NavigateManager.startDial(mContext, item.getPhoneNum());
					}
				});
			 viewHolder.addresidentBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(mAddResidentListener != null) mAddResidentListener.onAddResidentClick(position, item);
				}
			});
		}

		return view;
	}
	
	/**
	 * Does nothing for a null list; otherwise sets the flag on every item and refreshes, although
	 * this adapter's rows do not read that flag.
	 */
	public void updateEditStatus(boolean isEdit) {
		if(mDataList != null){
			int len = mDataList.size();
			for(int i=0; i < len; i++) {
				mDataList.get(i).setIsEditStatus(isEdit);
			}
			notifyDataSetChanged();
		}
	}

	public void setDelegate(DiliverymanQueryAdapterDelegate delegate) {
		this.mAddResidentListener = delegate;
	}

	private final static class ViewHolder {
		TextView nameTV;
		TextView statusTV;
		TextView phoneNumTV;
		TextView statustipTV;
		Button addresidentBtn;
	}
}
