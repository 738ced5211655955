/*
 * Callback through which the caller is asked to start dragging the given ViewHolder.
 */
package com.valvivik.hjcfk.view;

import android.support.v7.widget.RecyclerView;

public interface OnStartDragListener {

    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
