package com.valvivik.hjcfk.view.wheelview;

import android.content.Context;

import java.util.List;

/**
 * The simple Array wheel adapter
 * @param <T> the element type
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
	
	// items
	private List<String> items;
	
	/**
	 * Constructor
	 * @param context the current context
	 * @param mDayTimes  the items
	 */
	public ArrayWheelAdapter(Context context, List<String> mDayTimes) {
		super(context);
		// The list is kept by reference, so later changes to it show up on the wheel.
		items = mDayTimes;
	}
	
	@Override
	public CharSequence getItemText(int index) {
		// Out-of-range indexes return null instead of throwing.
		if (index >= 0 && index < items.size()) {
			String item = items.get(index);
			return item instanceof CharSequence ? item : item.toString();
		}
		return null;
	}

	@Override
	public int getItemsCount() {
		// Throws if the list passed to the constructor was null.
		return items.size();
	}
}
