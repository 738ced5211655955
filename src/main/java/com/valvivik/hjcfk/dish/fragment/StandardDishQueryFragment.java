/*
 * Searches the standard dish library by name and lets the user pick a result to add as a specialty
 * dish. Tapping the query text trims the input, rejects empty text and sends a search request.
 * onSuccess fills the list through FastAddDishAdapter, and an empty or unparsable result goes to
 * onNoData, which swaps the list for the no-data tip. Picking a dish opens AddSpecialtyActivity
 * with the dish and the stored category, then finishes the host activity. The query field is
 * cleared whenever the fragment pauses.
 */
package com.valvivik.hjcfk.dish.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseFragment;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.dish.activity.AddSpecialtyActivity;
import com.valvivik.hjcfk.dish.activity.StandardDishLibraryActivity;
import com.valvivik.hjcfk.dish.api.DishApi;
import com.valvivik.hjcfk.dish.model.DishDetails;
import com.valvivik.hjcfk.dish.model.StandardDishList;
import com.valvivik.hjcfk.model.vo.CategoryVO;
import com.valvivik.hjcfk.operation.adapter.FastAddDishAdapter;
import com.valvivik.hjcfk.util.JSONUtil;
import com.valvivik.hjcfk.util.NetUtil;

import java.util.HashMap;
import java.util.List;

public class StandardDishQueryFragment extends BaseFragment implements FastAddDishAdapter.OnFastAddDishClickDelegate {

    // ----------------------------View-----------------------------------
    private TextView mQueryTV;
    private EditText mQueryET;
    private ListView mDishesLV;
    private LinearLayout mNoDataTipLL;

    // ----------------------------Adapter-----------------------------
    private FastAddDishAdapter mQueriedDishAdapter;


    // ----------------------------Data------------------------------
    private List<DishDetails> mQueriedDishList;
    /**
     * Optional category forwarded to AddSpecialtyActivity when a dish is chosen.
     */
    private CategoryVO mCategoryVO;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_standarddishquery, container, false);
        initView(root);
        initListener();
        checkNetwork();

        return root;
    }

    private void initView(View view) {
        mQueryTV = view.findViewById(R.id.tv_query);
        mQueryET = view.findViewById(R.id.et_query);
        mDishesLV = view.findViewById(R.id.lv_dishes);
        mNoDataTipLL = view.findViewById(R.id.ll_nodatatip);
    }

    private void initListener() {
        mQueryTV.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_query:
                queryDish();
                break;
        }
    }

    private void queryDish() {
        // The network is checked before the input, so tapping query offline with an empty field
        // shows the network toast.
        if (!checkNetwork()) {
            toast("网络错误");
        } else {
            String queryStr = mQueryET.getText().toString().trim();
            if (TextUtils.isEmpty(queryStr)) {
                toast("请输入搜索的菜品名称");
            } else  {
                doTaskSearchStandardDish(queryStr);
            }
        }
    }

    public void setCategoryVO(CategoryVO categoryVO) {
        mCategoryVO = categoryVO;
    }

    private void fillStandardDishList(int taskId, BaseMessage baseMessage) {
        String data = baseMessage.getResult();
        StandardDishList standardDishList = JSONUtil.json2Object(data, StandardDishList.class);
        // Null and empty results share the no-data path, so the tip is shown in both cases.
        if (standardDishList == null || standardDishList.isEmpty()) {
            onNoData(taskId);
            return;
        }

        // Visibility is restored here because a previous empty search may have hidden the list.
        mDishesLV.setVisibility(View.VISIBLE);
        mNoDataTipLL.setVisibility(View.GONE);
        mQueriedDishList = standardDishList.getList();
        // Each search builds a new adapter that replaces the old results; this fragment is
        // registered as the click delegate so taps reach onDishItemClick.
        mQueriedDishAdapter = new FastAddDishAdapter(getContext(), mQueriedDishList);
        mQueriedDishAdapter.setOnFastAddDishClickListener(this);
        mDishesLV.setAdapter(mQueriedDishAdapter);
    }

    private void clearQueryET() {
        if (null != mQueryET) {
            mQueryET.setText("");
        }
    }

    private boolean checkNetwork() {
        // Same rule as in the library fragment: NetUtil when detached, otherwise the host
        // activity's check.
        if (getActivity() == null) {
            return NetUtil.hasNetWork();
        } else {
            return ((StandardDishLibraryActivity)getActivity()).checkNetwork();
        }
    }

    @Override
    public void onDishItemClick(int position, final DishDetails item) {
        // Needs an attached activity, because that activity is finished after the new screen
        // starts.
        if (getActivity() != null) {
            Intent intent = new Intent(getContext(), AddSpecialtyActivity.class);
            intent.putExtra("isedit", false);
            intent.putExtra("isotherdish", true);
            intent.putExtra("dishInfo", item);
            intent.putExtra("isShowTips", true);
            // Without a category, both category extras are left out.
            if(mCategoryVO != null){
                intent.putExtra("categoryid", mCategoryVO.categoryId);
                intent.putExtra("categoryname", mCategoryVO.categoryName);
            }
            intent.putExtra("source", "5");
            getContext().startActivity(intent);
            // Finishing the host removes it from the back stack, so leaving AddSpecialtyActivity
            // does not return to the search.
            getActivity().finish();
        }
    }

    private void doTaskSearchStandardDish(String queryStr) {
        showProgressDialog(false);
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("query", queryStr);
        DishApi.searchStandDish(paramMap, this);
    }

    @Override
    protected void onSuccess(int taskId, BaseMessage baseMessage) {
        switch (taskId) {
            case DishApi.task.dsearchStandDish:
                fillStandardDishList(taskId, baseMessage);
                break;
        }
    }

    @Override
    protected void onNoData(int taskId) {
        super.onNoData(taskId);
        // Only the search task toggles the views; other task ids get just the base handling.
        switch (taskId) {
            case DishApi.task.dsearchStandDish:
                mDishesLV.setVisibility(View.GONE);
                mNoDataTipLL.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Each return to the fragment starts with an empty query field, while results already in
        // the list stay.
        clearQueryET();
    }
}
