/*
 * Shows one customer's details: a custom header view above a ListView of the dishes they ate, with
 * pull-to-refresh. A request goes out through OrderApi.getUserInfo on each resume while the
 * network is available and on each pull. The reply comes back through onSuccess or onNoData, keyed
 * by task id. fillUserInfo turns the JSON into a UserDetail and fills first the header, then the
 * list. The success and no-data paths both hide the progress dialog and stop the refresh spinner.
 */
package com.valvivik.hjcfk.v3.order.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.util.JSONUtil;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.v3.order.adapter.UserDetailDishListAdapter;
import com.valvivik.hjcfk.v3.order.api.OrderApi;
import com.valvivik.hjcfk.v3.order.model.UserDetail;
import com.valvivik.hjcfk.v3.order.view.UserDetailHeader;
import com.valvivik.hjcfk.view.MyNoNetTip;
import com.valvivik.hjcfk.view.MyTitleLayout;
import com.valvivik.hjcfk.view.layout.DiySwipeRefreshLayout;

import java.util.HashMap;
import java.util.List;

/**
 * @desc:  用户详情界面. --订单详情--用户详情
 */
public class UserDetailsActivity extends BaseActivity implements DiySwipeRefreshLayout.OnRefreshListener{
    private DiySwipeRefreshLayout mCommentsSRL;

    private ListView mDishListLV;
    private MyNoNetTip mNetTipLL;//无网络提示
    private UserDetailHeader mUserDetailHeader;//用户详情头部，自定义布局
    private String mUserPhoneNum;//订单用户电话

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_v3userdetail);
        initView();
        initData();
    }

    private void initView() {
        // mMyTitleLayout is not declared here, so it comes from BaseActivity.
        mMyTitleLayout = (MyTitleLayout) findViewById(R.id.ll_mytitle);
        mNetTipLL = (MyNoNetTip) findViewById(R.id.ll_nonettip);
        mCommentsSRL = (DiySwipeRefreshLayout) findViewById(R.id.srl_comments);
        //刷新
        mCommentsSRL.setOnRefreshListener(this);
        //progressBar颜色
        mCommentsSRL.setColor(R.color.baseRed,R.color.white,R.color.baseRed,R.color.white);
        mCommentsSRL.setMode(DiySwipeRefreshLayout.Mode.PULL_FROM_START);
        mCommentsSRL.setLoadNoFull(false);
        //列表
        mDishListLV = (ListView) findViewById(R.id.lv_list);
        //标题
        mMyTitleLayout.setTitle("用户详情");
        mMyTitleLayout.setEditBtnVisible(false);
        // The header is added before any adapter is set, which older ListView versions require;
        // fillDishList and showDishEmptyView set the adapter later.
        addHeader();
    }

    private void initData(){//订单用户电话
        // The value may be null if the launching intent lacks the extra, and it is sent as-is in
        // the request.
        mUserPhoneNum = getIntent().getStringExtra("userPhoneNum");
    }

    //添加lsitview头部
    private void addHeader() {
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,//宽
                AbsListView.LayoutParams.WRAP_CONTENT);//高
        mUserDetailHeader = new UserDetailHeader(this, null);
        mUserDetailHeader.setLayoutParams(lp);
        mDishListLV.addHeaderView(mUserDetailHeader);//添加头部
    }

    @Override
    public void onRefresh() {
        // When offline, the spinner is stopped at once and no request is made.
        if (!isNetWorkOk()) {
            stopRefresh();
        } else {
            doTaskGetUserDetail();
        }
    }

    //停止刷新
    private void stopRefresh() {
        if (mCommentsSRL != null && mCommentsSRL.isRefreshing()) {
            mCommentsSRL.setRefreshing(false);

        }
        if (mCommentsSRL != null && mCommentsSRL.isLoading()) {
            mCommentsSRL.setLoading(false);
        }
    }
    //网络检查
    private boolean isNetWorkOk() {
        boolean isNetOk = NetUtil.hasNetWork();
        if (!isNetOk) {
            toast("网络异常");
        }
        // The no-network tip is shown or hidden on every check, not only when the network is down.
        mNetTipLL.setVisibility(isNetOk ? View.GONE : View.VISIBLE);
        return isNetOk;
    }
    //设置用户详情数据
    private void fillUserInfo(BaseMessage msg) {
        hideProgressDialog();
        String product = msg.getResult();
        // An unparsable or empty result is sent to the no-data path under the same task id, which
        // hides the progress dialog and stops the refresh spinner.
        UserDetail userDetail = JSONUtil.json2Object(product, UserDetail.class);

        if (userDetail == null) {
            onNoData(OrderApi.task.ogetUserInfo);
        } else {
            //头布局设置
            mUserDetailHeader.setUserDetails(userDetail);
            //菜品列表设置
            fillDishList(userDetail.getEat_dishes());
        }
    }

    //设置菜品列表
    private void fillDishList(List<UserDetail.DishItem> eatDishes) {
            stopRefresh();
            // Only null counts as having no dishes; an empty list goes to the adapter branch with
            // the header's empty state hidden.
            if (eatDishes == null) {//没有菜品
                showDishEmptyView();//用户详情列表暂无数据
            }else{
                /** 有菜品 */
                mUserDetailHeader.showDishListEmptyView(false);
                UserDetailDishListAdapter adapter = new UserDetailDishListAdapter(getContext(), eatDishes);
                mDishListLV.setAdapter(adapter);
            }

    }

    //用户详情列表暂无数据
    private void showDishEmptyView() {
        mUserDetailHeader.showDishListEmptyView(true);
        // A placeholder list from UserDetail.emptyDishList is given to the adapter, so the list
        // always has an adapter.
        List<UserDetail.DishItem> emptyList = UserDetail.emptyDishList();
        UserDetailDishListAdapter adapter = new UserDetailDishListAdapter(getContext(), emptyList);
        mDishListLV.setAdapter(adapter);
    }

    /**
     * 请求网络，获取用户详情
     */
    public void doTaskGetUserDetail() {
        // Each request shows the progress dialog, and the reply paths must hide it again.
        showProgressDialog(false);
        HashMap<String, String> map = new HashMap<>();
        map.put("order_no", mUserPhoneNum);
        OrderApi.getUserInfo(map, this);
    }

    @Override
    protected void onSuccess(int taskId, BaseMessage msg) {
        switch (taskId) {
            case OrderApi.task.ogetUserInfo://获取用户信息
                // Only the user-info task is handled; other task ids are ignored.
                fillUserInfo(msg);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onNoData(int taskId) {
        switch (taskId) {
            case OrderApi.task.ogetUserInfo://获取用户信息,没数据
                hideProgressDialog();
                stopRefresh();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onCreate makes no request, so the first fetch and every later one happen here, on each
        // return to the screen.
        if (checkNetWork()) {//先判断网络
            doTaskGetUserDetail();
        }
    }
}
