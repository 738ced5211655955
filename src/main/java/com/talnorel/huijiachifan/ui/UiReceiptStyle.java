/*
 * Shows the receipt-style screen: it inflates the layout, sets the title bar caption and hides the
 * title bar's edit button. There is no other behaviour.
 */
package com.talnorel.huijiachifan.ui;

import android.os.Bundle;

import com.talnorel.huijiachifan.BaseUi;
import com.talnorel.huijiachifan.R;
import com.talnorel.huijiachifan.ui.custom.MyTitleLayout;

public class UiReceiptStyle extends BaseUi {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_receiptstyle);
		mMyTitleLayout = (MyTitleLayout) findViewById(R.id.aci_mytitle);
		mMyTitleLayout.setTitle("小票样式");
		mMyTitleLayout.setEditBtnVisible(false);
	}

}
