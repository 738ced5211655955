/*
 * List base fragment built on the lazy fragment. It binds a swipe-refresh layout and a ListView
 * from a fixed layout, and stops the refresh or load spinner when a request finishes. The list
 * type is read from the arguments in initData, which runs from onCreate before initView, and is
 * appended to TAG. Subclasses supply the empty-state adapter and start their requests from
 * onRefresh and onLoad. The HTTP overrides call super first and then stopRefresh.
 */
package com.valvivik.hjcfk.base;

import android.view.View;
import android.widget.ListView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.other.adapter.EmptyAdapter;
import com.valvivik.hjcfk.other.adapter.LoadingAdapter;
import com.valvivik.hjcfk.util.Logger;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.view.layout.DiySwipeRefreshLayout;

/**
 * BaseListFragment
 */
public abstract class BaseListFragment extends BaseLazyFragment implements DiySwipeRefreshLayout.OnRefreshListener,
        DiySwipeRefreshLayout.OnLoadListener {

    // 根SwipeRefreshLayout
    protected DiySwipeRefreshLayout mRootSRL;
    // 根ListView
    protected ListView mRootListLV;
    // 列表类型
    protected int mListType;
    // 列表为空时的Adapter
    protected EmptyAdapter mEmptyAdapter;
    // 刷新时的Adapter
    protected LoadingAdapter mLoadingAdapter;
    /**
     * Argument key read in initData; getInt gives 0 when the key is absent.
     */
    protected static final String EXTRA_LIST_TYPE = "listType";

    @Override
    protected void initView(View view) {
        Logger.e(TAG, "initView()");
        mRootSRL = findView(view, R.id.srl_root);
        mRootListLV = findView(view, R.id.lv_list);
        // Pull-to-refresh starts from the top only, while the load listener is still registered
        // below.
        mRootSRL.setMode(DiySwipeRefreshLayout.Mode.PULL_FROM_START);
        mRootSRL.setLoadNoFull(false);
        mRootSRL.setOnRefreshListener(this);
        mRootSRL.setOnLoadListener(this);
        mRootSRL.setColor(R.color.baseRed, R.color.white, R.color.baseRed, R.color.white);
        mLoadingAdapter = initLoadingAdapter();
        // Both adapters are created once the view exists; before that setEmptyHeight skips them
        // through its null checks.
        mEmptyAdapter = initEmptyAdapter();
    }

    protected LoadingAdapter initLoadingAdapter() {
        return new LoadingAdapter(getContext());
    }

    @Override
    protected void initData() {
        Logger.e(TAG, "initData()");
        if (null != getArguments()) {
            mListType = getArguments().getInt(EXTRA_LIST_TYPE);
            // Runs only when arguments exist. Example: a TAG of ListFragment with list type 3
            // becomes ListFragment3.
            TAG = TAG + mListType;
        }
    }

    @Override
    protected void initViewData() {
        Logger.e(TAG, "initViewData()");
    }

    @Override
    public int getLayoutId() {
        Logger.e(TAG, "getLayoutId()");
        return R.layout.fragment_base_list;
    }

    /**
     * 停止刷新
     */
    protected void stopRefresh() {
        // Only one spinner is stopped per call, and refreshing takes precedence when both are
        // active.
        if (null != mRootSRL && mRootSRL.isRefreshing()) {
            mRootSRL.setRefreshing(false);
        } else if (null != mRootSRL && mRootSRL.isLoading()) {
            mRootSRL.setLoading(false);
        }
    }

    /**
     * 滚动到顶部
     */
    public void scrollTop() {
        if (null != mRootListLV) {
            mRootListLV.smoothScrollToPosition(0);
        }
    }

    /**
     * 设置EmptyHeight
     *
     * @param height int
     */
    protected void setEmptyHeight(int height) {
        if (null != mEmptyAdapter) {
            mEmptyAdapter.setHeight(height);
        }
        if (null != mLoadingAdapter) {
            mLoadingAdapter.setHeight(height);
        }
    }

    /**
     * 空页面高度减去某个值
     *
     * @param height int
     */
    protected void minusEmptyHeight(int height) {
        // Example: with C.screenHeight at 1920 and a height of 300, both adapters get 1620.
        int t_height = C.screenHeight - height;
        setEmptyHeight(t_height);
    }

    /**
     * 初始化空Adapter
     *
     * @return EmptyAdapter
     */
    protected abstract EmptyAdapter initEmptyAdapter();

    @Override
    public void onRefresh() {
        // Without a network the spinner is stopped at once; with one, starting the request is left
        // to subclasses.
        if (false == NetUtil.hasNetWork()) {
            stopRefresh();
        }
    }

    @Override
    public void onLoad() {

    }

    @Override
    public void onResponse(int taskId, BaseMessage baseMessage) {
        // stopRefresh runs even when super returned early for a finishing or hidden fragment. A
        // second call through onServerError does nothing, because stopRefresh checks the state
        // first.
        super.onResponse(taskId, baseMessage);
        stopRefresh();
    }

    @Override
    public void onError(int taskId, Exception error) {
        super.onError(taskId, error);
        stopRefresh();
    }

    @Override
    protected void onServerError(int taskId) {
        super.onServerError(taskId);
        stopRefresh();
    }

    @Override
    protected void onFirstVisible() {
        Logger.e(TAG, "onFirstVisible()");
    }

    @Override
    public void onFPause() {
        Logger.e(TAG, "onFPause()");
    }

    @Override
    public void onFResume() {
        Logger.e(TAG, "onFResume()");
    }

    @Override
    protected void destroyView() {
        Logger.e(TAG, "destroyView()");
    }

}
