/*
 * Callbacks telling a view holder its item was selected or cleared.
 */
package com.valvivik.hjcfk.view;

public interface ItemTouchHelperViewHolder {
    void onItemSelected();
    void onItemClear();
}
