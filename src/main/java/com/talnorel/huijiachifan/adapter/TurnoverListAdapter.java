/*
 * Adapter that lists the entries of a TurnoverList. Each row shows an icon picked by the entry's
 * type from a static map, a title, a creation time, and a price after a fullwidth yen sign. The
 * price is grey when it is about zero and red otherwise. Rows reuse convertView through a
 * ViewHolder stored as the view's tag, and the count is 0 when the list object or its inner list
 * is null.
 */
package com.talnorel.huijiachifan.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnorel.huijiachifan.BaseApp;
import com.talnorel.huijiachifan.C;
import com.talnorel.huijiachifan.R;
import com.talnorel.huijiachifan.model.TurnoverList;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TurnoverListAdapter extends BaseAdapter {
	/**
	 * Shared by all instances and filled once in the static block below; it maps types 1, 2 and 3
	 * to their icons.
	 */
	private static Map<Short, Integer> typeImageMap = new HashMap<Short, Integer>();
	private LayoutInflater mInflater;
	private TurnoverList turnOverList;

	static {
		// The short cast boxes the key as Short; an int literal would box as Integer and never
		// equal a Short lookup.
		typeImageMap.put((short) 1, R.drawable.acd_turnover_icon);
		typeImageMap.put((short) 2,
				R.drawable.acd_chargeback_icon);
		typeImageMap.put((short) 3,
				R.drawable.acd_refusedorder_icon);
	}

	public TurnoverListAdapter(TurnoverList turnOverList) {
		mInflater = LayoutInflater.from(BaseApp.getContext());
		this.turnOverList = turnOverList;
	}

	private static final class ViewHolder {
		ImageView turnoverImage;
		TextView turnoverTitle;
		TextView turnoverTime;
		TextView turnoverPrice;
	}

	@Override
	public int getCount() {
		return turnOverList != null && turnOverList.getList() != null ? turnOverList
				.getList().size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Always null, so callers cannot get an entry back through the adapter.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are inflated only when there is no row to reuse; reused rows bring their holder
		// back from the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.ui_turnover_item, null);
			holder = new ViewHolder();
			holder.turnoverImage = (ImageView) convertView
					.findViewById(R.id.aci_turnover_iv);
			holder.turnoverTitle = (TextView) convertView
					.findViewById(R.id.aci_turnover_title_tv);
			holder.turnoverTime = (TextView) convertView
					.findViewById(R.id.aci_turnover_createtime_tv);
			holder.turnoverPrice = (TextView) convertView
					.findViewById(R.id.aci_turnover_price_tv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		List<TurnoverList.Turnover> items = turnOverList.getList();
		if (items != null && items.size() >= position && items.get(position) != null) {
			TurnoverList.Turnover item;
			item = items.get(position);
			// The Integer from the map is unboxed here, so the entry's type must be one of the
			// three mapped values.
			holder.turnoverImage.setImageResource(getImageId(item));
			holder.turnoverTitle.setText(item.getTitle());
			holder.turnoverTime.setText(item.getCreate_time());
			// The 1e-05 tolerance treats rounding noise as zero: 0.000001 shows grey, while 0.01
			// or -5 shows red because of the absolute value.
			if (Math.abs(item.getPrice()) < 1e-05) {
				holder.turnoverPrice.setTextColor(C.Color.BASE_GREY);
			} else {
				holder.turnoverPrice.setTextColor(C.Color.BASE_RED);
			}
			// The price is added in its default string form, so 12.5 shows as the yen sign
			// followed by 12.5.
			holder.turnoverPrice.setText("\uffe5" + item.getPrice());
		}
		return convertView;
	}

	private Integer getImageId(TurnoverList.Turnover item) {
		return typeImageMap.get(item.getType());
	}

}
