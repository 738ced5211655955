package com.valvivik.hjcfk.view.wheelview;

/**
 * Interface "Wheel item clicked". Interface should be implemented by those who want to handle wheel item clicks.
 */
public interface OnWheelClickedListener {
    /**
     * Callback method to be invoked when wheel item clicked
     * 
     * @param wheel the wheel view
     * @param itemIndex the index of clicked item
     */
    void onItemClicked(WheelView wheel, int itemIndex);
}
