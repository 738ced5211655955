/*
 * Shows the outcome of a finished withdrawal from two string extras set by UiWithdrawDetail:
 * "withdrawprice" becomes the main title, and "waitcharge" drives an optional deduction line. The
 * back key is swallowed and the title's back button is hidden. The only way out is the "完成"
 * button, which forwards to UiMyIncome.
 */
package com.talnorel.huijiachifan.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnorel.huijiachifan.BaseUi;
import com.talnorel.huijiachifan.R;
import com.talnorel.huijiachifan.ui.custom.MyTitleLayout;

public class UiWithdrawResult extends BaseUi {
	private ImageView mTimelineIV;//流程图片
	private TextView mTitle1TV;
	private TextView mTitle1_1TV;
	private TextView mSubTitle1TV;
	private TextView mTitle2TV;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_withdrawresult);
		initView();
	}
	
	/**
	 * 初始化
	 */
	private void initView() {
		String  withdrawprice = getIntent().getStringExtra("withdrawprice");
		String waitcharge = getIntent().getStringExtra("waitcharge");
		mMyTitleLayout = (MyTitleLayout) findViewById(R.id.aci_mytitle);
		mMyTitleLayout.setTitle("结果详情");
		mMyTitleLayout.setBackBtnVisible(false);
		mMyTitleLayout.setEditBtnText("完成");
		mMyTitleLayout.setEditBtnListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// This is the only exit from the screen, because onBackPressed does nothing and
				// the back button is hidden.
				forward(UiMyIncome.class);
			}
		});
		
		mTimelineIV = (ImageView) findViewById(R.id.aci_timeline_iv);
		mTitle1TV = (TextView) findViewById(R.id.aci_title1_tv);
		mTitle1_1TV = (TextView) findViewById(R.id.aci_title1_1_tv);
		mSubTitle1TV = (TextView) findViewById(R.id.aci_subtitle1_tv);
		mTitle2TV = (TextView) findViewById(R.id.aci_title2_tv);
		mTitle1TV.setText(withdrawprice);
		
		// Either zero form hides the subtitle. Any other string, for example "12.50", gives
		// "商城应扣款￥12.50扣除成功".
		if (!"0.00".equals(waitcharge) && !"0".equals(waitcharge)) {
			mSubTitle1TV.setText("商城应扣款￥"+waitcharge+"扣除成功");
		} else {
			mSubTitle1TV.setVisibility(View.GONE);
		}
	}

	/**
	 * 屏蔽返回键
	 */
	@Override
	public void onBackPressed() {
	}
}
