/*
 * Hosts browsing of the standard dish library for one category, which is read from the launching
 * intent. On first creation it puts the library fragment into the content frame. skipQueryFragment
 * swaps in a single cached query fragment and pushes that swap onto the back stack. Both the title
 * back button and the device back key go through doBack: if any back stack entry exists, all
 * entries are popped; otherwise the activity finishes. The no-network tip is shown or hidden by
 * isNetWorkOK and checkNetwork.
 */
package com.valvivik.hjcfk.dish.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseActivity;
import com.valvivik.hjcfk.dish.fragment.StandardDishLibraryFragment;
import com.valvivik.hjcfk.dish.fragment.StandardDishQueryFragment;
import com.valvivik.hjcfk.model.vo.CategoryVO;
import com.valvivik.hjcfk.util.NavigateManager;
import com.valvivik.hjcfk.util.NetUtil;
import com.valvivik.hjcfk.util.UiManager;
import com.valvivik.hjcfk.util.statistics.HJClickAgent;
import com.valvivik.hjcfk.view.MyNoNetTip;
import com.valvivik.hjcfk.view.MyTitleLayout;

/**
 * 从菜品库添加界面
 */
public class StandardDishLibraryActivity extends BaseActivity {

    /**
     * Passed to both the library fragment and the query fragment.
     */
    private CategoryVO mCategoryVO;    //当前分类的实体

    /**
     * Created on the first search and reused by every later one.
     */
    private Fragment mFragment;    //查询Fragment

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_standarddishlibrary);
        getDataFromIntent();
        initView(savedInstanceState);
        initListener();
        isNetWorkOK(NetUtil.hasNetWork());
    }

    private void initView(Bundle savedInstanceState) {
        mMyTitleLayout = (MyTitleLayout) findViewById(R.id.ll_mytitle);
        mMyNoNetLL = (MyNoNetTip) findViewById(R.id.ll_nonettip);
        mMyTitleLayout.setTitle("从菜品库添加");
        mMyTitleLayout.setEditBtnVisible(false);
        // After a recreation the fragment manager restores the fragments it already holds, so
        // adding again would put a second library fragment in the frame.
        if (savedInstanceState == null) {
            StandardDishLibraryFragment fragment = new StandardDishLibraryFragment();
            fragment.setCategory(mCategoryVO);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_content, fragment).commit();
        }
    }

    private void initListener() {
        mMyTitleLayout.setBackBtnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doBack();
            }
        });

    }

    /**
     * 处理返回键
     */
    private void doBack() {
        FragmentManager fm = this.getSupportFragmentManager();
        int count = fm.getBackStackEntryCount();
        if (count > 0) {
            // A null name with the inclusive flag pops every back stack entry at once, returning
            // to the library fragment.
            fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else {
            this.doFinish();
        }
    }

    @Override
    protected void isNetWorkOK(boolean networkState) {
        if (networkState) {
            mMyNoNetLL.setVisibility(View.GONE);
        } else {
            // When offline, the progress dialog is hidden and the tip is shown.
            UiManager.hideProgressDialog(mMyProgressDialog);
            mMyNoNetLL.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 判断网络状态
     */
    public boolean checkNetwork() {
        boolean b = false;
        if (!NetUtil.hasNetWork()) {
            mMyNoNetLL.setVisibility(View.VISIBLE);
        } else {
            mMyNoNetLL.setVisibility(View.GONE);
            b = true;
        }
        return b;
    }

    /**
     * 跳转查询Fragment
     */
    public void skipQueryFragment() {
        HJClickAgent.onEvent(getContext(), "dish_model_search");
        if (mFragment == null) {
            mFragment = new StandardDishQueryFragment();
            ((StandardDishQueryFragment) mFragment).setCategoryVO(mCategoryVO);
        }
        // The four animations are used for entering, exiting, pop-entering and pop-exiting. Adding
        // to the back stack is what lets doBack return to the library fragment.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.back_left_in, R.anim.back_right_out)
                .replace(R.id.fl_content, mFragment).addToBackStack(null).commit();
    }

    @Override
    public void onBackPressed() {
        doBack();
    }

    /**
     * 获取当前菜品分类的数据
     */
    public void getDataFromIntent() {
        mCategoryVO = (CategoryVO) NavigateManager.getParcelableExtra(this);
    }
}
