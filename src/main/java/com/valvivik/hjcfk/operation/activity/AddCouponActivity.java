/*
 * Collects a meal-ticket coupon's type, spend threshold, discount amount and valid days for the
 * friends whose comma-separated ids arrive in the launching Intent, then sends it to the server.
 * On creation it requests limits from OperationApi, and onSuccess stores the threshold range, the
 * discount-to-threshold ratio, the day range and the start date. Pickers opened from onClick take
 * their ranges from those values; while they are still null, the rows only toast a network error.
 * Picker results come back through onNumberPickerClick, keyed by the type number passed when the
 * picker was opened. couponSave checks every row and shows a confirming dialog, onDialogBack
 * submits, and a successful send opens the result screen and finishes this one.
 */
package com.valvivik.hjcfk.operation.activity;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.base.C;
import com.valvivik.hjcfk.operation.api.OperationApi;
import com.valvivik.hjcfk.operation.model.AddCouponInfo;
import com.valvivik.hjcfk.operation.model.AddTicketInfo;
import com.valvivik.hjcfk.util.JSONUtil;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.util.NumberPickerUtil;
import com.valvivik.hjcfk.util.SharedPreferencesUtil;
import com.valvivik.hjcfk.util.StringUtil;
import com.valvivik.hjcfk.util.UiManager;
import com.valvivik.hjcfk.util.statistics.Logger;
import com.valvivik.hjcfk.view.MyNoNetTip;
import com.valvivik.hjcfk.view.MyTitleLayout;
import com.valvivik.hjcfk.view.dialog.AddTicketDialog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class AddCouponActivity extends BaseActivity implements NumberPickerUtil.OnNumberPickerClickListener {

    /**
     * Holds the most recently created instance; it is assigned in onCreate.
     */
    public static AddCouponActivity instance = null;

    private RelativeLayout mCouponTypeRL;
    private TextView mCouponStyleTV;
    private RelativeLayout mCouponAmountRL;
    private TextView mCouponAmountTV;
    private RelativeLayout mLeastMoneyRL;
    private TextView mLeastMoneyTV;
    private TextView mUserProtocolTV;
    private TextView mCouponTitleTV;
    private TextView ticket_des;

    private RelativeLayout rl_coupon_date;
    private TextView tv_coupon_date;
    private Button mCreateBtn;

    /**
     * Chosen spend threshold in yuan; onSuccess presets it to the server minimum, and the discount
     * picker uses it as its upper bound.
     */
    private int mLeastpickerValue;
    /**
     * Chosen discount in yuan; picking a threshold resets it to threshold × mPercent truncated,
     * which then becomes the discount picker's default.
     */
    private int mAmountpickerValue;
    /**
     * Sent as ticketType; it stays "1" unless the type picker returns a type_id.
     */
    private String mTypeId = "1";     //饭票类型id

    private static final int REQUEST_CODE_COUPON_TYPE = 1001; //选择饭券请求的Code
    /**
     * onActivityResult matches on this result code, not on the request code.
     */
    private static final int RESULT_CODE_COUPON_TYPE = 1111; //选择饭券的Code

    private String userIds;   //逗号分隔的饭友id
    private String userType;  //饭友类型

    /**
     * Sent as period; it starts at 5 and onSuccess resets it to 5, so it is also the day picker's
     * first default.
     */
    private int period_day = 5; //设置有效期
    /**
     * Start date from the server in yyyy-MM-dd form, the base that dateCalculate adds days to.
     */
    private String mInitStartDateTime;
    /**
     * Bounds of the day picker, as decimal strings from the server; null until the config call
     * succeeds.
     */
    private String mMaxDay, mMinDay;
    /**
     * Bounds of the threshold picker, in the same form and with the same null rule.
     */
    private String mMaxData, mMinData;
    private String mReachScale, mDecreaseScale; //倍率
    /**
     * Decimal string; threshold × this ratio, truncated, gives the smallest allowed discount.
     */
    private String mPercent; //减额与满减的比例
    private String mBasicId;//饭券id
    private TextView expiry_date_tv;//显示有限日期的tv

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addcoupon);
        instance = this;
        initView();
        initData();
        initListener();
        isNetWorkOK(NetUtil.hasNetWork()); //判断网络,显示或隐藏无网络的提醒
    }

    private void initView() {
        userIds = getIntent().getStringExtra("userIds");
        userType = getIntent().getStringExtra("userType");

        mMyTitleLayout = (MyTitleLayout) findViewById(R.id.ll_mytitle);
        mMyTitleLayout.setTitle("设置饭票信息");
        mMyTitleLayout.setEditBtnVisible(false);

        mMyNoNetLL = (MyNoNetTip) findViewById(R.id.ll_nonettip);

        mCouponTypeRL = (RelativeLayout) findViewById(R.id.rl_coupontype);
        mCouponStyleTV = (TextView) findViewById(R.id.tv_couponstyle);

        mCouponAmountRL = (RelativeLayout) findViewById(R.id.rl_couponamount);
        mCouponAmountTV = (TextView) findViewById(R.id.tv_couponamount);

        mLeastMoneyRL = (RelativeLayout) findViewById(R.id.rl_ticketleastmoney);
        mLeastMoneyTV = (TextView) findViewById(R.id.rv_ticketleastmoney);

        mUserProtocolTV = (TextView) findViewById(R.id.tv_ticketprotocol);
        mCreateBtn = (Button) findViewById(R.id.btn_createcoupon);

        mCouponTitleTV = (TextView) findViewById(R.id.tv_addcoupontitle);

        ticket_des = (TextView) findViewById(R.id.ticket_des);
        rl_coupon_date = (RelativeLayout) findViewById(R.id.rl_coupon_date);
        // The date row's listener is set here rather than in initListener; both routes end in
        // onClick.
        rl_coupon_date.setOnClickListener(this);
        tv_coupon_date = (TextView) findViewById(R.id.tv_coupon_date);
        expiry_date_tv = (TextView) findViewById(R.id.expiry_date_tv);

        // Writes the same preference keys that AppointUserCouponActivity sets to false and -1,
        // here to true and 0.
        SharedPreferencesUtil.setPreference("isNeedLocationToTab", true);
        SharedPreferencesUtil.setPreference("locationToTab", 0);

        // Fires the config request whose response arrives in onSuccess under oticketAddData.
        doTaskGetAddTicketData();
    }

    private void initData() {
        //设置富文本
        String redText = "《家厨自运营协议》";
        String html = "点击发送即为您已阅读并同意<font color='#ea4d45'><u>" + redText + "</u></font>";
        mUserProtocolTV.setText(Html.fromHtml(html));
    }

    private void initListener() {
        mCouponTypeRL.setOnClickListener(this);
        mCouponAmountRL.setOnClickListener(this);
        mLeastMoneyRL.setOnClickListener(this);
        mUserProtocolTV.setOnClickListener(this);
        mCreateBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.rl_coupontype://饭票类型
                intent = new Intent(this, ChooseSendCouponTypeActivity.class);
                startActivityForResult(intent, REQUEST_CODE_COUPON_TYPE);
                break;
            case R.id.rl_couponamount://减额
                // The threshold row still showing its placeholder means no threshold has been
                // picked yet.
                if (mLeastMoneyTV.getText().toString().equals("请选择")) {
                    toast("请先选择饭票满额！");
                } else if (mPercent == null) {
                    toast("网络错误！");
                } else {
                    NumberPickerUtil numberPickerUtil = new NumberPickerUtil();
                    numberPickerUtil.setOnNumberPickerClickListener(AddCouponActivity.this);
                    // Lower bound is threshold × mPercent truncated, raised to 1 when that is 0;
                    // e.g. threshold 50 and percent 0.3 give 15, so the picker spans 15 to 50
                    // yuan.
                    int minNumber = (int) (mLeastpickerValue * Float.parseFloat(mPercent)) == 0 ? 1
                            : (int) (mLeastpickerValue * Float.parseFloat(mPercent));
                    // Falls back to 1 when no discount has been set yet.
                    int defalutAmount = mAmountpickerValue == 0 ? 1 : mAmountpickerValue;
                    // The last argument is the type handed back to onNumberPickerClick: 0
                    // threshold, 1 discount, 2 days.
                    numberPickerUtil.numberPicker(this, "选择金额", "元", minNumber, mLeastpickerValue, defalutAmount, 1);
                }
                break;
            case R.id.rl_ticketleastmoney: //满减
                if (mMinData != null && mMaxData != null) {
                    NumberPickerUtil numberPickerUtil = new NumberPickerUtil();
                    numberPickerUtil.setOnNumberPickerClickListener(AddCouponActivity.this);
                    // Range comes from the server strings; the default is the current threshold,
                    // which onSuccess set to the minimum.
                    numberPickerUtil.numberPicker(this, "满减门槛", "元", Integer.parseInt(mMinData), Integer.parseInt(mMaxData), mLeastpickerValue, 0);
                    break;
                } else {
                    toast("网络错误！");
                    break;
                }

            case R.id.rl_coupon_date://饭票有效期 选择几天有效
                if (mMinDay == null || mMaxDay == null) {
                    toast("网络错误！");
                    break;
                }
                NumberPickerUtil numberPickerUtil = new NumberPickerUtil();
                numberPickerUtil.setOnNumberPickerClickListener(AddCouponActivity.this);
                numberPickerUtil.numberPicker(this, "选择天数", "天", Integer.parseInt(mMinDay), Integer.parseInt(mMaxDay), period_day, 2);
                break;
            case R.id.btn_createcoupon:
                couponSave();
                break;
            case R.id.tv_ticketprotocol:
                intent = new Intent(this, SendCouponProtocolActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onNumberPickerClick(int type, int mPickerValue) {
        switch (type) {
            case 0:  //满额
                mLeastpickerValue = mPickerValue;
                mLeastMoneyTV.setText(mPickerValue + " 元");
                mLeastMoneyTV.setTextColor(C.Color.T_GREY);
                mCouponAmountTV.setText("请选择");
                mCouponAmountTV.setTextColor(C.Color.T_LIGHT);
                mCouponTitleTV.setText("满 " + mPickerValue + " 减 ? 元");
                // Presets the discount to the minimum for the new threshold so the discount picker
                // opens there, while the label is reset to make the user pick again; e.g.
                // threshold 40 at percent 0.25 presets 10.
                mAmountpickerValue = (int) (mLeastpickerValue * Float.parseFloat(mPercent));
                break;
            case 1://减额
                mAmountpickerValue = mPickerValue;
                mCouponAmountTV.setText(mPickerValue + " 元");
                mCouponAmountTV.setTextColor(C.Color.T_GREY);
                mCouponTitleTV.setText("满 " + mLeastpickerValue + " 减 " + mPickerValue + " 元");
                break;
            case 2://有效天数
                period_day = mPickerValue;
                tv_coupon_date.setText(mPickerValue + "天");
                tv_coupon_date.setTextColor(C.Color.T_GREY);
                // One day is subtracted because the start date counts as the first valid day: 5
                // days adds 4 to mInitStartDateTime, and 0 is passed through unchanged.
                expiry_date_tv.setText("饭票将于" + dateCalculate(mInitStartDateTime, mPickerValue > 0 ? mPickerValue - 1 : mPickerValue) + " " + "23:59 失效");
                break;
        }
    }

    /**
     * 某天的天数计算
     */
    private String dateCalculate(String startTime, int period) {
        // Parses startTime as yyyy-MM-dd and adds period days; Calendar.add on DAY_OF_YEAR carries
        // into the month and year, so a period crossing a month or year end still yields the right
        // date, formatted back as yyyy-MM-dd.
        Date startDate = null;
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            startDate = dateFormat.parse(startTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startDate);
        //加上期限天数period
        calendar.add(Calendar.DAY_OF_YEAR, period);
        startDate = calendar.getTime();
        String resultDate = dateFormat.format(startDate);
        return resultDate;
    }

    @Override
    public void hideLoadBar() {
        super.hideLoadBar();
        // A finished load hides both the no-network tip and the progress dialog.
        mMyNoNetLL.setVisibility(View.GONE);
        UiManager.hideProgressDialog(mMyProgressDialog);
    }

    /**
     * 网络发生变化执行
     */
    @Override
    protected void isNetWorkOK(boolean isNetWorkOK) {
        if (isNetWorkOK) {
            mMyNoNetLL.setVisibility(View.GONE);
        } else {
            UiManager.hideProgressDialog(mMyProgressDialog);
            mMyNoNetLL.setVisibility(View.VISIBLE);
        }
    }

    private boolean checkNotNull(String compareWord, TextView v) {
        // True while the label still shows the placeholder compareWord, meaning that field is
        // unset.
        return (compareWord.equals(v.getText().toString()) || v.getText().toString() == null) ? true : false;
    }

    private void couponSave() {
        // Checks run in a fixed order, and only the first unset field is reported.
        if (checkNotNull("请选择", mLeastMoneyTV)) {
            toast("请选择饭票满额！");
        } else if (checkNotNull("请选择", mCouponAmountTV)) {
            toast("请选择饭票减额！");
        } else if (checkNotNull("请选择", mCouponStyleTV)) {
            toast("请选择饭票类型！");
        } else if (checkNotNull("请选择", tv_coupon_date)) {
            toast("请选择有效天数！");
        } else if (StringUtil.isEmpty(userIds)) {
            toast("请选择饭友");
        } else {
            // Recipient count is the number of comma-separated ids, e.g. "3,8,12" gives 3; the
            // dialog shows it together with threshold and discount.
            int persons = userIds.split(",").length;
            //自定义的dialog
            AddTicketDialog dialog = new AddTicketDialog(this, R.style.customDialog, R.layout.dialog_addticket, mLeastpickerValue, mAmountpickerValue, persons);
            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
            dialog.setStyle(R.style.customDialog, R.style.customDialog);
            dialog.show(fragmentTransaction, null);
        }
    }

    /**
     * Public entry that sends the coupon only when a network is present; it is not called from
     * this class.
     */
    public void onDialogBack() {
        if (NetUtil.hasNetWork()) {
            doTaskAddCoupon();
        } else {
            toast("网络异常！");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the type picker's result code is handled; other results are ignored.
        switch (resultCode) {
            case RESULT_CODE_COUPON_TYPE:
                if (data == null) {
                    toast("请重新选择饭票类型！");
                    break;
                }
                // "type" is the label shown on the row, and "type_id" is the value later sent as
                // ticketType.
                String Type = data.getExtras().getString("type");
                mTypeId = data.getExtras().getString("type_id");
                mCouponStyleTV.setText(Type);
                mCouponStyleTV.setTextColor(C.Color.T_GREY);
                break;
        }
    }

    //发送饭票
    private void doTaskAddCoupon() {
        // Amounts and days go as decimal strings: returnAmount is the discount, upAmount the
        // threshold and period the valid days; the reply arrives in onSuccess under
        // sendMealTicketNew.
        HashMap<String, String> urlParams = new HashMap<String, String>();
        urlParams.put("userIds", userIds);
        urlParams.put("userType", userType);
        urlParams.put("returnAmount", mAmountpickerValue + "");
        urlParams.put("upAmount", mLeastpickerValue + "");
        urlParams.put("ticketType", mTypeId);
        urlParams.put("period", period_day + "");
        OperationApi.sendMealTicketNew(urlParams, this);
    }

    /**
     * 获取创建饭票数据
     */
    private void doTaskGetAddTicketData() {
        OperationApi.getTicketAddData(this);
    }

    @Override
    protected void onSuccess(int taskId, BaseMessage message) {
        switch (taskId) {
            case OperationApi.task.oticketAddData: //获取创建饭票数据
                String addTicketJson = message.getResult();
                Logger.i(TAG, addTicketJson);
                AddTicketInfo addTicketInfo = JSONUtil.json2Object(addTicketJson, AddTicketInfo.class);
                if (addTicketInfo != null) {
                    // Threshold bounds and the discount ratio are stored; the threshold is preset
                    // to the minimum, which also becomes the threshold picker's default.
                    mMaxData = addTicketInfo.getReach_money_info().getMax();
                    mMinData = addTicketInfo.getReach_money_info().getMin();
                    mReachScale = addTicketInfo.getReach_money_info().getScale();
                    mDecreaseScale = addTicketInfo.getDecrease_money_info().getScale();
                    mPercent = addTicketInfo.getDecrease_money_info().getPercent();
                    mLeastpickerValue = Integer.parseInt(mMinData);

                    mMaxDay = addTicketInfo.getDay_info().getValid_day().getMax();
                    mMinDay = addTicketInfo.getDay_info().getValid_day().getMin();

                    // Day count returns to 5 each time the config loads.
                    period_day = 5;
                    mInitStartDateTime = addTicketInfo.getDay_info().getStart_time();

                    ticket_des.setText("发放后立即生效，有效期可选" + mMinDay + "-" + mMaxDay + "日任意长度");
                }
                break;
            case OperationApi.task.sendMealTicketNew: //发送饭票
                toast("成功创建饭票");
                String addCouponJson = message.getResult();
                AddCouponInfo addCouponInfo = JSONUtil.json2Object(addCouponJson, AddCouponInfo.class);
                if (addCouponInfo != null) {
                    mBasicId = addCouponInfo.getTicket_id();
                    // Passes the recipient count, display mode 2, the new ticket id as an int and
                    // the title text as ticket name, then finishes so going back does not return
                    // to this form.
                    Intent intent = new Intent(this, SelfBuildTicketResultActivity.class);
                    intent.putExtra("persons", String.valueOf(userIds.split(",").length));
                    intent.putExtra("showType", 2);
                    intent.putExtra("activityId", Integer.parseInt(addCouponInfo.getTicket_id()));
                    //把发出去的饭票名字穿过去
                    String ticketName = mCouponTitleTV.getText().toString();
                    intent.putExtra("ticketName", ticketName);
                    startActivity(intent);
                    finish();
                }
                break;
        }
    }
}
