/*
 * Lets the user set up a spend-and-save ticket: a threshold, a discount amount and a number of
 * valid days, each picked with NumberPickerUtil within bounds the server sends. onCreate requests
 * those bounds, and onSuccess stores them. onClick opens a picker whose type code 0, 1 or 2 comes
 * back in onNumberPickerClick, which records the value and refreshes the labels and title. The
 * discount picker needs a threshold first, and choosing a new threshold clears the discount.
 * Creating posts the three values and, on success, opens SelfBuildTicketResultActivity with
 * showType 3.
 */
package com.valvivik.hjcfk.operation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.base.C;
import com.valvivik.hjcfk.operation.api.OperationApi;
import com.valvivik.hjcfk.operation.model.AddTicketInfo;
import com.valvivik.hjcfk.util.JSONUtil;
import com.valvivik.hjcfk.util.NumberPickerUtil;
import com.valvivik.hjcfk.view.MyNoNetTip;
import com.valvivik.hjcfk.view.MyTitleLayout;

import java.util.HashMap;

/**
 * 创建自建饭票活动：选择满额、减额和有效天数
 */
public class SelfBuildTicketActivity extends BaseActivity implements NumberPickerUtil.OnNumberPickerClickListener {

    private TextView mCouponTitleTV;
    private TextView mLeastMoneyTV;
    private TextView mCouponAmountTV;
    private TextView mCouponDateTV;
    private TextView mTicketDesTV;

    /**
     * The picked threshold, discount and days use 0 to mean not yet picked, which getTicketName
     * and saveTicket both rely on.
     */
    private int mLeastpickerValue;
    private int mAmountpickerValue;
    private int mPeriodDay;
    /**
     * Bounds as received from the server; they stay null until the defaults request succeeds, and
     * the click handlers treat null as a network failure.
     */
    private String mMaxData, mMinData;
    private String mMaxDay, mMinDay;
    private String mPercent; //减额与满额的比例

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selfbuildticket);
        mMyTitleLayout = (MyTitleLayout) findViewById(R.id.ll_mytitle);
        mMyTitleLayout.setTitle("创建饭票活动");
        mMyTitleLayout.setEditBtnVisible(false);
        mMyNoNetLL = (MyNoNetTip) findViewById(R.id.ll_nonettip);

        mCouponTitleTV = (TextView) findViewById(R.id.tv_addcoupontitle);
        mLeastMoneyTV = (TextView) findViewById(R.id.rv_ticketleastmoney);
        mCouponAmountTV = (TextView) findViewById(R.id.tv_couponamount);
        mCouponDateTV = (TextView) findViewById(R.id.tv_coupon_date);
        mTicketDesTV = (TextView) findViewById(R.id.ticket_des);
        findViewById(R.id.rl_ticketleastmoney).setOnClickListener(this);
        findViewById(R.id.rl_couponamount).setOnClickListener(this);
        findViewById(R.id.rl_coupon_date).setOnClickListener(this);
        findViewById(R.id.btn_createcoupon).setOnClickListener(this);

        // Bounds are requested only when a network is available; otherwise the fields stay null
        // and the pickers refuse to open.
        if (checkNetWork()) {
            showProgressDialog(false);
            OperationApi.getBuildDefault(this);
        }
    }

    @Override
    public void onClick(View v) {
        // A new picker helper is made on every click, with this activity as its listener.
        NumberPickerUtil numberPickerUtil = new NumberPickerUtil();
        numberPickerUtil.setOnNumberPickerClickListener(this);
        switch (v.getId()) {
            case R.id.rl_ticketleastmoney: //满额
                if (mMinData == null || mMaxData == null) {
                    toast("网络错误！");
                } else {
                    // The bounds must be integer strings, since Integer.parseInt throws otherwise.
                    // The last argument 0 is the type code handed back to onNumberPickerClick.
                    numberPickerUtil.numberPicker(this, "满减门槛", "元", Integer.parseInt(mMinData),
                            Integer.parseInt(mMaxData), mLeastpickerValue, 0);
                }
                break;
            case R.id.rl_couponamount: //减额，不超过满额
                // Requiring a threshold first guarantees the discount range below has an upper
                // end.
                if (mLeastpickerValue == 0 || mPercent == null) {
                    toast("请先选择饭票满额！");
                } else {
                    // The lowest discount is the threshold times mPercent, cut to an int and at
                    // least 1. Threshold 100 with "0.3" gives 30; threshold 2 gives 0.6, truncated
                    // to 0 and raised to 1.
                    int minNumber = Math.max(1, (int) (mLeastpickerValue * Float.parseFloat(mPercent)));
                    // The range runs up to the threshold itself. The start value stays inside the
                    // range by taking the larger of the minimum and the last pick.
                    numberPickerUtil.numberPicker(this, "选择金额", "元", minNumber, mLeastpickerValue,
                            Math.max(minNumber, mAmountpickerValue), 1);
                }
                break;
            case R.id.rl_coupon_date: //有效天数
                if (mMinDay == null || mMaxDay == null) {
                    toast("网络错误！");
                } else {
                    // Starting at max(mPeriodDay, min) opens the picker at the minimum on first
                    // use, since mPeriodDay is 0 until a value is picked.
                    numberPickerUtil.numberPicker(this, "选择天数", "天", Integer.parseInt(mMinDay),
                            Integer.parseInt(mMaxDay), Math.max(mPeriodDay, Integer.parseInt(mMinDay)), 2);
                }
                break;
            case R.id.btn_createcoupon:
                saveTicket();
                break;
        }
    }

    @Override
    public void onNumberPickerClick(int type, int mPickerValue) {
        // type is the code passed as the last argument of numberPicker in onClick.
        switch (type) {
            case 0: //满额，减额需重新选择
                mLeastpickerValue = mPickerValue;
                // The discount range depends on the threshold, so an earlier discount is cleared
                // and its label reset to the prompt rather than left possibly above the new
                // threshold.
                mAmountpickerValue = 0;
                mLeastMoneyTV.setText(mPickerValue + " 元");
                mLeastMoneyTV.setTextColor(C.Color.T_GREY);
                mCouponAmountTV.setText("请选择");
                mCouponAmountTV.setTextColor(C.Color.T_LIGHT);
                break;
            case 1: //减额
                mAmountpickerValue = mPickerValue;
                mCouponAmountTV.setText(mPickerValue + " 元");
                mCouponAmountTV.setTextColor(C.Color.T_GREY);
                break;
            case 2: //有效天数
                mPeriodDay = mPickerValue;
                mCouponDateTV.setText(mPickerValue + "天");
                mCouponDateTV.setTextColor(C.Color.T_GREY);
                break;
        }
        // Runs after every pick, so the title shows the current pair, with "?" for whichever value
        // is still unset.
        mCouponTitleTV.setText(getTicketName());
    }

    private String getTicketName() {
        // Example: threshold 100 with no discount yet gives "满 100 减 ? 元".
        return "满 " + (mLeastpickerValue == 0 ? "?" : mLeastpickerValue) + " 减 "
                + (mAmountpickerValue == 0 ? "?" : mAmountpickerValue) + " 元";
    }

    private void saveTicket() {
        // Values are checked in order and only the first missing one is reported; nothing is sent
        // until all three are non-zero.
        if (mLeastpickerValue == 0) {
            toast("请选择饭票满额！");
        } else if (mAmountpickerValue == 0) {
            toast("请选择饭票减额！");
        } else if (mPeriodDay == 0) {
            toast("请选择有效天数！");
        } else if (checkNetWork()) {
            showProgressDialog(false);
            HashMap<String, String> paramMap = new HashMap<String, String>();
            // Values are sent as decimal strings under the keys upAmount, returnAmount and period.
            paramMap.put("upAmount", mLeastpickerValue + "");
            paramMap.put("returnAmount", mAmountpickerValue + "");
            paramMap.put("period", mPeriodDay + "");
            OperationApi.saveTicket(paramMap, this);
        }
    }

    @Override
    protected void onSuccess(int taskId, BaseMessage message) {
        switch (taskId) {
            case OperationApi.task.buildDefault: //自建活动默认信息
                // Only a non-null parse result updates the bounds, the ratio and the validity
                // text.
                AddTicketInfo addTicketInfo = JSONUtil.json2Object(message.getResult(), AddTicketInfo.class);
                if (addTicketInfo != null) {
                    mMaxData = addTicketInfo.getReach_money_info().getMax();
                    mMinData = addTicketInfo.getReach_money_info().getMin();
                    mPercent = addTicketInfo.getDecrease_money_info().getPercent();
                    mMaxDay = addTicketInfo.getDay_info().getValid_day().getMax();
                    mMinDay = addTicketInfo.getDay_info().getValid_day().getMin();
                    mTicketDesTV.setText("创建后立即生效，有效期可选" + mMinDay + "-" + mMaxDay + "日任意长度");
                }
                break;
            case OperationApi.task.saveTicket: //创建成功
                Intent intent = new Intent(this, SelfBuildTicketResultActivity.class);
                // showType 3 selects the creation message on the result page, and ticketName
                // reuses the title text built from the picked values.
                intent.putExtra("showType", 3);
                intent.putExtra("ticketName", getTicketName());
                startActivity(intent);
                // Finishing here removes the form from the back stack, so going back from the
                // result page does not return to it.
                finish();
                break;
        }
    }
}
