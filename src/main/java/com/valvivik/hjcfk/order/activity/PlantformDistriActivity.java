/*
 * Lets the user send an order to platform delivery, either as a direct send or assigned to one of
 * the listed deliverymen. initView reads the order number, phone, meal time, address, fee and
 * order id from the Intent extras and fills the header. If the Intent carries a deliveryman list,
 * it asks OrderApi for a fresh list; otherwise fillData shows the empty state at once. The
 * direct-send radio and the deliveryman rows exclude each other, tracked through previousInfo and
 * previousItem. The confirm button posts the choice through doTaskAppendOrder, and onSuccess
 * routes each reply by task id, closing with result code 3 once the order is appended.
 */
package com.valvivik.hjcfk.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.base.BaseAuth;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.order.api.OrderApi;
import com.valvivik.hjcfk.order.model.DeliverymanList;
import com.valvivik.hjcfk.util.AppUtil;
import com.valvivik.hjcfk.util.JSONUtil;
import com.valvivik.hjcfk.util.TextUtil;
import com.valvivik.hjcfk.util.UiManager;
import com.valvivik.hjcfk.util.statistics.HJClickAgent;
import com.valvivik.hjcfk.view.MyDiliverymenItem;
import com.valvivik.hjcfk.view.MyTitleLayout;

import java.util.HashMap;

/**
 * 平台配送页面
 */

public class PlantformDistriActivity extends BaseActivity implements MyDiliverymenItem.DiliverymanListAdapterDelegate {
    private TextView mOrderNoTV; // 订单号
    private TextView mPhoneNumTV; // 用户手机号
    private TextView mMealTimeTV; // 用餐时间
    private TextView mDistriAddressTV; // 用户地址
    private RadioButton mDirectSendCB; // 直接发单CB
    private LinearLayout mNoDeliverymenLL; // 无配送员显示
    private TextView mAppendDeliverymenTipTV; // 追加配送员提示
    private LinearLayout mAppendDeliverymenLV; // 追加配送员列表
    private LinearLayout mDeliverymenListFooter; // 配送员列表底部
    private Button mSendDistriBtn; // 底部确认发送按钮

    /**
     * Copied from the chosen row in onItemClick and sent only while direct send is unchecked.
     */
    private String mDistriCompany; // 配送公司
    private String mDiliverymanName; // 配送员姓名
    private String mDiliverymanPhone; // 配送员手机号
    /**
     * Passed in by the caller, shown on the confirm button and sent unchanged as
     * kitchen_distr_fee.
     */
    private String mKitchenDistriFee; // 外送费
    /**
     * Sent as order_no in both the list request and the append request.
     */
    private String orderID; // 订单ID

    private DeliverymanList mDiliverymanList; // 追加配送列表对象
    /**
     * Info and view of the row currently selected, kept so the next selection can uncheck them;
     * previousInfo goes back to null when direct send is chosen.
     */
    private DeliverymanList.DeliverymanInfo previousInfo; // 配送人员Info
    private MyDiliverymenItem previousItem; // 配送人员Item

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plantformdistribution);
        // initView must run before initListener, so that fillData's setChecked(true) on the
        // no-list path fires no listener, whose handler calls into mDiliverymanList.
        initView();
        initListener();
    }

    private void initView() {
        Intent intent = getIntent();
        String mOrderNoStr = intent.getStringExtra("ordinal");
        String mUserPhoneStr = intent.getStringExtra("userphone");
        String mMealTimeStr = intent.getStringExtra("mealtime");
        String mDistriAddressStr = intent.getStringExtra("distriaddress");
        mKitchenDistriFee = intent.getStringExtra("kitchendistrifee");
        orderID = intent.getStringExtra("orderid");

        mMyTitleLayout = (MyTitleLayout) findViewById(R.id.ll_mytitle);
        mOrderNoTV = (TextView) findViewById(R.id.tv_orderno);
        mPhoneNumTV = (TextView) findViewById(R.id.tv_phonenum);
        mMealTimeTV = (TextView) findViewById(R.id.tv_eattime);
        mDistriAddressTV = (TextView) findViewById(R.id.tv_distriaddress);
        mDirectSendCB = (RadioButton) findViewById(R.id.cb_directsend);
        mNoDeliverymenLL = (LinearLayout) findViewById(R.id.ll_nodeliveryman);
        mAppendDeliverymenTipTV = (TextView) findViewById(R.id.tv_appenddeliverymentip);
        mAppendDeliverymenLV = (LinearLayout) findViewById(R.id.ll_appenddeliverymen);
        // Inflated without a parent, so it appears only once fillData adds it below the rows.
        mDeliverymenListFooter = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.footer_diliverymanlist, null);
        mSendDistriBtn = (Button) findViewById(R.id.btn_senddistri);

        // 订单号
        if (TextUtils.isEmpty(mOrderNoStr)) {
            mOrderNoTV.setVisibility(View.INVISIBLE);
        } else {
            mOrderNoTV.setVisibility(View.VISIBLE);
            mOrderNoTV.setText(mOrderNoStr);
        }
        // 用户电话、用餐时间和用户收获地址
        String mUserAddressStrHtml = TextUtil.getFormatPhoneNum(mUserPhoneStr);
        mPhoneNumTV.setText(TextUtil.getSpanned(mUserAddressStrHtml));
        mMealTimeTV.setText(TextUtils.isEmpty(mMealTimeStr) ? "" : mMealTimeStr);
        mDistriAddressTV.setText(TextUtils.isEmpty(mDistriAddressStr) ? "" : mDistriAddressStr);
        // 底部确认发送按钮
        mSendDistriBtn.setText("需支付配送费¥" + mKitchenDistriFee + "，确认发送");
        // 追加配送员信息列表
        mMyTitleLayout.setTitle("平台配送");
        mMyTitleLayout.setEditBtnText("发送");
        // Only whether this extra is present matters here: if present, the list is fetched again
        // and replaced in onSuccess; if absent, the no-deliveryman state is shown without a
        // request.
        mDiliverymanList = (DeliverymanList) intent.getSerializableExtra("mDiliverymanList");
        if (mDiliverymanList == null) {
            fillData();
        } else {
            doTaskGetDiliverymanInfo(); // 获取配送员信息列表
        }
    }

    /**
     * 设置监听器
     */
    private void initListener() {
        // The title's send button stays hidden; its listener sends the same request as the bottom
        // button.
        mMyTitleLayout.setEditBtnVisible(false);
        mMyTitleLayout.setEditBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doTaskAppendOrder();
            }
        });
        // 直接发单CB
        mDirectSendCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking, which onItemClick does, needs no work; checking clears the selected
                // row in its info, its view and the list, so doTaskAppendOrder then sends style 0
                // without deliveryman fields.
                if (isChecked) {
                    if (previousInfo != null) {
                        previousInfo.setCheck(false);
                    }
                    if (previousItem != null) {
                        previousItem.notifiCheckedChange(false);
                    }
                    mDiliverymanList.updateDiliverymanInfo(previousInfo);
                    previousInfo = null;
                }
            }
        });
        // 确认发送按钮
        mSendDistriBtn.setOnClickListener(this);
    }

    /**
     * 填充数据
     */
    private void fillData() {
        // A null list and an empty list end in the same state: direct send preselected and only
        // the no-deliveryman hint visible.
        if (mDiliverymanList == null) {
            mDirectSendCB.setChecked(true);
            mNoDeliverymenLL.setVisibility(View.VISIBLE);
            mAppendDeliverymenTipTV.setVisibility(View.GONE);
            mAppendDeliverymenLV.setVisibility(View.GONE);
        } else {
            if (mDiliverymanList.getList() == null || mDiliverymanList.getList().size() == 0) {
                mDirectSendCB.setChecked(true);
                mNoDeliverymenLL.setVisibility(View.VISIBLE);
                mAppendDeliverymenTipTV.setVisibility(View.GONE);
                mAppendDeliverymenLV.setVisibility(View.GONE);
            } else {
                mNoDeliverymenLL.setVisibility(View.GONE);
                mAppendDeliverymenTipTV.setVisibility(View.VISIBLE);
                mAppendDeliverymenLV.setVisibility(View.VISIBLE);
                // Each row is bound to its info, tagged with its index in list order (0 to size -
                // 1), and reports clicks back through onItemClick.
                int index = 0;
                for (final DeliverymanList.DeliverymanInfo itemInfo : mDiliverymanList.getList()) {
                    MyDiliverymenItem item = new MyDiliverymenItem(getContext(), itemInfo);
                    itemInfo.setPosition(index);
                    item.setDelegate(this);
                    mAppendDeliverymenLV.addView(item);
                    index++;
                }
                // The footer is added after the last row.
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
                mDeliverymenListFooter.setLayoutParams(lp);
                mAppendDeliverymenLV.addView(mDeliverymenListFooter);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_senddistri:
                // The request is started before the click event is logged.
                doTaskAppendOrder();
                HJClickAgent.onEvent(getContext(), "clickSendAppendOrder");
                break;
        }
    }

    /**
     * 配送员点击事件
     * @param info 配送员Info
     * @param item 配送员Item
     */
    @Override
    public void onItemClick(DeliverymanList.DeliverymanInfo info, MyDiliverymenItem item) {
        // Null info and a click on the row already selected are ignored; sameness is whatever
        // DeliverymanInfo.equals defines.
        if(info != null && !info.equals(previousInfo)){
            // Unchecking the radio first makes its listener do nothing, so the selection made
            // below is not cleared again.
            mDirectSendCB.setChecked(false);
            if (previousInfo != null) {
                previousInfo.setCheck(false);
            }
            if(previousItem != null){
                previousItem.notifiCheckedChange(false);
            }

            info.setCheck(true);
            mDistriCompany = info.getDistr_com();
            mDiliverymanName = info.getStaff_name();
            mDiliverymanPhone = info.getStaff_phone();

            // Both the old and the new entry are written back, so the list holds the unchecked
            // previous row and the checked new one.
            mDiliverymanList.updateDiliverymanInfo(previousInfo);
            mDiliverymanList.updateDiliverymanInfo(info);
            item.notifiCheckedChange(info);

            previousInfo = info;
            previousItem = item;
        }
    }

    /**
     * 请求获取配送员信息列表
     */
    private void doTaskGetDiliverymanInfo() {
        // Sized for the single order_no entry; the progress dialog stays up until onSuccess hides
        // it.
        HashMap<String, String> paramMap = new HashMap<String, String>(1);
        paramMap.put("order_no", orderID);
        showProgressDialog(false);
        OrderApi.getDiliverymanInfo(paramMap, this);
    }

    /**
     * 请求追加配送单
     */
    private void doTaskAppendOrder() {
        // Starts from the shared public parameters, then adds the token, order and fee; style is 0
        // for direct send and 1 for a chosen row, e.g. picking a row sends style 1 plus that row's
        // distr_com, staff_name and staff_phone.
        HashMap<String, String> urlParams = AppUtil.getPublicUrlParams();
        urlParams.put("ktoken", BaseAuth.getKtoken());
        urlParams.put("order_no", orderID);
        urlParams.put("kitchen_distr_fee", mKitchenDistriFee);
        urlParams.put("style", mDirectSendCB.isChecked() ? "0" : "1");
        if (!mDirectSendCB.isChecked()) {
            urlParams.put("distr_com", mDistriCompany);
            urlParams.put("staff_name", mDiliverymanName);
            urlParams.put("staff_phone", mDiliverymanPhone);
        }
        showProgressDialog(false);
        OrderApi.appendOrder(urlParams, this);
    }

    @Override
    protected void onSuccess(int taskId, BaseMessage message) {

        switch (taskId) {

            case OrderApi.task.ogetDiliverymanInfo: // 获取配送员信息列表
                UiManager.hideProgressDialog(mMyProgressDialog);
                String data = message.getResult();
                // If the reply does not parse into a list, the views stay as initView left them.
                mDiliverymanList = JSONUtil.json2Object(data, DeliverymanList.class);
                if (mDiliverymanList != null) {
                    fillData();
                }
                break;

            case OrderApi.task.oappendOrder: // 追加配送单
                UiManager.hideProgressDialog(mMyProgressDialog);
                toast(message.getMsg());
                Intent intent = new Intent();
                intent.putExtra("AppendOrderSuccess", true);
                // Hands result code 3 with AppendOrderSuccess set to true back to the caller, then
                // closes the screen.
                setResult(3, intent);
                finish();
                break;

            default:
                break;
        }
    }
}
