/*
 * A dish row that shows name, a "x n" quantity and price. The quantity colour depends on the food
 * type and the quantity string.
 */
package com.talnorel.huijiachifan.ui.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnorel.huijiachifan.BaseApp;
import com.talnorel.huijiachifan.R;

public class MyDishItem extends LinearLayout {
	/**
	 * Grey marks a plain single portion and red draws attention to the quantity.
	 */
	private int t_grey = Color.parseColor("#5D5D5D");
	private int t_red = Color.parseColor("#F27243");
	
	private LayoutInflater mInflater = (LayoutInflater) BaseApp
			.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	private TextView mDishNameTV;
	private TextView mDishNumTV;
	private TextView mDishPriceTV;

	public MyDishItem(Context context, AttributeSet attrs) {
		super(context);
		mInflater.inflate(R.layout.ui_orderdisheslist_item, this);
		mDishNameTV = (TextView) findViewById(R.id.aci_dishname_tv);
		mDishNumTV = (TextView) findViewById(R.id.aci_dishnum_tv);
		mDishPriceTV = (TextView) findViewById(R.id.aci_dishprice_tv);
	}

	public void setBackground(int color) {
		this.setBackgroundColor(color);
	}

	/**
	 * All arguments are strings. The quantity text is "x " plus dishnum, for example "x 3".
	 */
	public void setDishInfo(String dishname, String dishnum, String dishprice,String food_type) {
		mDishNameTV.setText(dishname);
		mDishNumTV.setText("x " + dishnum);
		mDishPriceTV.setText("" + dishprice);
		
		int redrmbicon = com.talnorel.huijiachifan.R.drawable.acd_rmb_red_small;
		int greyrmbicon = com.talnorel.huijiachifan.R.drawable.acd_rmb_grey_small;
	
		Drawable reddrawable = getResources().getDrawable(redrmbicon);
		Drawable greydrawable = getResources().getDrawable(greyrmbicon);
		
		reddrawable.setBounds(0, 0, reddrawable.getMinimumWidth(),reddrawable.getMinimumHeight());
		greydrawable.setBounds(0, 0, greydrawable.getMinimumWidth(),greydrawable.getMinimumHeight());
		
		// Food type "2" always gets a red quantity. Otherwise "1" is grey and any other value is
		// red: dishnum "3" with type "1" is red, and dishnum "1" with type "1" is grey.
		if ("2".equals(food_type)) {
			mDishNumTV.setTextColor(t_red);
		}else {
			if ("1".equals(dishnum)) {
				mDishNumTV.setTextColor(t_grey);
			}else {
				mDishNumTV.setTextColor(t_red);
			}
		}
	}
}
