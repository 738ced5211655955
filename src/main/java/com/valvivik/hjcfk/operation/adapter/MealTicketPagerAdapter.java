/*
 * Feeds a two-page pager for the meal-ticket screen and makes a fresh fragment on each getItem
 * call.
 */
package com.valvivik.hjcfk.operation.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.valvivik.hjcfk.operation.fragment.BuildedTicketFragment;
import com.valvivik.hjcfk.operation.fragment.NewMealTicketFragment;

/**
 * 饭票页的两个分页：0 营销工具(NewMealTicketFragment)，1 已创建活动(BuildedTicketFragment)。
 */
public class MealTicketPagerAdapter extends FragmentPagerAdapter {

    public MealTicketPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 yields BuildedTicketFragment, so the count of 2 limits this to
        // position 1.
        return position == 0 ? new NewMealTicketFragment() : new BuildedTicketFragment();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
