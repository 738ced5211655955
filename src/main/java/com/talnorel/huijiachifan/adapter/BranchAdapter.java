/*
 * Supplies a fixed array of strings to a list widget through ArrayAdapter, and swaps in a filter
 * that never narrows the choices: whatever prefix is typed, the filter reports the whole array.
 */
package com.talnorel.huijiachifan.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

public class BranchAdapter extends ArrayAdapter<String> {

	private String[] data ;
	public BranchAdapter(Context context, int textViewResourceId,
			String[] objects) {
		super(context, textViewResourceId, objects);
		data = objects;
	}

	/**
	 * Override Filter function.
	 */
	@Override
	public Filter getFilter() {
		return new MyArrayFilter();
	}
	
	/**
	 * Array filter, Override the performFiltering and publishResults method.
	 *
	 */
	private class MyArrayFilter extends Filter {
		
		@Override
		protected FilterResults performFiltering(CharSequence prefix) {
			// Ignores the prefix, so the count is always the full array length.
			FilterResults results = new FilterResults();
			results.values = data;
			results.count = data.length;
			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			data = (String[]) results.values;
			notifyDataSetChanged();
		}
	}
}
