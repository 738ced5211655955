/*
 * Shows the standard dish library as a column of group radio buttons beside a paged,
 * swipe-to-refresh dish list. Creating the view requests the groups, and filling them checks the
 * first button, whose check listener then refreshes page 0 for that group. Pull-down refresh
 * resets mPage to 0 and pull-up load increments it, and both send their request through
 * doTaskGetStandDishByGroupID. Responses return through onSuccess, onNoData, onError or
 * onServerError, chosen by task id. mPage, isCanLoadMore, mDataList and mAdapter are shared by
 * those callbacks and decide whether a response replaces the list or extends it.
 */
package com.valvivik.hjcfk.dish.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseFragment;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.dish.activity.StandardDishLibraryActivity;
import com.valvivik.hjcfk.dish.adapter.StandardDishLibraryAdapter;
import com.valvivik.hjcfk.dish.api.DishApi;
import com.valvivik.hjcfk.dish.model.DishDetails;
import com.valvivik.hjcfk.dish.model.StandardDishGroupList;
import com.valvivik.hjcfk.dish.model.StandardDishList;
import com.valvivik.hjcfk.model.vo.CategoryVO;
import com.valvivik.hjcfk.util.DensityUtil;
import com.valvivik.hjcfk.util.JSONUtil;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.util.statistics.HJClickAgent;
import com.valvivik.hjcfk.view.layout.DiySwipeRefreshLayout;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * @desc: 标准菜品库
 */
public class StandardDishLibraryFragment extends BaseFragment implements DiySwipeRefreshLayout.OnRefreshListener,
        DiySwipeRefreshLayout.OnLoadListener {

    // ----------------------------View-----------------------------------
    private TextView mQueryTV;
    private RadioGroup mDishGroupsRG;
    private DiySwipeRefreshLayout mDishesSRL;
    private ListView mDishesLV;
    private LinearLayout mNoDataTipLL;

    // ----------------------------Data------------------------------
    private static final int PAGE_SIZE = 10;
    /**
     * True only when the last page came back full (PAGE_SIZE items); onLoad refuses to request
     * another page while it is false.
     */
    private boolean isCanLoadMore;
    /**
     * Zero-based page index sent to the server; it is raised before a load request and lowered
     * again if that request fails.
     */
    private int mPage;
    private StandardDishGroupList mStandardDishGroupList;
    private StandardDishLibraryAdapter mAdapter;
    /**
     * Group ids in the same order as the radio buttons, whose view ids are their indexes into this
     * list.
     */
    private List<String> mStandardDishGroupIDList;
    private List<DishDetails> mDataList;
    /**
     * Id of the group currently shown; every dish page request is sent for this id.
     */
    private String mStandDishGroupId;
    /**
     * Category set from outside and handed to the adapter each time the list is filled.
     */
    private CategoryVO mCategoryVO;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_standarddishlibrary, container, false);
        initView(root);
        initListener();
        HJClickAgent.onEvent(getContext(), "dish_activity_model_list");
        doTaskGetStandDishGroup();

        return root;
    }

    private void initView(View view) {
        mQueryTV = view.findViewById(R.id.tv_query);
        mDishGroupsRG = view.findViewById(R.id.rg_dishgroups);
        mDishesSRL = view.findViewById(R.id.srl_dishes);
        mDishesSRL.setOnRefreshListener(this);
        mDishesSRL.setOnLoadListener(this);
        mDishesSRL.setColor(R.color.baseRed, R.color.white, R.color.baseRed, R.color.white);
        // BOTH enables pull-down refresh and pull-up load, which arrive as onRefresh and onLoad.
        mDishesSRL.setMode(DiySwipeRefreshLayout.Mode.BOTH);
        mDishesSRL.setLoadNoFull(true);
        mDishesLV = view.findViewById(R.id.lv_dishes);
        mNoDataTipLL = view.findViewById(R.id.ll_nodatatip);
    }

    private void initListener() {
        mQueryTV.setOnClickListener(this);
        mDishGroupsRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId is the index given by setId in fillStandDishGroup, so it selects the
                // matching group id; switching groups always reloads from page 0 through
                // onRefresh.
                mStandDishGroupId = mStandardDishGroupIDList.get(checkedId);
                if (!checkNetwork()) {
                    toast("网络错误");
                } else  {
                    onRefresh();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_query:
                queryDish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        if (!checkNetwork()) {
            toast("网络错误");
            stopRefresh();
        } else if (NetUtil.hasNetWork()) {
            mPage = 0;
            doTaskGetStandDishByGroupID();
        } else {
            stopRefresh();
        }
    }

    @Override
    public void onLoad() {
        if (!checkNetwork()) {
            toast("网络错误");
            stopRefresh();
        } else if (!isCanLoadMore) {
            toast("没有更多了");
            stopRefresh();
        } else if (NetUtil.hasNetWork()) {
            // The page is raised before the request; onError and onServerError lower it again, so
            // a failed load can be retried for the same page.
            mPage++;
            doTaskGetStandDishByGroupID();
        } else {
            stopRefresh();
        }
    }

    /**
     * Clears whichever indicator is active, refresh or load, so every response path can call it
     * without knowing which gesture started the request.
     */
    private void stopRefresh() {
        if (mDishesSRL != null && mDishesSRL.isRefreshing()) {
            mDishesSRL.setRefreshing(false);
        }

        if (mDishesSRL != null && mDishesSRL.isLoading()) {
            mDishesSRL.setLoading(false);
        }
    }

    private void queryDish() {
        // Switching to the search screen is left to the host activity.
        if (getActivity() != null) {
            ((StandardDishLibraryActivity)getActivity()).skipQueryFragment();
        }
    }

    private void fillStandDishGroup(BaseMessage baseMessage) {
        String data = baseMessage.getResult();
        mStandardDishGroupList = JSONUtil.json2Object(data, StandardDishGroupList.class);

        // An unparsable or empty result returns here and leaves the existing buttons and selected
        // group untouched.
        if (null == mStandardDishGroupList || mStandardDishGroupList.size() == 0) {
            return;
        }

        mStandardDishGroupIDList = mStandardDishGroupList.getGroupIdList();
        // Defaults to the first group, so the first page request has a group id even before any
        // user choice.
        mStandDishGroupId = mStandardDishGroupIDList.get(0);
        List<String> nameList = mStandardDishGroupList.getGroupNameList();
        // Clearing first keeps a repeated group response from adding duplicate buttons.
        mDishGroupsRG.removeAllViews();

        for (int i = 0, len = mStandardDishGroupList.size(); i < len; i++) {
            RadioButton rb = (RadioButton)LayoutInflater.from(getContext()).inflate(R.layout.item_kitchenlablegroup, null);
            rb.setText(nameList.get(i));
            // This button is already checked when it is added, so RadioGroup.addView reports it to
            // the check listener, which loads the first page of dishes.
            if (i == 0) {
                rb.setChecked(true);
            }
            // The index doubles as the view id, which links the button to its entry in
            // mStandardDishGroupIDList.
            rb.setId(i);
            rb.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(50)));
            mDishGroupsRG.addView(rb);
        }
    }

    /**
     * Handles a page of standard dishes. Pages above 0 are appended to the current list; page 0
     * replaces the list and the adapter.
     */
    private void fillStandDishList(BaseMessage baseMessage) {
        // Indicators are cleared before parsing, so they stop even when the method returns early.
        hideProgressDialog();
        stopRefresh();

        String data = baseMessage.getResult();
        StandardDishList standardDishList = JSONUtil.json2Object(data, StandardDishList.class);
        // Computed before the branch, so a null page has already set isCanLoadMore to false.
        checkIsCanLoadMore(standardDishList);

        if (mPage > 0) {
            if (null == standardDishList) {
                isCanLoadMore = false;
                toast("没有更多数据了");
                return;
            }

            mDataList.addAll(standardDishList.getList());
            mAdapter.notifyDataSetChanged();
        } else {
            if (null == standardDishList) {
                mDataList = Collections.emptyList();
            } else {
                mDataList = standardDishList.getList();
            }
            mAdapter = new StandardDishLibraryAdapter(getContext(), mDataList);
            mDishesLV.setAdapter(mAdapter);
        }

        // Reapplied on every fill, so a category set after the adapter was built still reaches it.
        mAdapter.setCategory(mCategoryVO);
    }

    private void checkIsCanLoadMore(StandardDishList standardDishList) {
        if (null != standardDishList && null != standardDishList.getList()) {
            // A full page, for example 10 items with PAGE_SIZE 10, may mean more exist; 9 or fewer
            // means this was the last page.
            isCanLoadMore = standardDishList.getList().size() >= PAGE_SIZE;
        } else {
            isCanLoadMore = false;
        }
    }

    private boolean checkNetwork() {
        // When detached there is no host activity, so NetUtil is queried directly; otherwise the
        // host's own check is used, which assumes the host is a StandardDishLibraryActivity.
        if (getActivity() == null) {
            return NetUtil.hasNetWork();
        } else {
            return ((StandardDishLibraryActivity)getActivity()).checkNetwork();
        }
    }

    private void doTaskGetStandDishGroup() {
        showProgressDialog(false);
        DishApi.getStandDishGroup(this);
    }

    private void doTaskGetStandDishByGroupID() {
        showProgressDialog(false);
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("dish_group_id", mStandDishGroupId);
        // page and size are sent as decimal strings, for example page "2" and size "10" for the
        // third page.
        paramMap.put("page", mPage + "");
        paramMap.put("size", PAGE_SIZE + "");
        DishApi.getStandardDishList(paramMap, this);
    }

    @Override
    protected void onSuccess(int taskId, BaseMessage baseMessage) {
        switch (taskId) {
            // Each response is routed by the task id its request was sent with.
            case DishApi.task.dgetStandDishGroup:
                fillStandDishGroup(baseMessage);
                break;
            case DishApi.task.dgetStandDishList:
                fillStandDishList(baseMessage);
                break;
        }

    }

    @Override
    protected void onNoData(int taskId) {
        super.onNoData(taskId);
        hideProgressDialog();
        stopRefresh();

        // Empty data on an appended page only ends paging. On the first page, the list is
        // replaced with an empty one.
        if (mPage > 0) {
            isCanLoadMore = false;
            toast("没有更多数据了");
        } else {
            mDataList = Collections.emptyList();
            mAdapter = new StandardDishLibraryAdapter(getContext(), mDataList);
            mDishesLV.setAdapter(mAdapter);
        }
    }

    @Override
    public void onError(int taskId, Exception error) {
        super.onError(taskId, error);
        // Only a failed dish page rolls back; mPage stays at 0 for a failed refresh or a failed
        // group request.
        if (taskId == DishApi.task.dgetStandDishList && mPage > 0) {
            mPage--;
        }
    }

    @Override
    protected void onServerError(int taskId) {
        super.onServerError(taskId);
        // Same rollback as onError, so a server error on a later page also leaves mPage at the
        // last page that loaded.
        if (taskId == DishApi.task.dgetStandDishList && mPage > 0) {
            mPage--;
        }
    }

    public void setCategory(CategoryVO categoryVO) {
        // Stored only; the adapter receives it at the next fill.
        mCategoryVO = categoryVO;
    }
}
