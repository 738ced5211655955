/*
 * Feeds a view pager exactly two pages and creates a new fragment whenever FragmentPagerAdapter
 * asks for one.
 */
package com.valvivik.hjcfk.comment.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.valvivik.hjcfk.comment.fragment.CallOpenKitchenFragment;
import com.valvivik.hjcfk.comment.fragment.UserLeaveMsgFragment;

/**
 * Two fixed pages: 0 用户留言 (UserLeaveMsgFragment), 1 顾客催开 (CallOpenKitchenFragment).
 */
public class UserLeaveMsgPagerAdapter extends FragmentPagerAdapter {

    public UserLeaveMsgPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Every position other than 0 gives CallOpenKitchenFragment; getCount returning 2 keeps
        // requests to positions 0 and 1.
        return position == 0 ? new UserLeaveMsgFragment() : new CallOpenKitchenFragment();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
