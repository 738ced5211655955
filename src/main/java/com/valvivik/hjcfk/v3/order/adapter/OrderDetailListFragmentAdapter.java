/*
 * Pages through orders with one OrderDetailFragment per OrderDetail, keeping mOrderList and
 * mOrderDetailFragmentList side by side and each order's index field equal to its page.
 * updateOrderList rebuilds both lists from a SingleOrderList. addOrder, the remove methods and
 * updateDataSource then edit the lists by index. Because getItemPosition answers POSITION_NONE,
 * every notifyDataSetChanged makes the pager discard its current pages and fetch them again
 * through getItem.
 */
package com.valvivik.hjcfk.v3.order.adapter;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.valvivik.hjcfk.v3.order.fragment.OrderDetailFragment;
import com.valvivik.hjcfk.v3.order.model.OrderDetail;
import com.valvivik.hjcfk.v3.order.model.SingleOrderList;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailListFragmentAdapter extends FragmentStatePagerAdapter {

    private ArrayList<OrderDetailFragment> mOrderDetailFragmentList = new ArrayList<>();
    
    private List<OrderDetail> mOrderList = new ArrayList<>();

    public OrderDetailListFragmentAdapter(FragmentManager fm, SingleOrderList orderList) {
        super(fm);
        updateOrderList(orderList);
    }

    /**
     * clear notifies once with an empty list before the new list is installed and notified.
     */
    private void setFragments(ArrayList<OrderDetailFragment> orderDetailFragmentList) {
        clear();
        this.mOrderDetailFragmentList = orderDetailFragmentList;
        this.notifyDataSetChanged();
    }

    /**
     * 更新数据源
     */
    public void updateOrderList(@NonNull SingleOrderList orderList) {
        // The size only presizes the fragment list.
        int size = orderList.size();
        ArrayList<OrderDetailFragment> orderDetailFragmentList = new ArrayList<>(size);
        List<OrderDetail> list = orderList.getList();
        // A null list leaves the current orders and pages untouched.
        if (list != null) {
            mOrderList = list;
            int index = 0;
            for (OrderDetail order : mOrderList) {
                order.index = index;
                // This writes the same object back into its own slot after numbering it 0, 1, 2
                // and so on.
                mOrderList.set(index, order);
                OrderDetailFragment orderDetailFragment = OrderDetailFragment.newInstence(order);
                orderDetailFragmentList.add(orderDetailFragment);
                index++;
            }
            setFragments(orderDetailFragmentList);
        }
    }

    @Override
    public Fragment getItem(int position) {
        return mOrderDetailFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mOrderDetailFragmentList.size();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Reporting every page as gone forces the pager to rebuild after any change, so removed or
        // reordered fragments are not left on screen.
        return POSITION_NONE;
    }

    private void renumberFrom(int from) {
        // After removing index 1 from orders numbered 0 to 3, the remaining orders numbered 0, 2
        // and 3 become 0, 1 and 2.
        for (int i = from; i < mOrderList.size(); i++) {
            mOrderList.get(i).index = i;
        }
    }

    public void clear() {
        if (mOrderDetailFragmentList != null) {
            mOrderDetailFragmentList.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * 刷新当前index单
     */
    public void notifyRefresh(int currentTab) {
        if (mOrderDetailFragmentList != null 
                && mOrderDetailFragmentList.size() > currentTab) {
            OrderDetailFragment fragment = mOrderDetailFragmentList.get(currentTab);
            // fillInitData runs only on a fragment whose isPrepared flag is set. Other fragments
            // are skipped.
            if (fragment != null 
                    && fragment.isPrepared) {
                fragment.fillInitData();
            }
        }
    }

    public void remove(OrderDetail order) {
        // Removes the order from both lists and renumbers the orders after it.
        int index = order.index;
        // The fragment list's size decides whether anything is removed, and the order list is
        // bounds-checked on its own below.
        if (mOrderDetailFragmentList != null 
                && mOrderDetailFragmentList.size() > index) {
            mOrderDetailFragmentList.remove(index);
            if (index < mOrderList.size()) {
                mOrderList.remove(index);
                renumberFrom(index);
            }
            notifyDataSetChanged();
        }
    }

    public void remove(int index) {
        if (mOrderDetailFragmentList != null 
                && mOrderDetailFragmentList.size() > index) {
            // Unlike remove(OrderDetail), this shrinks only the fragment list. mOrderList and the
            // index fields stay as they were.
            mOrderDetailFragmentList.remove(index);
            // After the shift, index names the next page: removing page 1 of 3 refreshes what was
            // page 2.
            notifyRefresh(index);
            notifyDataSetChanged();
        }
    }

    /**
     * 更新单个OrderDetail的数据
     */
    public void updateDataSource(OrderDetail orderDetail) {
        if (orderDetail != null) {
            int index = orderDetail.index;
            // The bounds check covers both lists, which can differ in length after a remove.
            if (index >= 0 
                    && index < mOrderList.size()
                    && index < mOrderDetailFragmentList.size()) {
                // The pager is not notified here. The existing fragment receives the new order
                // through setOrder instead.
                mOrderList.set(index, orderDetail);
                OrderDetailFragment fragment = mOrderDetailFragmentList.get(index);
                if (fragment != null) {
                    fragment.setOrder(orderDetail);
                    // The same fragment is stored back at its own slot.
                    mOrderDetailFragmentList.set(index, fragment);
                }
            }
        }
    }

    /**
     * 加单
     */
    public void addOrder(OrderDetail order) {
        // The new order's index is set to its page, the end of the fragment list.
        order.index = mOrderDetailFragmentList.size();
        mOrderList.add(order);
        OrderDetailFragment orderDetailFragment = OrderDetailFragment.newInstence(order);
        mOrderDetailFragmentList.add(orderDetailFragment);
        // With three pages, the new order gets index 3 and becomes the last page.
        notifyDataSetChanged();
    }

}
