/*
 * Shows one full-reduction coupon campaign and lets the kitchen join it, or in statistics mode
 * shows how its coupons were used. onCreate reads activity_id and is_stats from the intent extras,
 * then sends the detail and use-guide requests. Their replies arrive in onSuccess, which fills the
 * views and stores the money range, threshold and period. To join, the user picks a decrease
 * amount with the number picker and confirms in a dialog that holds InnerHandler. The handler
 * sends the attend request, and its reply or error opens AttendCampaignResultActivity.
 */
package com.valvivik.hjcfk.operation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import com.valvivik.hjcfk.util.UiManager;
import com.valvivik.hjcfk.util.UiUtil;
import com.valvivik.hjcfk.util.statistics.Logger;
import com.valvivik.hjcfk.view.MyNoNetTip;
import com.valvivik.hjcfk.view.MyTitleLayout;
import com.valvivik.hjcfk.view.dialog.AttendCampaignDialog;

import java.lang.ref.WeakReference;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * 满减券活动参加页
 */
public class CampaignContentDateSettingActivity extends BaseActivity implements NumberPickerUtil.OnNumberPickerClickListener{
    /**
     * Message code InnerHandler acts on; any other value is ignored.
     */
    private static final int kATTEND_CAMPAIGN = 1001;

    private TextView mTitleTV;
    private TextView mDetailTV;
    private TextView mExpiryDateTV;
    private RelativeLayout mCampaignMoneyRL;
    private TextView mCampaignMoneyTV;
    private TextView mShowMoneyTV;
    private TextView mLimitNumberTV;
    private RelativeLayout mAttendRL;
    private Button mAttendBtn;
    private TextView mProtocolTV;
    private RelativeLayout mStatisticsRL;
    private ProgressBar mUsePB;
    private TextView mFlowTV;
    private TextView mUseNumberTV;
    /**
     * Shows the extra_info text from the detail reply's meal-ticket section.
     */
    private TextView mExtraInfoTV;

    /**
     * Created in initHandler before initData, so it exists before any dialog can be given it.
     */
    private InnerHandler mInnerHandler;

    // 是否需要统计信息
    private String mIsStats = "0";

    private String mActivityId;
    /**
     * Lower and upper bounds of the decrease amount, as strings from the detail reply. Both stay
     * null until that reply arrives, which onClick checks before opening the picker.
     */
    private String mMoneyMin;
    private String mMoneyMax;
    /**
     * Order threshold from the meal-ticket info, used in the "满 X 减 Y 元" label and passed on as
     * "least".
     */
    private String mReachMoney;
    private String mLimitNumber;
    /**
     * Whole days between start and end time, computed in onSuccess and sent as "period" with the
     * attend request.
     */
    private String mPeriod;
    /**
     * Currently chosen decrease amount. It is set to the minimum when details arrive, so the
     * picker opens at the lowest allowed value.
     */
    private int mMoneyPickerValue;


    /**
     * Stays null until the use-guide request succeeds; until then the title button does nothing.
     */
    private UseGuideInfo useGuideInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_campaigncontentdatesetting);
        initView();
        initHandler();
        initData();
        initListener();
        // Shows or hides the no-network tip once for the network state at creation time.
        isNetWorkOK(NetUtil.hasNetWork());
    }

    private void initView() {

        mMyTitleLayout = (MyTitleLayout) findViewById(R.id.ll_mytitle);
        mMyTitleLayout.setTitle("活动详情");
        mMyTitleLayout.setEditBtnVisible(true);
        mMyTitleLayout.setEditBtnEnable(true);
        mMyTitleLayout.setEditBtnText("使用指导");
        mMyTitleLayout.setEditBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(useGuideInfo != null){
                    WebViewVO webViewVO = WebViewVO.getLoadUrlVO("使用指导", useGuideInfo.getUsing_guide_url());
                    NavigateManager.startWebView(CampaignContentDateSettingActivity.this, webViewVO);
                }
            }
        });

        mMyNoNetLL = (MyNoNetTip) findViewById(R.id.ll_nonettip);

        mTitleTV = (TextView) findViewById(R.id.tv_campaigncontentdatesettingtitle);
        mDetailTV = (TextView) findViewById(R.id.tv_campaigncontentdatesettingdetail);
        mExpiryDateTV = (TextView) findViewById(R.id.tv_campaigncontentdatesettingexpirydate);
        mCampaignMoneyTV = (TextView) findViewById(R.id.tv_campaigncontentdatesettingmoney);
        mCampaignMoneyRL = (RelativeLayout) findViewById(R.id.rl_campaigncontentdatesettingmoney);
        mShowMoneyTV = (TextView) findViewById(R.id.tv_campaigncontentdatesettingbgleft);
        mLimitNumberTV = (TextView) findViewById(R.id.tv_campaigncontentdatesettingnumber);
        mAttendRL = (RelativeLayout) findViewById(R.id.rl_campaigncontentdatesettingattend);
        mAttendBtn = (Button) findViewById(R.id.btn_campaigncontentdatesettingattend);
        mProtocolTV = (TextView) findViewById(R.id.tv_campaigncontentdatesettingprotocol);
        mStatisticsRL = (RelativeLayout) findViewById(R.id.rl_campaigncontentdatesettingprogress);
        mUsePB = (ProgressBar) findViewById(R.id.pb_campaigncontentdatesettinguse);
        mFlowTV = (TextView) findViewById(R.id.tv_campaigncontentdatesettingflow);
        mUseNumberTV = (TextView) findViewById(R.id.tv_campaigncontentdatesettingusecount);
        mExtraInfoTV = (TextView) findViewById(R.id.tv_campaigncontentdatesettingextra);

        // Characters 10 to 18 are the bracketed agreement name 《家厨自运营协议》, and end index 19 is the
        // string length. The name is coloured red and underlined; tapping the view opens
        // SendCouponProtocolActivity.
        SpannableStringBuilder style=new SpannableStringBuilder("参加活动即表示您同意《家厨自运营协议》");
        style.setSpan(new ForegroundColorSpan(C.Color.BASE_RED),10, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new UnderlineSpan(),10,19,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mProtocolTV.setText(style);
    }

    private void initHandler() {
        mInnerHandler = new InnerHandler(this);

    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        mActivityId = bundle.getString("activity_id");
        mIsStats = bundle.getString("is_stats");
        // In statistics mode the amount row and the join row are hidden before the request
        // returns; onSuccess applies the same switch again.
        if(mIsStats.equals("1")) {
            mCampaignMoneyRL.setVisibility(View.GONE);
            mAttendRL.setVisibility(View.GONE);
            mStatisticsRL.setVisibility(View.VISIBLE);
        }

        // Both requests run at once, and their replies are told apart by task id in onSuccess.
        doTaskGetKitchenCampaignDetail();
        doTaskUseGuide();
    }

    private void initListener() {

        // The activity itself is the click listener, and onClick dispatches on the view id.
        mCampaignMoneyRL.setOnClickListener(this);
        mAttendBtn.setOnClickListener(this);
        mProtocolTV.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_campaigncontentdatesettingmoney:
                // The bounds are null until the detail reply is parsed, so tapping early only
                // shows a network toast.
                if (mMoneyMax != null && mMoneyMin != null) {
                    NumberPickerUtil numberPickerUtil = new NumberPickerUtil();
                    numberPickerUtil.setOnNumberPickerClickListener(this);
                    // onNumberPickerClick only acts on type 0, the same value passed as the last
                    // argument here.
                    numberPickerUtil.numberPicker(this, "选择金额", "元",
                            Integer.parseInt(mMoneyMin), Integer.parseInt(mMoneyMax), mMoneyPickerValue, 0);
                } else {
                    toast("网络异常！");
                }

                break;
            case R.id.btn_campaigncontentdatesettingattend:
                // Until an amount is picked, the money text still reads 未设置 and joining is
                // refused. onNumberPickerClick replaces that text with the amount.
                if ("未设置".equals(mCampaignMoneyTV.getText().toString())) {
                    toast("请选择每张饭票金额（减额）");
                    break;
                }
                AttendCampaignDialog attDialog = new AttendCampaignDialog(this, R.style.customDialog,
                        R.layout.dialog_attendcampaign);
                // The dialog gets the handler so that confirming can post kATTEND_CAMPAIGN. The
                // request is then sent from InnerHandler, not from here.
                attDialog.setHandler(mInnerHandler);
                // Touching outside the dialog does not dismiss it, so it closes only through its
                // own controls.
                attDialog.setCanceledOnTouchOutside(false);
                attDialog.show();
                break;
            case R.id.tv_campaigncontentdatesettingprotocol:
                Intent intent = new Intent(this, SendCouponProtocolActivity.class);
                startActivity(intent);
                break;
            default:

                break;
        }
    }

    @Override
    public void onNumberPickerClick(int type, int pickerValue) {
        switch (type) {
            case 0:
                // Keeps the picked amount for the attend request and the result page. For example,
                // threshold 30 and picked 5 give the label "满 30 减 5 元".
                mMoneyPickerValue = pickerValue;
                mCampaignMoneyTV.setText(pickerValue +" 元");
                mCampaignMoneyTV.setTextColor(C.Color.T_GREY);
                mShowMoneyTV.setText("满 " + mReachMoney + " 减 " + pickerValue + " 元");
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
        if (isNetWorkOK) {
            // Only the tip is hidden here; a progress dialog already showing stays until a reply
            // or error.
            mMyNoNetLL.setVisibility(View.GONE);
        } else {
            UiManager.hideProgressDialog(mMyProgressDialog);
            mMyNoNetLL.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hands the result page what it needs to display and re-open this campaign. With amount 5 the
     * "amount" extra is " 减 5 元", and the fixed "type" is "2". This page then finishes.
     */
    private void jumpToAttendCampaignResult(boolean isSuccess) {
        Intent intent = new Intent(this, AttendCampaignResultActivity.class);
        intent.putExtra("attendCampaignResult", isSuccess);
        intent.putExtra("least", mReachMoney);
        intent.putExtra("amount", " 减 " + mMoneyPickerValue + " 元");
        intent.putExtra("type", "2");
        intent.putExtra("activity_id", mActivityId);
        intent.putExtra("is_stats", mIsStats);
        startActivity(intent);
        this.finish();
    }

    /**
     * 获取满减券活动详情
     */
    private void doTaskGetKitchenCampaignDetail() {
        // The map holds activity_id and is_stats, and the reply is handled under task
        // ocampaigndetail.
        HashMap<String, String> params = new HashMap<String, String>(1);
        params.put("activity_id", mActivityId);
        params.put("is_stats", mIsStats);
        // The progress dialog is closed in onSuccess or onError.
        showProgressDialog(false);
        OperationApi.getKitchenCampaignDetail(params, this);
    }

    private void doTaskAttendCampaign() {
        HashMap<String, String> params = new HashMap<String, String>(1);
        params.put("activity_id", mActivityId);
        // The amount is sent as a string, together with the day count and the title text shown on
        // screen.
        params.put("money", mMoneyPickerValue + "");
        params.put("period", mPeriod);
        params.put("activity_name", mTitleTV.getText().toString());
        Logger.e(TAG, params.toString());
        showProgressDialog(false);
        OperationApi.attendCampaign(params, this);
    }

    //使用指导
    private void doTaskUseGuide(){
        // No progress dialog is shown for this request, and its reply only sets useGuideInfo.
        OperationApi.useGuide(this);
    }

    @Override
    protected void onSuccess(int taskId, BaseMessage baseMessage) {
        switch (taskId) {
            case OperationApi.task.ocampaigndetail:
                UiManager.hideProgressDialog(mMyProgressDialog);
                String result1 = baseMessage.getResult();
                Logger.e(TAG, result1);
                KitchenCampaignDetailInfo kitchenCampaignDetailInfo = JSONUtil.json2Object(result1,
                        KitchenCampaignDetailInfo.class);
                // A null parse result leaves every view and field as it was.
                if (kitchenCampaignDetailInfo != null) {
                    mTitleTV.setText(kitchenCampaignDetailInfo.getName());
                    mDetailTV.setText(kitchenCampaignDetailInfo.getDesc());
                    // The nested getters assume the reply carries the meal-ticket section.
                    mExtraInfoTV.setText(kitchenCampaignDetailInfo.getMeal_ticket_info().getExtra_info());
                    mExpiryDateTV.setText("活动有效期 " + kitchenCampaignDetailInfo.getStart_time() + "-" +
                            kitchenCampaignDetailInfo.getEnd_time());

                    // Dates must match "yyyy.MM.dd". If either parse throws, the stack trace is
                    // printed and mPeriod keeps its previous value.
                    DateFormat df = new SimpleDateFormat("yyyy.MM.dd");
                    try {
                        Date endTime = df.parse(kitchenCampaignDetailInfo.getEnd_time());
                        Date startTime = df.parse(kitchenCampaignDetailInfo.getStart_time());
                        long temp = endTime.getTime() - startTime.getTime();
                        // 86400000 ms is one day, and integer division drops any part day. For
                        // example, start and end ten days apart give "10".
                        mPeriod = (temp / 86400000) + "";
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mMoneyMax = kitchenCampaignDetailInfo.getData_info().getDecrease_money_max();
                    mMoneyMin = kitchenCampaignDetailInfo.getData_info().getDecrease_money_min();
                    // Integer.parseInt expects the minimum as a plain decimal string, and the same
                    // holds for the picker bounds in onClick.
                    mMoneyPickerValue = Integer.parseInt(mMoneyMin);
                    mReachMoney = kitchenCampaignDetailInfo.getMeal_ticket_info().getReach_money();
                    // The "?" stays until the user picks an amount.
                    mShowMoneyTV.setText("满 " + mReachMoney + " 减 ? 元");
                    mLimitNumber = kitchenCampaignDetailInfo.getMeal_ticket_info().getDay_limit_amount();
                    mLimitNumberTV.setText(mLimitNumber + " 张");
                    if (mIsStats.equals("1")) {
                        mCampaignMoneyRL.setVisibility(View.GONE);
                        mAttendRL.setVisibility(View.GONE);
                        mStatisticsRL.setVisibility(View.VISIBLE);

                        // In statistics mode the label shows the amount the campaign was joined
                        // with, not a picker value.
                        mShowMoneyTV.setText("满 " + mReachMoney + " 减 " + kitchenCampaignDetailInfo.getMeal_ticket_info().getDecrease_money() + " 元");
                        mFlowTV.setText("带动订单：¥" + kitchenCampaignDetailInfo.getMeal_ticket_using_info().getOrder_flow());
                        mUseNumberTV.setText(kitchenCampaignDetailInfo.getMeal_ticket_using_info().getUsed()
                                + "张 / " + kitchenCampaignDetailInfo.getMeal_ticket_using_info().getTotal() + "张");
                        // The bar's maximum is the number of coupons received and its progress the
                        // number used. For example, received 50 and used 20 fill the bar two
                        // fifths of the way.
                        mUsePB.setMax(Integer.parseInt(kitchenCampaignDetailInfo.getMeal_ticket_using_info().getReceived()));
                        mUsePB.setProgress(Integer.parseInt(kitchenCampaignDetailInfo.getMeal_ticket_using_info().getUsed()));
                    }
                }
                break;
            case OperationApi.task.oattendcampaign:
                UiManager.hideProgressDialog(mMyProgressDialog);
                String result = baseMessage.getResult();
                Logger.e(TAG, result);
                AttendCampaignInfo attendCampaignInfo = JSONUtil.json2Object(result, AttendCampaignInfo.class);
                if (attendCampaignInfo == null) {
                    break;
                }
                // Type "0" means joined and opens the success page; type "1" shows the server
                // message and stays here. Any other type does nothing.
                if ("0".equals(attendCampaignInfo.getType())) {
                    jumpToAttendCampaignResult(true);
                    finish();
                } else if ("1".equals(attendCampaignInfo.getType())) {
                    toast(baseMessage.getMsg());
                }
                break;

            case OperationApi.task.ouseGuide:
                String guideResult = baseMessage.getResult();
                // No progress dialog was opened for this request, so none is closed here.
                useGuideInfo = JSONUtil.json2Object(guideResult, UseGuideInfo.class);

                break;
            default:
                break;
        }
    }

    @Override
    public void onError(int taskId, Exception ex) {
        // A failed attend request opens the result page as a failure and closes this page. Other
        // failed requests only close the progress dialog.
        if (taskId == OperationApi.task.oattendcampaign) {
            jumpToAttendCampaignResult(false);
        } else {
            UiManager.hideProgressDialog(mMyProgressDialog);
        }
    }

    /**
     * Holds the activity weakly so that a pending message does not keep a destroyed activity
     * reachable.
     */
    private static class InnerHandler extends Handler {

        private final WeakReference<CampaignContentDateSettingActivity> mActivityRef;

        public InnerHandler(CampaignContentDateSettingActivity activity) {
            mActivityRef = new WeakReference<CampaignContentDateSettingActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            CampaignContentDateSettingActivity activity = mActivityRef.get();
            // If the activity has already been collected, the message falls back to default
            // Handler handling.
            if (activity == null) {
                super.handleMessage(msg);
                return;
            }
            switch (msg.what) {
                case kATTEND_CAMPAIGN:
                    // Network is checked again at confirm time; without it, only a toast is shown
                    // and no request is sent.
                    if (!NetUtil.hasNetWork()) {
                        UiUtil.toast("网络异常！");
                        return;
                    }
                    activity.doTaskAttendCampaign();
                    break;

                default:
                    break;
            }
        }
    }
}
