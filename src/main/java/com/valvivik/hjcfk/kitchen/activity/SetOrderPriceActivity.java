/*
 * Lets the user pick the kitchen's minimum order price from a list supplied by the server, and
 * saves it. The current price comes in through the launching intent and is marked as checked once
 * the list loads. The list response can also carry an explanation, which is shown in a footer.
 * Tapping an item sends that price to the server. When the set request succeeds, the chosen price
 * is returned with result code 1009 and the screen closes.
 */
package com.valvivik.hjcfk.kitchen.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.kitchen.adapter.SetOrderPriceAdapter;
import com.valvivik.hjcfk.kitchen.api.KitchenApi;
import com.valvivik.hjcfk.kitchen.model.OrderPriceList;
import com.valvivik.hjcfk.kitchen.view.SetOrderPriceFooterView;
import com.valvivik.hjcfk.model.vo.SetOrderPriceVO;
import com.valvivik.hjcfk.other.adapter.EmptyAdapter;
import com.valvivik.hjcfk.util.JSONUtil;
import com.valvivik.hjcfk.util.NavigateManager;
import com.valvivik.hjcfk.view.MyNoNetTip;
import com.valvivik.hjcfk.view.MyTitleLayout;

import java.util.HashMap;

/**
 * 设置起订价
 */

public class SetOrderPriceActivity extends BaseActivity {
    private ListView mListLV;
    private SetOrderPriceAdapter mAdapter;
    private EmptyAdapter mEmptyAdapter;
    private SetOrderPriceFooterView mFooterView;

    /**
     * Parsed list response; it is null before the first load and when parsing fails.
     */
    private OrderPriceList mDataList;
    /**
     * Item last tapped. onOrderPriceChoice reads it to build the result, so it must have been set
     * by a tap before the set request succeeds.
     */
    private OrderPriceList.OrderPriceItem mOrderPriceItem;
    //选中的起订价信息
    private String mPrice;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setorderprice);

        obtainIntentData();
        initView();
        initListener();

        // The list is requested at creation only when checkNetWork passes.
        if (checkNetWork()) {
            doTaskGetOrderPriceList();
        }
    }

    @Override
    protected void onSuccess(int taskId, BaseMessage result) {
        super.onSuccess(taskId, result);

        if (taskId == KitchenApi.task.kgetOrderPriceList) {
            String json = result.getResult();
            mDataList = JSONUtil.json2Object(json, OrderPriceList.class);

            if (mDataList == null) {
                onNoData(taskId);
            } else {
                if (mDataList.explain != null) {
                    // Title and content are joined with a newline into one footer tip.
                    mFooterView.fillTip(mDataList.explain.title + "\n" + mDataList.explain.content);
                }

                // The footer is added only once, even when the list is loaded again.
                if (mListLV.getFooterViewsCount() == 0) {
                    mListLV.addFooterView(mFooterView);
                }

                mAdapter = new SetOrderPriceAdapter(getContext(), mDataList);
                mListLV.setAdapter(mAdapter);
                // The price from the intent is passed to the adapter after the adapter is
                // attached, so that price is shown as checked.
                mAdapter.setCheckedPrice(mPrice);
            }
        } else if (taskId == KitchenApi.task.ksetOrderPrice) {
            toast(result.getMsg());
            //进行厨房起订价设置
            onOrderPriceChoice();
        }
    }

    @Override
    protected void onNoData(int taskId) {
        // Only an empty price list is handled here, by swapping in the empty adapter.
        if (taskId == KitchenApi.task.kgetOrderPriceList) {
            showEmptyView();
        }
    }

    /**
     * 获取传递过来的数据
     */
    private void obtainIntentData() {
        SetOrderPriceVO intentData = (SetOrderPriceVO) NavigateManager.getParcelableExtra(this);
        if (intentData != null) {
            mPrice = intentData.orderPrice;
        }
    }

    /**
     * 初始化View
     */
    private void initView() {
        //mytitle部分
        mMyTitleLayout = (MyTitleLayout) findViewById(R.id.ll_mytitle);
        //没有网络提示
        mMyNoNetLL = (MyNoNetTip) findViewById(R.id.ll_nonettip);
        mListLV = (ListView) findViewById(R.id.lv_list);

        //添加footerView
        mFooterView = new SetOrderPriceFooterView(this);

        mEmptyAdapter = new EmptyAdapter(getContext());

        mMyTitleLayout.setTitle("起订价");
        mMyTitleLayout.setEditBtnVisible(false);
    }

    /**
     * 初始化Listener事件
     */
    private void initListener() {
        mListLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped item is marked checked and the adapter is given the updated data
                // before the request is sent.
                OrderPriceList.OrderPriceItem selectItem = mDataList.get(position);

                if(selectItem != null){
                    mOrderPriceItem = selectItem;

                    selectItem.isChecked = true;
                    mDataList.set(position, selectItem);
                    mAdapter.setData(mDataList);

                    if(checkNetWork()){
                        //进行起订价的设置
                        doTaskSetOrderPrice(selectItem.getPrice());
                    }else{
                        toast("网络错误");
                    }
                }
            }
        });
    }

    /**
     * 厨房起订价选择-完成
     */
    private void onOrderPriceChoice() {
        Intent intent = new Intent(getContext(), ManagerKitchenActivity.class);

        Bundle bundle = new Bundle();
        // The price goes back under key CHOOSE_ORDER_PRICE with result code 1009. The intent names
        // ManagerKitchenActivity but is only passed to setResult here.
        bundle.putString("CHOOSE_ORDER_PRICE", mOrderPriceItem.getPrice());
        intent.putExtras(bundle);

        setResult(1009, intent);

        doFinish();
    }

    /**
     * 起订价设置
     */
    private void doTaskSetOrderPrice(String price) {
        // Hides any current progress dialog first, then shows a new one for the set request.
        hideProgressDialog();
        showProgressDialog(false);

        HashMap<String, String> param = new HashMap<>(1);
        param.put("price", price);

        KitchenApi.setOrderPrice(param, this);
    }

    /**
     * 获取起订价设置list
     */
    private void doTaskGetOrderPriceList() {
        showProgressDialog(false);

        // The response arrives in onSuccess under task kgetOrderPriceList.
        KitchenApi.getOrderPriceList(this);
    }

    /**
     * 显示空的列表
     */
    private void showEmptyView() {
        // Swapping in EmptyAdapter replaces the price list with the empty view.
        mListLV.setAdapter(mEmptyAdapter);
    }
}
