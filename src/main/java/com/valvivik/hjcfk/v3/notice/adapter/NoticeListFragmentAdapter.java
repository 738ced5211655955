/*
 * Supplies exactly two pages, 0 and 1, and passes the position to each fragment as its list type.
 * It keeps a reference to each page so the activity can tell the visible one to reload.
 */
package com.valvivik.hjcfk.v3.notice.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.valvivik.hjcfk.v3.notice.fragment.NoticeListFragment;

public class NoticeListFragmentAdapter extends FragmentPagerAdapter {
    private NoticeListFragment[] mFragmentArr = new NoticeListFragment[2];

    public NoticeListFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        if (position > 1) {
            return null;
        }
        NoticeListFragment fragment = NoticeListFragment.newInstance(position);
        // Kept so notifyRefresh can reach the fragment; instantiateItem also fills it when the
        // fragment manager reuses an existing fragment.
        mFragmentArr[position] = fragment;
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        if (item instanceof NoticeListFragment) {
            mFragmentArr[position] = (NoticeListFragment) item;
        }
        return item;
    }

    /**
     * Does nothing for an index of 2 or more, or for a page that has not been created yet.
     */
    public void notifyRefresh(int currentTab) {
        if (currentTab < mFragmentArr.length && mFragmentArr[currentTab] != null) {
            mFragmentArr[currentTab].onRefresh();
        }
    }
}
