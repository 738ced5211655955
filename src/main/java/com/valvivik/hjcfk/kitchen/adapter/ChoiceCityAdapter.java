/*
 * Renders a list of BirthplaceItem entries as rows of the item_choicecity layout, showing each
 * item's name and a check icon when the item reports itself checked. Rows are recycled through a
 * ViewHolder kept in the view's tag. The layout is inflated only for a new row, and every call
 * rebinds the holder's views from the list entry at that position. The list reference is held as
 * passed, so changes to its items show up the next time getView runs.
 */
package com.valvivik.hjcfk.kitchen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.kitchen.model.BirthplaceItem;

import java.util.List;

public class ChoiceCityAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;

	private List<BirthplaceItem> mCityList = null;

	public ChoiceCityAdapter(Context context, List<BirthplaceItem> citylist) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mCityList = citylist;
	}

	public interface ChoiceCityListener {
		public void onProviceChoiced(String provinceId);
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list shows empty instead of failing.
		return mCityList == null ? 0 : mCityList.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		View view = convertView;
		if (null == convertView) {
			view = mInflater.inflate(R.layout.item_choicecity, null);
			viewHolder = new ViewHolder();
			viewHolder.citynameTV = (CheckedTextView) view.findViewById(R.id.tv_cityname);
			viewHolder.choicecityIV = (ImageView) view.findViewById(R.id.iv_choicecity);
			viewHolder.choicedistrictIV = (ImageView) view.findViewById(R.id.iv_choicedistrict);
			// The district arrow is hidden once, at inflation, and no bind step turns it on again,
			// so recycled city rows keep it hidden.
			viewHolder.choicedistrictIV.setVisibility(View.GONE);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		BirthplaceItem item = mCityList.get(position);

		if (item != null) {
			boolean checked = item.isChecked();

			viewHolder.citynameTV.setText(item.getItemName());

			// Both branches set visibility and background, so a recycled row that showed a checked
			// city does not keep the checked icon.
			if (checked) {
				viewHolder.choicecityIV.setVisibility(View.VISIBLE);
				viewHolder.choicecityIV.setBackgroundResource(R.drawable.btn_choicecity_checked);
			} else {
				viewHolder.choicecityIV.setVisibility(View.GONE);
				viewHolder.choicecityIV.setBackgroundResource(R.drawable.btn_choicecity_normal);

			}
		}

		return view;
	}

	static class ViewHolder {
		CheckedTextView citynameTV;
		/** 省份后面的选择箭头 */
		ImageView choicedistrictIV;
		ImageView choicecityIV;
	}
}
