/*
 * Shows the delivery details of one order, identified by the "orderid" intent extra, and lets the
 * user switch that order to self-delivery. On creation and on each pull-to-refresh it posts the
 * token and order number as task 150022; onTaskComplete parses the reply into a DistriDetail,
 * binds it through a new adapter, and uses its cancel flag to colour and enable the bottom button.
 * The button, after a confirm dialog, or the adapter's delegate callback, posts task 150023; a
 * reply with code 0, 1 or 2 shows the message and reloads the details. Both requests share one
 * progress dialog field, which is replaced on each send and hidden on each reply or failure.
 */
package com.talnorel.huijiachifan.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.talnorel.huijiachifan.BaseAuth;
import com.talnorel.huijiachifan.BaseHandler;
import com.talnorel.huijiachifan.BaseMessage;
import com.talnorel.huijiachifan.BaseUi;
import com.talnorel.huijiachifan.IBase;
import com.talnorel.huijiachifan.R;
import com.talnorel.huijiachifan.adapter.DistriDetailAdapter;
import com.talnorel.huijiachifan.model.DistriDetail;
import com.talnorel.huijiachifan.ui.custom.DiySwipeRefreshLayout;
import com.talnorel.huijiachifan.ui.custom.MyNoNetTip;
import com.talnorel.huijiachifan.ui.custom.MyTitleLayout;
import com.talnorel.huijiachifan.util.AppUtil;
import com.talnorel.huijiachifan.util.HttpUtil;
import com.talnorel.huijiachifan.util.JSONUtil;
import com.talnorel.huijiachifan.util.Logger;
import com.talnorel.huijiachifan.util.UiManager;
import com.talnorel.huijiachifan.util.UiUtil;
import com.talnorel.huijiachifan.util.statistics.HJClickAgent;

import java.util.HashMap;

/**
 * Implements both the adapter delegate and the refresh listener, so list callbacks and
 * pull-to-refresh both land on this activity.
 */
public class UiDistriDetail extends BaseUi implements DistriDetailAdapter.DistriDetailAdapterDelegate,
        DiySwipeRefreshLayout.OnRefreshListener
{
    /**
     * Shown in place of the bottom button and its background whenever isNetWorkOK receives false.
     */
    private MyNoNetTip mNetTipLL;
    
	private DiySwipeRefreshLayout mDistriDetailSRL;
    private ListView mDistriDetailLV;
    private DistriDetailAdapter mDistriDetailAdapter;
    private Button mApplyforSelfBtn;
    /**
     * Held so onClick can tell whether a confirmation is already on screen and avoid opening a
     * second one.
     */
    private Dialog mChangeSelfDistriDialog;
    private View mApplyforSelfBtnBG;
    
    /**
     * When this is null or empty, neither request is sent, so the list stays empty and the cancel
     * action does nothing.
     */
    private String mOrderId;
    
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_distridetail);
        
        // Set before the first request, since request failures are reported as handler messages.
        setHandler(new InnerHandler(this));
        initView();
        initListener();
        
        // doTaskGetDistriDetail runs its own checkNetwork, so the check below only decides whether
        // the button or the no-network tip is visible.
        doTaskGetDistriDetail();
        
        hasNetWork = HttpUtil.getNetType(getContext()) != HttpUtil.NONET_INT;
        isNetWorkOK(hasNetWork);
    }
    
    private class InnerHandler extends BaseHandler
    {
    	public InnerHandler(IBase ui)
    	{
    		super(ui);
    	}
    	
    	@Override
		public void handleMessage(Message msg)
    	{
    		super.handleMessage(msg);
    		// 401 is what the request methods post when building a request throws; 401 and 402
    		// only hide the progress dialog, while 404 also toasts and rechecks the network.
    		switch (msg.what)
			{
	            case 404:
	            	toast("网络错误");
	            	UiManager.hideProgressDialog(mMyProgressDialog);
	            	checkNetwork();
	                break;

	            case 402:
	            	UiManager.hideProgressDialog(mMyProgressDialog);
	                break;

	            case 401:
	            	UiManager.hideProgressDialog(mMyProgressDialog);
	                break;
	                
	            case 111111:
	            	checkNetwork();
	            	break;

	            default:
	            	break;
			}
    	}
    }
    
    private void initView()
    {
    	mOrderId = getIntent().getStringExtra("orderid");
    	
        mMyTitleLayout = (MyTitleLayout) findViewById(R.id.aci_mytitle);
        mMyTitleLayout.setTitle("配送详情");
        mMyTitleLayout.setEditBtnVisible(false);

        mNetTipLL = (MyNoNetTip) findViewById(R.id.aci_nonettip_ll);

        mDistriDetailSRL = (DiySwipeRefreshLayout) findViewById(R.id.aci_distridetail_srl);
        // Pulling down calls onRefresh, which reloads the details through the same request as
        // onCreate.
        mDistriDetailSRL.setOnRefreshListener(this);
        mDistriDetailSRL.setColor(android.R.color.holo_blue_bright, 
                android.R.color.holo_green_light, 
                android.R.color.holo_orange_light, 
                android.R.color.holo_red_light);
        // 设置下拉刷新
        mDistriDetailSRL.setMode(DiySwipeRefreshLayout.Mode.PULL_FROM_START);
        
        mDistriDetailLV = (ListView) findViewById(R.id.aci_distridetail_lv);
        
        mApplyforSelfBtn = (Button) findViewById(R.id.aci_applyforself_btn);
        
        mApplyforSelfBtnBG = findViewById(R.id.aci_bottombtn_bg);
        
    }
    
    private void initListener()
    {
        mMyTitleLayout.setBackBtnListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
            	Intent intent = new Intent();
            	intent.putExtra("IsOrderStatusChange", true);
            	// Result code 3 with the flag set to true is returned on every exit, matching
            	// onBackPressed, whether or not a cancel was made.
            	setResult(3, intent);
                finish();
            }
        });
        
        // The activity itself handles the click; onClick dispatches on the view id.
        mApplyforSelfBtn.setOnClickListener(this);
    }
    
	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
			case R.id.aci_applyforself_btn:
				HJClickAgent.onEvent(getContext(), "clickApplyForSelfDistri");
				checkNetwork();
				// Needs network, an order number, and no confirmation already showing, so repeated
				// taps open only one dialog.
				if (hasNetWork && !TextUtils.isEmpty(mOrderId) && (mChangeSelfDistriDialog == null 
						|| !mChangeSelfDistriDialog.isShowing())) {
					mChangeSelfDistriDialog = UiUtil.showTwoBtnDialog(getContext(), "是否改为自己配送", "确认自己配送后，本次订单将没有办法再发起配送。是否确认？", new View.OnClickListener()
		            {

						@Override
						public void onClick(View v) {
							// The confirmation is closed before the cancel request starts its
							// progress dialog.
							if (mChangeSelfDistriDialog != null && mChangeSelfDistriDialog.isShowing()) {
								mChangeSelfDistriDialog.cancel();
							}
							doTaskCancelPlantformDistri();
						}
		            });
					mChangeSelfDistriDialog.show();
				}
				break;
			default:
				break;
		}
	}
	
	@Override
	public void onRefresh() {
		doTaskGetDistriDetail();
	}

	@Override
	public void onChangetoSelfClick() {
		doTaskCancelPlantformDistri();
	}
	
	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		intent.putExtra("IsOrderStatusChange", true);
		setResult(3, intent);
		finish();
	}
	
	
	// 尝试Http请求后的网络状态检查
	@Override
	protected void isNetWorkOK(boolean isOK)
	{
		// Without network, the progress dialog is hidden too, so a pending spinner is not left
		// over the no-network tip.
		if (isOK)
		{
			mApplyforSelfBtn.setVisibility(View.VISIBLE);
			mApplyforSelfBtnBG.setVisibility(View.VISIBLE);
	        mNetTipLL.setVisibility(View.GONE);
		}
		else
		{
			UiManager.hideProgressDialog(mMyProgressDialog);
			mApplyforSelfBtn.setVisibility(View.GONE);
			mApplyforSelfBtnBG.setVisibility(View.GONE);
	        mNetTipLL.setVisibility(View.VISIBLE);
		}
	}
	

	/**
     * 取消刷新状态
     */
    private void stopRefresh()
    {
        // Only resets the spinner when it is actually refreshing, so a load started from onCreate
        // leaves it untouched.
        if (mDistriDetailSRL != null && mDistriDetailSRL.isRefreshing())
        {
            mDistriDetailSRL.setRefreshing(false);
        }
    }
	
	
	/**
	 * 获取配送详情
	 */
	private void doTaskGetDistriDetail()
	{
		checkNetwork();
		if (hasNetWork && !TextUtils.isEmpty(mOrderId)) {
			{
				try
				{
					HashMap<String, String> envParams = AppUtil.getPublicUrlParams();
					envParams.put("ktoken", BaseAuth.getKtoken());
					envParams.put("order_no", mOrderId);
					// The earlier dialog is hidden before the field is overwritten, otherwise it
					// would stay on screen with no reference left to hide it.
					UiManager.hideProgressDialog(mMyProgressDialog);
					mMyProgressDialog = UiManager.showProgressDialog(getContext(), "", false);
					if (mMyProgressDialog != null)
					{
						mMyProgressDialog.show();
					}
					// 150022 is the id onTaskComplete switches on to treat this reply as a detail
					// load.
					doTaskAsync(150022, "/KOrder/distrDetail", envParams);
				}
				catch (Exception e)
				{
					UiManager.hideProgressDialog(mMyProgressDialog);
					// Any exception while building the request becomes message 401, which only
					// hides the progress dialog.
					mHandler.sendEmptyMessage(401);
					Logger.i(TAG, e.getMessage());
				}
			}
		}
	}
	
	/**
	 * 取消平台配送
	 */
	private void doTaskCancelPlantformDistri()
	{
		checkNetwork();
		if (hasNetWork && !TextUtils.isEmpty(mOrderId)) {
			{
				try
				{
					HashMap<String, String> envParams = AppUtil.getPublicUrlParams();
					envParams.put("ktoken", BaseAuth.getKtoken());
					envParams.put("order_no", mOrderId);
					UiManager.hideProgressDialog(mMyProgressDialog);
					mMyProgressDialog = UiManager.showProgressDialog(getContext(), "", false);
					if (mMyProgressDialog != null)
					{
						mMyProgressDialog.show();
					}
					// 150023 routes the reply to the cancel branch of onTaskComplete.
					doTaskAsync(150023, "/KOrder/cancelDistr", envParams);
				}
				catch (Exception e)
				{
					UiManager.hideProgressDialog(mMyProgressDialog);
					mHandler.sendEmptyMessage(401);
					Logger.i(TAG, e.getMessage());
				}
			}
		}
	}
	

	@Override
	public void onTaskComplete(int taskId, BaseMessage message)
	{
		super.onTaskComplete(taskId, message);
		// Code "201" from either task shows the failed-state dialog and skips the per-task
		// handling below.
		if (message != null && "201".equals(message.getCode())) {
			UiUtil.showFailedStateDialog(getContext()).show();
		} else {
			switch (taskId)
			{
	            case 150022:
	            	// The spinner and progress dialog are cleared before the code is checked, so
	            	// they close on success and failure alike.
	            	stopRefresh();
	            	UiManager.hideProgressDialog(mMyProgressDialog);
	                if (message.getCode().equals("0"))
	                {
	                	String data = message.getResult();
	                    DistriDetail mDistriDetail = JSONUtil.json2Object(data, DistriDetail.class);
	                    // A new adapter is built for each load, so a refresh replaces the whole
	                    // list content.
	                    mDistriDetailAdapter = new DistriDetailAdapter(getContext(), mDistriDetail);
	                    mDistriDetailAdapter.setDelegate(this);
	                    mDistriDetailLV.setAdapter(mDistriDetailAdapter);
	                    
	                    // A cancel value of "1" gives a red, clickable button; any other value,
	                    // such as "0" or null, gives a grey button that ignores taps and so never
	                    // reaches onClick.
	                    mApplyforSelfBtn.setBackgroundResource("1".equals(mDistriDetail.getCancel()) ? R.drawable.xml_basered_btn : R.drawable.xml_grey_btn);
	                    mApplyforSelfBtn.setClickable("1".equals(mDistriDetail.getCancel()));
	                }
	                else if ("1".equals(message.getCode()) || "2".equals(message.getCode()))
	            	{
	            		toast(message.getMsg());
	            	}
	                break;
	                
	            case 150023:
	            	UiManager.hideProgressDialog(mMyProgressDialog);
	                // On success and on codes 1 or 2 the details are reloaded, so the button's
	                // state follows the server after a cancel attempt.
	                if (message.getCode().equals("0"))
	                {
	                	toast(message.getMsg());
	                	doTaskGetDistriDetail();
	                }
	                else if ("1".equals(message.getCode()) || "2".equals(message.getCode()))
	            	{
	            		toast(message.getMsg());
	            		doTaskGetDistriDetail();
	            	}
	                break;
			}
		}
	}
}
