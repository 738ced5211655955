/*
 * Shows dishes to pick from, in one of two modes chosen by the action id in the launching intent.
 * With an action id of "-1", the title comes from the action, the confirm button and hint are
 * hidden, and a header showing an explanation text sits above the list. Any other id shows a fixed
 * title, the confirm button and the hint. onCreate prepares intent data, views, the empty adapter
 * and the header in that order before any request, and server answers come back through onSuccess,
 * onNoData and onServerError, keyed by task id.
 */
package com.valvivik.hjcfk.operation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.base.C;
import com.valvivik.hjcfk.model.vo.SpecialActionVO;
import com.valvivik.hjcfk.operation.adapter.ChooseDishListAdapter;
import com.valvivik.hjcfk.operation.api.OperationApi;
import com.valvivik.hjcfk.operation.model.ChooseDishList;
import com.valvivik.hjcfk.operation.model.SpecialDishInfo;
import com.valvivik.hjcfk.other.adapter.EmptyAdapter;
import com.valvivik.hjcfk.util.JSONUtil;
import com.valvivik.hjcfk.util.NavigateManager;
import com.valvivik.hjcfk.view.MyNoNetTip;
import com.valvivik.hjcfk.view.MyTitleLayout;

import java.util.ArrayList;
import java.util.HashMap;

import org.simple.eventbus.Subscriber;

/**
 * 菜品列表
 */

public class ChooseDishListActivity extends BaseActivity {

    private MyTitleLayout mMyTitleLL;
    private MyNoNetTip mMyNoNetLL;

    private ListView mListLV;
    private TextView mSureTV;
    private TextView mExplainHint;
    private EmptyAdapter mEmptyAdapter;
    private ChooseDishListAdapter mAdapter;

    private SpecialActionVO mActionVO;
    private ChooseDishList mChooseDishList;

    /**
     * The header view and its holder are created by initHeadView. fillData adds or removes this
     * exact view, and the explanation response writes into the holder.
     */
    View view = null;
    ViewHolder holder = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_choosedishlist);

        // mActionVO must be set before initView, which reads its actionId and title. initHeadView
        // must run before any response can reach fillData or the explanation case.
        initIntentData();
        initView();
        initData();
        initHeadView();
        // Without a network connection no request is sent, and the list shows the empty adapter
        // with a toast instead.
        if (checkNetWork()) {
            doTaskChooseDishList();
        } else {
            showEmptyView();
        }
    }

    /**
     * 获取传递过来的数据
     */
    private void initIntentData() {
        mActionVO = (SpecialActionVO) NavigateManager.getParcelableExtra(this);
    }

    /**
     * 界面初始化
     */
    private void initView() {
        mMyTitleLL = (MyTitleLayout) findViewById(R.id.ll_mytitle);
        mMyNoNetLL = (MyNoNetTip) findViewById(R.id.ll_nonettip);
        mListLV = (ListView) findViewById(R.id.lv_list);
        mSureTV = (TextView) findViewById(R.id.tv_sure);
        mExplainHint = (TextView) findViewById(R.id.hint);
        if (!mActionVO.actionId.equals("-1")) {
            mMyTitleLL.setTitle("已有菜品");
            mSureTV.setVisibility(View.VISIBLE);
            mExplainHint.setVisibility(View.VISIBLE);
        } else {
            mMyTitleLL.setTitle(mActionVO.actionTitle);
            mSureTV.setVisibility(View.GONE);
            mExplainHint.setVisibility(View.GONE);
        }
        mMyTitleLL.setEditBtnVisible(false);
        mSureTV.setOnClickListener(this);
    }

    private void initData() {
        mEmptyAdapter = EmptyAdapter.getChooseDishEmptyAdapter(getContext());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sure:
                saveCheckedDishes();
                break;
            default:
                break;
        }
    }

    /**
     * 保存选择的菜品
     */

    private void saveCheckedDishes() {
        // Does nothing until a successful list response has built the adapter. If there is an
        // adapter but no dish is checked, only a toast is shown and the page stays open.
        if (mAdapter != null) {
            ArrayList<ChooseDishList.ChooseDishItem> dishList = mAdapter.getCheckedDishArr();
            if (dishList != null && !dishList.isEmpty()) {
                Intent i = new Intent(getContext(), SpecialActionDetailActivity.class);
                Bundle b = new Bundle();
                b.putParcelableArrayList("CHOOSE_DISH_LIST", dishList);
                i.putExtras(b);
                // The checked dishes travel under the key "CHOOSE_DISH_LIST", with
                // C.constant.CHOOSE_DISH_LIST as the result code, so the caller must match on that
                // code rather than on RESULT_OK.
                setResult(C.constant.CHOOSE_DISH_LIST, i);
                doFinish();
            } else {
                toast("请选择菜品参加活动");
            }
        }
    }

    /***************************************************
     * 网络数据的获取和填充
     **************************************************/

    private void fillData() {
        // A new adapter is built on every successful list response and seeded from the action:
        // dishIds become the checked ids and choosedDishIds the already chosen ones.
        mAdapter = new ChooseDishListAdapter(this, mChooseDishList, mActionVO.actionId);
        mAdapter.setCheckedDishIds(mActionVO.dishIds);
        mAdapter.setChoosedDishIds(mActionVO.choosedDishIds);
        if (mActionVO.actionId.equals("-1")) {
            // The header-count checks stop a reload, such as one started by the event subscriber,
            // from adding the header twice or removing one that is not attached.
            if (mListLV.getHeaderViewsCount() <= 0) {
                mListLV.addHeaderView(view);
            }
        } else {
            if (mListLV.getHeaderViewsCount() > 0) {
                mListLV.removeHeaderView(view);
            }
        }
        mListLV.setAdapter(mAdapter);
    }

    /**
     * 获取错误
     */
    private void showEmptyView() {
        mListLV.setAdapter(mEmptyAdapter);
        toast("网络异常");
    }

    /**
     * 网络加载
     */
    private void doTaskChooseDishList() {
        // For a specific activity, one request is sent with its id as "activity_id". For "-1", two
        // requests go out: one for the explanation text and one for the dish list with an empty
        // parameter map.
        showProgressDialog(false);
        HashMap<String, String> paramMap = new HashMap<>();
        if (!mActionVO.actionId.equals("-1")) {
            paramMap.put("activity_id", mActionVO.actionId);
            OperationApi.chooseDishListByActivityId(paramMap, this);
        } else {
            OperationApi.selfBuildSpecialDishInfo(this);
            OperationApi.chooseDishList(paramMap, this);
        }
    }

    @Override
    protected void onSuccess(int taskId, BaseMessage message) {
        switch (taskId) {
            case OperationApi.task.ochooseDishList:
            case OperationApi.task.SelfBuildSpecialDishList:
                String data = message.getResult();
                mChooseDishList = JSONUtil.json2Object(data, ChooseDishList.class);
                // A null parse result and an empty list are both handled like a no-data answer,
                // which swaps in the empty adapter.
                if (null != mChooseDishList && !mChooseDishList.isEmpty()) {
                    mChooseDishList.initList();
                    fillData();
                } else {
                    onNoData(taskId);
                }
                break;
            case OperationApi.task.SelfBuildSpecialDishInfo:
                SpecialDishInfo packMessage = JSONUtil.json2Object(message.getResult(), SpecialDishInfo.class);
                if (packMessage != null) {
                    // Only the header text is set here. The header itself is attached by fillData,
                    // so this answer can arrive before or after the list.
                    if (holder != null) {
                        holder.mExplain.setText(packMessage.createInstructions);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onNoData(int taskId) {
        switch (taskId) {
            case OperationApi.task.ochooseDishList:
            case OperationApi.task.SelfBuildSpecialDishList:
                showEmptyView();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onServerError(int taskId) {
        super.onServerError(taskId);
        switch (taskId) {
            case OperationApi.task.ochooseDishList:
            // A failed dish-list request (2029 or 2042) empties the list. A failed explanation
            // request (2043) does not.
            case OperationApi.task.SelfBuildSpecialDishList:
                showEmptyView();
                break;
            default:
                break;
        }
    }

    /**
     * Reloads the list when an event with this tag is posted, but only if a network is available.
     * Without one, nothing happens and the current list stays.
     */
    @Subscriber(tag = "selfBuildSpecialDishOnSuccess")
    public void selfBuildSpecialDishOnSuccess(String message) {
        if (checkNetWork()) {
            doTaskChooseDishList();
        }
    }

    static class ViewHolder {
        @BindView(R.id.explain_layout)
        LinearLayout mExplainLayout;
        @BindView(R.id.explain)
        TextView mExplain;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * 初始化头部视图
     */
    public void initHeadView() {
        // The header is inflated without a parent. ButterKnife binds the holder's fields, and then
        // they are looked up again by id, ending with the same two views.
        view = View.inflate(this, R.layout.item_headview_choosedish_list, null);
        holder = new ViewHolder(view);
        holder.mExplainLayout = (LinearLayout) view.findViewById(R.id.explain_layout);
        holder.mExplain = (TextView) view.findViewById(R.id.explain);
    }
}
