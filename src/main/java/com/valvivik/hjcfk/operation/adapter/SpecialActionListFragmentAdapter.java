/*
 * Supplies a two-page pager in which position 0 is a SalePriceDishFragment and position 1 a
 * SpecialActionListFragment, each created with its position as the argument. Every fragment that
 * getItem creates is also stored in a two-slot array by position. notifyRefresh uses that array to
 * call onRefresh on the current tab's page.
 */
package com.valvivik.hjcfk.operation.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.valvivik.hjcfk.base.BaseListFragment;
import com.valvivik.hjcfk.operation.fragment.SalePriceDishFragment;
import com.valvivik.hjcfk.operation.fragment.SpecialActionListFragment;

public class SpecialActionListFragmentAdapter extends FragmentPagerAdapter
{
    /**
     * Slots are indexed by pager position and stay null until getItem has run for that position.
     */
    private BaseListFragment[] mFragmentArr = new BaseListFragment[2];

    public SpecialActionListFragmentAdapter(FragmentManager fm)
    {
        super(fm);
    }

    @Override
    public Fragment getItem(int position)
    {
        // getCount is 2, so the pager asks for no position above 1 and this branch only guards
        // direct calls.
        if (position > 1) {
            return null;
        }

        // Only the requested slot is rebuilt, so each slot holds the instance created for its
        // own position.
        if (position == 1) {
            mFragmentArr[1] =
                    SpecialActionListFragment.newInstance(1);
        } else {
            mFragmentArr[0] =
                    SalePriceDishFragment.newInstance(0);
        }

        return mFragmentArr[position];
    }

    @Override
    public int getCount()
    {
        return 2;
    }


    /**
     * Nothing happens for a tab index of 2 or more, or for a tab whose fragment getItem has not
     * created yet.
     */
    public void notifyRefresh(int currentTab) {
        if (currentTab < mFragmentArr.length && mFragmentArr[currentTab]!=null) {
            mFragmentArr[currentTab].onRefresh();
        }
    }
}
