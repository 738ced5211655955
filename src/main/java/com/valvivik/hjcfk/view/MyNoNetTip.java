/*
 * Inflates the no-network tip layout into this LinearLayout and makes the whole view clickable, so
 * a tap calls UiUtil.goSetNetwork with the constructing context.
 */
package com.valvivik.hjcfk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.util.UiUtil;

public class MyNoNetTip extends LinearLayout {
	public MyNoNetTip(final Context context, AttributeSet attrs) {
		super(context, attrs);
		
		LayoutInflater.from(context).inflate(R.layout.include_nonettip, this);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				UiUtil.goSetNetwork(context);
			}
		});
	}
}
