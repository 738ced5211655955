/*
 * Shows a bill summary for one week or month at a time, fetched through IncomeApi and paged
 * backward or forward with two arrow buttons. onCreate and the radio group's listener request a
 * period with no anchor. The arrows page by sending the shown bill's start or end time with a
 * direction code. onSuccess fills the amount fields, while onNoData shows an empty or
 * not-supported view but still updates the range label and arrows. mBillDetail, mChangeType,
 * mTimeRangeType and mIsFirst carry state from each request into the handling of its response, and
 * tapping an amount row opens BillDetailActivity for that category.
 */
package com.valvivik.hjcfk.income.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.income.api.IncomeApi;
import com.valvivik.hjcfk.income.model.BillDetail;
import com.valvivik.hjcfk.util.JSONUtil;
import com.valvivik.hjcfk.util.Logger;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.util.UiManager;
import com.valvivik.hjcfk.util.statistics.HJClickAgent;
import com.valvivik.hjcfk.view.MyNoNetTip;
import com.valvivik.hjcfk.view.MyTitleLayout;

import java.util.HashMap;

public class BillActivity extends BaseActivity {
    private MyNoNetTip mNetTipLL;
    private RadioGroup mTimeRangeRG;
    
    private ImageView mLeftArrowIV;
    private TextView mTimeRangeTV;
    private ImageView mRightArrowIV;
    
    private View mBillEmptyView;
    private View mBillNotSupportView;
    private ScrollView mBillContentSV;
    
    private TextView mOrderIncomeAmountTV;
    private TextView mSelfDistriIncomeAmountTV;
    private TextView mAwardIncomeAmountTV;
    private TextView mDistriExpandAmountTV;
    private TextView mMallExpandAmountTV;
    private TextView mOperationFeeAmountTV;
    private TextView mBrokerageFeeAmountTV;
    private TextView mTotalTV;

    private boolean mIsMonth = false;// is view month or week, default false
    /**
     * Besides being sent as the "type" parameter, this value tells enableArrowIV which arrow is
     * limited by hasNext: "0" limits the left one, "1" the right one.
     */
    private String mChangeType = "0";// change time range: 0-arrow left; 1-arrow right;
    private String mTimeRangeType = "1";// time range type: 1-week; 2-month;
    /**
     * When true, fillData and onNoData reset the arrows to their default state instead of reading
     * hasNext from the response.
     */
    private boolean mIsFirst = true;// is load bill info for the first time

    /**
     * Holds the last parsed response, and its start and end times anchor the next page request.
     * When it is null, doTaskGetBillInfo sends time "0". It is cleared whenever the range type
     * changes.
     */
    private BillDetail mBillDetail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill);

        initView();
        initListener();

        // The same network check shows or hides the offline tip and decides whether the first
        // request is sent at all.
        boolean network = NetUtil.hasNetWork();
        isNetWorkOK(network);
        if (network) {
            doTaskGetBillInfo();
        }
    }

    private void initView() {
        mMyTitleLayout = (MyTitleLayout) findViewById(R.id.ll_mytitle);
        mNetTipLL = (MyNoNetTip) findViewById(R.id.ll_nonettip);
        mTimeRangeRG = (RadioGroup) findViewById(R.id.rg_timerange);

        mLeftArrowIV = (ImageView) findViewById(R.id.iv_left);
        mTimeRangeTV = (TextView) findViewById(R.id.tv_timerange);
        mRightArrowIV = (ImageView) findViewById(R.id.iv_right);

        mBillEmptyView = findViewById(R.id.rl_bill_emptyview);
        mBillNotSupportView = findViewById(R.id.rl_bill_notsupportview);
        mBillContentSV = (ScrollView) findViewById(R.id.sv_bill_content);

        mOrderIncomeAmountTV = (TextView) findViewById(R.id.tv_orderincome_amount);
        mSelfDistriIncomeAmountTV = (TextView) findViewById(R.id.tv_selfdistriincome_amount);
        mAwardIncomeAmountTV = (TextView) findViewById(R.id.tv_awardincome_amount);
        mDistriExpandAmountTV = (TextView) findViewById(R.id.tv_distriexpand_amount);
        mMallExpandAmountTV = (TextView) findViewById(R.id.tv_mallexpand_amount);
        mOperationFeeAmountTV = (TextView) findViewById(R.id.tv_operationfee_amount);
        mBrokerageFeeAmountTV = (TextView) findViewById(R.id.tv_brokerage_amount);

        mTotalTV = (TextView) findViewById(R.id.tv_total);
        
        mMyTitleLayout.setTitle("我的账单");
        mMyTitleLayout.setEditBtnVisible(false);
        // Arrows start with left enabled and right disabled, and fillData keeps this while
        // mIsFirst is true.
        resetLeftRightArrow();
    }

    private void initListener() {
        mTimeRangeRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Switching between week and month drops the current anchor, so the next request
                // goes out as type "0" with time "0" for the new range type.
                mIsFirst = true;
                mIsMonth = checkedId == R.id.rb_month;
                mChangeType = "0";
                // Any checked id other than rb_week is treated as month here, matching mIsMonth
                // above.
                mTimeRangeType = checkedId == R.id.rb_week ? "1" : "2";
                mBillDetail = null;
                resetLeftRightArrow();
                HJClickAgent.onEvent(getContext(),
                        checkedId == R.id.rb_week ? "my-bill-byweek" : "my-bill-bymonth");
                if (isNetWorkOK()) {
                    doTaskGetBillInfo();
                } else {
                    toast("网络错误");
                }
            }
            
        });
    }

    private void resetLeftRightArrow() {
        mLeftArrowIV.setEnabled(true);
        mLeftArrowIV.setImageResource(R.drawable.xml_redtriangle_left_btn);
        mRightArrowIV.setEnabled(false);
        mRightArrowIV.setImageResource(R.drawable.btn_greytriangle_right);
    }

    @Override
    public void onClick(View v) {
        // Every click, including amount rows that only open another screen, is blocked while
        // offline.
        boolean network = isNetWorkOK();
        if (!network) {
            toast("网络错误");
            return;
        }
        switch (v.getId()) {
        case R.id.iv_left:
            // Paging backward: mIsFirst false makes the response drive the arrows via hasNext, and
            // type "0" makes the request use the bill's start time.
            mIsFirst = false;
            mChangeType = "0";
            doTaskGetBillInfo();
            break;
        case R.id.iv_right:
            mIsFirst = false;
            mChangeType = "1";
            doTaskGetBillInfo();
            break;
        case R.id.tv_orderincome:
            HJClickAgent.onEvent(getContext(), "my-bill-orderincome");
            startBillDetailActivity(1);// orderincome
            break;
        case R.id.tv_selfdistriincome:
            HJClickAgent.onEvent(getContext(), "my-bill-selfdistri");
            startBillDetailActivity(2);// selfdistriincome
            break;
        case R.id.tv_awardincome:
            HJClickAgent.onEvent(getContext(), "my-bill-award");
            startBillDetailActivity(3);// awardincome
            break;
        case R.id.tv_distriexpand:
            HJClickAgent.onEvent(getContext(), "my-bill-platformdistri");
            startBillDetailActivity(4);// distriexpand
            break;
        case R.id.tv_mallexpand:
            HJClickAgent.onEvent(getContext(), "my-bill-mallcharge");
            startBillDetailActivity(5);// mallexpand
            break;
        case R.id.tv_operationfee:
            HJClickAgent.onEvent(getContext(), "my-bill-marketing");
            startBillDetailActivity(6);// operationfee
            break;
        case R.id.tv_brokerage:
            HJClickAgent.onEvent(getContext(), "my-bill-infocosts");
            startBillDetailActivity(7);// information broker fee
            break;
        default:
            break;
        }
    }

    private boolean isNetWorkOK() {
        boolean network = NetUtil.hasNetWork();
        if (network) {
            mNetTipLL.setVisibility(View.GONE);
        } else {
            // Going offline also dismisses the progress dialog, so a spinner from a pending
            // request is not left on screen.
            UiManager.hideProgressDialog(mMyProgressDialog);
            mNetTipLL.setVisibility(View.VISIBLE);
        }
        return network;
    }

    private void startBillDetailActivity(int billType) {
        Intent intent = new Intent(this, BillDetailActivity.class);
        // billtype: 1-orderincome; 2-selfdistriincome; 3-awardincome; 4-distriexpand; 5-mallexpand;
        // 6-operationfee; 7-infocosts;
        intent.putExtra("billType", billType);
        // With no bill loaded, only billType is passed and the detail screen gets no date range or
        // amount.
        if (mBillDetail != null) {
            intent.putExtra("dateRange", mTimeRangeTV.getText().toString());
            intent.putExtra("startDate", mBillDetail.getStart_time());
            intent.putExtra("endDate", mBillDetail.getEnd_time());
            // getAmount is given the same 1–7 category code that was put into billType above.
            intent.putExtra("amount", mBillDetail.getAmount(billType));
        }
        startActivity(intent);
    }

    private void fillData() {
        hideNoBill();
        // After an arrow tap, the arrow state comes from the response; on a first load, the
        // defaults are restored.
        if (!mIsFirst) {
            enableArrowIV(mBillDetail.hasNext());
        } else {
            resetLeftRightArrow();
        }
        if (mIsMonth) {
            mTimeRangeTV.setText(mBillDetail.getMonthRange());
        } else {
            mTimeRangeTV.setText(mBillDetail.getWeakRange());
        }
        mOrderIncomeAmountTV.setText(mBillDetail.getOrderIncome());
        mSelfDistriIncomeAmountTV.setText(mBillDetail.getSelfDistriIncome());
        mAwardIncomeAmountTV.setText(mBillDetail.getAwardIncome());
        mDistriExpandAmountTV.setText(mBillDetail.getDistriExpand());
        mMallExpandAmountTV.setText(mBillDetail.getMallExpand());
        mOperationFeeAmountTV.setText(mBillDetail.getOperationFee());
        mBrokerageFeeAmountTV.setText(mBillDetail.getBrokerageFee());
        mTotalTV.setText(mBillDetail.getTotalFee());
    }

    private void enableArrowIV(boolean hasNext) {
        final int leftArrowRes = R.drawable.xml_redtriangle_left_btn;
        final int leftNoArrowRes = R.drawable.btn_greytriangle_left;
        final int rightArrowRes = R.drawable.xml_redtriangle_right_btn;
        final int rightNoArrowRes = R.drawable.btn_greytriangle_right;

        // Example: after a right tap (type "1") whose response has hasNext false, the right arrow
        // turns grey and disabled while the left stays red and enabled. The side just moved away
        // from stays reachable.
        if ("1".equals(mChangeType)) {
            mLeftArrowIV.setEnabled(true);
            mRightArrowIV.setEnabled(hasNext);
            mLeftArrowIV.setImageResource(leftArrowRes);
            mRightArrowIV.setImageResource(hasNext ? rightArrowRes : rightNoArrowRes);
        } else if ("0".equals(mChangeType)) {
            mLeftArrowIV.setEnabled(hasNext);
            mRightArrowIV.setEnabled(true);
            mLeftArrowIV.setImageResource(hasNext ? leftArrowRes : leftNoArrowRes);
            mRightArrowIV.setImageResource(rightArrowRes);
        }
    }

    private void hideNoBill() {
        // hideNoBill and showNoBill both close the progress dialog, so each response path ends the
        // spinner started in doTaskGetBillInfo.
        hideProgressDialog();
        mBillNotSupportView.setVisibility(View.GONE);
        mBillEmptyView.setVisibility(View.GONE);
        mBillContentSV.setVisibility(View.VISIBLE);
    }

    private void showNoBill(boolean isNotSupport) {
        hideProgressDialog();
        // The not-supported and empty placeholders are mutually exclusive, and the content scroll
        // view is hidden in both cases.
        mBillNotSupportView.setVisibility(isNotSupport ? View.VISIBLE : View.GONE);
        mBillEmptyView.setVisibility(isNotSupport ? View.GONE : View.VISIBLE);
        mBillContentSV.setVisibility(View.GONE);
    }

    public void doTaskGetBillInfo() {
        showProgressDialog(false);
        // Capacity 3 matches the three keys always put: type, time and date_type.
        HashMap<String, String> map = new HashMap<String, String>(3);
        // type==0-向左图标; 1-向右图标;
        if (!TextUtils.isEmpty(mChangeType)) {
            map.put("type", mChangeType);
            // Example: on the first weekly load, the map is {type=0, time=0, date_type=1}.
            if (mBillDetail == null) {
                map.put("time", "0");
            } else {
                // Paging left sends the shown bill's start time and paging right sends its end
                // time, so each request is anchored to the period currently displayed.
                if ("0".equals(mChangeType)) {
                    map.put("time", mBillDetail.getStart_time());
                } else {
                    map.put("time", mBillDetail.getEnd_time());
                }
            }
        } else {
            map.put("type", "0");
            map.put("time", "0");
        }
        // date_type==1-week;2-month;
        map.put("date_type", mTimeRangeType);
        Logger.e(TAG, map.toString());
        IncomeApi.getBillInfo(map, this);
    }

    @Override
    protected void onSuccess(int taskId, BaseMessage baseMessage) {
        switch (taskId) {
        case IncomeApi.task.mgetBillInfo:// get bill info
            String billInfo = baseMessage.getResult();
            Logger.e(TAG, billInfo);
            // A null result, whether from a failed parse or an empty payload, shows the empty view
            // rather than stale amounts.
            mBillDetail = JSONUtil.json2Object(billInfo, BillDetail.class);
            if (mBillDetail == null) {
                showNoBill(false);
            } else {
                fillData();
            }
            break;
        default:
            break;
        }
    }

    @Override
    protected void onNoData(int taskId, BaseMessage baseMessage) {
        switch (taskId) {
        case IncomeApi.task.mgetBillInfo:// get bill info
            String billInfo = baseMessage.getResult();
            mBillDetail = JSONUtil.json2Object(billInfo, BillDetail.class);
            if (mBillDetail == null) {
                showNoBill(false);
            } else {
                // The response's isNotSupport flag decides whether the not-supported or the empty
                // placeholder is shown.
                showNoBill(mBillDetail.isNotSupport());

                if (mIsMonth) {
                    mTimeRangeTV.setText(mBillDetail.getMonthRange());
                } else {
                    mTimeRangeTV.setText(mBillDetail.getWeakRange());
                }
                // Arrow handling mirrors fillData, so the direction and hasNext rules apply the
                // same way for empty periods.
                if (!mIsFirst) {
                    enableArrowIV(mBillDetail.hasNext());
                } else {
                    resetLeftRightArrow();
                }
            }
            break;
        default:
            break;
        }
    }
}
