/*
 * Shows resident delivery people with name, company and phone number. Each row is in one of two
 * modes. In normal mode, tapping the number dials it through NavigateManager; in edit mode, a
 * delete icon replaces the number. The mode is stored on each item. updateEditStatus writes the
 * same flag to every item and calls notifyDataSetChanged, so visible rows rebind in the new mode.
 * Delete taps go to the optional delegate with the row position and item; the adapter itself
 * removes nothing from its list.
 */
package com.valvivik.hjcfk.kitchen.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.kitchen.model.ResidentDiliverymanInfo;
import com.valvivik.hjcfk.util.NavigateManager;

import java.util.List;

public class DiliverymanAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<ResidentDiliverymanInfo> mDataList;
	/**
	 * Optional receiver of delete taps; while it is null, taps on the delete icon do nothing.
	 */
	private DiliverymanAdapterDelegete mDelegete;
	
	public DiliverymanAdapterDelegete getDelegete() {
		return mDelegete;
	}

	public void setDelegete(DiliverymanAdapterDelegete delegete) {
		this.mDelegete = delegete;
	}

	public DiliverymanAdapter(Context context, List<ResidentDiliverymanInfo> dataList) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mDataList = dataList;
	}

	public interface DiliverymanAdapterDelegete {
		public void onDeleteClick(int position,ResidentDiliverymanInfo deleteResidentDiliverymanInfo);
		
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
			view = mInflater.inflate(R.layout.item_residentdiliveryman, null);
			viewHolder = new ViewHolder();
			viewHolder.nameTV = (TextView) view.findViewById(R.id.tv_name);
			viewHolder.companyTV = (TextView) view.findViewById(R.id.tv_company);
			viewHolder.phoneNumTV = (TextView) view.findViewById(R.id.tv_phonenum);
			viewHolder.deleteIV = (ImageView) view.findViewById(R.id.iv_delete);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		
		final ResidentDiliverymanInfo item = mDataList.get(position);
		boolean isEditStatus = false;
		if (item != null) {
			isEditStatus = item.isEditStatus();
			 // Exactly one of the phone number and the delete icon is visible per row, chosen by
			 // the item's edit flag.
			 viewHolder.phoneNumTV.setVisibility(!isEditStatus ? View.VISIBLE : View.GONE);
			 viewHolder.deleteIV.setVisibility(isEditStatus ? View.VISIBLE : View.GONE);
			
			 viewHolder.nameTV.setText(item.getName());
			 viewHolder.companyTV.setText(item.getCompany());
			 // The shown number is parsed as HTML from getFormatPhoneNum, while the dial action
			 // below uses the plain getPhoneNum.
			 viewHolder.phoneNumTV.setText(Html.fromHtml(item.getFormatPhoneNum()));
			 // Listeners are recreated on each bind and capture the final position and item, so a
			 // recycled row never reports the entry it showed before.
			 viewHolder.deleteIV.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(mDelegete!=null) mDelegete.onDeleteClick(position, item);
				}
			});
			 viewHolder.phoneNumTV.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					NavigateManager.startDial(mContext, item.getPhoneNum());
				}
			});
		}

		return view;
	}
	
	/**
	 * With a null list nothing happens and no refresh is sent. Otherwise every item gets the flag;
	 * for example, with three items and isEdit true, all three switch to edit mode and the list
	 * redraws with delete icons in place of the numbers.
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

	private final static class ViewHolder {
		TextView nameTV;
		TextView companyTV;
		TextView phoneNumTV;
		ImageView deleteIV;
	}
}
