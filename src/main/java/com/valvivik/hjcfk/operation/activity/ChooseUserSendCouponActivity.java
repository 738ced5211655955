/*
 * Lets the user pick recipients from a user list and then opens AddCouponActivity with their ids.
 * The list kind comes from the "user_type" intent extra; type "4" instead shows a search box that
 * queries by phone digits. onCreate reads the type, builds the views and starts a load through
 * isNetWorkOK. Results arrive in onSuccess, onNoData or onError, which switch between the list and
 * the empty layout. The counter "已选 N 位", the confirm check and the ids sent on confirm are all
 * read from chooseUserInfo, which is set only after a non-empty response.
 */
package com.valvivik.hjcfk.operation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.base.C;
import com.valvivik.hjcfk.operation.adapter.ChooseUserSendCouponAdapter;
import com.valvivik.hjcfk.operation.api.OperationApi;
import com.valvivik.hjcfk.operation.model.ChooseUserInfo;
import com.valvivik.hjcfk.util.JSONUtil;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.util.SharedPreferencesUtil;
import com.valvivik.hjcfk.util.StringUtil;
import com.valvivik.hjcfk.util.UiManager;
import com.valvivik.hjcfk.v3.order.dialog.IconTwoButtonDialog;
import com.valvivik.hjcfk.view.EmptyLayout;
import com.valvivik.hjcfk.view.MyTitleLayout;
import com.valvivik.hjcfk.view.layout.DiySwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.simple.eventbus.Subscriber;

/**
 * 选择用户发送券，第4类用户通过手机号搜索
 */
public class ChooseUserSendCouponActivity extends BaseActivity implements DiySwipeRefreshLayout.OnRefreshListener, ChooseUserSendCouponAdapter.OnChooseUserClickDelegate, IconTwoButtonDialog.IconTwoButtonDialogDelegate {

    /**
     * Most recently created screen, assigned in onCreate so other code can reach it through this
     * static field.
     */
    public static ChooseUserSendCouponActivity instance = null;
    /**
     * "1" to "3" arrive from ChooseUserTypeActivity's rows; every branch in this class compares
     * against "4" only.
     */
    private String mUserType;                                      //用户类型，"4"为按手机号搜索
    /**
     * Last accepted response; stays null until onSuccess gets a parsed, non-empty list, and is
     * replaced only by the next such response.
     */
    private ChooseUserInfo chooseUserInfo;
    /**
     * Only ever dismissed in onIconCancelClick, which checks it for null first.
     */
    IconTwoButtonDialog dialog;

    @BindView(R.id.empty_view)
    EmptyLayout mEmptyView;

    private View searchLayout;//搜索layout

    private EditText mQueryET;
    private Button mQueryBtn;//查询按钮

    private boolean mIsChecked = true;//为false时忽略全选框的回调
    private DiySwipeRefreshLayout mChooseUserSRL;                  //下拉刷新
    private ListView mChooseUserSendCouponLV;                      //用户数据
    private ChooseUserSendCouponAdapter mUserAdapter;              //用户适配
    private TextView mShowTV;                                      //显示已选用户数
    private Button mConfirmBtn;                                    //确认执行
    private Button mConfirmBtnOK;                                  //确认执行
    private CheckBox mSelectAllCB;                                 //全选
    private RelativeLayout mUserBottomRL;                          //底部布局
    /**
     * Backing list handed to the adapter once in initView; later responses clear and refill it in
     * place, so the adapter keeps the same list object.
     */
    private List<ChooseUserInfo.ChooseUserInfoItem> mInfoItems = new ArrayList<>();     //用户

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chooseusersendcoupon);
        // Binding must run before initView, which calls setEmptyTip on the bound mEmptyView.
        ButterKnife.bind(this);
        instance = this;
        // initData must come first because initView and every later load branch on mUserType.
        initData();
        initView();
        initListener();
        // Starts the first load when a connection exists; in search mode the query field is still
        // empty at this point, so doTaskGetUserList only shows its hint toast and sends nothing.
        isNetWorkOK(NetUtil.hasNetWork());
    }

    /**
     * 初始化View
     */
    private void initView(){
        this.searchLayout = findViewById(R.id.search_layout);
        // Type "4" shows the search row, and the empty layout's tip is chosen to match the mode.
        if (this.mUserType.equals("4")){
            //搜索
            this.searchLayout.setVisibility(View.VISIBLE);
            this.mEmptyView.setEmptyTip(R.drawable.ic_empty_orderlist, "可搜索近90天内所有在厨房下过单的饭友");
        }else {
            this.searchLayout.setVisibility(View.GONE);
            this.mEmptyView.setEmptyTip(R.drawable.bg_userlistneverrecord, "您还没有饭友哦~");
        }
        mMyTitleLayout = (MyTitleLayout)findViewById(R.id.ll_mytitle);
        mMyTitleLayout.setTitle("选择饭友");
        mMyTitleLayout.setEditBtnVisible(false);
        mChooseUserSendCouponLV = (ListView)findViewById(R.id.lv_chooseusersendcoupon);
        mShowTV = (TextView)findViewById(R.id.tv_usersendcoupon);
        // Initial counter before any data; offsets 3 to 5 in "已选 0 位" cover "0" and the following
        // space, the same styling numChanged applies later.
        SpannableStringBuilder ssb = new SpannableStringBuilder("已选 0 位");
        ssb.setSpan(new ForegroundColorSpan(C.Color.BASE_RED), 3, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new AbsoluteSizeSpan(20, true), 3, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mShowTV.setText(ssb);
        mConfirmBtn = (Button)findViewById(R.id.btn_usersendcouponlist);
        mConfirmBtnOK = (Button)findViewById(R.id.btn_ok);
        mSelectAllCB = (CheckBox)findViewById(R.id.cb_usersendcouponselected);
        mUserBottomRL = (RelativeLayout)findViewById(R.id.rl_usersendcoupon);
        mChooseUserSRL = (DiySwipeRefreshLayout)findViewById(R.id.dsrl_usersendcoupon);
        mChooseUserSRL.setColor(R.color.baseRed, R.color.white, R.color.baseRed, R.color.white);
        mChooseUserSRL.setMode(DiySwipeRefreshLayout.Mode.PULL_FROM_START);
        mQueryET = (EditText) findViewById(R.id.et_query);
        mQueryBtn = (Button) findViewById(R.id.btn_query);
        // The activity is the row-click delegate, so row taps land in onChooseUserClick.
        mUserAdapter = new ChooseUserSendCouponAdapter(this, mInfoItems);
        mUserAdapter.setOnChooseUserClickListener(this);
        mChooseUserSendCouponLV.setAdapter(mUserAdapter);
    }

    /**
     * 初始化数据
     */
    private void initData(){
        // The launching intent must carry extras with a "user_type" string, since mUserType.equals
        // is later called without a null check.
        mUserType = getIntent().getExtras().getString("user_type");
        // Writes isNeedLocationToTab true and locationToTab 0 to shared preferences every time
        // this screen is created.
        SharedPreferencesUtil.setPreference("isNeedLocationToTab",true);
        SharedPreferencesUtil.setPreference("locationToTab", 0);
    }

    /**
     * 初始化监听
     */
    private void initListener(){
        mQueryBtn.setOnClickListener(this);
        mConfirmBtn.setOnClickListener(this);                       //确认
        mConfirmBtnOK.setOnClickListener(this);                     //确定
        mChooseUserSRL.setOnRefreshListener(this);                  //下拉刷新
        mSelectAllCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A false mIsChecked means the box was changed from code in onChooseUserClick, so
                // the change must not be applied to every row.
                if (mIsChecked)
                    selectAllChanged(isChecked);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Without a connection the pull spinner is just stopped, so it does not keep spinning with
        // no request behind it.
        if (NetUtil.hasNetWork()){
            doTaskGetUserList();
        }else {
            stopRefresh();
        }
    }

    @Override
    public void onChooseUserClick(ChooseUserInfo.ChooseUserInfoItem item) {
        // Flips the tapped row, records the change in chooseUserInfo, redraws the list and
        // recounts the selection.
        if (item != null){
            // 切换item选中状态
            item.setCheck(!item.isCheck());
            chooseUserInfo.updateItem(item);
            mUserAdapter.notifyDataSetChanged();
            // item被点击，需要重绘上方已选*位
            numChanged();
            // When every row is checked, the box is ticked with its listener left active.
            if (mUserAdapter.isSelectAll()){
                mSelectAllCB.setChecked(true);
            }else {
                // Unticking the box would otherwise run selectAllChanged(false) for a change that
                // came from a single row; the flag is restored right after, so later taps on the
                // box still apply to all rows.
                mIsChecked = false;
                mSelectAllCB.setChecked(false);
                mIsChecked = true;
            }
        }
    }

    /**
     * 停止刷新
     */
    private void stopRefresh() {
        // Does nothing unless a spinner is showing, so result handlers can call it after both pull
        // loads and loads started from a button.
        if (mChooseUserSRL != null && mChooseUserSRL.isRefreshing()) {
            mChooseUserSRL.setRefreshing(false);
        }
    }

    @Override
    public void hideLoadBar() {
        super.hideLoadBar();
        UiManager.hideProgressDialog(mMyProgressDialog);
    }

    @Override
    protected void isNetWorkOK(boolean hasNetWork) {
        // Offline, only the progress dialog is hidden; the list and empty views keep their current
        // state.
        if (!hasNetWork){
            UiManager.hideProgressDialog(mMyProgressDialog);
        }else {
            doTaskGetUserList();
        }
    }

    /**
     * 全选
     */
    private void selectAllChanged(boolean isChecked) {
        // Applies the box state to all rows through the adapter, then recounts from
        // chooseUserInfo.
        mUserAdapter.selectAll(isChecked);
        numChanged();
    }

    /**
     * 修改上层显示已选数量
     */
    private void numChanged() {
        // The count is read from chooseUserInfo, so it must already be set; for example, 12
        // checked items gives "已选 12 位", and offsets 3 to 5 color "12" red at 20dp.
        SpannableStringBuilder ssb = new SpannableStringBuilder("已选 " + chooseUserInfo.getCheckedItems().size() + " 位");
        ssb.setSpan(new ForegroundColorSpan(C.Color.BASE_RED), 3, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new AbsoluteSizeSpan(20, true), 3, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mShowTV.setText(ssb);
    }

    /**
     * 发送请求
     */
    private void doTaskGetUserList() {
        if (this.mUserType.equals("4")){
            //搜索饭友
            String userName = this.mQueryET.getText().toString();
            // Search needs at least four characters; for example, "123" shows the hint and sends
            // no request, while longer input is sent unchanged as "phone".
            if (StringUtil.isEmpty(userName) || userName.length()<4){
                toast("请输入饭友手机号后四位");
                return;
            }
            HashMap<String,String> urlParams = new HashMap<>(1);
            urlParams.put("user_type", mUserType);
            urlParams.put("phone", userName);
            showProgressDialog(false);
            OperationApi.getUserList(urlParams, this);
        }else {
            // List types send only user_type.
            HashMap<String,String> urlParams = new HashMap<>(1);
            urlParams.put("user_type", mUserType);
            showProgressDialog(false);
            OperationApi.getUserList(urlParams, this);
        }
    }

    @Override
    protected void onSuccess(int taskId, BaseMessage message) {
        switch (taskId){
            case OperationApi.task.ogetUserList:
                String data = message.getResult();
                stopRefresh();
                ChooseUserInfo parsed = JSONUtil.json2Object(data, ChooseUserInfo.class);
                // An empty or unparsable result leaves the old rows, visibility and chooseUserInfo
                // as they were.
                if (parsed != null && parsed.getList().size() != 0){
                    chooseUserInfo = parsed;
                    mChooseUserSRL.setVisibility(View.VISIBLE);
                    mEmptyView.setVisibility(View.GONE);
                    mInfoItems.clear();
                    mInfoItems.addAll(chooseUserInfo.getList());
                    mUserAdapter.notifyDataSetChanged();
                    // Search results confirm through btn_ok alone; the list types show the bottom
                    // layout instead.
                    if (this.mUserType.equals("4")){//搜索
                        mConfirmBtnOK.setVisibility(View.VISIBLE);
                        mUserBottomRL.setVisibility(View.GONE);
                    }else {
                        mUserBottomRL.setVisibility(View.VISIBLE);
                        mConfirmBtnOK.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }

    @Override
    public void onError(int taskId, Exception error) {
        super.onError(taskId, error);
        stopRefresh();
        // A failed reload keeps any rows already on screen; the empty layout appears only when
        // nothing has been loaded yet.
        if (mInfoItems.size() <= 0) {
            mChooseUserSRL.setVisibility(View.GONE);
            mUserBottomRL.setVisibility(View.GONE);
            mConfirmBtnOK.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onNoData(int taskId) {
        switch (taskId){
            case OperationApi.task.ogetUserList:
                stopRefresh();
                mChooseUserSRL.setVisibility(View.GONE);
                mUserBottomRL.setVisibility(View.GONE);
                mConfirmBtnOK.setVisibility(View.GONE);
                // Always sets the no-friends tip, so in search mode the search hint set in
                // initView is replaced.
                mEmptyView.setEmptyTip(R.drawable.bg_userlistneverrecord, "您还没有饭友哦~");
                mEmptyView.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_query:
                if (NetUtil.hasNetWork()){
                    doTaskGetUserList();
                }else {
                    toast("网络异常");
                }
                break;
            case R.id.btn_usersendcouponlist:
            case R.id.btn_ok:
                // Requires a loaded response with at least one row and at least one checked item;
                // otherwise the user is asked to pick someone.
                if (chooseUserInfo.getCheckedItems() != null && chooseUserInfo.getList().size() != 0 && chooseUserInfo.getCheckedItems().size() != 0){
                    if (NetUtil.hasNetWork()){
                        Intent intent = new Intent(this, AddCouponActivity.class);
                        // userIds is the string chooseUserInfo builds from the checked items, and
                        // userType forwards mUserType unchanged.
                        intent.putExtra("userIds",chooseUserInfo.getCheckedUserIdStr());
                        intent.putExtra("userType",this.mUserType);
                        startActivity(intent);
                    }else {
                        toast("网络异常！");
                    }
                }else {
                    toast("请至少选择1位用户！");
                }
                break;
        }
    }

    @Override
    public void onIconSureClick(int type) {
        // Opens the same screen with the same extras as the confirm buttons, but without their
        // checked-count and network checks.
        Intent intent = new Intent(this, AddCouponActivity.class);
        intent.putExtra("userIds",chooseUserInfo.getCheckedUserIdStr());
        intent.putExtra("userType",this.mUserType);
        startActivity(intent);
    }

    @Override
    public void onIconCancelClick(int type) {
        if (dialog != null){
            dialog.dismiss();
        }
    }

    /**
     * Closes this screen when an event tagged "finishActivity" is posted on the event bus; the
     * order number argument is not used.
     */
    @Subscriber(tag = "finishActivity")
    public void finishActivity(String order_no) {
        finish();
    }
}
