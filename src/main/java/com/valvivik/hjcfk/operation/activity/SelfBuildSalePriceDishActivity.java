/*
 * Sets a special price and an end date for one dish passed in through the intent, then posts both
 * to the server. On start it requests the server's settings, which replace the default price-cap
 * ratio, day limit and start time. A text watcher shows the typed price as a discount of the
 * original price and clamps it to the cap. A calendar dialog picks an end date within the day
 * limit. save validates the two text fields and sends them; a reply with a positive id posts two
 * EventBus events and closes the screen. Back, from the icon or the key, asks whether to save if
 * either field has content.
 */
package com.valvivik.hjcfk.operation.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.operation.api.OperationApi;
import com.valvivik.hjcfk.operation.model.ChooseDishList;
import com.valvivik.hjcfk.operation.model.SpecialDishInfo;
import com.valvivik.hjcfk.util.CashierInputFilter;
import com.valvivik.hjcfk.util.DateUtil;
import com.valvivik.hjcfk.util.JSONUtil;
import com.valvivik.hjcfk.util.NavigateManager;
import com.valvivik.hjcfk.util.TimeUtil;
import com.valvivik.hjcfk.v3.order.dialog.IconTwoButtonDialog;
import com.valvivik.hjcfk.view.CalendarDialog;
import com.valvivik.hjcfk.view.LastInputEditText;
import com.valvivik.hjcfk.view.MyNoNetTip;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Date;
import java.util.HashMap;

import org.simple.eventbus.EventBus;

public class SelfBuildSalePriceDishActivity extends BaseActivity implements IconTwoButtonDialog.IconTwoButtonDialogDelegate {
    @BindView(R.id.iv_back)
    ImageView mBack;
    @BindView(R.id.tv_title)
    TextView mTitle;
    @BindView(R.id.ticket_full_money)
    LastInputEditText mTicketFullMoney;
    @BindView(R.id.full_money_layout)
    RelativeLayout mFullMoneyLayout;
    @BindView(R.id.msg)
    TextView mMsg;
    @BindView(R.id.btn_save)
    TextView mBtnSave;
    @BindView(R.id.old_price)
    TextView mOldPrice;
    @BindView(R.id.select_time)
    TextView mSelectTime;
    @BindView(R.id.time_layout)
    RelativeLayout mTimeLayout;
    //服务时间
    private long currentMills = new Date().getTime();
    //结束时间
    private long endTime = 0;
    /**
     * The dish being edited, read from the intent; initView reads its price, so it must be set
     * first.
     */
    private ChooseDishList.ChooseDishItem mDishItem;
    private SpecialDishInfo mSpecialDishInfo;
    /**
     * Lower bound of the calendar and base of the day-limit count; it starts as device time and is
     * replaced by server time.
     */
    private long startMills = new Date().getTime();
    /**
     * Highest allowed special price as a fraction of the original price: with 0.75 and an original
     * price of 20, the cap is 15.
     */
    private double sale = 0.75;
    /**
     * Date gaps above maxDay - 1 are rejected: with 30, a gap of 29 is accepted and 30 is not.
     */
    private int maxDay = 30;
    @BindView(R.id.ll_nonettip)
    MyNoNetTip mNoNetTip;
    //特价菜
    @BindView(R.id.text)
    TextView mText;
    //几折
    @BindView(R.id.text1)
    TextView mText1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_build_dish);
        ButterKnife.bind(this);
        // Runs before initView, which dereferences mDishItem.
        initIntentData();
        initView();
        // Without a network, the settings request is skipped, so the default cap, day limit and
        // device time stay in use.
        if (checkNetWork()) {
            doTaskChooseDishList();
        } else {
            mNoNetTip.setVisibility(View.VISIBLE);
        }
    }

    private void initIntentData() {
        mDishItem = (ChooseDishList.ChooseDishItem) NavigateManager.getParcelableExtra(this);
    }

    private void initView() {
        mTitle.setText("设置特价菜");
        mOldPrice.setText("原价" + mDishItem.getDish_price() + "元");
        mSelectTime.setHint("请选择");
        InputFilter filters[] = {new CashierInputFilter()};
        mTicketFullMoney.setFilters(filters);
        // The back icon goes through the same save prompt as the back key.
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backTip();
            }
        });
        //计算几折特价
        mTicketFullMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(editable)) {
                    mOldPrice.setText("原价" + mDishItem.getDish_price() + "元");
                } else {
                    // Partial input such as "5." or ".5" is skipped, leaving the previous label
                    // until the number is complete.
                    if (editable.toString().startsWith(".") || editable.toString().endsWith(".")) {
                        return;
                    }
                    BigDecimal price = new BigDecimal(editable.toString());
                    BigDecimal oldPrice = new BigDecimal(mDishItem.getDish_price());
                    // Example with an original price of 20: input 13 gives 13/20 = 0.650 at scale
                    // 3, and result below becomes 6.500.
                    BigDecimal ratio = price.divide(oldPrice, 3, RoundingMode.HALF_UP);
                    // BigDecimal.valueOf keeps sale's decimal value (0.7, not 0.6999…), so the
                    // capped price set below is not above the cap again.
                    BigDecimal zhekou = BigDecimal.valueOf(sale).multiply(oldPrice);
                    BigDecimal result = ratio.multiply(new BigDecimal(10));
                    // A price of zero yields a ratio of 0, so only the original price is shown.
                    if (result.doubleValue() > 0) {
                        // compareTo returns 1 only when strictly greater, so a price equal to the
                        // cap is accepted.
                        if (price.compareTo(zhekou) == 1) {
                            //如果输入的价格大于折扣的价格，toast,并显示折扣的价格
                            toast("价格不能高于" + sale + "折");
                            // Replaces the text with the cap rounded down to 1 place. This re-enters
                            // afterTextChanged, which then shows the discount for the capped
                            // price.
                            mTicketFullMoney.setText(zhekou.setScale(1, RoundingMode.DOWN).toString());
                        } else {
                            // An integral discount shows whole: input 12 of 20 gives 6.000, and
                            // 6.0 equals 6, so the label reads 6.
                            if (result.doubleValue() == result.intValue()) {
                                //如果是整折的话，显示几折
                                mOldPrice.setText(Html.fromHtml("原价" + mDishItem.getDish_price() + "元 现<font color='red'>" + result.intValue() + "</font>折"));
                            } else {
                                //如果不是整折，取到小数点2位
                                if (result.toString().substring(0, result.toString().length() - 1).endsWith("0")) {
                                    // result keeps scale 3, so "6.500" minus one char is "6.50",
                                    // which ends in 0; dropping two chars gives "6.5".
                                    mOldPrice.setText(Html.fromHtml("原价" + mDishItem.getDish_price() + "元 现<font color='red'>" + result.toString().substring(0, result.toString().length() - 2) + "</font>折"));
                                } else {
                                    // Example: input 13.3 of 20 gives "6.650"; "6.65" does not end
                                    // in 0, so it is shown.
                                    mOldPrice.setText(Html.fromHtml("原价" + mDishItem.getDish_price() + "元 现<font color='red'>" + result.toString().substring(0, result.toString().length() - 1) + "</font>折"));
                                }

                            }
                        }
                    } else {
                        mOldPrice.setText("原价" + mDishItem.getDish_price() + "元");
                    }
                }
            }
        });
        mTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The calendar reopens on the last accepted date, or on server time before any
                // pick.
                showTimeDialog(currentMills);
            }
        });
        mBtnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save();
            }
        });
    }

    public void backTip() {
        // With both fields empty there is nothing to lose, so the screen closes without asking.
        if (TextUtils.isEmpty(mTicketFullMoney.getText().toString()) && TextUtils.isEmpty(mSelectTime.getText().toString())) {
            finish();
        } else {
            // Kept in a field so the two button callbacks can dismiss it.
            dialog = IconTwoButtonDialog.finishDishAtyDialog(this, "提示", "是否保存特价菜设置？", "取消", "确定", this);
            dialog.show();
        }
    }

    /**
     * 保存入参校验
     */
    private void save() {
        //保存之前判断下网络
        if (!checkNetWork()) {
            toast("网络异常,请稍后重试");
            return;
        }
        String price = mTicketFullMoney.getText().toString();
        // The checks run in order and the first failure toasts and returns without sending
        // anything.
        if (TextUtils.isEmpty(price) || price.equals("0")) {
            toast("请设置价格");
            return;
        }
        String time = mSelectTime.getText().toString();
        if (time.equals("请选择") || TextUtils.isEmpty(time)) {
            toast("请选择结束时间");
            return;
        }
        if (price.toString().startsWith(".") || price.toString().endsWith(".")) {
            toast("输入有误,请重新输入");
            return;
        }
        if (price.contains(".")) {
            // Example: "12.35" splits into "12" and "35"; two decimal places are rejected.
            String[] p1 = price.split("\\.");
            if (p1[1].length() > 1) {
                toast("特价仅限1位小数");
                return;
            }
        }
        if (price.equals("0") || price.equals("0.0") || price.equals("00")) {
            toast("特价不能为0");
            return;
        }
        // These literals are also caught earlier by the dot-edge check; "0." and "." never reach
        // here.
        if (price.equals(".0") || price.equals(".") || price.equals("0.")) {
            toast("输入有误,请重新输入");
            return;
        }

        showProgressDialog(false);
        HashMap<String, String> urlParams = new HashMap<>();
        urlParams.put("dishId", mDishItem.getDish_id());
        urlParams.put("specialPrice", price);
        // The end date is sent as the yyyy-MM-dd text shown in mSelectTime.
        urlParams.put("endTime", time);
        OperationApi.SelfBuildSpecialDish(urlParams, this);
    }

    /**
     * 展示日历时间
     */
    private void showTimeDialog(long mills) {
        // endDate is built from currentMills but not passed on; the dialog receives the opening
        // date and the startDate lower bound.
        final Date currentDate = new Date(mills);
        final Date endDate = new Date(currentMills);
        final Date startDate = new Date(startMills);
        CalendarDialog calendarDialog = new CalendarDialog(this, currentDate, startDate);
        calendarDialog.setOnDateSelectedListener(new CalendarDialog.onTimeSelectedListener() {
            @Override
            public void dateSelected(CalendarDay calendarDay) {
                // endTime is overwritten even for a rejected pick; only an accepted pick changes
                // currentMills and the shown text, and save sends that text.
                endTime = calendarDay.getDate().getTime();
                String dateLock = TimeUtil.formatTime(endTime, "yyyy-MM-dd");
                String startDateLock = TimeUtil.formatTime(startDate.getTime(), "yyyy-MM-dd");
                String dateDiff = DateUtil.getTwoDay(dateLock, startDateLock);
                // The gap is the string from DateUtil.getTwoDay for the two yyyy-MM-dd dates,
                // parsed as an int; with maxDay 30, 30 is rejected.
                if (Integer.parseInt(dateDiff) > maxDay - 1) {
                    toast("活动日期超限制");
                    mSelectTime.setHint("请选择");
                } else {
                    currentMills = calendarDay.getDate().getTime();

                    String time = TimeUtil.formatTime(endTime, "yyyy-MM-dd");
                    mSelectTime.setTextColor(getResources().getColor(R.color.c333333));
                    mSelectTime.setText(time);
                }
            }
        });
        calendarDialog.show();
    }

    /**
     * 请求特价菜信息，获取后台返回的日期
     */
    private void doTaskChooseDishList() {
        // The progress dialog is shown before the request that loads the cap, the day limit and
        // server time.
        showProgressDialog(false);
        OperationApi.selfBuildSpecialDishInfo(this);
    }


    @Override
    protected void onSuccess(int taskId, BaseMessage baseMessage) {
        // Every reply is parsed into mSpecialDishInfo, so after a save it holds the save reply
        // whose id is checked below.
        mSpecialDishInfo = JSONUtil.json2Object(baseMessage.getResult(), SpecialDishInfo.class);
        switch (taskId) {
            case OperationApi.task.SelfBuildSpecialDishInfo:
                if (mSpecialDishInfo != null) {
                    mMsg.setText(mSpecialDishInfo.createInstructions);
                    // service_time is in seconds; multiplying by 1000L gives milliseconds for
                    // Date.
                    currentMills = (mSpecialDishInfo.service_time) * 1000L;
                    startMills = mSpecialDishInfo.service_time * 1000L;
                    sale = mSpecialDishInfo.sale;
                    maxDay = mSpecialDishInfo.maxDay;
                }
                break;
            case OperationApi.task.SelfBuildSpecialDish:
                //根据后台返回的id判断是否设置成功
                if (mSpecialDishInfo.id > 0) {
                    toast("设置成功");
                    // Two events are posted by tag; they reach subscribers registered elsewhere
                    // for these tags.
                    EventBus.getDefault().post("true", "selfBuildSpecialDishOnSuccess");
                    EventBus.getDefault().post("true", "refreshEventList");
                    finish();
                }
                break;
            default:
                break;
        }

    }

    IconTwoButtonDialog dialog;

    @Override
    public void onIconSureClick(int type) {
        // save may stop at a validation toast. The dialog is dismissed anyway and the screen
        // stays, so only a successful save reply closes it.
        save();
        dialog.dismiss();
    }

    @Override
    public void onIconCancelClick(int type) {
        // Cancel discards the edits and closes without saving.
        dialog.dismiss();
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // super.onKeyDown is never called and every key returns false; for the back key, backTip
        // alone decides whether the screen closes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backTip();
        }
        return false;
    }
}
