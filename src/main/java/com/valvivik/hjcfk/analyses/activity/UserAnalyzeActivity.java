/*
 * Shows two user summary figures from the analyses API, with a title menu that leads to the dish
 * and order analysis screens. onCreate inflates the layout and looks up the views. If the network
 * check passes it sends one request, and onSuccess parses the reply into a UserAnalyze whose two
 * titles and two values fill the item views. Taps on the title or its arrow open or close the
 * menu, whose state is kept in mIsShowMenu. The two items open UserListActivity with a userType
 * extra of 0 or 1.
 */
package com.valvivik.hjcfk.analyses.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.analyses.api.AnalysesApi;
import com.valvivik.hjcfk.analyses.model.UserAnalyze;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.util.JSONUtil;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.util.statistics.HJClickAgent;
import com.valvivik.hjcfk.view.MyNoNetTip;

public class UserAnalyzeActivity extends BaseActivity{

	
	private MyNoNetTip mNoNetTipLL;
	private ImageView mBackIV;
	private TextView mTitleTV;
	private ImageView mTitleTipArrowIV;
	private ProgressBar mTitleLoadingPB;
	private TextView mDevelopModeTV;
	private TextView mItem1TitleTV;
	private TextView mItem2TitleTV;
	private TextView mItem1DataTV;
	private TextView mItem2DataTV;
	private TextView mMenu1TV;
	private TextView mMenu2TV;
	private LinearLayout mTitleMenuLL;
	
	
	//非传递参数
	
	
	private boolean mIsShowMenu;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_useranalyze);
		
		initView();
		
		// When the check fails, no request is sent from here and the no-network tip is left
		// visible instead.
		if(isNetWorkOk())//第一进来获取数据
			doTaskGetUserAnalyze();		
	}
	
	
	private void initView(){
		mNoNetTipLL = (MyNoNetTip) findViewById(R.id.ll_nonettip);
		mBackIV = (ImageView) findViewById(R.id.btn_back);
		mTitleTV = (TextView) findViewById(R.id.tv_title);
		mTitleTipArrowIV = (ImageView) findViewById(R.id.iv_tiparrow);
		mTitleLoadingPB = (ProgressBar) findViewById(R.id.pb_loading);
		mDevelopModeTV = (TextView) findViewById(R.id.tv_developmode);
		mItem1TitleTV = (TextView) findViewById(R.id.tv_item1_title);
		mItem2TitleTV = (TextView) findViewById(R.id.tv_item2_title);
		mItem1DataTV = (TextView) findViewById(R.id.tv_item1_data);
		mItem2DataTV = (TextView) findViewById(R.id.tv_item2_data);
		mMenu1TV = (TextView) findViewById(R.id.tv_menu1);
		mMenu2TV = (TextView) findViewById(R.id.tv_menu2);
		mTitleMenuLL = (LinearLayout) findViewById(R.id.ll_titlemenu);
		

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			this.doFinish();
			break;
		case R.id.tv_title:
		case R.id.iv_tiparrow:
			HJClickAgent.onEvent(getContext(), "analysis_title_switch");
			// The flag decides the direction, so repeated taps on the title or arrow switch
			// between open and closed.
			if(mIsShowMenu)
				closeMenu();
			else
				showMenu();
			break;
		case R.id.tv_menu1:
			startDishAnalyze();
			break;
		case R.id.tv_menu2:
			startOrderAnalyze();
			break;
		case R.id.rl_item1:
			HJClickAgent.onEvent(getContext(), "collect_C");
			startCollectedUserList();
			break;
		case R.id.rl_item2:
			HJClickAgent.onEvent(getContext(), "dealed_C");
			startOrderUserList();
			break;
		default:
			break;
		}		
	}

	
	
	//判断是否有网
	private boolean isNetWorkOk(){
		boolean isOk = NetUtil.hasNetWork();
		if(!isOk){
			toast("网络异常");
		}
		mNoNetTipLL.setVisibility(isOk ? View.GONE : View.VISIBLE);
		return isOk;
	}
	
	private void startCollectedUserList(){
		Intent intent = new Intent(this,UserListActivity.class);
		// UserListActivity reads this extra as its mode: 0 lists users who collected, any other
		// value lists users who ordered, and a missing extra also falls back to 0.
		intent.putExtra("userType", 0);//收藏
		startActivity(intent);
	}
	
	private void startOrderUserList(){
		Intent intent = new Intent(this,UserListActivity.class);
		intent.putExtra("userType", 1);//下单
		startActivity(intent);
	}
	
	private void startDishAnalyze(){
		Intent intent = new Intent(this,DishAnalyzeActivity.class);
		startActivity(intent);
		// Closing after the launch means the menu is already hidden when the user returns to this
		// screen.
		closeMenu();
	}
	
	private void startOrderAnalyze(){
		Intent intent = new Intent(this,OrderAnalyzeActivity.class);
		startActivity(intent);
		closeMenu();
	}
	
	/*******************  Title Menu Begin  *****************/
	
	
	private void showMenu(){
		mIsShowMenu = true;
		mTitleMenuLL.setVisibility(View.VISIBLE);
		mTitleTipArrowIV.setImageResource(R.drawable.btn_redtriangle_up_normal);
	}
	private void closeMenu(){
		mIsShowMenu = false;
		mTitleMenuLL.setVisibility(View.GONE);
		mTitleTipArrowIV.setImageResource(R.drawable.btn_redtriangle_down_normal);
	}
	

	
	
	/*******************  Fill View Begin  *****************/
		
	private void fillData(UserAnalyze data){
		mItem1TitleTV.setText(data.getItem1Title());
		mItem2TitleTV.setText(data.getItem2Title());
		mItem1DataTV.setText(data.getItem1Data());
		mItem2DataTV.setText(data.getItem2Data());
	}

	
	/***********************   API  TASK   Begin   ***************************/
	
	
	public void doTaskGetUserAnalyze(){
		// The dialog stays up until onSuccess hides it for this task.
		showProgressDialog(false);
		AnalysesApi.getUserAnalyze(this);
	}
	
	@Override
	protected void onSuccess(int taskId, BaseMessage message) {
		switch (taskId) {
		case AnalysesApi.task.agetUserAnalyze:
			// The dialog is hidden before parsing, so a null parse result still clears it and
			// simply leaves the earlier texts in place.
			hideProgressDialog();
			String json1 = message.getResult();
			UserAnalyze data1 = JSONUtil.json2Object(json1, UserAnalyze.class);
			if(data1 != null)
				fillData(data1);			
			break;
		default:
			break;
		}
	}
	/***********************   API  TASK   END   ***************************/
	
	
	
}
