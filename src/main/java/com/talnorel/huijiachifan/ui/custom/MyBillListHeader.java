/*
 * A bill-list header view that shows one amount and picks its currency icon and text colour from a
 * type code given at construction.
 */
package com.talnorel.huijiachifan.ui.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnorel.huijiachifan.BaseApp;
import com.talnorel.huijiachifan.C;
import com.talnorel.huijiachifan.R;

public class MyBillListHeader extends LinearLayout {
	/**
	 * The inflater comes from the application context, so it does not depend on the context passed
	 * to the constructors.
	 */
	private LayoutInflater mInflater = (LayoutInflater) BaseApp.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	
	private TextView mAmountTV;
	

	/**
	 * This replaces only the text. The icon and colour chosen by the three-argument constructor
	 * stay as they are.
	 */
	public void setAmount(String amount) {
		mAmountTV.setText(amount);
	}
	
	public MyBillListHeader(Context context, AttributeSet attrs) {
		super(context);
		// With this view as the root, the layout's children are added straight into this
		// LinearLayout.
		mInflater.inflate(R.layout.ui_mybilllist_header, this);
		mAmountTV = (TextView) findViewById(R.id.aci_amount_tv);
	}
	
	public MyBillListHeader(Context context, AttributeSet attrs, String type) {
		super(context);
		mInflater.inflate(R.layout.ui_mybilllist_header, this);
		mAmountTV = (TextView) findViewById(R.id.aci_amount_tv);
		
		// A type of "1" or "5" gives the red icon and red text. Any other value, including null,
		// gives the green icon and green text.
		if ("1".equals(type) || "5".equals(type)) {
			Drawable drawable= getResources().getDrawable(R.drawable.acd_rmb_red_big);
			// setCompoundDrawables does not size a drawable itself, so the bounds are set to the
			// drawable's minimum size first.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			mAmountTV.setCompoundDrawables(drawable, null, null, null);
			mAmountTV.setTextColor(C.Color.BASE_RED);
		}else {
			Drawable drawable= getResources().getDrawable(R.drawable.acd_rmb_green_middle);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			mAmountTV.setCompoundDrawables(drawable, null, null, null);
			mAmountTV.setTextColor(C.Color.BASE_GREEN);
		}
	}
}
