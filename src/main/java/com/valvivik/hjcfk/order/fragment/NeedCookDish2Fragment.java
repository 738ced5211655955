/*
 * Fetches the second dish list for today or tomorrow through OrderApi.getNeedCookDishes2. It shows
 * the whole parsed NeedCookDish model through a NeedCookDishAdapter2, or an empty view when there
 * is nothing to show. The request is posted when the view is created if the network is up. It is
 * posted again from onFResume or updateDayType only while isLoaded is false. Both onSuccess and
 * onNoData set isLoaded, and an empty or unparsable result is routed into onNoData.
 */
package com.valvivik.hjcfk.order.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseFragment;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.order.activity.NeedCookDishActivity;
import com.valvivik.hjcfk.order.adapter.NeedCookDishAdapter2;
import com.valvivik.hjcfk.order.api.OrderApi;
import com.valvivik.hjcfk.order.model.NeedCookDish;
import com.valvivik.hjcfk.util.JSONUtil;
import com.valvivik.hjcfk.util.NetUtil;

import java.util.HashMap;

/*要做的菜fragment*/
public class NeedCookDish2Fragment extends BaseFragment {
    //要做的菜信息
    private NeedCookDish mNeedCookDish;

    private ListView mNeedCookDishLV;//要做的菜list
    private NeedCookDishAdapter2 mAdapter;//adapter
    protected static final String EXTRA_DAY_TYPE = "dayType";//时间类型1-今天、2-明天
    /**
     * Stays 0 until initData runs. Any value other than 1 sends time_type "2".
     */
    private int mDayType;//时间类型1-今天、2-明天

    public boolean isLoaded = false;//是否加载过

    private LinearLayout mEmptyViewLL;//空图布
    private ImageView mEmptyMaskIV;//空背景
    private TextView mEmptyTipTV;//空提示内容

    public static NeedCookDish2Fragment newInstance(int dayType) {
        NeedCookDish2Fragment fragment = new NeedCookDish2Fragment();
        Bundle args = new Bundle();
        // 是今天还是明天
        // 1-今天，2-明天
        args.putInt(EXTRA_DAY_TYPE, dayType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_needcookdish, container, false);
        initView(rootView);
        initData();
        return rootView;
    }

    private void initData() {
        if (getArguments() != null) {
            mDayType = getArguments().getInt(EXTRA_DAY_TYPE);
        }
    }

    private void initView(View rootView) {
        mNeedCookDishLV = (ListView) rootView.findViewById(R.id.lv_needcookdish);

        // 空白界面
        mEmptyViewLL = (LinearLayout) rootView.findViewById(R.id.ll_empty);
        mEmptyMaskIV = (ImageView) mEmptyViewLL.findViewById(R.id.iv_mask);
        mEmptyTipTV = (TextView) mEmptyViewLL.findViewById(R.id.tv_emptylv_tip);
        mEmptyMaskIV.setImageResource(R.drawable.ic_empty_needcookdishlist);
        mEmptyTipTV.setText("暂无已做好的菜");

        if (NetUtil.hasNetWork()) {
            // Posting delays the request until after initData has set mDayType from the arguments.
            mNeedCookDishLV.post(new Runnable() {
                @Override
                public void run() {
                    doTaskGetNeedCookDishes2();
                }
            });
        }
    }

    /*网络恢复刷新处理*/
    @Override
    public void onFResume() {
        // Reports the network state to the host activity, then requests data only if nothing has
        // loaded yet.
        isNetWorkOK(NetUtil.hasNetWork());
        if (NetUtil.hasNetWork()) {
            if (!isLoaded) {
                mNeedCookDishLV.post(new Runnable() {
                    @Override
                    public void run() {
                        doTaskGetNeedCookDishes2();
                    }
                });
            }
        }
    }

    @Override
    protected void isNetWorkOK(boolean hasNetWork) {
        // The host must be a NeedCookDishActivity, or this cast throws ClassCastException.
        if (getActivity() != null) {
            ((NeedCookDishActivity) getActivity()).isNetWorkOK(hasNetWork);
        }
    }

    public void updateDayType(int dayIndex) {
        // If a response was already handled, isLoaded is true and no new request follows.
        mDayType = dayIndex;
        onFResume();
    }

    /*获取已做好的菜*/
    private void doTaskGetNeedCookDishes2() {
        HashMap<String, String> paramMap = new HashMap<>(1);
        if (mDayType == 1) {
            paramMap.put("time_type", "1");
        } else {
            paramMap.put("time_type", "2");
        }
        showProgressDialog(false);
        OrderApi.getNeedCookDishes2(paramMap, this);
    }

    /*已做好的菜请求成功后*/
    @Override
    protected void onSuccess(int requestId, BaseMessage baseMessage) {
        switch (requestId) {
            // 已做好的菜
            case OrderApi.task.ogetNeedCookDishes2:
                isLoaded = true;
                String needcookdish = baseMessage.getResult();
                mNeedCookDish = JSONUtil.json2Object(needcookdish, NeedCookDish.class);
                // A null parse, a null list or a size of 0 all take the onNoData path.
                if (mNeedCookDish != null && mNeedCookDish.getList() != null && mNeedCookDish.size() != 0) {
                    hideEmptyView(true);
                    // Each response builds a new adapter and sets it on the list, replacing any
                    // previous one.
                    mAdapter = new NeedCookDishAdapter2(getContext(), mNeedCookDish, mDayType == 1);
                    mAdapter.setIsToday(mDayType == 1);
                    mNeedCookDishLV.setAdapter(mAdapter);
                } else {
                    onNoData(requestId);
                }
                break;

            default:
                break;
        }
    }

    private void hideEmptyView(boolean flag) {
        // true shows the list and hides the empty view, and false does the reverse.
        mEmptyViewLL.setVisibility(flag ? View.GONE : View.VISIBLE);
        mNeedCookDishLV.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onNoData(int requestId) {
        switch (requestId) {
            case OrderApi.task.ogetNeedCookDishes2:
                // Marks the fragment as loaded even with no data, so onFResume does not retry.
                isLoaded = true;
                hideEmptyView(false);
                break;

            default:
                break;
        }
    }
}
