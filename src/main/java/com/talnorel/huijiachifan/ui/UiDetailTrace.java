/*
 * Shows the detail of one income or bill record, selected by the type, order number and display
 * extras passed in the launching Intent. onCreate reads those extras and loads the layout, and
 * initView shows or hides parts of it by type. Every onResume sends a detail request, and
 * onTaskComplete parses the reply with Gson into detailtrace and fills the views. Click handlers
 * read the kept detailtrace to open a web page for type 4, an order view for most other types, or
 * a help dialog.
 */
package com.talnorel.huijiachifan.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.talnorel.huijiachifan.BaseAuth;
import com.talnorel.huijiachifan.BaseHandler;
import com.talnorel.huijiachifan.BaseMessage;
import com.talnorel.huijiachifan.BaseUi;
import com.talnorel.huijiachifan.C;
import com.talnorel.huijiachifan.R;
import com.talnorel.huijiachifan.model.DetailTrace;
import com.talnorel.huijiachifan.model.DetailTraceItem;
import com.talnorel.huijiachifan.ui.custom.MyDetailTraceItem;
import com.talnorel.huijiachifan.ui.custom.MyTitleLayout;
import com.talnorel.huijiachifan.util.AppUtil;
import com.talnorel.huijiachifan.util.Logger;
import com.talnorel.huijiachifan.util.UiManager;
import com.talnorel.huijiachifan.util.UiUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

/*
 * 收益详情
 */
public class UiDetailTrace extends BaseUi{
	
	//详情类型
	private int type;
	
	//订单类型
	private int ordertype;
	
	//订单编号
	private String orderNo;
	
	//充值状态
	private String orderStatus;
	
	//详情数据
	private DetailTrace detailtrace;
	
	/**
	 * View references filled by initView; which of them are visible depends on type.
	 */
	private ImageView mIconIV;
	private TextView mNameTV;
	private ImageView mHelpIV;
	private ImageView mRightArrowIV;
	private TextView mTip1TV;
	private TextView mValue1TV;
	private TextView mOrderStatusTV;
	private TextView mTip2TV;
	private TextView mValue2TV;
	private TextView mTip3TV;
	private TextView mValue3TV;
	private TextView mTip4TV;
	private TextView mValue4TV;
	private TextView mStatusTV;
	private LinearLayout mItemsLL;
	private View mPlaceHolder2;
	private LinearLayout mStatusLL;
	
	//充值直达
	private String charge_url;
	//充值直达title
	private String charge_title;
	//icon地址
	private String iconurl;
	
	private ImageLoader mImageLoader = null;
	/**
	 * One-element array handed to UiUtil.initImageLoader along with the loader; its first entry is
	 * the display option used for the type 4 icon.
	 */
	private DisplayImageOptions[] mOptions = new DisplayImageOptions[1];
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_detailtrace);
		// 初始化消息处理器
		setHandler(new BaseHandler(this));
		//获得intent参数值
		type = getIntent().getIntExtra("type", 0);
		//订单类型
		ordertype = getIntent().getIntExtra("ordertype", 0);
		// The same value serves as reward_id for type 5, order_no for types 1 and 3, id for the
		// other types, and orderid when opening the order view.
		orderNo = getIntent().getStringExtra("orderNo");	
		// 充值状态
		orderStatus = getIntent().getStringExtra("orderStatus");
		// 充值直达
		charge_url = getIntent().getStringExtra("charge_url");
		/* 充值直达title */
		charge_title = getIntent().getStringExtra("charge_title");
		//icon地址
		iconurl = getIntent().getStringExtra("iconurl");

		// 设置图片异步加载
		mImageLoader = UiUtil.initImageLoader(mImageLoader, mOptions,
				UiDetailTrace.this);
		// initView must run first, because initListener attaches listeners to the views it finds.
		initView();
		initListener();		
	}
	

	/** 初始化视图 */
	private void initView() {
		// 设置标题部分
		mMyTitleLayout = (MyTitleLayout) findViewById(R.id.aci_mytitle);
		mMyTitleLayout.setTitle("详情");
		mMyTitleLayout.setEditBtnVisible(false);	
		
		mIconIV = (ImageView) findViewById(R.id.aci_icon_iv);
		mNameTV = (TextView) findViewById(R.id.aci_name_tv);
		mHelpIV = (ImageView) findViewById(R.id.aci_help_iv);
		mRightArrowIV = (ImageView) findViewById(R.id.aci_rightarrow_iv);
		mTip1TV = (TextView) findViewById(R.id.aci_tip1_tv);
		mValue1TV = (TextView) findViewById(R.id.aci_value1_tv);
		mOrderStatusTV = (TextView) findViewById(R.id.aci_orderstatus_tv);
		mTip2TV = (TextView) findViewById(R.id.aci_tip2_tv);
		mValue2TV = (TextView) findViewById(R.id.aci_value2_tv);
		mTip3TV = (TextView) findViewById(R.id.aci_tip3_tv);
		mValue3TV = (TextView) findViewById(R.id.aci_value3_tv);
		mTip4TV = (TextView) findViewById(R.id.aci_tip4_tv);
		mValue4TV = (TextView) findViewById(R.id.aci_value4_tv);		
		mStatusTV = (TextView) findViewById(R.id.aci_status_tv);	
		mItemsLL = (LinearLayout) findViewById(R.id.aci_items_ll);
		mPlaceHolder2 = (View) findViewById(R.id.aci_placeholder2_v);		
		mStatusLL = (LinearLayout) findViewById(R.id.aci_status_ll);
		
		// Visibility by type: type 2 hides the arrow and shows tip2/value2 and the status row;
		// type 5 hides the arrow and shows the help icon and tip2/value2; type 1 shows the item
		// list; any other type shows only the arrow among these.
		mRightArrowIV.setVisibility(type==2||type==5 ? View.GONE : View.VISIBLE);	
		mHelpIV.setVisibility(type==5 ? View.VISIBLE : View.GONE);	
		mTip2TV.setVisibility(type==2||type==5 ? View.VISIBLE : View.GONE);
		mValue2TV.setVisibility(type==2||type==5 ? View.VISIBLE : View.GONE);
		mItemsLL.setVisibility(type==1 ? View.VISIBLE : View.GONE);		
		mStatusTV.setVisibility(type==2 ? View.VISIBLE : View.GONE);	
		mStatusLL.setVisibility(type==2 ? View.VISIBLE : View.GONE);			
	}
	
	
	/** 按钮监听动作 */
	private void initListener() {		
		mNameTV.setOnClickListener(this);
		mRightArrowIV.setOnClickListener(this);
		mHelpIV.setOnClickListener(this);
	}


	// 处理按钮单击事件
	@Override
	public void onClick(View view) {
		// The name and the arrow share one action. The name stays clickable even for types whose
		// arrow is hidden.
		switch (view.getId()) {
		case R.id.aci_name_tv:
		case R.id.aci_rightarrow_iv:
			if (type == 2) {
				// 不跳转
			} else if(type == 4){
				if(!TextUtils.isEmpty(charge_url) && detailtrace != null){
					Intent intent = new Intent(UiDetailTrace.this,
							UiWebView.class);
					// detailtrace is set only after a successful load, so a tap on the name before
					// the first response arrives does nothing.
					intent.putExtra("title", detailtrace.getTitle());				
					intent.putExtra("url", charge_url);
					startActivity(intent);	
				}
			} else {
				// Reached for every type except 2 and 4, so type 1, 3 and 5 taps open the
				// single-order view with orderNo.
				Intent intentorder = new Intent(getContext(),
						UiViewOrder.class);
				intentorder.putExtra("singleorder", true);
				intentorder.putExtra("orderid", orderNo);			
				getContext().startActivity(intentorder);
			}	                                            
			break;
		case R.id.aci_help_iv://赏金解释
			// Does nothing until a response has loaded and it carries a desc block.
			if(detailtrace != null && detailtrace.getDesc() != null){
				String d_title = detailtrace.getDesc().getDesc_title();
				String d_content = detailtrace.getDesc().getDescContentStr();
				UiUtil.showOneBtnDialog(getContext(), d_title, d_content, "我知道了", null).show();
			}			
			break;
		default:
			break;
		}

	}
	
	//填充项目列表
	private void fillItemsLL(List<DetailTraceItem> itemlist){
		// Clears old rows first so repeated loads on each resume do not duplicate items; an empty
		// list hides the container even for type 1.
		int size = itemlist.size(); //获取列表长度
		mItemsLL.removeAllViews();
		mItemsLL.setVisibility(size == 0 ? View.GONE : View.VISIBLE);
		for (int i = 0; i < size; i++) {
			MyDetailTraceItem v_item = new MyDetailTraceItem(getContext(),
					null, itemlist.get(i));
			mItemsLL.addView(v_item);
		}
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on each resume refreshes the data after returning from the web or order
		// screen.
		doTaskAsyncGetDetailTrace();
	}
	
	//获取详情异步任务
	private void doTaskAsyncGetDetailTrace() {
		// Without a network nothing is requested and no progress dialog appears.
		checkNetwork();
		if (hasNetWork) {
			try{
				// 设置接口参数
				HashMap<String, String> myparams = AppUtil.getPublicUrlParams();
				myparams.put("ktoken", BaseAuth.getKtoken());
				// Example: type 3 sends type=3 and order_no; type 2 sends type=2 and id; type 5
				// sends only reward_id with no type parameter.
				if(type == 5){
					myparams.put("reward_id", orderNo);
				}else{
					myparams.put("type", type + "");
					if(type == 1||type == 3){
						myparams.put("order_no", orderNo);					
					}else{
						myparams.put("id", orderNo);					
					}
				}				
				// Shows the existing dialog when it is present and hidden; otherwise a new one is
				// created and shown.
				if (mMyProgressDialog != null
						&& !mMyProgressDialog.isShowing()) {
					mMyProgressDialog.show();
				} else {
					mMyProgressDialog = UiManager.showProgressDialog(
							getContext(), "");
					mMyProgressDialog.show();
				}
				Logger.i(TAG, myparams.toString());
				if(type == 5){
					// Both endpoints use task id 150016, so a single branch in onTaskComplete
					// handles either reply.
					doTaskAsync(150016, "/KBank/rewardDetail", myparams);//专享赏金详情
				}else{
					doTaskAsync(150016, "/KBank/billDetail", myparams);					
				}
			}catch(Exception e){
				// Any failure while building the request posts message 401 to the handler and logs
				// the message.
				if (e != null && mHandler != null) {
					mHandler.sendEmptyMessage(401);
					Logger.w(TAG,e.getMessage());					
				}
			}	
		}			
	}
	
	// 任务回调综合处理
	@Override
	public void onTaskComplete(int taskId, BaseMessage message) {
		super.onTaskComplete(taskId, message);
		// Runs before the switch, so loading indicators are dismissed for every task id.
		hideLoadBar();
		UiManager.hideProgressDialog(mMyProgressDialog);
		switch (taskId) {
		case 150016:
			// A null message, a null code or code "-1" shows the server message as a toast when a
			// message exists. Code "0" fills the screen, "201" opens the failed-state dialog, and
			// any other code does nothing.
			if (message != null
					&& message.getCode() != null
					&& !message.getCode().equals("-1")) {
				if (message.getCode().equals("0")) {
					String resultData = message.getResult();
		            Gson gson = new Gson();   
		            // Replaced on every successful reply; the click handlers read this latest
		            // copy.
		            detailtrace = gson.fromJson(resultData, DetailTrace.class); 
		            // 设置icon
		            if(type == 4){
		            	// Type 4 loads its icon from the URL passed in the Intent. Other types use
		            	// a resource chosen from type and ordertype.
		            	mImageLoader.displayImage(iconurl,
		    					mIconIV, mOptions[0]);		            	
		            }else{
		            	mIconIV.setImageResource(detailtrace.getIcon(type,ordertype));  
		            }
		            //设置名字
		            if(TextUtils.isEmpty(charge_title)){
		            	mNameTV.setText(""+detailtrace.getTitle());	
		            }else{
		            	mNameTV.setText(charge_title);		            	
		            }		            
		            //设置第一项参数
		            mTip1TV.setText(""+detailtrace.getTip1(type));
		            mValue1TV.setText(""+detailtrace.getValue1(type));
		            orderStatus = detailtrace.getOrderStatus();		  
		            //设置充值状态，为空时占位隐藏
		            if(TextUtils.isEmpty(orderStatus)){
		            	// INVISIBLE with placeholder text keeps the row's space, so the layout
		            	// does not shift when there is no status; GONE would collapse it.
		            	mOrderStatusTV.setVisibility(View.INVISIBLE); 
		            	mOrderStatusTV.setText("占");
		            }else{
		            	mOrderStatusTV.setVisibility(View.VISIBLE); 
		            	mOrderStatusTV.setText(orderStatus);//充值状态
		            }
		            //第一项参数为0时，显示灰色人民币符号并置灰
		            if("0".equals(detailtrace.getValue1(type))){
		            	Drawable moneydrawable = getResources().getDrawable(R.drawable.acd_rmb_grey_small);      		        
		        		// setCompoundDrawables draws nothing unless the drawable already has
		        		// bounds, so they are set to its minimum size.
		        		moneydrawable.setBounds(0, 0, moneydrawable.getMinimumWidth(), moneydrawable.getMinimumHeight());       		        
		        		mValue1TV.setCompoundDrawables(moneydrawable, null, null, null);	
		        		mValue1TV.setTextColor(C.Color.T_GREY);
		            }else{
		            	Drawable moneydrawable = getResources().getDrawable(detailtrace.getValue1Drawable(type));
		        		moneydrawable.setBounds(0, 0, moneydrawable.getMinimumWidth(), moneydrawable.getMinimumHeight());       		        
		        		mValue1TV.setCompoundDrawables(moneydrawable, null, null, null);	
		        		mValue1TV.setTextColor(detailtrace.getValue1Color(type));
		            }		            
		            //充值参数项
		            mTip2TV.setText(""+detailtrace.getTip2(type));
		            mValue2TV.setText(""+detailtrace.getValue2(type));	
		            //其他参数加载
		            mValue3TV.setText(""+detailtrace.getValue3(type));
		            mValue4TV.setText(""+detailtrace.getValue4(type));
		            //填充项目列表
		            if(type==1){	   	            			
		            	fillItemsLL(detailtrace.getList());//填充项目列表
		            }		            		          
		            String withdraw_status = detailtrace.getWithdraw_status();
		            //设置状态
		            if("0".equals(withdraw_status)){
		            	mStatusTV.setText("等待打款");//状态
		            }else{
		            	mStatusTV.setText(("1".equals(withdraw_status) ? "已到账" : "打款成功"));//状态
		            	mStatusTV.setTextColor(C.Color.T_GREY);
		            }				            	         
					Logger.d(TAG, detailtrace.toString());															
				} else if (message.getCode().equals("201")) {
					UiUtil.showFailedStateDialog(getContext()).show();
				}
			} else {
				if (message != null) {
					toast(message.getMsg());
				}
			}
			break;
		default:
			break;
		}
	}
	
}
