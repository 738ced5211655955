/*
 * Keeps a list of ViewPagerInfo entries in step with the tabs of a PagerSlidingTabStrip and the
 * pages of a ViewPager. The constructor attaches itself to the pager and binds the strip to it, so
 * tabs can be added straight after construction. Adding an entry inflates a tab view with its
 * title, appends it to the strip and the list, then notifies; removal drops the same position from
 * both. Pages are created on demand by instantiating each entry's fragment class by name.
 */
package com.valvivik.hjcfk.other.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.other.model.ViewPagerInfo;
import com.valvivik.hjcfk.util.PagerSlidingTabStrip;

import java.util.ArrayList;

public class ViewPagerFragmentAdapter extends FragmentStatePagerAdapter {

    protected PagerSlidingTabStrip mBaseTS;

    private final ViewPager mBaseVP;

    /**
     * Position in this list is the page index and the tab index, so every change must touch the
     * strip in the same order.
     */
    private final ArrayList<ViewPagerInfo> mBaseList = new ArrayList<>();

    private final Context mContext;

    public ViewPagerFragmentAdapter(FragmentManager fm, PagerSlidingTabStrip pageStrip, ViewPager pager) {
        super(fm);
        mContext = pager.getContext();
        mBaseTS = pageStrip;
        mBaseVP = pager;
        mBaseVP.setAdapter(this);
        mBaseTS.setViewPager(mBaseVP);
    }

    public void addTab(String title, String tag, Class<?> clss) {
        ViewPagerInfo viewPageInfo = new ViewPagerInfo(title, tag, clss);
        addFragment(viewPageInfo);
    }

    public void addAllTab(ArrayList<ViewPagerInfo> mTabs) {
        for (ViewPagerInfo viewPageInfo : mTabs) {
            addFragment(viewPageInfo);
        }
    }

    private void addFragment(ViewPagerInfo info) {
        if (info != null) {
            // Inflated with no parent, so the tab view carries no layout params from a container.
            View v = LayoutInflater.from(mContext).inflate(R.layout.item_usercouponprogress, null, false);
            TextView title = (TextView) v.findViewById(R.id.tv_tab_title);
            title.setText(info.title);
            mBaseTS.addTab(v);
            mBaseList.add(info);
            notifyDataSetChanged();
        }
    }

    public void remove() {
        remove(0);
    }

    public void remove(int index) {
        if (!mBaseList.isEmpty()) {
            // Out-of-range indexes are clamped rather than rejected: with 3 entries, index 7
            // removes entry 2 and index -1 removes entry 0.
            if (index < 0) {
                index = 0;
            }
            if (index >= mBaseList.size()) {
                index = mBaseList.size() - 1;
            }
            mBaseList.remove(index);
            mBaseTS.removeTab(index, 1);
            notifyDataSetChanged();
        }
    }

    /**
     * An empty list skips the strip call as well.
     */
    public void removeAll() {
        if (!mBaseList.isEmpty()) {
            mBaseTS.removeAllTab();
            mBaseList.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mBaseList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE forces every page to be rebuilt after a change, so pages after a removed
        // one are not left at stale positions.
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        ViewPagerInfo info = mBaseList.get(position);
        // Fragment.instantiate builds the class through its public no-argument constructor, with
        // no arguments bundle.
        return Fragment.instantiate(mContext, info.clss.getName());
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mBaseList.get(position).title;
    }
}
