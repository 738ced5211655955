/*
 * Pages through the standard dishes of the group passed in, ten per page: pull-down reloads from
 * page 1, and pull-up fetches the next page while the last page was full. Page 1 replaces the
 * adapter and later pages append to it, and a failed request rolls the page counter back. Tapping
 * a dish opens AddSpecialtyActivity for a result, and a returned "isFastAdd" true closes this
 * screen.
 */
package com.valvivik.hjcfk.operation.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.dish.activity.AddSpecialtyActivity;
import com.valvivik.hjcfk.dish.api.DishApi;
import com.valvivik.hjcfk.dish.model.DishDetails;
import com.valvivik.hjcfk.operation.adapter.FastAddDishAdapter;
import com.valvivik.hjcfk.operation.model.FastAddDishInfo;
import com.valvivik.hjcfk.util.JSONUtil;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.util.UiManager;
import com.valvivik.hjcfk.view.MyNoNetTip;
import com.valvivik.hjcfk.view.MyTitleLayout;
import com.valvivik.hjcfk.view.layout.DiySwipeRefreshLayout;

import java.util.HashMap;

public class FastAddDishActivity extends BaseActivity implements DiySwipeRefreshLayout.OnRefreshListener,
        DiySwipeRefreshLayout.OnLoadListener, FastAddDishAdapter.OnFastAddDishClickDelegate {
    private ListView mFastAddDishLV;
    private FastAddDishAdapter mFastAddDishAdapter;
    private DiySwipeRefreshLayout mFastAddDishSRL;

    /**
     * Serves both as the requested page size and as the threshold that decides whether more pages
     * may exist.
     */
    private static final int PAGE_SIZE = 10;
    private final static int FAST_ADD_REQUEST_CODE = 1001;

    /**
     * One-based page counter; it is incremented before a load-more request and decremented again
     * on failure.
     */
    private int mPage = 1;
    private String mGroupId, mActivityId;
    /**
     * Stays false until a full page arrives, so pull-up before the first load only shows the
     * no-more toast.
     */
    private boolean isCanLoadMore = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fastadddish);
        initData();
        initView();
        initListener();
        isNetWorkOK(NetUtil.hasNetWork());
    }

    private void initView() {
        mMyTitleLayout = (MyTitleLayout) this.findViewById(R.id.ll_mytitle);
        mMyTitleLayout.setTitle("从菜品库添加");
        mMyTitleLayout.setEditBtnVisible(false);
        mMyNoNetLL = (MyNoNetTip) this.findViewById(R.id.ll_nonettip);
        mFastAddDishLV = (ListView) this.findViewById(R.id.lv_speedadddish);

        mFastAddDishSRL = (DiySwipeRefreshLayout) this.findViewById(R.id.dsrl_speedadddish);
        mFastAddDishSRL.setColor(R.color.baseRed, R.color.white, R.color.baseRed, R.color.white);
        // BOTH enables pull-down refresh and pull-up load, routed to onRefresh and onLoad.
        mFastAddDishSRL.setMode(DiySwipeRefreshLayout.Mode.BOTH);
    }

    private void initListener() {
        mFastAddDishSRL.setOnRefreshListener(this);
        mFastAddDishSRL.setOnLoadListener(this);
        mFastAddDishSRL.setLoadNoFull(true);
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        mGroupId = bundle.getString("dish_group_id");
        mActivityId = bundle.getString("dish_activity_id");
    }

    @Override
    public void onDishItemClick(int position, DishDetails dishDetails) {
        Intent intent = new Intent(FastAddDishActivity.this, AddSpecialtyActivity.class);
        intent.putExtra("isedit", false);
        intent.putExtra("isotherdish", false);
        intent.putExtra("dishInfo", dishDetails);
        intent.putExtra("isShowTips", true);
        intent.putExtra("dish_activity_id", mActivityId);
        // onActivityResult does not check this request code and reacts to any non-cancelled result
        // that has data.
        startActivityForResult(intent, FAST_ADD_REQUEST_CODE);
    }

    @Override
    public void onRefresh() {
        if (NetUtil.hasNetWork()) {
            // Refresh always restarts from page 1, which makes onSuccess replace the adapter
            // rather than append.
            mPage = 1;
            doTaskGetSpeedAddDishList();
        } else {
            stopRefresh();
        }
    }

    private void stopRefresh() {
        if (mFastAddDishSRL != null && mFastAddDishSRL.isRefreshing()) {
            mFastAddDishSRL.setRefreshing(false);
        }
        if (mFastAddDishSRL != null && mFastAddDishSRL.isLoading()) {
            mFastAddDishSRL.setLoading(false);
        }
    }

    @Override
    public void onLoad() {
        // A short last page disables loading, so pull-up only toasts and stops the spinner.
        if (!isCanLoadMore) {
            toast("没有更多菜品了");
            stopRefresh();
        } else if (NetUtil.hasNetWork()) {
            // The page is advanced before the request; onError and onServerError undo it if the
            // request fails.
            mPage++;
            doTaskGetSpeedAddDishList();
        } else {
            stopRefresh();
        }
    }

    @Override
    public void showLoadBar() {
        super.showLoadBar();
        mMyTitleLayout.showLoadingBar(true);
    }

    @Override
    public void hideLoadBar() {
        super.hideLoadBar();
        mMyNoNetLL.setVisibility(View.GONE);
        UiManager.hideProgressDialog(mMyProgressDialog);
    }

    @Override
    protected void isNetWorkOK(boolean isNetWorkOK) {
        if (isNetWorkOK) {
            mMyNoNetLL.setVisibility(View.GONE);
        } else {
            UiManager.hideProgressDialog(mMyProgressDialog);
            mMyNoNetLL.setVisibility(View.VISIBLE);
        }
    }

    private void checkIsCanLoadMore(FastAddDishInfo couponListInfo) {
        // With 7 items against a page size of 10, no more is loaded; with exactly 10, loading
        // stays on, so the next page may come back empty.
        if (couponListInfo.getList().size() < PAGE_SIZE)
            isCanLoadMore = false;
        else
            isCanLoadMore = true;
    }

    private void doTaskGetSpeedAddDishList() {
        HashMap<String, String> urlParams = new HashMap<String, String>();
        urlParams.put("dish_group_id", mGroupId);
        urlParams.put("page", "" + mPage);
        urlParams.put("size", "" + PAGE_SIZE);
        showProgressDialog(false);
        DishApi.getStandardDishList(urlParams, this);
    }

    @Override
    protected void onSuccess(int taskId, BaseMessage message) {
        switch (taskId) {
            case DishApi.task.dgetStandDishList:
                String data = message.getResult();
                stopRefresh();
                FastAddDishInfo fastAddDishListInfo = JSONUtil.json2Object(data, FastAddDishInfo.class);
                if (fastAddDishListInfo != null) {
                    checkIsCanLoadMore(fastAddDishListInfo);
                    // On page 1 a new adapter replaces the old list; otherwise the reply is
                    // appended to the existing adapter.
                    if (mPage == 1) {
                        mFastAddDishAdapter = new FastAddDishAdapter(this, fastAddDishListInfo.getList());
                        mFastAddDishAdapter.setOnFastAddDishClickListener(this);
                        mFastAddDishLV.setAdapter(mFastAddDishAdapter);
                    } else {
                        mFastAddDishAdapter.addData(fastAddDishListInfo.getList());
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onError(int taskId, Exception error) {
        super.onError(taskId, error);
        // Undoes the increment from onLoad so the same page is retried; page 1 is never
        // decremented.
        if (mPage > 1) mPage--;
    }

    @Override
    protected void onServerError(int taskId) {
        super.onServerError(taskId);
        if (mPage > 1) mPage--;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the foreground resets to page 1 and reloads the list.
        onRefresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or data-less result leaves this screen open.
        if(resultCode != RESULT_CANCELED && data != null){
            boolean isFastAdd = data.getBooleanExtra("isFastAdd",false);
            if(isFastAdd){
                finish();
            }
        }
    }
}
