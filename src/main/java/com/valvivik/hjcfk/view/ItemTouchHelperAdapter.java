/*
 * Callbacks for an adapter to dismiss an item or move one between positions.
 */
package com.valvivik.hjcfk.view;

public interface ItemTouchHelperAdapter {
    void onItemDismiss(int position);
    boolean onItemMove(int fromPosition, int toPosition);
}
