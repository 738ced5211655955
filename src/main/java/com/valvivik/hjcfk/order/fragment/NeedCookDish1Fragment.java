/*
 * Fetches the to-do dish list for today or tomorrow and shows it as one ListView: a morning
 * header, the morning dishes, an afternoon header, then the afternoon dishes. When the view is
 * created, the fragment builds an adapter around a shared row list and three position-keyed
 * SparseArrays. If the network is up, it posts a request. onSuccess refills the row list and the
 * arrays, then pushes them to the adapter. onNoData, or a result that fails to parse, swaps the
 * list for an empty view. onFResume and updateDayType send the request again only while isLoaded
 * is false.
 */
package com.valvivik.hjcfk.order.fragment;

import android.os.Bundle;
import android.util.SparseArray;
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
import com.valvivik.hjcfk.order.adapter.NeedCookDishAdapter;
import com.valvivik.hjcfk.order.api.OrderApi;
import com.valvivik.hjcfk.order.model.NeedCookDish;
import com.valvivik.hjcfk.other.model.ListItem;
import com.valvivik.hjcfk.util.JSONUtil;
import com.valvivik.hjcfk.util.Logger;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.util.UiManager;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 要做的菜Fragment
 * 1.上、下午的分类显示
 * 2.菜数量、名、单号的获取&显示
 */
public class NeedCookDish1Fragment extends BaseFragment {

    private NeedCookDish mNeedCookDish;//要做的菜信息

    private ListView mNeedCookDishLV;//要做的菜list

    //数据
    private NeedCookDishAdapter mNeedCookDishAdapter;//要做的菜list的adapter
    /**
     * Each ListItem's first argument selects the adapter layout registered by addType. Type 0 is a
     * time header and type 1 is a dish row.
     */
    private ArrayList<ListItem> mNeedCookDishesList;//数据源


    protected static final String EXTRA_DAY_TYPE = "dayType";//时间类型1-今天、2-明天
    /**
     * A value of 1 sends time_type "1" and marks the adapter as today. Any other value sends "2".
     */
    private int mDayType = 1;//时间类型1-今天、2-明天

    /**
     * Set on a successful or empty response. Nothing in this class resets it, so later resumes do
     * not fetch again.
     */
    public boolean isLoaded = false;//是否加载过

    private LinearLayout mEmptyViewLL;//空图布
    private ImageView mEmptyMaskIV;//空背景
    private TextView mEmptyTipTV;//空提示内容


    /**
     * The day type travels in the arguments Bundle and is read back by initData during
     * onCreateView.
     */
    public static NeedCookDish1Fragment newInstance(int dayType) {
        NeedCookDish1Fragment fragment = new NeedCookDish1Fragment();
        Bundle args = new Bundle();
        //是今天还是明天1-今天，2-明天
        args.putInt(EXTRA_DAY_TYPE, dayType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_needcookdish, container, false);
        // initView runs before initData, so the adapter is built while mDayType still holds its
        // initial 1. onSuccess later sets the adapter's today flag from the real value.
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

        //空白界面
        mEmptyViewLL = (LinearLayout) rootView.findViewById(R.id.ll_empty);
        mEmptyMaskIV = (ImageView) mEmptyViewLL.findViewById(R.id.iv_mask);
        mEmptyTipTV = (TextView) mEmptyViewLL.findViewById(R.id.tv_emptylv_tip);
        mEmptyMaskIV.setImageResource(R.drawable.ic_empty_needcookdishlist);
        mEmptyTipTV.setText("暂无要做的菜");

        // The same three SparseArray instances are handed to the adapter and then filled in place
        // by onSuccess. Each key is a row position in mNeedCookDishesList.
        mDishIDs = new SparseArray<>();
        mDishNames = new SparseArray<>();
        mOrderNos = new SparseArray<>();
        mNeedCookDishesList = new ArrayList<>();
        //adapter
        mNeedCookDishAdapter = new NeedCookDishAdapter(
                this.getContext(), mNeedCookDishesList, (mDayType == 1), amsize);
        // The registration order gives these layouts the type indices 0, 1 and 2 that ListItem
        // types refer to.
        mNeedCookDishAdapter.addType(R.layout.item_needcookdish_time);//0
        mNeedCookDishAdapter.addType(R.layout.item_needcookdish1);//1
        mNeedCookDishAdapter.addType(R.layout.item_needcookdish2);//2
        mNeedCookDishAdapter.setData(mDishIDs, mDishNames, mOrderNos);
        mNeedCookDishLV.setAdapter(mNeedCookDishAdapter);

        // Posting defers the request until after onCreateView has returned, so initData has
        // already read the day type from the arguments.
        if (NetUtil.hasNetWork()) {
            mNeedCookDishLV.post(new Runnable() {
                @Override
                public void run() {
                    doTaskGetNeedCookDishes1();
                }
            });
        }
    }

    //上午下午的时间段类型
    //layout = 0
    private HashMap<Integer, Object> getTimeType(String timetype) {
        HashMap<Integer, Object> tmpmap = new HashMap<>();
        // The map key is the view ID inside the row layout, and the value is the text to bind
        // there.
        tmpmap.put(R.id.tv_timetype, timetype);//(item_needcookdish_time)
        return tmpmap;
    }

    //菜类型
    //layout = 1
    private HashMap<Integer, Object> getDishes(String dishname, String dishnum) {
        HashMap<Integer, Object> tmpmap = new HashMap<>();
        tmpmap.put(R.id.tv_dishname, dishname);
        tmpmap.put(R.id.tv_dishnum, dishnum);
        return tmpmap;
    }

    /*网络恢复刷新处理*/
    @Override
    public void onFResume() {
        if (mNeedCookDishLV != null) {
            // Reports the current network state to the host activity before deciding whether to
            // fetch.
            isNetWorkOK(NetUtil.hasNetWork());

            if (NetUtil.hasNetWork()) {
                if (!isLoaded) {
                    mNeedCookDishLV.post(new Runnable() {
                        @Override
                        public void run() {
                            doTaskGetNeedCookDishes1();
                        }
                    });
                }
            }
        }
    }

    /*网络处理*/
    @Override
    protected void isNetWorkOK(boolean hasNetWork) {
        // The host must be a NeedCookDishActivity, or this cast throws ClassCastException.
        if (getActivity() != null) {
            ((NeedCookDishActivity) getActivity()).isNetWorkOK(hasNetWork);
        }
    }

    public void updateDayType(int dayIndex) {
        // Only changes what the next request sends. If isLoaded is already true, onFResume does
        // not fetch again.
        mDayType = dayIndex;
        onFResume();
    }

    //要做的菜item位置
    public SparseArray<String> mDishIDs;
    public SparseArray<String> mDishNames;
    public SparseArray<String> mOrderNos;
    /**
     * Position of the last morning dish row, which is 0 until the first successful load. With no
     * morning dishes it equals the morning header's position, 0.
     */
    public int amsize;

    /*获取要做的菜*/
    private void doTaskGetNeedCookDishes1() {
        HashMap<String, String> paramMap = new HashMap<>(1);
        if (mDayType == 1) {
            paramMap.put("time_type", "1");
        } else {
            paramMap.put("time_type", "2");
        }
        showProgressDialog(false);
        OrderApi.getNeedCookDishes(paramMap, this);
    }

    /*要做的菜请求成功后*/
    @Override
    protected void onSuccess(int requestId, BaseMessage baseMessage) {
        switch (requestId) {
            //要做的菜
            case OrderApi.task.ogetNeedCookDishes:
                isLoaded = true;
                hideProgressDialog();
                String needcookdish = baseMessage.getResult();
                // Running row index, so every SparseArray key matches the index of the ListItem
                // added alongside it.
                int[] position = {0};
                mNeedCookDishLV.setVisibility(View.VISIBLE);
                mEmptyViewLL.setVisibility(View.GONE);

                //清空
                mNeedCookDishesList.clear();
                // A null parse keeps the cleared list, notifies the adapter and switches to the
                // empty view.
                mNeedCookDish = JSONUtil.json2Object(needcookdish, NeedCookDish.class);
                if (mNeedCookDish != null) {
                    //上午菜list--------------------------------
                    mDishIDs.put(position[0], "-1");
                    mDishNames.put(position[0], "-1");
                    mOrderNos.put(position[0], "-1");
                    mNeedCookDishesList.add(new ListItem(0, getTimeType("上午")));
                    for (NeedCookDish.NeedCookDishBean orderdish : mNeedCookDish.getAm()) {
                        position[0]++;
                        mDishIDs.put(position[0], orderdish.getDish_id());
                        mDishNames.put(position[0], orderdish.getName());
                        mOrderNos.put(position[0], orderdish.getOrder_no());
                        mNeedCookDishesList.add(new ListItem(1, getDishes(orderdish.getName(), orderdish.getCount() + "份")));
                    }
                    // Example: 2 morning dishes and 1 afternoon dish give rows 0 (header), 1 and 2
                    // (morning), 3 (header) and 4 (afternoon). amsize becomes 2.
                    amsize = position[0];
                    //下午菜list--------------------------------
                    position[0]++;
                    mDishIDs.put(position[0], "-1");
                    mDishNames.put(position[0], "-1");
                    mOrderNos.put(position[0], "-1");
                    mNeedCookDishesList.add(new ListItem(0, getTimeType("下午")));
                    for (NeedCookDish.NeedCookDishBean orderdish : mNeedCookDish.getPm()) {
                        position[0]++;
                        mDishIDs.put(position[0], orderdish.getDish_id());
                        mDishNames.put(position[0], orderdish.getName());
                        mOrderNos.put(position[0], orderdish.getOrder_no());
                        mNeedCookDishesList.add(new ListItem(1, getDishes(orderdish.getName(), orderdish.getCount() + "份")));
                    }

                    //adapter
                    mNeedCookDishAdapter.setAmsize(amsize);
                    mNeedCookDishAdapter.setData(mDishIDs, mDishNames, mOrderNos);
                    mNeedCookDishAdapter.setIsToday(mDayType == 1);

                    mNeedCookDishAdapter.notifyDataSetChanged();
                    Logger.i(TAG, mNeedCookDish.toString());
                } else {
                    mNeedCookDishAdapter.notifyDataSetChanged();
                    mEmptyViewLL.setVisibility(View.VISIBLE);
                    mNeedCookDishLV.setVisibility(View.GONE);
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onNoData(int requestId) {
        switch (requestId) {
            case OrderApi.task.ogetNeedCookDishes:
                isLoaded = true;
                // Hides the dialog opened by showProgressDialog and shows the empty view instead
                // of the list.
                UiManager.hideProgressDialog(mMyProgressDialog);
                mEmptyViewLL.setVisibility(View.VISIBLE);
                mNeedCookDishLV.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }
}
