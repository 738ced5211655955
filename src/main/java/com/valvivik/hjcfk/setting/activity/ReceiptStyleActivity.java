/*
 * Shows a static receipt-style screen: it sets the layout, titles the shared title bar and hides
 * its edit button, with no other logic.
 */
package com.valvivik.hjcfk.setting.activity;

import android.os.Bundle;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.view.MyTitleLayout;

public class ReceiptStyleActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_receiptstyle);
		mMyTitleLayout = (MyTitleLayout) findViewById(R.id.ll_mytitle);

		mMyTitleLayout.setTitle("小票样式");
		mMyTitleLayout.setEditBtnVisible(false);
		
	}

}
