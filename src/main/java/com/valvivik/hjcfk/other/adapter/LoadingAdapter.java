/*
 * Adapter that gives a ListView a single disabled row, a LoadingLayout with the tip "正在加载...";
 * setHeight stores a height and calls notifyDataSetChanged so the row is redrawn with it.
 */
package com.valvivik.hjcfk.other.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valvivik.hjcfk.view.LoadingLayout;

/**
 * Single-row ListView adapter that shows a LoadingLayout until the first data replaces it.
 */
public class LoadingAdapter extends BaseAdapter {

    private Context mContext;

    /**
     * 0 or less keeps LoadingLayout's default height (screen height less 100dp).
     */
    private int mHeight = -1;

    public LoadingAdapter(Context context) {
        mContext = context;
    }

    public void setHeight(int height) {
        mHeight = height;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return 1;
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
    public boolean isEnabled(int position) {
        // Disabled so the placeholder row ignores clicks and selection.
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled LoadingLayout is reused, else a new one is created.
        LoadingLayout loadingLayout = convertView instanceof LoadingLayout ? (LoadingLayout) convertView : new LoadingLayout(mContext);
        // Only positive heights are applied; otherwise a reused view keeps its current height.
        if (mHeight > 0) {
            loadingLayout.setLoadingHeight(mHeight);
        }
        loadingLayout.setLoadingTip("正在加载...");
        return loadingLayout;
    }
}
