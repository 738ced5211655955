/*
 * Builds one plain row per CityListItem without a layout file. Each getView call creates a new
 * horizontal LinearLayout holding a TextView with the name and a hidden TextView with the pcode.
 * getItem returns the CityListItem at the given position.
 */
package com.valvivik.hjcfk.kitchen.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvivik.hjcfk.kitchen.model.CityListItem;

import java.util.List;

public class CityAdapter extends BaseAdapter {

	private Context context;
	private List<CityListItem> myList;

	public CityAdapter(Context context, List<CityListItem> myList) {
		this.context = context;
		this.myList = myList;
	}

	@Override
	public int getCount() {
		return myList.size();
	}

	@Override
	public Object getItem(int position) {
		return myList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CityListItem myListItem = myList.get(position);
		// convertView is ignored, so a new row view and two TextViews are allocated on every call.
		return new MyAdapterView(this.context, myListItem);
	}

	private static class MyAdapterView extends LinearLayout {
		public static final String LOG_TAG = "CityAdapter";

		public MyAdapterView(Context context, CityListItem myListItem) {
			super(context);

			this.setOrientation(LinearLayout.HORIZONTAL);

			// 200 by 57 are raw pixels, because LayoutParams takes pixel sizes, so the row's
			// on-screen size changes with screen density.
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(200, 57);
			param.setMargins(2, 1, 1, 1);

			TextView name = new TextView(context);
			name.setGravity(Gravity.CENTER_VERTICAL);
			name.setText(myListItem.getName());
			name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

			this.addView(name, param);

			LinearLayout.LayoutParams param2 = new LinearLayout.LayoutParams(200, 57);
			param2.setMargins(2, 1, 1, 1);

			TextView pcode = new TextView(context);

			pcode.setText(myListItem.getPcode());
			pcode.setGravity(Gravity.CENTER_VERTICAL);
			pcode.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			this.addView(pcode, param2);
			// The pcode view carries its text but is GONE, so it takes no space and only the name
			// shows.
			pcode.setVisibility(View.GONE);

		}

	}
}
