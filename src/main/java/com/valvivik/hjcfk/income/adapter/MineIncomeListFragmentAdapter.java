package com.valvivik.hjcfk.income.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.valvivik.hjcfk.income.fragment.MineIncomeListFragment;

import java.util.List;

/**
 * The page count is fixed by the constructor, and the fragment list is filled in lazily as pages
 * are requested.
 */
public class MineIncomeListFragmentAdapter extends FragmentPagerAdapter {
    private List<MineIncomeListFragment> mFragmentList;
    private int mCount;
    private int mMineIncomeType;
    public MineIncomeListFragmentAdapter(FragmentManager fm,int count, List<MineIncomeListFragment> list,int mineIncomeType) {
        super(fm);
        mFragmentList=list;
        mCount=count;
        mMineIncomeType=mineIncomeType;
    }

    @Override
    public Fragment getItem(int position) {
        MineIncomeListFragment fragment;
        int size = mFragmentList.size();
        if (position >= size) {//当前mFragmentList没有点击过
            // Empty slots are filled with null so that add(position, ...) lands at the requested
            // index even when pages are requested out of order.
            while (mFragmentList.size() < position) {
                mFragmentList.add(null);
            }
            fragment = new MineIncomeListFragment(mMineIncomeType,position);
            mFragmentList.add(position, fragment);//记录这次点击过的　当前ｆｒａｇｍｅｎｔ
        } else {
            fragment = mFragmentList.get(position);//如果点击过就不重新new
            if (fragment == null) {
                fragment = new MineIncomeListFragment(mMineIncomeType,position);
                // This replaces the empty slot, so every later index keeps its fragment.
                mFragmentList.set(position, fragment);
            }
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return mCount;
    }

}
