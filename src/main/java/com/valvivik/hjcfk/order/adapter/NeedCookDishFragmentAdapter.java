/*
 * Pager adapter with exactly two pages, the first and second to-cook dish fragments, both created
 * up front with the same day type. instantiateItem swaps in whatever instances the fragment
 * manager hands back. updateDayType forwards a new day type to each held fragment, clearing its
 * isLoaded flag first.
 */
package com.valvivik.hjcfk.order.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.valvivik.hjcfk.order.fragment.NeedCookDish1Fragment;
import com.valvivik.hjcfk.order.fragment.NeedCookDish2Fragment;

public class NeedCookDishFragmentAdapter extends FragmentPagerAdapter{

    private NeedCookDish1Fragment mFragment1;
    private NeedCookDish2Fragment mFragment2;

    public NeedCookDishFragmentAdapter(FragmentManager fm, int dayType) {
        super(fm);
        mFragment1 = NeedCookDish1Fragment.newInstance(dayType);
        mFragment2 = NeedCookDish2Fragment.newInstance(dayType);
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 maps to the second fragment; getCount limits positions to 0
        // and 1.
        return position == 0 ? mFragment1 : mFragment2;
    }

    @Override
    public int getCount() {
        return 2;
    }

    /**
     * Keeps the fields pointing at the instances the fragment manager actually attaches, including
     * ones it restores itself.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        if (position == 0) {
            mFragment1 = (NeedCookDish1Fragment) fragment;
        } else {
            mFragment2 = (NeedCookDish2Fragment) fragment;
        }
        return fragment;
    }

    public void updateDayType(int dayType) {
        if (mFragment1 != null) {
            // The flag is reset before updateDayType runs, so the fragment already sees isLoaded
            // as false while handling the new day type.
            mFragment1.isLoaded = false;
            mFragment1.updateDayType(dayType);
        }
        if (mFragment2 != null) {
            mFragment2.isLoaded = false;
            mFragment2.updateDayType(dayType);
        }
    }
}
