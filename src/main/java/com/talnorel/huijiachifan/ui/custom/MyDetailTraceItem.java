/*
 * A row view for one trace entry that fills title, time, signed amount and an optional cause from
 * the model. A null item leaves the inflated views as they are.
 */
package com.talnorel.huijiachifan.ui.custom;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnorel.huijiachifan.BaseApp;
import com.talnorel.huijiachifan.C;
import com.talnorel.huijiachifan.R;
import com.talnorel.huijiachifan.model.DetailTraceItem;
import com.talnorel.huijiachifan.util.TextUtil;

public class MyDetailTraceItem extends LinearLayout {
	private LayoutInflater mInflater = (LayoutInflater) BaseApp
			.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	private TextView mTitleTV;
	private TextView mTimeTV;
	private TextView mCauseTV;
	private TextView mAmountTV;

	public MyDetailTraceItem(Context context, AttributeSet attrs,
			DetailTraceItem item) {
		super(context);
		mInflater.inflate(R.layout.ui_detailtrace_item, this);
		mTitleTV = (TextView) findViewById(R.id.aci_title_tv);
		mTimeTV = (TextView) findViewById(R.id.aci_time_tv);
		mCauseTV = (TextView) findViewById(R.id.aci_cause_tv);
		mAmountTV = (TextView) findViewById(R.id.aci_amount_tv);

		if (item != null) {
			int ordertype = TextUtil.getIntFromString(item.getType());
			String time = item.getTime();

			mTitleTV.setText("" + item.getTitle());
			// An empty or null time shows as an empty string.
			mTimeTV.setText(""
					+ (TextUtils.isEmpty(time) ? "" : time));

			mAmountTV.setTextColor(C.Color.BASE_GREY);
			mAmountTV.setText(""
					+ (ordertype == 1 ? "+" : "-") + "\uffe5"
					+ item.getOrder_fee());

			String cause = item.getMessage();
			// With no message, the cause line is GONE, so it takes no space in the row.
			if (TextUtils.isEmpty(cause)) {
				mCauseTV.setVisibility(View.GONE);
			}else {
				mCauseTV.setText("" + cause);
				mCauseTV.setVisibility(View.VISIBLE);
			}
		}
	}

}
