/*
 * Lets the user pick one category from a server list and returns it to the caller. onCreate reads
 * the incoming CategoryVO (or creates a new one), builds the views, and requests the list only if
 * the network is up. onSuccess parses the list into mDataList and marks the row matching the
 * incoming categoryId. A tap flips that row's check, clears the previously checked row, and
 * finishes at once with the choice under "CHOOSE_CATEGORY" and result code 1010. A reply that
 * parses to null shows an empty adapter instead.
 */
package com.valvivik.hjcfk.dish.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.base.BaseMessage;
import com.valvivik.hjcfk.dish.adapter.ChooseCategoryAdapter;
import com.valvivik.hjcfk.dish.api.DishApi;
import com.valvivik.hjcfk.dish.model.CategoryList;
import com.valvivik.hjcfk.model.vo.CategoryVO;
import com.valvivik.hjcfk.other.adapter.EmptyAdapter;
import com.valvivik.hjcfk.util.JSONUtil;
import com.valvivik.hjcfk.util.NavigateManager;
import com.valvivik.hjcfk.view.MyNoNetTip;
import com.valvivik.hjcfk.view.MyTitleLayout;

public class ChooseCategoryActivity extends BaseActivity {

    private ListView mListLV;

    private ChooseCategoryAdapter mAdapter;
    private EmptyAdapter mEmptyAdapter;

    private CategoryList mDataList;
    private CategoryVO mCategoryVO;

    /**
     * Index of the row to clear on the next tap. It starts at 0 and is replaced by the adapter's
     * setChecked result once data arrives.
     */
    private int mLastCheckedIndex;  //上一个选中位置
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choosecategory);

        obtainIntentData();
        initView();
        initListener();
        // Without network nothing is requested, and the list stays without an adapter.
        if(checkNetWork()){
            doTaskGetCategoryList();
        }
    }

    private void obtainIntentData() {
        mCategoryVO = (CategoryVO) NavigateManager.getParcelableExtra(this);
        // A default CategoryVO keeps mCategoryVO.set(item) and the categoryId lookup from
        // receiving null.
        if(mCategoryVO==null){
            mCategoryVO = new CategoryVO();
        }
    }

    private void initView() {
        mMyTitleLayout = (MyTitleLayout) findViewById(R.id.ll_mytitle);
        mMyNoNetLL = (MyNoNetTip) findViewById(R.id.ll_nonettip);
        mListLV = (ListView) findViewById(R.id.lv_list);
        mEmptyAdapter = new EmptyAdapter(getContext());

        mMyTitleLayout.setTitle("选择分类");
        mMyTitleLayout.setEditBtnVisible(false);
    }

    private void initListener(){
        mListLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // mDataList is set only in onSuccess; it stays null when the empty view is shown,
                // so clicks on that row are ignored.
                if(mDataList==null){
                    return;
                }
                CategoryList.CategoryItem item = mDataList.get(position);
                if(item!=null){
                    item.isChecked = !item.isChecked;
                    mDataList.set(position,item);
                    CategoryList.CategoryItem temp = mDataList.get(mLastCheckedIndex);
                    if(temp!=null){
                        temp.isChecked = false;
                        mDataList.set(mLastCheckedIndex,temp);
                    }
                    mLastCheckedIndex = position;
                    mAdapter.notifyDataSetChanged();
                    onCategoryChoice(item);
                }
            }
        });
    }

    private void onCategoryChoice(CategoryList.CategoryItem item) {
        Intent i = new Intent(getContext(),AddSpecialtyActivity.class);
        Bundle b = new Bundle();
        b.putParcelable("CHOOSE_CATEGORY", mCategoryVO.set(item));
        i.putExtras(b);
        // AddSpecialtyActivity only names the intent's component here; the caller reads the extras
        // from the result.
        setResult(1010, i);
        doFinish();
    }

    private void doTaskGetCategoryList() {
        showProgressDialog(false);
        DishApi.initCategoryList(this);
    }

    @Override
    protected void onSuccess(int taskId, BaseMessage baseMessage){
        super.onSuccess(taskId, baseMessage);
        if(taskId== DishApi.task.dinitCategoryList){
            String data = baseMessage.getResult();
            mDataList = JSONUtil.json2Object(data, CategoryList.class);
            if(mDataList==null){
                // A response that parses to null is handled like a no-data reply.
                onNoData(taskId);
            }else{
                mAdapter = new ChooseCategoryAdapter(getContext(), mDataList);
                mListLV.setAdapter(mAdapter);
                if(mCategoryVO!=null){
                    mLastCheckedIndex = mAdapter.setChecked(mCategoryVO.categoryId);
                }
            }
        }
    }

    @Override
    protected void onNoData(int taskId){
        if(taskId == DishApi.task.dinitCategoryList){
            showEmptyView();
        }
    }

    private void showEmptyView(){
        mListLV.setAdapter(mEmptyAdapter);
    }
}
