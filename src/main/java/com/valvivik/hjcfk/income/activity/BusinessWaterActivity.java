/*
 * Shows the business-flow screen with a fixed title and hidden edit button, and opens BillActivity
 * when the view with id rl_bill is clicked.
 */
package com.valvivik.hjcfk.income.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.view.MyTitleLayout;

public class BusinessWaterActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_businesswater);
		initView();
	}
	
	private void initView(){
		mMyTitleLayout = (MyTitleLayout) findViewById(R.id.ll_mytitle);
		mMyTitleLayout.setTitle("营业流水");
		mMyTitleLayout.setEditBtnVisible(false);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_bill:
			startBillActivity();
			break;
		default:
			break;
		}
	}
	
	private void startBillActivity(){
		// No extras are attached to this Intent, unlike the bill-detail screen, which reads its
		// bill type and dates from its Intent.
		Intent intent = new Intent(this,BillActivity.class);
		startActivity(intent);
	}
}
