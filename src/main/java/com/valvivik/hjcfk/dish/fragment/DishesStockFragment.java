/*
 * A fragment that lists dishes grouped by category with editable stock values, for stock type 1 or
 * 3. Once its view is created it checks the network and requests the list. onSuccess parses the
 * result, and fillData flattens it into adapter rows of category headers, dishes and a footer
 * line, while also indexing each dish in mDishStockSArr by a running dish-only position. Stock
 * edits come back through onStockChange and update both the index and the rows. getDishStockStr
 * serializes the index: its snapshot after each load and save lets checkIsChange detect unsaved
 * edits, and doTaskSetDishsStock sends the same string. The host must be DishStockActivity, which
 * several methods cast to.
 */
package com.valvivik.hjcfk.dish.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseFragment;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.dish.activity.DishStockActivity;
import com.valvivik.hjcfk.dish.activity.ManagerDishActivity;
import com.valvivik.hjcfk.dish.api.DishApi;
import com.valvivik.hjcfk.dish.model.DishDetails;
import com.valvivik.hjcfk.dish.model.DishStockGroup;
import com.valvivik.hjcfk.dish.model.DishStockItem;
import com.valvivik.hjcfk.dish.model.DishStockList;
import com.valvivik.hjcfk.dish.viewholder.DishStockGroupProvider;
import com.valvivik.hjcfk.dish.viewholder.DishStockItemProvider;
import com.valvivik.hjcfk.dish.viewholder.FooterProvider;
import com.valvivik.hjcfk.util.JSONUtil;
import com.valvivik.hjcfk.util.Logger;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.util.UiManager;
import com.valvivik.hjcfk.util.UiUtil;
import com.valvivik.hjcfk.util.statistics.HJClickAgent;
import com.valvivik.hjcfk.view.layout.DiySwipeRefreshLayout;

import java.util.HashMap;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;
import me.drakeet.multitype.MultiTypeAsserts;

public class DishesStockFragment extends BaseFragment implements DiySwipeRefreshLayout.OnRefreshListener, DishStockItemProvider.DishStockItemDelegate {

    /**
     * Last parsed response, grouped by category. fillData reads it, and it is replaced on each
     * successful load.
     */
    private DishStockList mDishStockList;
    private RecyclerView mDishesRV;
    private DiySwipeRefreshLayout mDishListSRL;

    /**
     * Maps a dish's position in load order (0, 1, 2 and so on across all categories) to the dish.
     * validatecheck, getDishStockStr and onStockChange all read or write it.
     */
    private SparseArray<DishDetails> mDishStockSArr;
    /**
     * Stock type, 1 or 3. It is sent as stock_type on both the load and the save request.
     */
    private int mStockType;

    private TextView mNoOrderTV;
    private ProgressBar mLoadDishPB;

    private DishStockItemProvider mDishStockItemProvider;

    /**
     * Serialized stock baseline. It stays null until the first successful load, and until then
     * checkIsChange reports no change.
     */
    private String tempStockStr;

    private MultiTypeAdapter adapter;
    private Items items;

    /**
     * The system uses this constructor on recreation, and onCreate then restores the stock type
     * and TAG from the arguments.
     */
    public DishesStockFragment() {
    }

    /**
     * Index 0 maps to stock type 1, and any other index maps to stock type 3; the TAG also serves
     * as the analytics page name. Both also go into the arguments Bundle, which the system hands
     * back when it recreates this fragment through the no-arg constructor; onCreate reads them.
     */
    public DishesStockFragment(int index) {
        if (index == 0) {
            this.mStockType = 1;
        } else {
            this.mStockType = 3;
        }
        TAG = index == 0 ? "UiTodayDishStockFragment" : "UiSetDishStockFragment";
        Bundle args = new Bundle();
        args.putInt("type", mStockType);
        args.putString("tag", TAG);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, mStockType keeps its current value and TAG is left untouched.
        if (getArguments() != null) {
            mStockType = getArguments().getInt("type");
            TAG = getArguments().getString("tag");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dishesstock, container, false);
        mDishListSRL = (DiySwipeRefreshLayout) view.findViewById(R.id.srl_dishstocklist);
        mDishListSRL.setOnRefreshListener(this);
        mDishListSRL.setColor(R.color.transparent, R.color.transparent, R.color.transparent, R.color.transparent);
        mDishListSRL.setMode(DiySwipeRefreshLayout.Mode.PULL_FROM_START);
        mDishesRV = (RecyclerView) view.findViewById(R.id.rv_dishstock);
        mLoadDishPB = (ProgressBar) view.findViewById(R.id.pb_loaddishstocklist);
        mNoOrderTV = (TextView) view.findViewById(R.id.tv_nodishstocktip);
        //一个列表，设置为一列
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mDishesRV.setLayoutManager(linearLayoutManager);
        mLoadDishPB.setOnClickListener(this);
        mDishesRV.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Swipe refresh is enabled only while the first attached child's top is at or
                // below zero offset. For example, scrolling 40px into it gives -40 and turns
                // pull-to-refresh off, so the pull gesture does not fight the list's own
                // scrolling.
                int topRowVerticalPosition =
                        (recyclerView == null || recyclerView.getChildCount() == 0) ?
                                0 : recyclerView.getChildAt(0).getTop();
                mDishListSRL.setEnabled(topRowVerticalPosition >= 0);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        // When offline, no request is made, because isNetWorkOk has already shown the tip and the
        // tappable progress bar.
        if (isNetWorkOk()) {
            doTaskGetDishsStockList(mStockType);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The full-screen progress bar doubles as a retry button, which isNetWorkOk shows with
            // a hint when the list is empty.
            case R.id.pb_loaddishstocklist:
                onRefresh();
                break;
        }
    }

    @Override
    public void onRefresh() {

    }

    private void stopRefresh() {
        // Only an ongoing refresh is stopped, so calling this when idle does nothing.
        if (mDishListSRL != null && mDishListSRL.isRefreshing()) {
            mDishListSRL.setRefreshing(false);
        }
    }

    @Override
    public void showLoadBar() {
        super.showLoadBar();
        ((DishStockActivity) getContext()).showLoadBar();
        // The in-fragment progress bar shows only while there are no rows, because otherwise the
        // activity's own load bar is enough.
        if (adapter != null && adapter.getItemCount() > 0) {
            mLoadDishPB.setVisibility(View.GONE);
        } else {
            mLoadDishPB.setVisibility(View.VISIBLE);
        }
        mNoOrderTV.setVisibility(View.GONE);
    }

    @Override
    public void hideLoadBar() {
        super.hideLoadBar();
        // After the fragment is detached, the view and activity updates are skipped.
        if (getActivity() != null) {
            mLoadDishPB.setVisibility(View.GONE);
            ((DishStockActivity) getContext()).hideLoadBar();
            UiManager.hideProgressDialog(mMyProgressDialog);
        }
    }

    /**
     * Besides returning the network state, when offline it stops refreshing and hides the progress
     * dialog. If there are no rows, it also enables pull-to-refresh and shows the tip and the
     * tappable progress bar. In every case it tells the activity whether to hide its no-network
     * layout.
     */
    private boolean isNetWorkOk() {
        boolean result = NetUtil.hasNetWork();
        if (!result) {
            stopRefresh();
            UiManager.hideProgressDialog(mMyProgressDialog);
            if (adapter != null && adapter.getItemCount() > 0) {
                mNoOrderTV.setVisibility(View.GONE);
                mLoadDishPB.setVisibility(View.GONE);
            } else {
                mDishListSRL.setEnabled(true);
                mNoOrderTV.setVisibility(View.VISIBLE);
                mNoOrderTV.setText("点击进度条可以刷新");
                mLoadDishPB.setVisibility(View.VISIBLE);
            }
            toast("网络错误");
        }
        if (getActivity() != null) {
            ((DishStockActivity) getActivity()).hideNoNetLL(result);
        }
        return result;
    }

    /**
     * 检查修改库存列表是否有某项未输入值
     * true：校验成功
     * false：校验失败，有项未输入
     */
    public boolean validatecheck() {
        // An empty or missing index gets a toast, a call to doFinish and a false result. Otherwise
        // the keys fillData assigns run 0 to n-1, so get(index) visits each dish, and a null entry
        // makes the check fail.
        boolean validateSuccess = false;
        if (mDishStockSArr == null || mDishStockSArr.size() == 0) {
            toast("当前没有菜品");
            doFinish();
            return validateSuccess;
        }
        for (int index = 0; index < mDishStockSArr.size(); index++) {
            if (mDishStockSArr.get(index) == null) {
                return validateSuccess;
            }
        }
        return !validateSuccess;
    }

    /**
     * 获取输入框的库存
     */
    private String getDishStockStr() {
        // Offline this returns null, so checkIsChange then reports a change whenever a baseline
        // exists.
        String stockListStr = null;
        if (!NetUtil.hasNetWork()) {
            return stockListStr;
        }
        StringBuilder stockClockSb = new StringBuilder();
        if (mDishStockSArr == null || mDishStockSArr.size() == 0) {
            toast("当前没有菜品");
            return stockListStr;
        }
        // SparseArray keeps its keys in ascending order, so the dishes come out in load order.
        // Dishes 12 with stock 5 and 15 with stock 0 give "12*5-15*0-", trailing dash included.
        for (int index = 0; index < mDishStockSArr.size(); index++) {
            int temp = mDishStockSArr.keyAt(index);
            DishDetails dishDetails = mDishStockSArr.get(temp);
            stockClockSb.append(mDishStockSArr.get(temp).getDish_id())
                    .append("*")
                    .append(dishDetails.getDish_stock())
                    .append("-");
        }
        // An empty builder maps to null, and any dish adds at least "id*stock-", so a non-empty
        // index always gives a string.
        stockListStr = stockClockSb.length() > 1 ? stockClockSb.toString() : null;
        return stockListStr;
    }

    public boolean checkIsChange() {
        // tempStockStr is the baseline taken when the list loads and again after each successful
        // save.
        if (tempStockStr != null) {
            // Compares the current serialization against the baseline: an edited stock value or a
            // different dish set makes the strings differ.
            String currentStockStr = getDishStockStr();
            return !tempStockStr.equals(currentStockStr);
        }
        return false;
    }

    public void hideSoftKeyboard() {
        UiUtil.hideSoftInput(getContext());
    }

    /**
     * 填充列表数据
     */
    private void fillData() {
        // Each call builds new rows, a new adapter and a new item provider, and the new provider
        // gets the stock type and this fragment as its delegate.
        items = new Items();
        adapter = new MultiTypeAdapter(items);
        mDishStockItemProvider = new DishStockItemProvider();
        adapter.register(DishDetails.class, mDishStockItemProvider);
        adapter.register(DishStockGroup.class, new DishStockGroupProvider());
        adapter.register(String.class, new FooterProvider());
        mDishStockItemProvider.setStockType(mStockType);
        mDishStockItemProvider.setDelegate(this);

        // The index is created only once and reused on later fills, where the same positions are
        // overwritten.
        if (mDishStockSArr == null) {
            mDishStockSArr = new SparseArray<>();
        }
        DishStockItem temp;
        DishDetails dishDetails;
        int index = 0;
        // For example, category A with two dishes and B with one give the rows [A, dish0, dish1,
        // B, dish2, footer], while the index holds keys 0, 1 and 2.
        int size = mDishStockList.size();
        for (int i = 0; i < size; i++) {
            temp = mDishStockList.get(i);
            items.add(new DishStockGroup(temp.getCategory_name()));
            int dishListSize = temp.size();
            for (int j = 0; j < dishListSize; j++) {
                dishDetails = temp.get(j);
                // Null dishes are skipped and do not use up a position, so the positions stay
                // contiguous.
                if (dishDetails != null) {
                    items.add(dishDetails);
                    // The position stored on the dish is what onStockChange later uses as its key
                    // in the index.
                    dishDetails.position = index;
                    mDishStockSArr.put(index, dishDetails);
                    index++;
                }
            }
        }

        Logger.e(TAG, mDishStockSArr.toString());
        if (items.size() > 0) {
            // The footer is a plain String row, drawn by the FooterProvider registered for
            // String.class.
            items.add("提示：库存管理仅展示上架的菜品");
        }
        // Throws if any row's class has no registered provider, so a new row type must be
        // registered above first.
        MultiTypeAsserts.assertAllRegistered(adapter, items);
        mDishesRV.setAdapter(adapter);
        MultiTypeAsserts.assertHasTheSameAdapter(mDishesRV, adapter);
    }

    /**
     * 库存回调
     * @param dishStockItem
     */
    @Override
    public void onStockChange(DishDetails dishStockItem) {
        if (mDishStockSArr != null) {
            // The map keeps a dish-only index, while items also holds group headers, so the row
            // in items is looked up by the dish itself.
            mDishStockSArr.put(dishStockItem.position, dishStockItem);
            int row = items.indexOf(dishStockItem);
            if (row >= 0) {
                items.set(row, dishStockItem);
            }
            // The whole list is rebound, not just the changed row.
            adapter.notifyDataSetChanged();
            Logger.e(TAG, mDishStockSArr.toString());
        }
    }

    /**
     * http获取库存列表
     *
     * @param dishtype
     */
    private void doTaskGetDishsStockList(int dishtype) {
        HashMap<String, String> urlParams = new HashMap<>();
        // stock_type is sent as a decimal string, for example "1" or "3".
        urlParams.put("stock_type", "" + dishtype);
        UiManager.hideProgressDialog(mMyProgressDialog);
        Logger.i(TAG, urlParams.toString());
        DishApi.getDishsStockList(urlParams, this);
    }

    /**
     * http设置库存
     */
    public void doTaskSetDishsStock() {
        String dishstock = getDishStockStr();
        // A null result, when offline or without dishes, means no save request is sent.
        if (dishstock == null || TextUtils.isEmpty(dishstock)) {
            return;
        }
        UiManager.hideProgressDialog(mMyProgressDialog);
        HashMap<String, String> urlParams = new HashMap<>();
        urlParams.put("dish_stock", dishstock);
        urlParams.put("stock_type", mStockType + "");
        DishApi.setDishesStock(urlParams, this);
    }

    @Override
    protected void onSuccess(int taskId, BaseMessage baseMessage) {
        switch (taskId) {
            case DishApi.task.dgetDishesStock:
                stopRefresh();
                UiManager.hideProgressDialog(mMyProgressDialog);
                mDishesRV.setVisibility(View.VISIBLE);
                mNoOrderTV.setVisibility(View.GONE);
                mLoadDishPB.setVisibility(View.GONE);
                String data = baseMessage.getResult();
                mDishStockList = JSONUtil.json2Object(data, DishStockList.class);
                // A null or empty parse leaves the list hidden behind the "no dishes" tip and
                // leaves tempStockStr unchanged.
                if (mDishStockList == null || mDishStockList.isEmpty()) {
                    onNoData(taskId);
                    return;
                }
                fillData();
                // The baseline is taken after fillData has filled the index, so edits are compared
                // against the loaded values.
                tempStockStr = getDishStockStr();
                break;
            case DishApi.task.dsetDishesStock:
                // Marks the dishes as updated in ManagerDishActivity's static OS_TYPE after a
                // successful save.
                ManagerDishActivity.OS_TYPE = ManagerDishActivity.OS_UPDATE_DISH;
                Logger.w(TAG, baseMessage.toString());
                UiManager.hideProgressDialog(mMyProgressDialog);
                if (mStockType == 1) {
                    toast("修改今日余量成功");
                } else {
                    toast("修改固定库存成功");
                }
                // The saved values become the new baseline, so checkIsChange no longer reports
                // them.
                tempStockStr = getDishStockStr();
                // After a successful save, any confirm dialog the host activity is showing is
                // closed.
                boolean isShow = ((DishStockActivity) getContext()).isConfirmDialogShow();
                if (isShow) {
                    ((DishStockActivity) getContext()).closeConfirmDialog();
                }
                break;
            default:
        }
    }

    @Override
    protected void onNoData(int taskId) {
        // Only the list task has an empty state here, and other task ids are ignored.
        if (taskId == DishApi.task.dgetDishesStock) {
            mDishesRV.setVisibility(View.GONE);
            mLoadDishPB.setVisibility(View.GONE);
            mNoOrderTV.setVisibility(View.VISIBLE);
            mNoOrderTV.setText("目前没有菜品");
            Logger.i(TAG, "当前菜品数为：========0========");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and page end for analytics use the same TAG, so the two calls pair up for
        // each fragment type.
        HJClickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        HJClickAgent.onPageEnd(TAG);
    }
}
