package com.valvivik.hjcfk.view.stickylistheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * You need this adapter for sticky lists
 */
public interface StickyListHeadersAdapter extends ListAdapter {
	public View getHeaderView(int position, View convertView, ViewGroup parent);
	/**
	 * Adjacent positions with the same header id share one header view.
	 */
	public long getHeaderId(int position);
}
