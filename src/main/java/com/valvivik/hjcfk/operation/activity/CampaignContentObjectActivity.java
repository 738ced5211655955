/*
 * Shows one campaign's details and lets the user pick a validity period in days and sign up, or
 * shows usage statistics when opened with is_stats "1". onCreate reads the activity_id and
 * is_stats extras and sends the detail and usage-guide requests. Their replies arrive in onSuccess
 * or onError, keyed by task id, and fill the fields that later steps read. The day range, money
 * values and expire type from the detail reply feed the number picker, the sign-up check and the
 * sign-up request. AttendCampaignDialog is handed InnerHandler, and a kATTEND_CAMPAIGN message on
 * that handler sends the sign-up request. Its outcome opens AttendCampaignResultActivity and
 * closes this screen.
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
import com.valvivik.hjcfk.util.UiManager;
import com.valvivik.hjcfk.util.UiUtil;
import com.valvivik.hjcfk.view.MyNoNetTip;
import com.valvivik.hjcfk.view.MyTitleLayout;
import com.valvivik.hjcfk.view.dialog.AttendCampaignDialog;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * Acts as the click listener for its own views, registered in initListener, and as the callback
 * for the day number picker.
 */
public class CampaignContentObjectActivity extends BaseActivity implements NumberPickerUtil.OnNumberPickerClickListener {
    /**
     * Message code that InnerHandler acts on: a message with this what value starts the sign-up
     * request, and any other value is ignored.
     */
    private final static int kATTEND_CAMPAIGN = 1001;

    private TextView mTitleTV;
    private TextView mDetailTV;
    private TextView mExpiryDateTV;
    private RelativeLayout mExpiryDateRL;
    private TextView mShowMoneyTV;
    private TextView mLimitNumberTV;
    private RelativeLayout mAttendRL;
    private Button mAttendBtn;
    private TextView mProtocolTV;
    private RelativeLayout mStatisticsRL;
    private ProgressBar mUsePB;
    private TextView mFlowTV;
    private TextView mUseNumberTV;

    private InnerHandler mInnerHandler;

    private String mActivityId;
    /**
     * Replaced in initData by the is_stats extra. The value "1" hides the sign-up area and shows
     * the statistics area, and the value is also sent in the detail request and passed on to the
     * result screen.
     */
    private String mIsStats = "0";
    /**
     * Day range bounds as strings from the detail reply. Both stay null until that reply arrives,
     * which is how the day-row click tells whether the detail has loaded.
     */
    private String mDayMax;
    private String mDayMin;
    /**
     * Ticket decrease money from the detail reply, sent as "money" in the sign-up request.
     */
    private String mMoney;
    /**
     * Period in days, sent as "period". It is set to the minimum day count when the detail loads
     * and to each later pick, and the picker opens on this value.
     */
    private int mDayPickerValue;
    /**
     * Reach amount and gift from the detail reply. They are shown on the money label and passed to
     * the result screen as "least" and "amount".
     */
    private String mReachMoney;
    private String mGift;
    private String mLimitNumber;

    private String mStartTime;
    private String mEndTime;

    /**
     * Expire type from the detail reply. "0" shows the fixed start-end dates; any other value
     * shows the pickable day row, and "1" also makes sign-up require a pick.
     */
    private String mExpireType;
    private RelativeLayout mExpiryDateShowRL;
    private TextView mExpiryDateShowTV;

    /**
     * Null until the usage-guide request succeeds; until then the title's guide button does
     * nothing.
     */
    private UseGuideInfo useGuideInfo;

    private TextView mExtraInfoTV;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_campaigncontentobject);

        initView();

        initData();

        // Created after initData has sent its requests; only the sign-up dialog is given this
        // handler.
        initHandler();

        initListener();

        // Shows the no-network tip right away when offline. The requests from initData have
        // already been sent by this point.
        isNetWorkOK(NetUtil.hasNetWork());
    }

    private void initView() {
        //获取并初始化控件
        mMyTitleLayout = (MyTitleLayout) findViewById(R.id.ll_mytitle);
        mMyTitleLayout.setTitle("活动详情");
        mMyTitleLayout.setEditBtnVisible(true);
        mMyTitleLayout.setEditBtnEnable(true);
        mMyTitleLayout.setEditBtnText("使用指导");
        // Opens the usage-guide URL from the guide reply in a web view.
        mMyTitleLayout.setEditBtnListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (useGuideInfo != null) {
                    WebViewVO webViewVO = WebViewVO.getLoadUrlVO("使用指导", useGuideInfo.getUsing_guide_url());
                    NavigateManager.startWebView(CampaignContentObjectActivity.this, webViewVO);
                }
            }
        });

        mMyNoNetLL = (MyNoNetTip) findViewById(R.id.ll_nonettip);
        mTitleTV = (TextView) findViewById(R.id.tv_campaigncontentobjecttitle);
        mDetailTV = (TextView) findViewById(R.id.tv_campaigncontentobjectdetail);
        mExpiryDateTV = (TextView) findViewById(R.id.tv_campaigncontentobjectexpirydate);
        mExpiryDateRL = (RelativeLayout) findViewById(R.id.rl_campaigncontentobjectexpirydate);
        mExpiryDateShowTV = (TextView) findViewById(R.id.tv_campaigncontentobjectexpirydateshow);
        mExpiryDateShowRL = (RelativeLayout) findViewById(R.id.rl_campaigncontentobjectexpirydateshow);
        mShowMoneyTV = (TextView) findViewById(R.id.tv_campaigncontentobjectbgleft);
        mLimitNumberTV = (TextView) findViewById(R.id.tv_campaigncontentobjectnumber);
        mAttendRL = (RelativeLayout) findViewById(R.id.rl_campaigncontentobjectattend);
        mAttendBtn = (Button) findViewById(R.id.btn_campaigncontentobjectattend);
        mProtocolTV = (TextView) findViewById(R.id.tv_campaigncontentobjectprotocol);
        mStatisticsRL = (RelativeLayout) findViewById(R.id.rl_campaigncontentobjectprogress);
        mUsePB = (ProgressBar) findViewById(R.id.pb_campaigncontentobjectuse);
        mFlowTV = (TextView) findViewById(R.id.tv_campaigncontentobjectflow);
        mUseNumberTV = (TextView) findViewById(R.id.tv_campaigncontentobjectusecount);
        mExtraInfoTV = (TextView) findViewById(R.id.tv_campaigncontentobjectextra);

        //使部分TextView中的部分文字带下划线和颜色
        SpannableStringBuilder style = new SpannableStringBuilder("参加活动即表示您同意《家厨自运营协议》");
        // Indices 10 to 19 cover 《家厨自运营协议》, the last nine characters of the 19-character string,
        // so these indices must change together with the text.
        style.setSpan(new ForegroundColorSpan(C.Color.BASE_RED), 10, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new UnderlineSpan(), 10, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mProtocolTV.setText(style);
    }

    private void initHandler() {
        mInnerHandler = new InnerHandler(this);
    }

    private void initData() {
        // Expects the starting Intent to carry extras with activity_id and is_stats.
        Bundle bundle = this.getIntent().getExtras();
        mActivityId = bundle.getString("activity_id");
        mIsStats = bundle.getString("is_stats");
        // Switches to the statistics layout before the detail arrives; onSuccess repeats the same
        // switch once the reply is in.
        if ("1".equals(mIsStats)) {
            mAttendRL.setVisibility(View.GONE);
            mStatisticsRL.setVisibility(View.VISIBLE);
        }
        doTaskGetKitchenCampaignDetail();
        doTaskUseGuide();
    }

    private void initListener() {
        // All three views route their clicks to onClick below.
        mExpiryDateRL.setOnClickListener(this);
        mAttendBtn.setOnClickListener(this);
        mProtocolTV.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_campaigncontentobjectexpirydate:
            //选择天数
            {
                // Both bounds come only from the detail reply, so a null means that reply has not
                // been handled. The user gets a network toast instead of a picker.
                if (mDayMax == null || mDayMin == null) {
                    toast("网络异常！");
                } else {
                    NumberPickerUtil numberPickerUtil = new NumberPickerUtil();
                    numberPickerUtil.setOnNumberPickerClickListener(this);
                    // The bounds are parsed to ints, so day_min "3" and day_max "30" give a range
                    // of 3 to 30, opening on mDayPickerValue. The final argument 0 matches the
                    // case handled in onNumberPickerClick.
                    numberPickerUtil.numberPicker(this, "选择天数", "天", Integer.parseInt(mDayMin), Integer.parseInt(mDayMax), mDayPickerValue, 0);
                }
            }
            break;

            case R.id.btn_campaigncontentobjectattend:
            //活动报名
            {
                // If the detail response has not yet set mExpireType, no period check applies. For
                // picked-period campaigns, sign-up is blocked while the label still shows its
                // placeholder "未设置". The check reads the label text, so the placeholder string
                // must match the layout text exactly.
                if ("1".equals(mExpireType)) {
                    if ("未设置".equals(mExpiryDateTV.getText().toString())) {
                        toast("请选择活动有效期");
                        break;
                    }
                }
                // The request is not sent here. It is sent when InnerHandler receives
                // kATTEND_CAMPAIGN, and the dialog is given that handler.
                AttendCampaignDialog attDialog = new AttendCampaignDialog(CampaignContentObjectActivity.this, R.style.customDialog, R.layout.dialog_attendcampaign);
                attDialog.setHandler(mInnerHandler);
                attDialog.setCanceledOnTouchOutside(false);//点击Dialog之外的部分不能使Dialog取消
                attDialog.show();
            }
            break;

            case R.id.tv_campaigncontentobjectprotocol:
            //查看协议
            {
                // The underlined protocol text opens the agreement screen.
                Intent intent = new Intent(this, SendCouponProtocolActivity.class);
                startActivity(intent);
            }
            break;

            default:
                break;
        }

    }

    @Override
    public void onNumberPickerClick(int type, int pickerValue) {
        switch (type) {
            case 0:
                // Stores the pick as the sign-up period. The new label, e.g. "7 天", no longer
                // equals "未设置", so the sign-up check passes after any pick.
                mDayPickerValue = pickerValue;
                mExpiryDateTV.setText(pickerValue + " 天");
                mExpiryDateTV.setTextColor(C.Color.T_GREY);
                break;

            default:
                break;
        }
    }

    @Override
    public void hideLoadBar() {
        // Besides the base behaviour, this hides the no-network tip and the progress dialog.
        super.hideLoadBar();
        mMyNoNetLL.setVisibility(View.GONE);
        UiManager.hideProgressDialog(mMyProgressDialog);
    }

    @Override
    protected void isNetWorkOK(boolean hasNetWork) {
        if (hasNetWork) {
            mMyNoNetLL.setVisibility(View.GONE);
        } else {
            UiManager.hideProgressDialog(mMyProgressDialog);
            mMyNoNetLL.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Sends the success flag, the reach money as "least", the gift prefixed with " 赠 " as
     * "amount", type "1", the campaign id and the stats flag. For example, reach 50 and gift 10
     * give "50" and " 赠 10". The method then finishes this screen.
     */
    private void jumpToAttendCampaignResult(boolean result) {
        Intent intent = new Intent(this, AttendCampaignResultActivity.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("attendCampaignResult", result);
        bundle.putString("least", mReachMoney);
        bundle.putString("amount", " 赠 " + mGift);
        bundle.putString("type", "1");
        bundle.putString("activity_id", mActivityId);
        bundle.putString("is_stats", mIsStats);
        intent.putExtras(bundle);
        startActivity(intent);
        finish();
    }


    /**
     * 获取活动详情
     */
    private void doTaskGetKitchenCampaignDetail() {
        /**拼接请求参数*/
        HashMap<String, String> urlParams = new HashMap<String, String>(1);
        // The reply is handled in onSuccess under ocampaigndetail, which dismisses the progress
        // dialog shown below; a failure only dismisses it in onError.
        urlParams.put("activity_id", mActivityId);
        urlParams.put("is_stats", mIsStats);

        showProgressDialog(false);
        OperationApi.getKitchenCampaignDetail(urlParams, this);
    }

    /**
     * 参加家厨活动
     */
    private void doTaskAttendCampaign() {
        /**拼接请求参数*/
        HashMap<String, String> urlParams = new HashMap<String, String>(1);
        // money and period come from the loaded detail and the picker. The activity name is read
        // from the title label, so it is whatever the detail reply set there.
        urlParams.put("activity_id", mActivityId);
        urlParams.put("money", mMoney);
        urlParams.put("period", "" + mDayPickerValue);
        urlParams.put("activity_name", mTitleTV.getText().toString());//活动名称

        showProgressDialog(false);
        OperationApi.attendCampaign(urlParams, this);
    }

    /**
     * 使用指导
     */
    private void doTaskUseGuide() {
        // The reply only sets useGuideInfo. No progress dialog is shown for this request, and
        // onError does not handle its failure.
        OperationApi.useGuide(this);
    }

    @Override
    protected void onSuccess(int taskId, BaseMessage message) {
        String data = null;
        switch (taskId) {
            case OperationApi.task.ocampaigndetail:
                //隐藏ProgressDialog
                UiManager.hideProgressDialog(mMyProgressDialog);

                data = message.getResult();
                // A null parse result leaves every field and view untouched.
                KitchenCampaignDetailInfo kitchenCampaignDetailInfo = JSONUtil.json2Object(data, KitchenCampaignDetailInfo.class);
                if (kitchenCampaignDetailInfo != null) {
                    mStartTime = kitchenCampaignDetailInfo.getStart_time();
                    mEndTime = kitchenCampaignDetailInfo.getEnd_time();
                    mTitleTV.setText(kitchenCampaignDetailInfo.getName());
                    mDetailTV.setText(kitchenCampaignDetailInfo.getDesc());
                    mExtraInfoTV.setText(kitchenCampaignDetailInfo.getMeal_ticket_info().getExtra_info());
                    mDayMax = kitchenCampaignDetailInfo.getData_info().getDay_max();
                    mDayMin = kitchenCampaignDetailInfo.getData_info().getDay_min();
                    // Starts the picker and the default sign-up period at the minimum day count;
                    // for example, day_min "3" gives 3.
                    mDayPickerValue = Integer.parseInt(mDayMin);
                    mMoney = kitchenCampaignDetailInfo.getMeal_ticket_info().getDecrease_money();
                    mReachMoney = kitchenCampaignDetailInfo.getMeal_ticket_info().getReach_money();
                    mGift = kitchenCampaignDetailInfo.getMeal_ticket_info().getReach_gift();
                    // For reach 50 and gift 10 the label reads "满 50 赠 10".
                    mShowMoneyTV.setText("满 " + mReachMoney + " 赠 " + kitchenCampaignDetailInfo.getMeal_ticket_info().getReach_gift());
                    mLimitNumber = kitchenCampaignDetailInfo.getMeal_ticket_info().getDay_limit_amount();
                    mLimitNumberTV.setText(mLimitNumber + " 张");

                    mExpireType = kitchenCampaignDetailInfo.getExpire_type();
                    // Type "0" replaces the picker row with the fixed date span "活动有效期 start-end";
                    // other types show the picker row instead.
                    if (mExpireType.equals("0")) {
                        mExpiryDateShowRL.setVisibility(View.VISIBLE);
                        mExpiryDateShowTV.setText("活动有效期 " + mStartTime + "-" + mEndTime);
                        mExpiryDateRL.setVisibility(View.GONE);
                    } else {
                        mExpiryDateShowRL.setVisibility(View.GONE);
                        mExpiryDateRL.setVisibility(View.VISIBLE);
                    }

                    if (mIsStats.equals("1")) {
                        mAttendRL.setVisibility(View.GONE);
                        mStatisticsRL.setVisibility(View.VISIBLE);

                        // Statistics labels and the bar are filled only when is_stats is "1".
                        mFlowTV.setText("带动订单：¥" + kitchenCampaignDetailInfo.getMeal_ticket_using_info().getOrder_flow());
                        mUseNumberTV.setText(kitchenCampaignDetailInfo.getMeal_ticket_using_info().getUsed() + "张 / " + kitchenCampaignDetailInfo.getMeal_ticket_using_info().getTotal() + "张");
                        // 先设置最大值，避免进度被旧的最大值截断
                        mUsePB.setMax(Integer.parseInt(kitchenCampaignDetailInfo.getMeal_ticket_using_info().getReceived()));
                        // Progress is the used count against the received count, so received 50
                        // and used 20 fill 40% of the bar.
                        mUsePB.setProgress(Integer.parseInt(kitchenCampaignDetailInfo.getMeal_ticket_using_info().getUsed()));
                    }

                }
                break;
            case OperationApi.task.oattendcampaign:
                //隐藏ProgressDialog
                UiManager.hideProgressDialog(mMyProgressDialog);

                data = message.getResult();
                AttendCampaignInfo attendCampaignInfo = JSONUtil.json2Object(data, AttendCampaignInfo.class);
                // Type "0" is success. Type "1" shows the server message and stays on this screen.
                // Any other type, or a null parse result, does nothing.
                if (attendCampaignInfo == null) {
                    break;
                } else if ("0".equals(attendCampaignInfo.getType())) {
                    jumpToAttendCampaignResult(true);
                    CampaignContentObjectActivity.this.finish();
                } else if ("1".equals(attendCampaignInfo.getType())) {
                    // Shows the server's message text, not a field of the parsed result.
                    toast(message.getMsg());
                }
                break;
            case OperationApi.task.ouseGuide:
                data = message.getResult();
                // Stored for the title's guide button; a null parse leaves that button inert.
                useGuideInfo = JSONUtil.json2Object(data, UseGuideInfo.class);
                break;

            default:
                break;
        }
    }

    @Override
    public void onError(int taskId, Exception error) {
        // A failed sign-up request opens the result screen as a failed sign-up and closes this
        // one. A failed detail request only hides the progress dialog.
        if (taskId == OperationApi.task.oattendcampaign) {
            jumpToAttendCampaignResult(false);
        } else if (taskId == OperationApi.task.ocampaigndetail) {
            UiManager.hideProgressDialog(mMyProgressDialog);
        }
    }

    /**
     * Static, and holds the activity only through a WeakReference, so a queued message does not
     * keep a finished screen alive. If the activity is gone, the message falls to the default
     * Handler handling.
     */
    private static class InnerHandler extends Handler {
        private final WeakReference<CampaignContentObjectActivity> mActivityRef;

        public InnerHandler(CampaignContentObjectActivity campaignContentObjectActivity) {
            mActivityRef = new WeakReference<CampaignContentObjectActivity>(campaignContentObjectActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            CampaignContentObjectActivity campaignContentObjectActivity = mActivityRef.get();
            if (campaignContentObjectActivity == null) {
                super.handleMessage(msg);
                return;
            }

            switch (msg.what) {
                case kATTEND_CAMPAIGN:
                    // Checks the network when the message arrives. If offline, it shows a toast
                    // and sends nothing.
                    if (!NetUtil.hasNetWork()) {
                        UiUtil.toast("网络异常！");
                    } else {
                        campaignContentObjectActivity.doTaskAttendCampaign();
                    }
                    break;

                default:
                    break;
            }
        }
    }
}
