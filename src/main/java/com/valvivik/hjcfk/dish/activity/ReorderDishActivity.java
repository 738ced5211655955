/*
 * Lets the user drag one kind of dish into a new order and save it. The isOther extra picks both
 * the title and the type sent with the fetch. The fetched DishSortList is handed to the adapter,
 * then serialized with getSortDishesStr on save, and a successful save closes the screen. Starting
 * any drag sets mIsSortChange; after that, back asks whether to save instead of leaving.
 */
package com.valvivik.hjcfk.dish.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.dish.adapter.ReorderDishesRVAdapter;
import com.valvivik.hjcfk.dish.api.DishApi;
import com.valvivik.hjcfk.dish.model.DishSortList;
import com.valvivik.hjcfk.util.JSONUtil;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.util.UiManager;
import com.valvivik.hjcfk.util.UiUtil;
import com.valvivik.hjcfk.view.MyNoNetTip;
import com.valvivik.hjcfk.view.MyTitleLayout;
import com.valvivik.hjcfk.view.OnStartDragListener;
import com.valvivik.hjcfk.view.SimpleItemTouchHelperCallback;

import java.util.HashMap;

/**
 * 调整招牌菜或其他菜的顺序
 */
public class ReorderDishActivity extends BaseActivity implements OnStartDragListener {
    private RecyclerView mDishesRV;                                     // 菜品列表
    private ReorderDishesRVAdapter mReorderDishesAdapter;                     // 菜品适配器
    private ItemTouchHelper mItemTouchHelper;                           // 项目触摸帮助类

    /**
     * Shared with the adapter and read again on save; null until a list has loaded.
     */
    private DishSortList mDishSortList;
    private Dialog mConfirmBackDialog;
    /**
     * Sent as the type parameter; initView sets it to "3" when isOther is true and "1" otherwise.
     */
    private String mDishType = "1";
    private TextView mNoDishTipTV;

    /**
     * Set to true once the user starts dragging a dish; while false, back and the back button
     * finish directly.
     */
    private boolean mIsSortChange = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reorderdishes);

        initView();
        // Repeats the check initView already made; here it only toggles the no-network tip.
        isNetWorkOK(NetUtil.hasNetWork());
    }

    private void initView() {
        boolean isOther = getIntent().getBooleanExtra("isOther", false);
        mDishType = isOther ? "3" : "1";

        mMyTitleLayout = (MyTitleLayout) findViewById(R.id.ll_mytitle);
        mMyTitleLayout.setTitle(isOther ? "调整其他菜顺序" : "调整招牌菜顺序");
        mMyTitleLayout.setEditBtnText("保存");
        mMyTitleLayout.setBackBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule as onBackPressed: ask to save only after a drag has started.
                if (mIsSortChange) {
                    saveTip();
                } else {
                    doFinish();
                }
            }
        });
        mMyTitleLayout.setEditBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving is offered whether or not anything was dragged.
                if (!NetUtil.hasNetWork()) {
                    toast("网络异常");
                } else {
                    doTaskEditDishSort();
                }
            }
        });
        mMyNoNetLL = (MyNoNetTip) findViewById(R.id.ll_nonettip);
        mDishesRV = (RecyclerView) findViewById(R.id.rv_dishes);
        mNoDishTipTV = (TextView) findViewById(R.id.tv_nodishtip);

        mDishesRV.setHasFixedSize(true);
        mDishesRV.setLayoutManager(new LinearLayoutManager(getContext()));

        // Loads only when online; offline, only the no-network tip is shown.
        boolean isNoEt = NetUtil.hasNetWork();
        isNetWorkOK(isNoEt);
        if (isNoEt) {
            doTaskGetDishSortList();
        }
    }

    @Override
    protected void isNetWorkOK(boolean isOk) {
        if (isOk) {
            mMyNoNetLL.setVisibility(View.GONE);
        } else {
            // Going offline also hides any progress dialog.
            UiManager.hideProgressDialog(mMyProgressDialog);
            mMyNoNetLL.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Any drag start counts as a change, even one dropped back in place.
        mIsSortChange = true;
        mItemTouchHelper.startDrag(viewHolder);
    }

    protected void saveTip() {
        // The guard stops a second prompt from stacking on top of one already shown.
        if (mConfirmBackDialog == null || !mConfirmBackDialog.isShowing()) {
            mConfirmBackDialog = UiUtil.showTipTwoBtnDialog(getContext(), "保存当前修改内容", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideConfirmDialog();
                    // The progress dialog is shown before the network check, so it also appears on
                    // the offline path.
                    showProgressDialog(false);
                    if (!NetUtil.hasNetWork()) {
                        toast("网络异常");
                    } else {
                        doTaskEditDishSort();
                    }
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideConfirmDialog();
                    doFinish();
                }
            });
            mConfirmBackDialog.show();
        }
    }

    private void hideConfirmDialog() {
        // Clears the reference so the next saveTip builds a fresh dialog.
        if (mConfirmBackDialog != null) {
            mConfirmBackDialog.cancel();
            mConfirmBackDialog = null;
        }
    }


    private void doTaskGetDishSortList() {
        showProgressDialog(false);
        HashMap<String, String> urlParams = new HashMap<>(1);
        urlParams.put("type", mDishType);
        DishApi.getDishSortList(urlParams, this);
    }

    private void doTaskEditDishSort() {
        // Nothing has loaded, or the parse failed, so there is nothing to save.
        if (mDishSortList == null) {
            toast("没有菜品");
        } else {
            HashMap<String, String> urlParams = new HashMap<>(1);
            // The order is read back from the same object the adapter was given.
            urlParams.put("dish_sort", mDishSortList.getSortDishesStr());
            DishApi.editDishSort(urlParams, this);
        }
    }

    @Override
    protected void onSuccess(int taskId, BaseMessage message) {
        switch (taskId) {
            case DishApi.task.dgetDishSortList:
                hideProgressDialog();
                String resultJson = message.getResult();
                mDishSortList = JSONUtil.json2Object(resultJson, DishSortList.class);
                // The list shows only when it is non-empty; the adapter and touch helper are built
                // on each successful fetch.
                if (mDishSortList != null && mDishSortList.getList() != null && mDishSortList.getList().size() != 0) {
                    mDishesRV.setVisibility(View.VISIBLE);
                    mNoDishTipTV.setVisibility(View.GONE);
                    mReorderDishesAdapter = new ReorderDishesRVAdapter(getContext(), this, mDishSortList);
                    mDishesRV.setAdapter(mReorderDishesAdapter);

                    ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(mReorderDishesAdapter);
                    mItemTouchHelper = new ItemTouchHelper(callback);
                    mItemTouchHelper.attachToRecyclerView(mDishesRV);
                } else {
                    // With an empty list there is nothing to save, so back leaves at once.
                    mIsSortChange = false;
                    mDishesRV.setVisibility(View.GONE);
                    mNoDishTipTV.setVisibility(View.VISIBLE);
                }

                break;
            case DishApi.task.deditDishSort:
                UiManager.hideProgressDialog(mMyProgressDialog);
                // A saved order closes the screen, after hiding the progress dialog.
                doFinish();
                break;
        }
    }

    @Override
    protected void onNoData(int taskId) {
        switch (taskId) {
            case DishApi.task.dgetDishSortList:
                mIsSortChange = false;
                mDishesRV.setVisibility(View.GONE);
                mNoDishTipTV.setVisibility(View.VISIBLE);
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // super is not called; leaving always goes through doFinish or the save prompt.
        if (mIsSortChange) {
            saveTip();
        } else {
            doFinish();
        }

    }
}
