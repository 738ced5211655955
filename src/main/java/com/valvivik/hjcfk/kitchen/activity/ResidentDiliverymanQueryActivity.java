/*
 * Lets the user look up a delivery person by the code typed in the search box and add that person
 * as a resident deliveryman. queryByCode checks the network and requires a non-empty trimmed code,
 * then searches through KitchenApi. onSuccess shows the single returned entry in the list, or
 * shows the two no-data tips when the search finds nothing. Tapping add on a row sends name, phone
 * and company. On success, the last searched code is searched again and the list is redrawn from
 * that response.
 */
package com.valvivik.hjcfk.kitchen.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.kitchen.adapter.DiliverymanQueryAdapter;
import com.valvivik.hjcfk.kitchen.api.KitchenApi;
import com.valvivik.hjcfk.kitchen.model.ResidentDiliverymanInfo;
import com.valvivik.hjcfk.util.JSONUtil;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.util.UiManager;
import com.valvivik.hjcfk.util.statistics.HJClickAgent;
import com.valvivik.hjcfk.view.MyNoNetTip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 配送员查询
 */
public class ResidentDiliverymanQueryActivity extends BaseActivity implements DiliverymanQueryAdapter.DiliverymanQueryAdapterDelegate {

    private ImageView mBackIV;
    private EditText mQueryET;
    private TextView mQueryTV;
    private TextView mNoDataTip1TV;
    private TextView mNoDataTip2TV;
    private ListView mDiliverymenLV;

    private List<ResidentDiliverymanInfo> mDataList;
    private DiliverymanQueryAdapter mAdapter;

    /**
     * Last code entered in queryByCode. onSuccess reuses it after an add to run the same search
     * again.
     */
    private String mResidentDiliverymanCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_residentdiliveryman_query);

        initView();
        initListener();

        //检测网络是否OK
        isNetWorkOK(NetUtil.hasNetWork());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                doFinish();
                break;
            case R.id.tv_right:
                queryByCode();
                break;
            default:
                break;
        }
    }

    /**
     * Called by the adapter when add is tapped on a row. The network is checked before the request
     * so the no-network tip can be shown instead.
     */
    @Override
    public void onAddResidentClick(int position, ResidentDiliverymanInfo residentDiliverymanInfo) {
        //先检测网络
        if (!NetUtil.hasNetWork()) {
            toast("网络错误");
            isNetWorkOK(false);
            return;
        } else {
            isNetWorkOK(true);

            HJClickAgent.onEvent(getContext(), "instore_forme");

            doTaskAddResiDilivery(residentDiliverymanInfo);
        }
    }

    @Override
    protected void isNetWorkOK(boolean netWorkOK) {
        if (netWorkOK) {
            mMyNoNetLL.setVisibility(View.GONE);
        } else {
            // Without network, any open progress dialog is dismissed so the no-network tip is not
            // covered.
            UiManager.hideProgressDialog(mMyProgressDialog);
            mMyNoNetLL.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        mBackIV = (ImageView) findViewById(R.id.iv_back);
        mQueryET = (EditText) findViewById(R.id.et_query);
        mQueryTV = (TextView) findViewById(R.id.tv_right);
        mMyNoNetLL = (MyNoNetTip) findViewById(R.id.ll_nonettip);

        //没有数据时tip
        mNoDataTip1TV = (TextView) findViewById(R.id.tv_nodata_tip1);
        mNoDataTip2TV = (TextView) findViewById(R.id.tv_nodata_tip2);

        mDiliverymenLV = (ListView) findViewById(R.id.lv_diliverymen);
    }

    private void initListener() {
        mBackIV.setOnClickListener(this);
        mQueryTV.setOnClickListener(this);
    }

    private void queryByCode() {
        //先检测网络
        if (!NetUtil.hasNetWork()) {
            toast("网络错误");
            isNetWorkOK(false);
            return;
        } else {
            isNetWorkOK(true);

            HJClickAgent.onEvent(getContext(), "search_instore_distrier");

            //根据输入的配送员编号查询
            mResidentDiliverymanCode = mQueryET.getText().toString().trim();
            // An empty or whitespace-only entry sends no request, though the tracking event above
            // is still recorded.
            if (!TextUtils.isEmpty(mResidentDiliverymanCode)) {
                doTaskSearchResiDiliveryman(mResidentDiliverymanCode);
            }
        }
    }

    /**
     * 填充查询到的配送员信息
     */
    private void fillDiliverymen(int taskId, BaseMessage result) {
        UiManager.hideProgressDialog(mMyProgressDialog);

        String json = result.getResult();
        // The search result is parsed as a single object, not a list.
        ResidentDiliverymanInfo residDilivery = JSONUtil.json2Object(json, ResidentDiliverymanInfo.class);

        if (residDilivery == null) {
            onNoData(taskId);
            return;
        }

        mDiliverymenLV.setVisibility(View.VISIBLE);
        mNoDataTip1TV.setVisibility(View.GONE);
        mNoDataTip2TV.setVisibility(View.GONE);

        //检测内存中是否已有此变量
        if (mDataList != null) {
            // Any previous result is dropped, so the list holds only the latest match.
            mDataList.clear();
            mDataList = null;
        }

        //填充数据到适配器中
        mDataList = new ArrayList<>(1);
        mDataList.add(residDilivery);

        // A new adapter is set on each search, with this activity as delegate for add taps.
        mAdapter = new DiliverymanQueryAdapter(this, mDataList);
        mAdapter.setDelegate(this);
        mDiliverymenLV.setAdapter(mAdapter);

    }

    /**
     * 根据编号查询配送员
     *
     * @param code
     */
    private void doTaskSearchResiDiliveryman(String code) {
        showProgressDialog(false);

        HashMap<String, String> paramList = new HashMap<String, String>();

        paramList.put("deliver_code", code);

        KitchenApi.searchResiDilivery(paramList, this);
    }

    /**
     * 添加驻店配送员
     *
     * @param residDilivery
     */
    private void doTaskAddResiDilivery(ResidentDiliverymanInfo residDilivery) {
        showProgressDialog(false);

        HashMap<String, String> paramList = new HashMap<String, String>();

        // The add request sends name, phone and company, taken as they are from the search result.
        paramList.put("deliver_name", residDilivery.getDeliver_name());
        paramList.put("deliver_phone", residDilivery.getDeliver_phone());
        paramList.put("deliver_company", residDilivery.getDeliver_company());

        KitchenApi.addResiDilivery(paramList, this);
    }

    @Override
    protected void onSuccess(int taskId, BaseMessage result) {
        switch (taskId) {
            case KitchenApi.task.ksearchResiDilivery://完成搜索配送员
                fillDiliverymen(taskId, result);
                break;
            case KitchenApi.task.kaddResiDilivery://完成添加驻店配送员
                // After a successful add, the stored code is searched again, so the list is
                // redrawn from a new search response.
                hideProgressDialog();
                toast(result.getMsg());

                //完成操作后查询刚添加的用户
                doTaskSearchResiDiliveryman(mResidentDiliverymanCode);
                break;
        }
    }

    @Override
    protected void onNoData(int taskId) {
        super.onNoData(taskId);

        switch (taskId) {
            case KitchenApi.task.ksearchResiDilivery:
                // An empty search result hides the list and shows both no-data tips.
                mDiliverymenLV.setVisibility(View.GONE);
                mNoDataTip1TV.setVisibility(View.VISIBLE);
                mNoDataTip2TV.setVisibility(View.VISIBLE);
                break;
        }
    }
}
