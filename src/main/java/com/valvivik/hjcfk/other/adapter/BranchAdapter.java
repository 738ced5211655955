/*
 * An ArrayAdapter over a fixed string array whose filter never narrows the list: each filtering
 * pass hands back the whole array whatever text was typed, so a view using this filter is offered
 * every entry.
 */
package com.valvivik.hjcfk.other.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

public class BranchAdapter extends ArrayAdapter<String> {

    /**
     * Holds the same array given to the superclass; the filter reads it and writes its result back
     * here.
     */
    private String[] data;

    public BranchAdapter(Context context, int resource, String[] dataArray) {
        super(context, resource, dataArray);
        data = dataArray;
    }

    @Override
    public Filter getFilter() {
        // A fresh filter object is built on every call.
        return new MyArrayFilter();
    }

    private class MyArrayFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();
            results.values = data;
            results.count = data.length;
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            data = (String[]) results.values;
            notifyDataSetChanged();
        }
    }
}
