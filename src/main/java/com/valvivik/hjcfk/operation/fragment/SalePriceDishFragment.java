/*
 * Shows a paged list of special-price dishes inside SpecialActionListActivity, using list, refresh
 * and empty-view members inherited from BaseListFragment. The first time it becomes visible it
 * requests data if online, and otherwise it only updates the host's no-network layout.
 * Pull-to-refresh resets mCurrentPage to 1, and load-more increments it. onNoData and
 * onServerError use that page number to choose between the empty view and a "no more" notice. A
 * header row is added once to the list, and clicking it opens the dish chooser with the fixed
 * action VO built in initView.
 */
package com.valvivik.hjcfk.operation.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseListFragment;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.model.vo.SpecialActionVO;
import com.valvivik.hjcfk.operation.activity.SpecialActionListActivity;
import com.valvivik.hjcfk.operation.adapter.SpecialActionListAdapter;
import com.valvivik.hjcfk.operation.api.OperationApi;
import com.valvivik.hjcfk.operation.model.SpecialActionList;
import com.valvivik.hjcfk.other.adapter.EmptyAdapter;
import com.valvivik.hjcfk.util.DensityUtil;
import com.valvivik.hjcfk.util.JSONUtil;
import com.valvivik.hjcfk.util.Logger;
import com.valvivik.hjcfk.util.NavigateManager;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.view.layout.DiySwipeRefreshLayout;

import org.simple.eventbus.Subscriber;

public class SalePriceDishFragment extends BaseListFragment
{
    /**
     * Threshold for more pages: a response with fewer than 10 items turns load-more off, and one
     * with 10 or more leaves it on.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * 1-based. onRefresh resets it and onLoad increments it, and onNoData and onServerError read
     * it to tell the first page from later ones.
     */
    private int mCurrentPage = 1;

    private boolean isCanLoadMore = false;

    private SpecialActionListAdapter mAdapter;

    private SpecialActionList mSpecialActionList;

    /**
     * Built in initView and handed to the dish chooser when the header row is clicked.
     */
    SpecialActionVO mActionVO = null;

    /**
     * Stores the type in the arguments under "listType" and logs the call.
     */
    public static SalePriceDishFragment newInstance(int actionListType)
    {
        SalePriceDishFragment fragment = new SalePriceDishFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("listType", actionListType);
        fragment.setArguments(bundle);
        Logger.e("SpecialActionListFragment" + actionListType, "newInstance()");
        return fragment;
    }

    @Override
    protected void initView(View v) {
        super.initView(v);
        mRootSRL.setMode(DiySwipeRefreshLayout.Mode.PULL_FROM_START);

        mActionVO = new SpecialActionVO();
        mActionVO.actionTitle = "自建特价菜";
        // The chooser receives this fixed title together with the id "-1".
        mActionVO.actionId = "-1";
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.fragment_sale_price_dish;
    }

    @Override
    protected EmptyAdapter initEmptyAdapter() {
        // An inherited mListType of 0 selects the tab-1 empty adapter, and any other value selects
        // the tab-2 one.
        return mListType == 0 ? EmptyAdapter.getActionTab1EmptyAdapter(getContext()) : EmptyAdapter.getActionTab2EmptyAdapter(getContext());
    }

    private void checkNetWork()
    {
        Activity activity = getActivity();
        // Does nothing unless the host is a SpecialActionListActivity.
        if(activity != null && activity instanceof SpecialActionListActivity)
        {
            ((SpecialActionListActivity) activity).updateNoNetLayout();
        }
    }

    @Override
    protected void onFirstVisible() {
        Logger.e(TAG, "onFirstVisible()");
        // Passes 110dp, converted to pixels, to the inherited minusEmptyHeight before anything
        // loads.
        minusEmptyHeight(DensityUtil.dp2px(110.0F));
        // On an offline first visit no request is made; only the host's no-network layout is
        // updated.
        if (NetUtil.hasNetWork()) {
            showProgressDialog(false);
            doTaskGetSpecialActionList();
        } else {
            checkNetWork();
        }
    }

    private void showEmptyView()
    {
        // Clearing the adapter makes refreshList create and bind a new one when data next arrives,
        // because the list is now bound to the empty adapter.
        mAdapter = null;
        // The header count check stops the header from being added twice when the list switches
        // between the empty view and data.
        if(mRootListLV.getHeaderViewsCount() <= 0)mRootListLV.addHeaderView(addView());
        mRootListLV.setAdapter(mEmptyAdapter);
    }

    @Override
    public void onFPause()
    {
        Logger.e(TAG, "onFPause()");
        super.onFPause();
    }

    @Override
    public void onFResume()
    {
        Logger.e(TAG, "onFResume()");
        super.onFResume();
        checkNetWork();
        // A static flag on the host activity; while it is set, every resume refreshes. It is not
        // reset here.
        if(SpecialActionListActivity.sIsNeedRefresh)
        {
            onRefresh();
        }
    }

    @Override
    protected void destroyView()
    {
        Logger.e(TAG, "destroyView()");
    }

    @Override
    public void onRefresh()
    {
        if(getActivity() == null) return;
        ((SpecialActionListActivity) getActivity()).updateNoNetLayout();
        if (!NetUtil.hasNetWork()) {
            toast("网络错误");
            stopRefresh();
        } else {
            // The page is reset before the request, so a no-data or error result is treated as the
            // first page and shows the empty view.
            mCurrentPage = 1;
            doTaskGetSpecialActionList();
        }
    }

    @Override
    public void onLoad()
    {
        if(getActivity() == null) return;
        ((SpecialActionListActivity) getActivity()).updateNoNetLayout();
        // The no-more check comes before the network check, so when nothing more is available the
        // toast appears even offline.
        if (!isCanLoadMore) {
            toast("没有更多了");
            stopRefresh();
        } else if (!NetUtil.hasNetWork()) {
            stopRefresh();
        } else {
            // Incremented before the request, so a following no-data or error result sees a page
            // above 1.
            mCurrentPage++;
            doTaskGetSpecialActionList();
        }
    }

    private void checkIsCanLoadMore(SpecialActionList specialActionList) {
        // Example: 7 items set the flag to false and 10 set it to true.
        if (specialActionList.size() < PAGE_SIZE) {
            isCanLoadMore = false;
        } else {
            isCanLoadMore = true;
        }
    }

    private void refreshList(SpecialActionList specialActionList) {
        mSpecialActionList = specialActionList;
        // An existing adapter gets the new list through setData. Otherwise an adapter is created,
        // the header is added if missing, and the adapter is bound.
        if (mAdapter != null) {
            mAdapter.setData(mSpecialActionList);
        } else {
            mAdapter = new SpecialActionListAdapter(getContext(), mSpecialActionList, mListType);
            if(mRootListLV.getHeaderViewsCount() <= 0)
            {
                mRootListLV.addHeaderView(addView());
            }
            mRootListLV.setAdapter(mAdapter);
        }
    }

    private void doTaskGetSpecialActionList()
    {
        OperationApi.getSpecialActionList1(this);
    }

    @Override
    protected void onSuccess(int taskId, BaseMessage baseMessage) {
        switch (taskId) {
            case OperationApi.task.ogetSpecialActionList1:
                String data1 = baseMessage.getResult();
                SpecialActionList specialActionList = JSONUtil.json2Object(data1, SpecialActionList.class);
                // A failed parse and an empty list are both treated as no data.
                if (specialActionList == null || specialActionList.size() == 0) {
                    onNoData(taskId);
                    return;
                }
                checkIsCanLoadMore(specialActionList);
                refreshList(specialActionList);
                break;
        }
    }

    @Override
    protected void onNoData(int taskId)
    {
        switch (taskId) {
            case OperationApi.task.ogetSpecialActionList1:
            case OperationApi.task.ogetSpecialActionList2:
                // Example: an empty page 3 shows the toast and turns load-more off, while an empty
                // page 1 shows the empty view.
                if(mCurrentPage > 1)
                {
                    isCanLoadMore = false;
                    toast("没有更多了");
                }
                else
                {
                    showEmptyView();
                }
                break;
        }
    }

    @Override
    protected void onServerError(int requestCode)
    {
        super.onServerError(requestCode);
        // Only a first-page failure swaps in the empty view; failures on later pages keep the rows
        // already shown.
        if(mCurrentPage <= 1)
        {
            showEmptyView();
        }
    }

    @Subscriber(tag = "networkstate")
    public void updateNetWorkState(boolean hasNetWork)
    {
        // Any network-state event, whatever its value, triggers onRefresh, which checks
        // connectivity itself.
        onRefresh();
    }
    //添加头部view
    public View addView(){
        View view = View.inflate(getActivity(), R.layout.item_headview_sale_price_dish, null);
        RelativeLayout mLayout = (RelativeLayout) view.findViewById(R.id.add_sale_price_dish);
        //添加点击事件跳转
        mLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the chooser with the fixed VO whose id is "-1".
                NavigateManager.startChooseDishList(getActivity(), mActionVO);
            }
        });
        return view;
    }
}
