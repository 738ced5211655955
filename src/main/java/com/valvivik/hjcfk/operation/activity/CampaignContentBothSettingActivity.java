/*
 * Lets a kitchen join a campaign by choosing a validity period in days and a per-ticket discount;
 * when opened with is_stats "1", it instead shows the joined campaign and its usage figures.
 * onCreate binds views and creates the handler, then initData reads the extras and starts the
 * detail and usage-guide requests, whose replies reach onSuccess by task id. The detail reply
 * supplies the picker ranges and threshold, and both pickers report back through
 * onNumberPickerClick. The attend button opens a dialog that holds InnerHandler; a
 * kATTEND_CAMPAIGN message there sends the attend request. A success reply of type "0", or any
 * failure, opens AttendCampaignResultActivity.
 */
package com.valvivik.hjcfk.operation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.base.C;
import com.valvivik.hjcfk.model.vo.WebViewVO;
import com.valvivik.hjcfk.operation.api.OperationApi;
import com.valvivik.hjcfk.operation.model.AttendCampaignInfo;
import com.valvivik.hjcfk.operation.model.KitchenCampaignDetailInfo;
import com.valvivik.hjcfk.operation.model.UseGuideInfo;
import com.valvivik.hjcfk.util.JSONUtil;
import com.valvivik.hjcfk.util.NavigateManager;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.util.NumberPickerUtil;
import com.valvivik.hjcfk.util.SharedPreferencesUtil;
import com.valvivik.hjcfk.util.UiManager;
import com.valvivik.hjcfk.util.UiUtil;
import com.valvivik.hjcfk.util.statistics.Logger;
import com.valvivik.hjcfk.view.MyNoNetTip;
import com.valvivik.hjcfk.view.MyTitleLayout;
import com.valvivik.hjcfk.view.dialog.AttendCampaignDialog;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 活动详情（有效期与金额设置）
 */
public class CampaignContentBothSettingActivity extends BaseActivity implements NumberPickerUtil.OnNumberPickerClickListener {

    /**
     * Message code that InnerHandler turns into the attend request; the attend dialog is given
     * that handler.
     */
    private static final int kATTEND_CAMPAIGN = 1001;

	/**
	 * Created in initHandler, before initData and initListener, so the dialog opened by the attend
	 * button always gets a non-null handler.
	 */
	private InnerHandler mInnerHandler;
	//标题
	private TextView mTitleTV;
	//详情
	private TextView mDetailTV;
	//活动有效期
	private TextView mExpiryDateTV;
	//活动有效期点击区域
	private RelativeLayout mExpiryDateRL;
	//展示活动有效期
	private TextView mExpiryDateShowTV;
    //展示活动有效期点击区域
    private RelativeLayout mExpiryDateShowRL;
    //展示是否已经参加活动
    private String mIsStats = "0";
    //活动的减金额
	private TextView mCampaignMoneyTV;
    //减金额点击区域
    private RelativeLayout mCampaignMoneyRL;
    //展示减
    private TextView mShowMoneyTV;
	//每日领取自营券限量
	private TextView mLimitNumberTV;
	//参加区域
	private RelativeLayout mAttendRL;
	//参加按钮
	private Button mAttendBtn;
	//协议
	private TextView mProtocolTV;
    //展示活动数据
    private RelativeLayout mStatisticsRL;
    //活动数据 进度条
    private ProgressBar mUsePB;
    //活动数据 带动流水
    private TextView mFlowTV;
    //活动数据 使用张数
    private TextView mUseNumberTV;
	//额外说明
	private TextView mExtraInfoTV;
    
    //获取活动详情的activity_id
	private String mActivityId;
	//活动的天数的最小值
	private String mDayMin;
	//活动的天数的最大值
	private String mDayMax;
	//活动的天数picker值
	private int mDayPickerValue;
	//活动的金额的最小值
	private String mMoneyMin;
	//活动的金额的最大值
	private String mMoneyMax;
	//活动的金额的满额值
	private String mReachMoney;
	//活动的金额的picker值
	private int mMoneyPickerValue;
	//每日领取自营券限量
	private String mLimitNumber;
    //获取使用说明
    private UseGuideInfo useGuideInfo;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_campaigncontentbothsetting);
		initView();
		initHandler();
		initData();
		initListener();
		isNetWorkOK(NetUtil.hasNetWork());
	}

	private void initView(){
		mMyTitleLayout = (MyTitleLayout) findViewById(R.id.ll_mytitle);
		mMyTitleLayout.setTitle("活动详情");
        // The title bar's edit button is reused as a usage-guide link. It does nothing until the
        // guide reply has filled useGuideInfo.
        mMyTitleLayout.setEditBtnVisible(true);
        mMyTitleLayout.setEditBtnEnable(true);
        mMyTitleLayout.setEditBtnText("使用指导");
        mMyTitleLayout.setEditBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (useGuideInfo != null) {
                    WebViewVO webViewVO = WebViewVO.getLoadUrlVO("使用指导", useGuideInfo.getUsing_guide_url());
                    NavigateManager.startWebView(CampaignContentBothSettingActivity.this, webViewVO);
                }
            }
        });

        mMyNoNetLL=(MyNoNetTip) findViewById(R.id.ll_nonettip);
		
		mTitleTV=(TextView) findViewById(R.id.tv_campaigncontentbothsettingtitle);

		mDetailTV=(TextView) findViewById(R.id.tv_campaigncontentbothsettingdetail);

        //设置有效期
		mExpiryDateTV=(TextView) findViewById(R.id.tv_campaigncontentbothsettingexpirydate);
		mExpiryDateRL=(RelativeLayout) findViewById(R.id.rl_campaigncontentbothsettingexpirydate);
        //展示有效期 非参与时的提示
        mExpiryDateShowTV = (TextView)findViewById(R.id.tv_campaigncontentbothsettingexpirydateshow);
        mExpiryDateShowRL = (RelativeLayout)findViewById(R.id.rl_campaigncontentbothsettingexpirydateshow);
		
		//减金额
		mCampaignMoneyTV=(TextView) findViewById(R.id.tv_campaigncontentbothsettingmoney);
        //减金额点击区域
        mCampaignMoneyRL = (RelativeLayout) findViewById(R.id.rl_campaigncontentbothsettingmoney);
        //满减金额显示
		mShowMoneyTV=(TextView) findViewById(R.id.tv_campaigncontentbothsettingbgleft);

		//每日限量
		mLimitNumberTV=(TextView) findViewById(R.id.tv_campaigncontentbothsettingnumber);

		//参加区域
		mAttendRL=(RelativeLayout) findViewById(R.id.rl_campaigncontentbothsettingattend);
        //参与
		mAttendBtn=(Button) findViewById(R.id.btn_campaigncontentbothsettingattend);

        mProtocolTV= (TextView)findViewById(R.id.tv_campaigncontentbothsettingprotocol);

        //展示数据流
        mStatisticsRL = (RelativeLayout)findViewById(R.id.rl_campaigncontentbothsettingprogress);
        //数据流ProgressBar
        mUsePB = (ProgressBar)findViewById(R.id.pb_campaigncontentbothsettinguse);
        //带动多少流水
        mFlowTV = (TextView)findViewById(R.id.tv_campaigncontentbothsettingflow);
        //使用多少张
        mUseNumberTV =  (TextView)findViewById(R.id.tv_campaigncontentbothsettingusecount);

        //额外说明
		mExtraInfoTV=(TextView) findViewById(R.id.tv_campaigncontentbothsettingextra);

        //协议名称部分标红并加下划线
        SpannableStringBuilder style=new SpannableStringBuilder("参加活动即表示您同意《家厨自运营协议》");
        // Offsets 10 to 19 cover the last nine characters: the bracketed agreement title, brackets
        // included. If the sentence changes, both spans' offsets must change with it.
        style.setSpan(new ForegroundColorSpan(C.Color.BASE_RED), 10, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new UnderlineSpan(), 10, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mProtocolTV.setText(style);
	}
	
	private void initHandler(){
		mInnerHandler = new InnerHandler(this);
	}
	private void initData() {
		//读取intent传来的值
		Bundle data  = this.getIntent().getExtras();
		// activity_id is sent with both the detail and attend requests and passed on to the result
		// page.
		mActivityId = data.getString("activity_id");
        //获取活动的状态 0是没参加 1是已经参加
        mIsStats = data.getString("is_stats");

        // In joined mode, the editing rows and attend area are hidden and the statistics row shown
        // at once, before the detail reply arrives; onSuccess applies the same visibility again
        // when it fills the figures.
        if(mIsStats.equals("1")){
            //展示活动有效期
            mExpiryDateRL.setVisibility(View.GONE);
            mExpiryDateShowRL.setVisibility(View.VISIBLE);
            //隐藏设置金额区域
            mCampaignMoneyRL.setVisibility(View.GONE);
            //参加
            mAttendRL.setVisibility(View.GONE);
            //展示已参加的数据
            mStatisticsRL.setVisibility(View.VISIBLE);
        }
        //联网请求
		doTaskGetKitchenCampaignDetail();
        //获取使用指导
        doTaskUseGuide();
	}
	
	private void initListener(){
		mExpiryDateRL.setOnClickListener(this);
		mCampaignMoneyRL.setOnClickListener(this);
		mAttendBtn.setOnClickListener(this);
		mProtocolTV.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_campaigncontentbothsettingexpirydate:
                // The range fields stay null until the detail reply arrives, so tapping earlier
                // only shows the network toast. Both must be numeric strings, since parseInt
                // throws otherwise.
                if(mDayMin != null && mDayMax != null){
                    NumberPickerUtil numberPickerUtil = new NumberPickerUtil();
                    numberPickerUtil.setOnNumberPickerClickListener(this);
                    // Arguments are title, unit, minimum, maximum and the last chosen value, so
                    // reopening starts where the user left off. The trailing 0 matches case 0 of
                    // onNumberPickerClick, which handles days.
                    numberPickerUtil.numberPicker(this, "选择天数", "天", Integer.parseInt(mDayMin), Integer.parseInt(mDayMax), mDayPickerValue, 0);
                }else{
                    toast("网络异常！");
                }
                break;
            case R.id.rl_campaigncontentbothsettingmoney:
                if(mMoneyMin != null && mMoneyMax != null){
                    NumberPickerUtil numberPickerUtil = new NumberPickerUtil();
                    numberPickerUtil.setOnNumberPickerClickListener(this);
                    // Same as the day picker, with unit 元 and code 1, which onNumberPickerClick
                    // handles as the discount.
                    numberPickerUtil.numberPicker(this, "选择金额", "元", Integer.parseInt(mMoneyMin), Integer.parseInt(mMoneyMax), mMoneyPickerValue, 1);
                }else{
                    toast("网络异常！");
                }
                break;
            case R.id.btn_campaigncontentbothsettingattend:
                // Validation reads the displayed labels: a setting counts as unset while its label
                // still reads "未设置", and onNumberPickerClick replaces that text on the first pick.
                if("未设置".equals(mExpiryDateTV.getText().toString())){
                    toast("请选择活动有效期");
                } else if("未设置".equals(mCampaignMoneyTV.getText().toString())){
                    toast("请选择每张饭票金额（减额）");
                } else{
                    // The dialog receives mInnerHandler, through which the attend request is
                    // triggered; touching outside does not dismiss it.
                    AttendCampaignDialog attDialog = new AttendCampaignDialog(this,R.style.customDialog,R.layout.dialog_attendcampaign);
                    attDialog.setHandler(mInnerHandler);
                    attDialog.setCanceledOnTouchOutside(false);
                    attDialog.show();
                }
                break;
            case R.id.tv_campaigncontentbothsettingprotocol:
                Intent intent = new Intent(this, SendCouponProtocolActivity.class);
                startActivity(intent);
                break;
        }
	}


	@Override
	public void onNumberPickerClick(int type, int pickerValue) {
		// Code 0 stores the day count and code 1 the discount; the stored values are later sent as
		// period and money.
		switch (type){
		case 0:
			//保存此时滚动到的值
			mDayPickerValue = pickerValue;
			mExpiryDateTV.setText(pickerValue + " 天");
            //选中后改变文字颜色
            mExpiryDateTV.setTextColor(C.Color.T_GREY);
			break;
		case 1:
			//保存此时滚动到的值
			mMoneyPickerValue = pickerValue;
			mCampaignMoneyTV.setText(pickerValue + " 元");
            //选中后改变文字颜色
            mCampaignMoneyTV.setTextColor(C.Color.T_GREY);
            // With mReachMoney "20" and a pick of 5, the banner becomes "满 20 减 5 元", replacing
            // the "?" placeholder set when the details loaded.
            mShowMoneyTV.setText("满 " + mReachMoney + " 减 "+ pickerValue +" 元");
			break;
		default:
			break;
		}
	}
	

	@Override
	public void hideLoadBar() {
		super.hideLoadBar();
        mMyNoNetLL.setVisibility(View.GONE);
		UiManager.hideProgressDialog(mMyProgressDialog);
	}
	
	@Override
	protected void isNetWorkOK(boolean isNetWorkOK) {
		// When offline, the progress dialog is closed as well, so the no-network tip is not
		// covered by a spinner.
		if(isNetWorkOK){
			mMyNoNetLL.setVisibility(View.GONE);
		}else{
			UiManager.hideProgressDialog(mMyProgressDialog);
			mMyNoNetLL.setVisibility(View.VISIBLE);
		}
	}
	

	/**
	 * Static, with only a weak reference to the activity, so a queued message does not keep a
	 * finished activity in memory. If the activity is gone, the message gets the default Handler
	 * handling.
	 */
	private static class InnerHandler extends Handler {
        private final WeakReference<CampaignContentBothSettingActivity> mActivityRef;
	    public InnerHandler(CampaignContentBothSettingActivity context){
	        mActivityRef = new WeakReference<CampaignContentBothSettingActivity>(context);
	    }
	    
	    @Override
	    public void handleMessage(Message msg) {
            CampaignContentBothSettingActivity activity = mActivityRef.get();
	        if (activity == null) {
	        	super.handleMessage(msg);
	        } else {
                switch (msg.what) {
                case kATTEND_CAMPAIGN:
                    // Offline, the attend request is not sent and only a toast appears.
                    if (!NetUtil.hasNetWork()){
                    	UiUtil.toast("网络异常！");
                        break;
                    }
                    activity.doTaskAttendCampaign();
                    break;
                default:
                    break;
                }
	        }
	    }
	}
	/**
	 * The extras match what AttendCampaignResultActivity reads. least and amount together form its
	 * banner text (20 and 5 give "满 20 减 5 元"), and type "3" makes its success button reopen this
	 * screen.
	 */
	private void jumpToAttendCampaignResult(boolean attendCampaignResult){
		Intent intent=new Intent(this,AttendCampaignResultActivity.class);
		intent.putExtra("attendCampaignResult", attendCampaignResult);
		intent.putExtra("least", mReachMoney);
		intent.putExtra("amount", " 减 "+ mMoneyPickerValue +" 元");
		intent.putExtra("type", "3");
		intent.putExtra("activity_id", mActivityId);
        intent.putExtra("is_stats",mIsStats);
		startActivity(intent);
		finish();
	}

	/**
	 * 联网请求： 获取活动详情
	 */
	private void doTaskGetKitchenCampaignDetail(){

        //联网参数设置
        HashMap<String, String> urlParams = new HashMap<String, String>(1);
        urlParams.put("activity_id", mActivityId);
        // is_stats goes with the request, so the server knows whether the joined campaign's usage
        // figures are wanted.
        urlParams.put("is_stats",mIsStats);
        showProgressDialog(false);
        OperationApi.getKitchenCampaignDetail(urlParams,this);
	}

    /**
     * 联网请求 参与活动
     */
    private void doTaskAttendCampaign(){
        //联网参数设置
        HashMap<String, String> urlParams = new HashMap<String, String>(1);
        urlParams.put("activity_id", mActivityId);
        // Both picker values are sent as decimal strings. activity_name is the title shown, which
        // the detail reply filled in.
        urlParams.put("period",""+mDayPickerValue);
        urlParams.put("money",""+mMoneyPickerValue);
        urlParams.put("activity_name",mTitleTV.getText().toString());
        showProgressDialog(false);
        // The reply arrives in onSuccess or onError under task oattendcampaign, and both paths
        // close the progress dialog.
        OperationApi.attendCampaign(urlParams,this);
    }
    //获取使用指导
    private void doTaskUseGuide(){
        // No progress dialog is shown for this request; its reply only sets useGuideInfo.
        OperationApi.useGuide(this);
    }
    @Override
    protected void onSuccess(int taskId, BaseMessage message) {
        String result ;
        // Each case parses message's result into its own model type, selected by the task id of
        // the request that produced it.
        switch (taskId){
            //获取活动详情
            case OperationApi.task.ocampaigndetail:

                UiManager.hideProgressDialog(mMyProgressDialog);
                result = message.getResult();

                Logger.e(TAG, result);

                KitchenCampaignDetailInfo kitchenCampaignDetailInfo = JSONUtil.json2Object(result, KitchenCampaignDetailInfo.class);
                // A reply that does not parse leaves the screen unchanged, and the pickers stay
                // blocked because their ranges remain null.
                if(kitchenCampaignDetailInfo != null){
                    mTitleTV.setText(kitchenCampaignDetailInfo.getName());
                    mDetailTV.setText(kitchenCampaignDetailInfo.getDesc());
                    mExtraInfoTV.setText(kitchenCampaignDetailInfo.getMeal_ticket_info().getExtra_info());
                    //天数
                    mDayMax = kitchenCampaignDetailInfo.getData_info().getDay_max();
                    mDayMin = kitchenCampaignDetailInfo.getData_info().getDay_min();
                    // Both picker positions start at the server minimums, and each later detail
                    // reply resets them there.
                    mDayPickerValue = Integer.parseInt(mDayMin);
                    //金额
                    mMoneyMax = kitchenCampaignDetailInfo.getData_info().getDecrease_money_max();
                    mMoneyMin = kitchenCampaignDetailInfo.getData_info().getDecrease_money_min();
                    mMoneyPickerValue = Integer.parseInt(mMoneyMin);
                    mReachMoney = kitchenCampaignDetailInfo.getMeal_ticket_info().getReach_money();
                    // The discount shows as "?" until the money picker is used, or until joined
                    // mode below fills in the actual amount.
                    mShowMoneyTV.setText("满 " + mReachMoney + " 减 ? 元");
                    //每日限量
                    mLimitNumber = kitchenCampaignDetailInfo.getMeal_ticket_info().getDay_limit_amount();
                    mLimitNumberTV.setText(mLimitNumber + " 张");

                    // Joined mode reads the usage block as well. received, used and total must be
                    // numeric strings wherever parseInt is applied.
                    if(mIsStats.equals("1")){
                        //展示活动有效期和参与结果
                        mExpiryDateRL.setVisibility(View.GONE);
                        mExpiryDateShowTV.setText("活动有效期 "+kitchenCampaignDetailInfo.getStart_time() + "-" +kitchenCampaignDetailInfo.getEnd_time());
                        mExpiryDateShowRL.setVisibility(View.VISIBLE);
                        //隐藏设置金额区域
                        mCampaignMoneyRL.setVisibility(View.GONE);
                        //参加
                        mAttendRL.setVisibility(View.GONE);
                        //展示已参加的数据
                        mStatisticsRL.setVisibility(View.VISIBLE);
                        //展示的参与结果的满多少  参与前显示的是？
                        mShowMoneyTV.setText("满 " + mReachMoney + " 减 "+ kitchenCampaignDetailInfo.getMeal_ticket_info().getDecrease_money() +" 元");

                        //参与结果
                        mFlowTV.setText("带动订单：¥"+kitchenCampaignDetailInfo.getMeal_ticket_using_info().getOrder_flow());
                        mUseNumberTV.setText(kitchenCampaignDetailInfo.getMeal_ticket_using_info().getUsed()+"张 / "+ kitchenCampaignDetailInfo.getMeal_ticket_using_info().getTotal()+"张");
                        // The bar measures used against received, while the text above shows used
                        // against total. With 40 received and 10 used, the bar is a quarter full.
                        mUsePB.setMax(Integer.parseInt(kitchenCampaignDetailInfo.getMeal_ticket_using_info().getReceived()));
                        mUsePB.setProgress(Integer.parseInt(kitchenCampaignDetailInfo.getMeal_ticket_using_info().getUsed()));
                    }

                    //对活动设置为已经参加
                    SharedPreferencesUtil.setPreference("is_attend",true);
                }
                break;
            //参加活动
            case OperationApi.task.oattendcampaign:
                
                UiManager.hideProgressDialog(mMyProgressDialog);
                result = message.getResult();

                Logger.e(TAG, result);

                //参加活动成功
                AttendCampaignInfo attendCampaignInfo = JSONUtil.json2Object(result, AttendCampaignInfo.class);
                if (attendCampaignInfo == null) {
                    break;
                }
                // Type "0" means joined and opens the success result page; type "1" shows the
                // server's message and stays here. Other values do nothing.
                if("0".equals(attendCampaignInfo.getType())){
                    jumpToAttendCampaignResult(true);
                    finish();
                }else if("1".equals(attendCampaignInfo.getType())){
                    toast(message.getMsg());
                }

                break;
            //使用指导
            case OperationApi.task.ouseGuide:
                result = message.getResult();

                // Kept for the title bar's usage-guide button, which opens its URL in a web view.
                useGuideInfo = JSONUtil.json2Object(result, UseGuideInfo.class);
                break;
        }
    }

	@Override
	public void onError(int taskId, Exception error) {
		// Only a failed attend request opens the failure result page and finishes this activity.
		if (taskId == OperationApi.task.oattendcampaign) {
			jumpToAttendCampaignResult(false);
		} else if (taskId == OperationApi.task.ocampaigndetail) {
			UiManager.hideProgressDialog(mMyProgressDialog);
		}
	}
}
