/*
 * Lets the user withdraw income. Each time the screen resumes it requests prewithdraw data, stores
 * the parsed WithdrawInfo in mWithdrawInfo, and uses it to colour the withdraw button and fill in
 * the available amount and bank card text. An input filter limits the amount field to two decimal
 * places. Tapping the withdraw button checks the typed amount against mWithdrawInfo, then opens a
 * confirm dialog whose confirm button sends the confirm-withdraw request. Both requests report
 * back through onSuccess, keyed by task id, and a successful confirmation closes the screen.
 */
package com.valvivik.hjcfk.income.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.income.api.IncomeApi;
import com.valvivik.hjcfk.income.model.WithdrawInfo;
import com.valvivik.hjcfk.util.JSONUtil;
import com.valvivik.hjcfk.util.Logger;
import com.valvivik.hjcfk.util.NavigateManager;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.util.TextUtil;
import com.valvivik.hjcfk.util.UiUtil;
import com.valvivik.hjcfk.util.statistics.HJClickAgent;
import com.valvivik.hjcfk.view.MyTitleLayout;

import java.util.HashMap;

public class WithdrawDetailActivity extends BaseActivity {

    /**
     * Number of digits allowed after the decimal point. mLengthFilter rejects a new character once
     * the text after the dot already holds this many digits.
     */
    private static final int DECIMAL_DIGITS = 2;

    private TextView mCanWithdrawTV;
    private TextView mWithdrawTipTV;
    private TextView mBankCardIdTV;
    private TextView mInputErrorTipTV;
    private EditText mWithdrawAmountET;
    private Button mWithdrawBtn;

    /**
     * Parsed prewithdraw response. It stays null until the first mpreWithdraw success, and the
     * click checks, the confirm dialog and the amount limit all read it.
     */
    private WithdrawInfo mWithdrawInfo;

    /**
     * Kept in a field so the dialog's own button listeners can cancel it.
     */
    private Dialog mConfirmWithdrawDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdrawdetail);

        initView();
        isNetWorkOK(NetUtil.hasNetWork());
    }

    private void initView() {
        mMyTitleLayout = (MyTitleLayout) findViewById(R.id.ll_mytitle);
        mMyTitleLayout.setTitle("提现详情");
        mMyTitleLayout.setEditBtnVisible(false);

        mCanWithdrawTV = (TextView) findViewById(R.id.tv_canwithdraw);
        mWithdrawTipTV = (TextView) findViewById(R.id.tv_withdrawtip2);
        mBankCardIdTV = (TextView) findViewById(R.id.tv_bankcardinfo);
        mInputErrorTipTV = (TextView) findViewById(R.id.tv_inputerror_tip);
        mWithdrawAmountET = (EditText) findViewById(R.id.et_withdraw_amount);
        mWithdrawBtn = (Button) findViewById(R.id.btn_withdraw);

        // setFilters replaces any filters set in the layout, so input passes through mLengthFilter
        // alone.
        mWithdrawAmountET.setFilters(new InputFilter[] {mLengthFilter});
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_servicecall://拨打客服电话
                NavigateManager.startDial(getContext(), "4001234567");
                break;
            case R.id.tv_withdrawall://点击全部提现
                // Only fills the field with the full available amount. The user still has to tap
                // the withdraw button to submit it.
                if(null != mWithdrawInfo){
                    mWithdrawAmountET.setText(mWithdrawInfo.getWithdraw_price());
                }
                break;
            case R.id.btn_withdraw://点击申请提现
                HJClickAgent.onEvent(getContext(), v.getId() == R.id.btn_withdraw ? "outmoney-confirm" : "outmoney-allin");
                if(v.getId() == R.id.btn_withdraw){//检查用户输入合法性
                    if(!checkInputLegality()){
                        return;
                    }
                }
                // The checks run in this order: network, then whether any amount is available,
                // then status "0" (the once-a-day message), and only then the dialog. If
                // mWithdrawInfo has not loaded yet, no branch matches and the tap only records the
                // event.
                if(!NetUtil.hasNetWork()){
                    toast("网络异常");
                }else if(null != mWithdrawInfo && !mWithdrawInfo.canWithdraw()){
                    toast("没有可提现金额");
                }else if(null != mWithdrawInfo && "0".equals(mWithdrawInfo.getStatus())){
                    toast("一天只能提现一次哦，明天再来提现吧");
                }else if(null != mWithdrawInfo && mWithdrawInfo.canWithdraw()){
                    showConfirmWithdrawDialog(v);
                }
                break;
        }
    }

    /**
     * The view passed in decides what is sent on confirm. For tv_withdrawall it is the full
     * withdraw_price; otherwise it is the amount field's text at the moment the user confirms.
     */
    private void showConfirmWithdrawDialog(final View view) {
        mConfirmWithdrawDialog = UiUtil.showTipTwoBtnDialog(this, "确认提现？", "确认提现", "我再看看", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HJClickAgent.onEvent(getContext(), "outmoney-checkconfirm");
                // Each listener cancels the dialog before acting, so the dialog closes whether or
                // not a request is sent.
                mConfirmWithdrawDialog.cancel();
                if(!NetUtil.hasNetWork()){
                    toast("网络错误");
                }else if(view.getId() == R.id.tv_withdrawall){//全部提现
                	doTaskWithdraw(mWithdrawInfo.getWithdraw_price());
                }else {//填金额提现
                    doTaskWithdraw(mWithdrawAmountET.getText().toString());
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HJClickAgent.onEvent(getContext(), "outmoney-checkcancel");
                mConfirmWithdrawDialog.cancel();
            }
        });
        mConfirmWithdrawDialog.show();
    }

    /**
     * 检查用户输入合法性.
     * @return true:合法
     */
    private boolean checkInputLegality(){
        String inputStr = mWithdrawAmountET.getText().toString();
        if(TextUtils.isEmpty(inputStr)){
            setInputErrorTip("");
            toast("请输入提现金额");
            return false;
        }else if (".".equals("" + inputStr.charAt(0))){
            setInputErrorTip("");
            toast("请输入正确提现金额");
            return false;
        }
        // Example: input "150" with withdraw_price "100.00" gives 150 > 100, so the tip is shown
        // and false is returned. Input "100" passes, since an equal amount is allowed.
        float withdrawAmount = TextUtil.getFloatFromString(inputStr);
        // The amount limit is only checked once the prewithdraw response has loaded.
        float canWithdrawAmount = null == mWithdrawInfo ? 0f : TextUtil.getFloatFromString(mWithdrawInfo.getWithdraw_price());
        if(null != mWithdrawInfo && withdrawAmount > canWithdrawAmount){
            setInputErrorTip("输入金额超过可提现金额");
            return false;
        }
        setInputErrorTip("");
        return true;
    }

    /**
     * 设置输入错误提示.
     * @param str 错误提示
     */
    private void setInputErrorTip(String str){
        // Clearing writes two spaces rather than empty text, so callers pass "" to clear the tip.
        if(TextUtils.isEmpty(str)){
            mInputErrorTipTV.setText("  ");
        }else{
            mInputErrorTipTV.setText(str);
        }
    }

    /**
     * 提交请求_预提现.
     */
    private void doTaskPreWithdraw() {
    	// The response arrives in onSuccess under IncomeApi.task.mpreWithdraw, which hides this
    	// progress dialog.
    	showProgressDialog(false);
    	IncomeApi.preWithdraw(this);
    }
    
    /**
     * 提交请求_确认提现.
     */
    private void doTaskWithdraw(String withdrawAmount) {
    	showProgressDialog(false);
    	HashMap<String, String> urlParams = new HashMap<String, String>();
    	// The amount is sent as the raw string, either as typed or as received in withdraw_price.
    	urlParams.put("withdraw_price", withdrawAmount);
    	IncomeApi.confirmWithdraw(urlParams, this);
    }

    @Override
    protected void onSuccess(int taskId, BaseMessage message) {
        // Runs for both tasks, so the progress dialog shown by either request is hidden first.
        hideProgressDialog();

        switch (taskId) {
            case IncomeApi.task.mpreWithdraw:
                Logger.w(TAG, message.toString());
                String resultJson = message.getResult();
                mWithdrawInfo =  JSONUtil.json2Object(resultJson, WithdrawInfo.class);
                if(null != mWithdrawInfo ){
                    // The button ends up red only when status is "1" and an amount is available. A
                    // false canWithdraw below overrides the red set here.
                    if("1".equals(mWithdrawInfo.getStatus())) {
						mWithdrawBtn.setBackgroundResource(R.drawable.xml_basered_btn);
					} else {
						mWithdrawBtn.setBackgroundResource(R.drawable.xml_grey_btn);
					}
                    if(!mWithdrawInfo.canWithdraw()){
                        mWithdrawBtn.setBackgroundResource(R.drawable.xml_grey_btn);
                    }
                    mCanWithdrawTV.setText(mWithdrawInfo.getCanWithdrawTip());
                    // Bank info and description are set only when a card code is present;
                    // otherwise those views keep their current text.
                    if(!TextUtils.isEmpty(mWithdrawInfo.getCard_code())){
                        mBankCardIdTV.setText(mWithdrawInfo.getWithdrawBankInfo());
                        mWithdrawTipTV.setText(mWithdrawInfo.getDesc());
                    }
                }
                break;
            case IncomeApi.task.mconfirmWithdraw:
            	toast("申请提现成功");
            	doFinish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only at creation, so returning to this screen reloads
        // mWithdrawInfo and the shown amounts.
        doTaskPreWithdraw();

    }

    //数字过滤器
    private InputFilter mLengthFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end,Spanned dest, int dstart, int dend) {
            // An empty source is a deletion and is accepted unchanged by returning null.
            if (!"".equals(source.toString())) {
                String[] splitArr = dest.toString().split("\\.");
                if (splitArr.length > 1) {
                    String dotValue = splitArr[1];
                    // Example: dest "12.3" gives dotValue "3" and diff 1+1-2 = 0, so a typed digit
                    // is kept. Dest "12.34" gives diff 1, so end-1 cuts the single typed character
                    // and it is rejected. Dest "12." splits to one part only, so the first decimal
                    // is allowed.
                    int diff = dotValue.length() + 1 - DECIMAL_DIGITS;
                    if (diff > 0) {
                        return source.subSequence(start, end - diff);
                    }
                }
            }
            return null;
        }
    };

}
