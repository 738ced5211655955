/*
 * Gives a ViewPager one BuildedTicketChildFragment per title, all built up front in the
 * constructor, so each position keeps the same instance for the adapter's lifetime. The length of
 * the title array fixes the page count, and each page learns its status and position from its
 * arguments Bundle.
 */
package com.valvivik.hjcfk.operation.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.valvivik.hjcfk.operation.fragment.BuildedTicketChildFragment;

/**
 * 已创建活动的三个分页：待生效(status "1")、进行中("2")、已结束("3")。
 * The pages are made once, so getItem returns the page the pager shows.
 */
public class BuildedTicketPagerAdapter extends FragmentPagerAdapter {

    private String[] mTitles;
    private BuildedTicketChildFragment[] mFragments;

    public BuildedTicketPagerAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        mTitles = titles;
        mFragments = new BuildedTicketChildFragment[titles.length];
        for (int i = 0; i < titles.length; i++) {
            Bundle args = new Bundle();
            // Status is taken from the index, so the titles must be passed in status order: index
            // 0 gives "1" and index 2 gives "3".
            args.putString("status", String.valueOf(i + 1));
            args.putInt("position", i);
            mFragments[i] = new BuildedTicketChildFragment();
            mFragments[i].setArguments(args);
        }
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments[position];
    }

    @Override
    public int getCount() {
        return mFragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles[position];
    }
}
