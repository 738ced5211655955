/*
 * Shows the outcome of joining a campaign by reading the result flag and coupon figures from the
 * launching intent's extras, then colouring the coupon banner red for success or grey for failure.
 * initView must run before initListener, because the listener goes on the button that initView
 * looks up. After a success, the single button opens the detail page chosen by the type extra;
 * after a failure, it opens OperateCampaignActivity. Either way this page finishes, so it leaves
 * the back stack.
 */
package com.valvivik.hjcfk.operation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.base.C;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.view.MyNoNetTip;
import com.valvivik.hjcfk.view.MyTitleLayout;

/**
 * 报名活动结果页
 */
public class AttendCampaignResultActivity extends BaseActivity{
    //是否报名成功
	private boolean mAttendCampaignResult;
    //网络不佳 标示
    private MyNoNetTip mNetTipLL;
    //消息 报名是否成功
    private TextView mMessageTV;
    //内容 显示提示语
    private TextView mContentTV;
    //满多少
    private String mLeast;
    //减多少
    private String mAmount;
    //左侧背景
    private TextView mResultBannerLeftTV;
    //右侧背景
    private TextView mResultBannerRightTV;
    //活动的类型 1、2、3 分别对应不同的活动详情页
    private String mType;
    //活动id
    private String mActivityId;
    //活动是否已经设置过
    private String mIsStats = "0";
    //活动跳转按钮
    private Button mNotifyUserBtn;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attendcampaignresult);
		
		initView();
		initListener();
		isNetWorkOK(NetUtil.hasNetWork());
	}
	
	private void initView(){
		//读取intent传来的值
		Bundle data  = this.getIntent().getExtras();
		// The flag defaults to true when the extra is absent, so a caller that omits it gets the
		// success texts, colours and button label.
		mAttendCampaignResult = data.getBoolean("attendCampaignResult",true);
		mLeast = data.getString("least");
		mAmount = data.getString("amount");
		mType = data.getString("type");
		mActivityId = data.getString("activity_id");
		mIsStats = data.getString("is_stats");
		
		mMyTitleLayout = (MyTitleLayout) findViewById(R.id.ll_mytitle);
		mMyTitleLayout.setBackBtnVisible(false);
		mMyTitleLayout.setTitle("参与结果");
		mMyTitleLayout.setEditBtnVisible(false);

		mNetTipLL=(MyNoNetTip) findViewById(R.id.ll_nonettip);
		
		mMessageTV=(TextView) findViewById(R.id.tv_attendcampaignmessage);
		mMessageTV.setText(mAttendCampaignResult ? "恭喜您，参加活动成功" : "很抱歉，参加活动失败");
		
		mContentTV=(TextView) findViewById(R.id.tv_attendcampaigncontent);
		mContentTV.setText(mAttendCampaignResult?"饭友可在您的厨房详情页领取饭票下单":"目前系统繁忙，请稍后再试\n如有问题请致电400-000-0000");

		mResultBannerLeftTV=(TextView) findViewById(R.id.tv_campaigncontentbgleft);
		// The two extras are joined as they arrive: least "20" and amount " 减 5 元" (the form the
		// detail page sends) give "满 20 减 5 元".
		mResultBannerLeftTV.setText("满 "+mLeast+mAmount);
		mResultBannerLeftTV.setTextColor(mAttendCampaignResult ? C.Color.BASE_RED : C.Color.T_LGREY);
		mResultBannerLeftTV.setBackgroundResource(mAttendCampaignResult?R.drawable.bg_coupon_red_left:R.drawable.bg_coupon_grey_left);
		
		mResultBannerRightTV=(TextView) findViewById(R.id.tv_campaigncontentbgright);
		mResultBannerRightTV.setBackgroundResource(mAttendCampaignResult?R.drawable.bg_coupon_red_right:R.drawable.bg_coupon_grey_right);
		mResultBannerRightTV.setTextColor(mAttendCampaignResult ? C.Color.BASE_RED : C.Color.T_LGREY);
		
		
		mNotifyUserBtn=(Button) findViewById(R.id.btn_ticketnotice);
		// The button label follows the result flag, just as onClick's two branches do.
		mNotifyUserBtn.setText(mAttendCampaignResult?"查看活动详情":"确定");
	}
	
	private void initListener(){
		mNotifyUserBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ticketnotice:
			// On success, type "1", "2" or "3" picks one of the three detail screens. is_stats is
			// forced to "1" so that the detail screen opens in its already-joined display.
			if(mAttendCampaignResult){
				if(!NetUtil.hasNetWork()){
					toast("网络异常！");
				}
				Intent intent=new Intent();
				if("1".equals(mType)){
					intent.setClass(this, CampaignContentObjectActivity.class);
				}else if("2".equals(mType)){
					intent.setClass(this, CampaignContentDateSettingActivity.class);
				}else if("3".equals(mType)){
					intent.setClass(this, CampaignContentBothSettingActivity.class);
				}
				intent.putExtra("activity_id", mActivityId);
				intent.putExtra("is_stats","1");
				startActivity(intent);
				// Finishing here means Back from the detail page does not return to this result
				// page.
				AttendCampaignResultActivity.this.finish();
				
				
			}else{
				// On failure, the user goes back to the campaign list screen instead of a detail
				// page.
				Intent intent=new Intent(this,OperateCampaignActivity.class);
				startActivity(intent);
				AttendCampaignResultActivity.this.finish();
			}
			break;
		}
	}
}
