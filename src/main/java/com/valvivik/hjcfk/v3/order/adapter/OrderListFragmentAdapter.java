package com.valvivik.hjcfk.v3.order.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.valvivik.hjcfk.v3.order.fragment.FinishedOrderListFragment;
import com.valvivik.hjcfk.v3.order.fragment.NormalOrderListFragment;

/**
 * Pager for the four order tabs: 0 新订单, 1 待出餐, 3 退单 are NormalOrderListFragment with that
 * list type, 2 已出餐 is FinishedOrderListFragment.
 */
public class OrderListFragmentAdapter extends FragmentPagerAdapter {
    private NormalOrderListFragment[] mFragmentArr = new NormalOrderListFragment[4];

    public OrderListFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        if (position > 3) {
            return null;
        }
        NormalOrderListFragment fragment = position == 2 ? FinishedOrderListFragment.newInstance()
                : NormalOrderListFragment.newInstance(position);
        // Kept so the activity can reach the page; restored pages are filled in instantiateItem.
        mFragmentArr[position] = fragment;
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        if (item instanceof NormalOrderListFragment && position >= 0 && position < mFragmentArr.length) {
            mFragmentArr[position] = (NormalOrderListFragment) item;
        }
        return item;
    }

    @Override
    public int getCount() {
        return 4;
    }

    private NormalOrderListFragment get(int tab) {
        return (tab >= 0 && tab < mFragmentArr.length) ? mFragmentArr[tab] : null;
    }

    public void notifyRefresh(int currentTab) {
        if (get(currentTab) != null) {
            get(currentTab).onRefresh();
        }
    }

    /**
     * A page not created yet counts as needing an update.
     */
    public boolean isNeedUpdate(int currentTab) {
        return get(currentTab) == null || get(currentTab).isNeedUpdate();
    }

    public void scrollTop(int tab) {
        if (get(tab) != null) {
            get(tab).scrollTop();
        }
    }

    public void showGlobalOrderTip(int currentTab, boolean isShow) {
        if (get(currentTab) != null) {
            get(currentTab).showGlobalOrderTip(isShow);
        }
    }

    public void setGlobalOrderTip(int currentTab, String orderTipStr) {
        if (get(currentTab) != null) {
            get(currentTab).setGlobalOrderTip(orderTipStr);
        }
    }

    /** 新订单tab列表的长度 */
    public int getNewOrderTabCount() {
        return get(0) == null ? 0 : get(0).getListSize();
    }

    /** 退单tab列表的长度 */
    public int getRefundOrderTabCount() {
        return get(3) == null ? 0 : get(3).getListSize();
    }

    /** 当前tab最近一次拿到的订单里是否有待确认的退单 */
    public boolean hasUnRefundOrder(int currentTab) {
        return get(currentTab) != null && get(currentTab).getUnRefundSize() > 0;
    }
}
