/*
 * Lists provinces with the item_choicecity row layout, marking checked entries. For provinces that
 * have children, the name and the arrow become clickable so the user can drill down. A click
 * copies the province id and name for that row into ChoiceCityActivity's static fields, clears the
 * city fields, and then hands the id to the delegate. The id and name come from two arrays loaded
 * through UiUtil and indexed by list position, so they and the BirthplaceItem list are expected to
 * be in the same order.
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
import com.valvivik.hjcfk.kitchen.activity.ChoiceCityActivity;
import com.valvivik.hjcfk.kitchen.model.BirthplaceItem;
import com.valvivik.hjcfk.util.UiUtil;

import java.util.List;

public class ChoiceProvinceAdapter extends BaseAdapter {

	public interface ChoiceProvinceAdapterDelegate {
		public void onProviceChoiced(String provinceId);
	}

	private Context mContext;
	private LayoutInflater mInflater;
	private List<BirthplaceItem> mProvinceList;

	/**
	 * Parallel arrays loaded once in the constructor; index n holds the name and id of the
	 * province shown in row n.
	 */
	private String[] provincenames;
	private String[] provinceids;

	private ChoiceProvinceAdapterDelegate delegate;

	public ChoiceProvinceAdapter(Context context, ChoiceProvinceAdapterDelegate deleagte, List<BirthplaceItem> provinceList) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);

		provincenames = UiUtil.getNativeCityNames(mContext);
		provinceids = UiUtil.getNativeCityIds(mContext);

		this.delegate = deleagte;
		mProvinceList = provinceList;
	}

	@Override
	public int getCount() {
		return mProvinceList.size();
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
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		BirthplaceItem item = mProvinceList.get(position);
		// Stores the row index on the item so the drill-down listener below can read the position
		// back from it.
		item.setPosition(position);
		if (item != null) {
			viewHolder.citynameTV.setText(item.getItemName());
			boolean hasChild = item.isHasChildren();

			// 当前省份有可以选择的区和县的情况，需要显示向右的箭头图标
			viewHolder.choicedistrictIV.setClickable(hasChild);
			// Clickability is reset on every bind, so a recycled row that had a listener stops
			// reacting once it shows a province without children.
			viewHolder.citynameTV.setClickable(hasChild);

			if (hasChild) {
				// A new listener is built on each bind with this row's position, replacing the
				// listener a recycled view carried for its previous row.
				View.OnClickListener lsn = new ChoiceDistrictListener(item.getPosition());
				viewHolder.choicedistrictIV.setOnClickListener(lsn);
				viewHolder.citynameTV.setOnClickListener(lsn);

				// The normal background set here is overridden by the checked block below whenever
				// the province is checked.
				viewHolder.choicecityIV.setBackgroundResource(R.drawable.btn_choicecity_normal);
				viewHolder.choicedistrictIV.setVisibility(View.VISIBLE);

			} else {
				viewHolder.choicedistrictIV.setVisibility(View.GONE);
			}

			boolean checked = item.isChecked();

			// 选中效果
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

	/**
	 * Click handler for one province row, bound to a fixed row position that picks the entries in
	 * the parallel id and name arrays.
	 */
	class ChoiceDistrictListener implements View.OnClickListener {
		int position;

		public ChoiceDistrictListener(int position) {
			super();
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			String pid = provinceids[position];
			String pname = provincenames[position];

			// The static fields are written before the delegate runs, so the delegate already sees
			// the new province. The city fields are blanked so an earlier city choice does not
			// carry over into another province.
			ChoiceCityActivity.cur_provinceid = pid;
			ChoiceCityActivity.cur_provincename = pname;
			ChoiceCityActivity.cur_cityid = "";
			ChoiceCityActivity.cur_cityname = "";

			delegate.onProviceChoiced(pid);
		}
	}

	static class ViewHolder {
		CheckedTextView citynameTV;
		/** 省份后面的选择箭头 */
		ImageView choicedistrictIV;
		ImageView choicecityIV;

	}
}
