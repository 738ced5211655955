/*
 * A single-page FragmentStatePagerAdapter whose only page is one EmptyViewFragment built in the
 * constructor for the given filter type. Later filter changes go through changeFilterType to that
 * same fragment instead of creating a new page.
 */
package com.valvivik.hjcfk.other.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.valvivik.hjcfk.other.fragment.EmptyViewFragment;

public class EmptyVPAdapter extends FragmentStatePagerAdapter{

    private EmptyViewFragment mEmptyViewFragment;

    public EmptyVPAdapter(FragmentManager fm, int filterType) {
        super(fm);
        setEmptyView(filterType);
    }

    private void setEmptyView(int filterType) {
        mEmptyViewFragment = EmptyViewFragment.newInstance(filterType);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes ViewPager treat the page as changed on every notifyDataSetChanged.
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the same instance for any position; with a count of 1 only position 0 is asked
        // for.
        return mEmptyViewFragment;
    }

    @Override
    public int getCount() {
        return 1;
    }

    public void changeFilterType(int filterType) {
        // The field is set in the constructor, so the call always reaches the fragment.
        if (mEmptyViewFragment != null) {
            mEmptyViewFragment.changeType(filterType);
        }
    }
}
