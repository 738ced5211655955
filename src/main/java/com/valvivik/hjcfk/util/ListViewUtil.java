/*
 * Puts an empty view next to a ListView in its parent layout, replacing any earlier one.
 */
package com.valvivik.hjcfk.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * ListView
 */
public class ListViewUtil {

    /**
     * 把空视图放到ListView所在的布局中并设为它的空视图；emptyView为null时取消空视图
     */
    public static void setEmptyView(ListView listView, View emptyView) {
        View oldEmptyView = listView.getEmptyView();
        // The parent must be a ViewGroup. The new view reuses the ListView's layout params so it
        // takes the same place. It starts GONE because ListView switches its visibility itself.
        ViewGroup parent = (ViewGroup) listView.getParent();
        if (oldEmptyView != null) {
            parent.removeView(oldEmptyView);
        }
        if (emptyView != null) {
            emptyView.setVisibility(View.GONE);
            parent.addView(emptyView, listView.getLayoutParams());
        }
        listView.setEmptyView(emptyView);
    }
}
