/*
 * Shows the detail screen for one income or withdrawal record, set up by an integer type and an
 * order or record id passed in the Intent. onCreate reads the extras and logs a click event,
 * initView decides which widgets are visible for that type, and every onResume sends a fresh
 * request through IncomeApi. The result arrives in onSuccess, which parses it into the shared
 * detailtrace field and fills the texts, icon, item rows and status. Clicks on the name, arrow or
 * help icon act only after detailtrace has been loaded, so taps before the first response do
 * nothing.
 */
package com.valvivik.hjcfk.income.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.base.BaseAuth;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.base.C;
import com.valvivik.hjcfk.income.api.IncomeApi;
import com.valvivik.hjcfk.income.model.DetailTrace;
import com.valvivik.hjcfk.income.model.DetailTraceItem;
import com.valvivik.hjcfk.model.vo.WebViewVO;
import com.valvivik.hjcfk.util.AppUtil;
import com.valvivik.hjcfk.util.JSONUtil;
import com.valvivik.hjcfk.util.Logger;
import com.valvivik.hjcfk.util.NavigateManager;
import com.valvivik.hjcfk.util.TextUtil;
import com.valvivik.hjcfk.util.UiManager;
import com.valvivik.hjcfk.util.UiUtil;
import com.valvivik.hjcfk.util.statistics.HJClickAgent;
import com.valvivik.hjcfk.v3.order.activity.OrderDetailSingleActivity;
import com.valvivik.hjcfk.view.MyDetailTraceItem;
import com.valvivik.hjcfk.view.MyTitleLayout;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

public class DetailTraceActivity extends BaseActivity {
    /**UI相关**/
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
    private LinearLayout mItemsLL;
    private TextView mStatusTV;
    private TextView mTip4TV;
    private TextView mValue4TV;
    private LinearLayout mStatusLL;
    private View mPlaceHolder2;
    /**内部变量**/
    private ImageLoader mImageLoader = null;
    /**
     * Passed to UiUtil.initImageLoader together with the loader; its single slot is what
     * displayImage later receives as options for the remote icon.
     */
    private DisplayImageOptions[] mOptions = new DisplayImageOptions[1];
    /**
     * Selects the record kind and defaults to 0 when the extra is missing; it drives visibility in
     * initView, the request parameters, the click targets and the values the DetailTrace getters
     * return, and it indexes mUMengEvents.
     */
    private int type;
    /**
     * Starts as the Intent extra but is overwritten from the response's type for every type except
     * 4, and is then used only to pick the icon.
     */
    private int ordertype;
    /**
     * Sent as reward_id for type 10, as order_no for types 1 and 3 and as id for the others; it is
     * also the order_id given to the order detail page.
     */
    private String orderNo;
    private DetailTrace detailtrace;
    /**
     * When non-empty for types 8 and 2 it replaces the withdraw status text; for withdraw status
     * "4" with no reason it is set to the default frozen text.
     */
    private String frozen_reason;
    /**
     * Indexed by type in onCreate; indices 0 to 3 hold event names and the other ten entries are
     * empty strings.
     */
    private String[] mUMengEvents = {"TotalTurnOverDetail", "WithdrawDetail", "DistriChargeDetail", "MallChargeDetail", "", "", "", "", "", "", "", "", "", ""};
    private String orderStatus;
    private String charge_title;
    private String iconurl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailtrace);
        type = getIntent().getIntExtra("type", 0);
        ordertype = getIntent().getIntExtra("ordertype", 0);
        orderNo = getIntent().getStringExtra("orderNo");
        orderStatus = getIntent().getStringExtra("orderStatus");
        charge_title = getIntent().getStringExtra("charge_title");
        iconurl = getIntent().getStringExtra("iconurl");
        frozen_reason = getIntent().getStringExtra("frozen_reason");
        mImageLoader = UiUtil.initImageLoader(mImageLoader, mOptions);
        HJClickAgent.onEvent(getContext(), mUMengEvents[type]);
        initView();
        initListener();
    }

    private void initView() {
        mMyTitleLayout = (MyTitleLayout) findViewById(R.id.ll_mytitle);
        mMyTitleLayout.setTitle("详情");
        mMyTitleLayout.setEditBtnVisible(false);
        mIconIV = (ImageView) findViewById(R.id.iv_icon);
        mNameTV = (TextView) findViewById(R.id.tv_name);
        mHelpIV = (ImageView) findViewById(R.id.iv_help);
        mRightArrowIV = (ImageView) findViewById(R.id.iv_rightarrow);
        mTip1TV = (TextView) findViewById(R.id.tv_tip1);
        mValue1TV = (TextView) findViewById(R.id.tv_value1);
        mOrderStatusTV = (TextView) findViewById(R.id.tv_orderstatus);
        mTip2TV = (TextView) findViewById(R.id.tv_tip2);
        mValue2TV = (TextView) findViewById(R.id.tv_value2);
        mTip3TV = (TextView) findViewById(R.id.tv_tip3);
        mValue3TV = (TextView) findViewById(R.id.tv_value3);
        mTip4TV = (TextView) findViewById(R.id.tv_tip4);
        mValue4TV = (TextView) findViewById(R.id.tv_value4);
        mStatusTV = (TextView) findViewById(R.id.tv_status);
        mItemsLL = (LinearLayout) findViewById(R.id.ll_items);
        mPlaceHolder2 = findViewById(R.id.view_placeholder2);
        mStatusLL = (LinearLayout) findViewById(R.id.ll_status);
        //type为2和10时不显示[箭头]
        mRightArrowIV.setVisibility((type == 2 || type==10) ? View.GONE : View.VISIBLE);
        // The help icon shows only for type 10, tip2 and value2 only for types 2 and 10, the item
        // list only for type 1 (fillItemsLL can hide it again when empty), and the status text and
        // row only for type 2.
        mHelpIV.setVisibility(type == 10 ? View.VISIBLE : View.GONE);
        mTip2TV.setVisibility((type == 2 || type==10) ? View.VISIBLE : View.GONE);
        mValue2TV.setVisibility((type == 2 || type==10) ? View.VISIBLE : View.GONE);
        mItemsLL.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        mStatusTV.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
        mStatusLL.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
    }

    private void initListener() {
        mNameTV.setOnClickListener(this);
        mRightArrowIV.setOnClickListener(this);
        mHelpIV.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_name:
            case R.id.iv_rightarrow:
                // The name and the arrow share this path: types 2 and 10 open nothing, type 4
                // opens the charge URL in a web view only when the response carried one, and every
                // other type opens the order detail page keyed by orderNo.
                if (detailtrace != null) {
                    if(type!=10&&type!=2){ // 中奖收入不跳转订单详情页
                        if(type==4){// 邮费收入
                            if(!TextUtils.isEmpty(detailtrace.getCharge_url())){
                                WebViewVO webViewVO = WebViewVO.getLoadUrlVO(detailtrace.getTitle(), detailtrace.getCharge_url());
                                NavigateManager.startWebView(this, webViewVO);
                            }
                        }else{
                            Intent i = new Intent(getContext(), OrderDetailSingleActivity.class);
                            i.putExtra("order_id", orderNo);
                            getContext().startActivity(i);
                        }
                    }
                }
                break;
            case R.id.iv_help:
                //帮助的抬头和内容根据接口返回
                if (detailtrace != null && detailtrace.getDesc()!=null) {
                    String d_title = detailtrace.getDesc().getDesc_title();
                    String d_content = detailtrace.getDesc().getDescContentStr();
                    UiUtil.showOneBtnDialog(getContext(), d_title, d_content, "我知道了", null).show();
                }
                break;
        }
    }

    /**
     * 填充明细列表
     *
     * @param list 明细项
     */
    private void fillItemsLL(List<DetailTraceItem> list) {
        // The views are cleared first so that the refetch on every onResume does not stack
        // duplicate rows; an empty list hides the container even for type 1, where initView showed
        // it.
        int size = list.size();
        mItemsLL.removeAllViews();
        mItemsLL.setVisibility(size == 0 ? View.GONE : View.VISIBLE);
        for (int i = 0; i < size; i++) {
            MyDetailTraceItem item = new MyDetailTraceItem(getContext(), null, list.get(i));
            mItemsLL.addView(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not just once, so coming back from the order page or the web view
        // reloads the record.
        doTaskGetDetailTrace();
    }

    /**
     * 获取详情
     */
    private void doTaskGetDetailTrace() {
        // Type 10 sends reward_id and uses the reward endpoint; other types send type plus one
        // key, order_no for types 1 and 3 and id otherwise. For example, type 3 with orderNo "A1"
        // sends type=3 and order_no=A1.
        HashMap<String, String> urlParams = AppUtil.getPublicUrlParams();
        urlParams.put("ktoken", BaseAuth.getKtoken());
        if(type==10){// 中奖收入
            urlParams.put("reward_id", orderNo);
        }else{
            urlParams.put("type", "" + type);
            if (type != 1 && type != 3)
                urlParams.put("id", orderNo);
            else
                urlParams.put("order_no", orderNo);//type = 1和3取订单号
        }
        showProgressDialog(false);
        Logger.i(TAG, urlParams.toString());
        if(type==10){
            IncomeApi.getRewardDetail(urlParams, DetailTraceActivity.this);
        }else{
            IncomeApi.getDetailTrace(urlParams, DetailTraceActivity.this);
        }
    }

    @Override
    protected void onSuccess(int taskId, BaseMessage message) {
        hideLoadBar(); //隐藏加载条
        UiManager.hideProgressDialog(mMyProgressDialog);
        switch (taskId) {
            // This is the only task id handled; every other result is ignored after the progress
            // UI is hidden.
            case IncomeApi.task.ogetDetailTrace:
                String data = message.getResult();
                // If parsing yields null, nothing on screen changes, and the clicks stay inert
                // when no earlier load succeeded.
                detailtrace = JSONUtil.json2Object(data, DetailTrace.class);
                if (detailtrace != null) {
                    if(type==4){// 邮费收入
                        // Type 4 sets a local drawable first and then asks the loader for the icon
                        // URL from the Intent; other types take the icon from DetailTrace using
                        // both the page type and the order type from the response.
                        mIconIV.setImageResource(R.drawable.ic_mailcharge_item);
                        mImageLoader.displayImage(iconurl, mIconIV, mOptions[0]);
                    }else{
                        ordertype = TextUtil.getIntFromString(detailtrace.getType());
                        mIconIV.setImageResource(detailtrace.getIcon(type, ordertype));
                    }
                    //有charge_title时标题显示charge_title
                    if(TextUtils.isEmpty(charge_title)){
                        // Appending "" turns a null title into the text "null" instead of passing
                        // null; the tip and value lines below use the same pattern.
                        mNameTV.setText(detailtrace.getTitle() + "");
                    }else{
                        mNameTV.setText(charge_title);
                    }
                    mTip1TV.setText(detailtrace.getTip1(type) + "");
                    mValue1TV.setText(detailtrace.getValue1(type) + "");

                    orderStatus = detailtrace.getOrderStatus();
                    // An empty status hides the view with INVISIBLE rather than GONE and gives it
                    // placeholder text, so it keeps its space in the layout.
                    if(TextUtils.isEmpty(orderStatus)){
                        mOrderStatusTV.setVisibility(View.INVISIBLE);
                        mOrderStatusTV.setText("占");
                    }else{
                        mOrderStatusTV.setVisibility(View.VISIBLE);
                        mOrderStatusTV.setText(orderStatus);
                    }
                    //如果value1的值为0，则显示灰色
                    if("0".equals(detailtrace.getValue1(type)))
                        mValue1TV.setTextColor(C.Color.T_GREY);
                    else
                        mValue1TV.setTextColor(detailtrace.getValue1Color(type));
                    mTip2TV.setText(detailtrace.getTip2(type) + "");
                    mValue2TV.setText(detailtrace.getValue2(type) + "");
                    mValue3TV.setText(detailtrace.getValue3(type) + "");
                    mValue4TV.setText(detailtrace.getValue4(type) + "");

                    String withdrawstatus = detailtrace.getWithdraw_status();
                    // Type 1 lists its status rows from the response, yet it still falls through
                    // to set the status text below.
                    if (type == 1) {
                        //如果是提现的详情：状态在list里面
                        fillItemsLL(detailtrace.getList());
                    } else if (type == 8 ||type==2) {
                        // For types 8 and 2 a frozen reason from the intent, or withdraw status
                        // "4", replaces the status text and returns early, so the default status
                        // and grey color below are skipped, as is the debug log. The empty check
                        // in the "4" branch always yields the default text, since a non-empty
                        // reason already returned.
                        if (!TextUtils.isEmpty(frozen_reason)) {
                            mStatusTV.setText(frozen_reason);
                            return;
                        } else if ("4".equals(withdrawstatus)) {
                            frozen_reason = TextUtils.isEmpty(frozen_reason) ? "异常冻结" : frozen_reason;
                            mStatusTV.setText(frozen_reason);
                            return;
                        }
                    }
                    // Status "0" shows 待打款 in the layout's own color; "1" shows 已到账, and any other
                    // value, including null, shows 提交中, both in grey.
                    if ("0".equals(withdrawstatus)) {
                        mStatusTV.setText("待打款");
                    } else {
                        mStatusTV.setText("1".equals(withdrawstatus) ? "已到账" : "提交中");
                        mStatusTV.setTextColor(C.Color.T_GREY);
                    }
                    // Reached only when neither of the early returns above was taken.
                    Logger.d(TAG, detailtrace.toString());
                }
                break;
        }
    }
}
