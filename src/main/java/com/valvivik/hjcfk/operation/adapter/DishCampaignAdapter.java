/*
 * Backs a list of dish campaigns. Each row shows the campaign name, its start and end time, a line
 * built around the number of kitchens that have signed up, and small badges. getView inflates
 * item_dishcampaignlist only when there is no row to recycle, keeps the looked-up views in a
 * ViewHolder stored as the row's tag, and then fills them from the item at that position. A tap on
 * a row passes its position and item to the delegate set through setOnDishCampaignClickListener.
 * The list is held by reference, not copied.
 */
package com.valvivik.hjcfk.operation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.C;
import com.valvivik.hjcfk.operation.model.DishCampaignInfo;
import com.valvivik.hjcfk.operation.model.DishCampaignInfo.DishCampaignInfoItem;
import com.valvivik.hjcfk.util.SpannableStringUtil;

import java.util.List;

/**
 * 全部活动适配器。
 * 
 */
public class DishCampaignAdapter extends BaseAdapter {
	
	private LayoutInflater mInflater = null;
	/**
	 * Receives row taps. It stays null until setOnDishCampaignClickListener is called, and each
	 * click handler checks for that before calling it.
	 */
	private OnDishCampaignClickDelegate mListener;
	private List<DishCampaignInfoItem> mDishCampaignList;
	
	public interface OnDishCampaignClickDelegate{
		void onDishCampaignItemClick(int position, DishCampaignInfoItem item);
	}
	
	public void setOnDishCampaignClickListener(OnDishCampaignClickDelegate listener){
		mListener = listener;
	}
	
	public DishCampaignAdapter(Context context, List<DishCampaignInfo.DishCampaignInfoItem> mDishCampaignList) {
		this.mDishCampaignList = mDishCampaignList;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view asks for no rows and getView is never
		// reached with it.
		return mDishCampaignList == null ? 0 : mDishCampaignList.size();
	}

	@Override
	public Object getItem(int position) {
		return mDishCampaignList == null ? 0 : mDishCampaignList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// convertView is null only when the list view has no row to recycle. Otherwise the holder
		// saved as its tag in the first branch is reused, which avoids a findViewById lookup on
		// every bind.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_dishcampaignlist, parent, false);
			holder.titleTV = (TextView) convertView.findViewById(R.id.tv_dishcampaigntitle);
			holder.subtitleTV = (TextView) convertView.findViewById(R.id.tv_dishcampaignsubtitle);
			holder.iconIV = (ImageView) convertView.findViewById(R.id.iv_dishcampaignicon);
			holder.newIV = (ImageView) convertView.findViewById(R.id.iv_dishcampaignnew);
			holder.attendIV = (ImageView) convertView.findViewById(R.id.iv_dishcampaignattend);
			holder.newestIV = (ImageView) convertView.findViewById(R.id.iv_dishcampaignnewest);
			holder.countTV = (TextView) convertView.findViewById(R.id.tv_dishcampaigncount);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final DishCampaignInfoItem item = mDishCampaignList.get(position);
		if(item != null){
			// Writes the current index onto the item itself, so the item carries the position of
			// the row it was last drawn in.
			item.setPosition(position);
			holder.titleTV.setText(item.getName());
			holder.subtitleTV.setText(item.getStart_time() + " - " + item.getEnd_time());
			holder.countTV.setText(new SpannableStringUtil().getSpannableString("附近有", item.getKitchen_amount(), "个家厨已报名", C.Color.BASE_RED, 0));
			// The attend badge shows only when the state is exactly the string "1". Calling equals
			// on the literal means a null state gives GONE rather than an exception.
			holder.attendIV.setVisibility("1".equals(item.getState()) ? View.VISIBLE : View.GONE);
			// Tips types are tested by substring: "2" alone shows the new badge, "4" alone shows
			// the newest badge, and both show both. For example, "2,4" contains both, so both
			// badges appear.
			if(item.is_tips())
			{
				if(item.getTips_type().contains("2") && !item.getTips_type().contains("4"))
				{
					holder.newIV.setVisibility(View.VISIBLE);
					holder.newestIV.setVisibility(View.GONE);
				}
				else if(!item.getTips_type().contains("2") && item.getTips_type().contains("4"))
				{
					holder.newIV.setVisibility(View.GONE);
					holder.newestIV.setVisibility(View.VISIBLE);
				}
				else if(item.getTips_type().contains("2") && item.getTips_type().contains("4"))
				{
					holder.newIV.setVisibility(View.VISIBLE);
					holder.newestIV.setVisibility(View.VISIBLE);
				}
			}
			else
			{
				// Both badges are hidden here because a recycled row may still show them from an
				// earlier item.
				holder.newIV.setVisibility(View.GONE);
				holder.newestIV.setVisibility(View.GONE);
			}
			
			// A fresh listener is set on every bind, so the captured position and item belong to
			// this row and not to the one the recycled view showed before.
			convertView.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					if(mListener != null){
						mListener.onDishCampaignItemClick(position, item);
					}
				}
			});
		}
		
		return convertView;
	}

	private static class ViewHolder{
		TextView 	titleTV;
		TextView 	subtitleTV;
		ImageView 	iconIV;
		ImageView 	newIV;
		ImageView 	attendIV;
		ImageView 	newestIV;
		TextView 	countTV;
	}
}
