/*
 * Pages through orders with one OrderDetailFragment per order, each wired to the same print
 * delegate. updateOrderList builds a new fragment list and swaps it in. getItemPosition always
 * answers POSITION_NONE, so every notifyDataSetChanged makes the pager drop and re-add all pages
 * rather than keep any. clear empties the list and redraws to zero pages.
 */
package com.valvivik.hjcfk.order.adapter;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.valvivik.hjcfk.order.fragment.OrderDetailFragment;
import com.valvivik.hjcfk.order.model.Order;
import com.valvivik.hjcfk.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class ViewOrdersFragmentAdapter extends FragmentStatePagerAdapter {
    private ArrayList<OrderDetailFragment> mOrderDetailFragmentList;
    private FragmentManager mFm;
    private OrderDetailFragment.PrintOrderDelegate mPrintOrderDelegate;

    public ViewOrdersFragmentAdapter(OrderDetailFragment.PrintOrderDelegate printOrderDelegate,FragmentManager fm, List<Order> orderList) {
        super(fm);
        this.mFm = fm;
        this.mPrintOrderDelegate = printOrderDelegate;
        updateOrderList(orderList,mPrintOrderDelegate);
    }

    /**
     * Empties the old list in place before the field moves to the new one, then notifies the pager
     * so it rebuilds from the new list.
     */
    private void setFragments(ArrayList<OrderDetailFragment> orderDetailFragmentList) {
        if (this.mOrderDetailFragmentList != null) {
            this.mOrderDetailFragmentList.clear();
            Logger.e("mFm.getFragments()","mFm.getFragments()"+mFm.getFragments().size());
        }
        this.mOrderDetailFragmentList = orderDetailFragmentList;
        notifyDataSetChanged();
        if(mFm.getFragments() != null){
            Logger.e("mFm.getFragments()","mFm.getFragments()"+mFm.getFragments().size());
        }
    }

    /**
     * orderList must not be null, and an empty list gives zero pages; the new fragments get the
     * delegate passed here, not the one stored in the constructor.
     */
    public void updateOrderList(@NonNull List<Order> orderList, OrderDetailFragment.PrintOrderDelegate printOrderDelegate) {
        final int size = orderList.size();
        final ArrayList<OrderDetailFragment> orderDetailFragmentList = new ArrayList<>(size);
        for (Order order : orderList) {
            OrderDetailFragment orderDetailFragment = new OrderDetailFragment(order);
            orderDetailFragment.setPrintOrderDelegate(printOrderDelegate);
            orderDetailFragmentList.add(orderDetailFragment);
        }
        setFragments(orderDetailFragmentList);
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting that no page keeps its place forces the pager to recreate all pages on each
        // data change.
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        return mOrderDetailFragmentList.get(position);
    }

    @Override
    public int getCount() {
        // The list is built in the constructor and clear only empties it, so it is non-null after
        // construction.
        return mOrderDetailFragmentList.size();
    }

    public void clear() {
        if (this.mOrderDetailFragmentList != null) {
            this.mOrderDetailFragmentList.clear();
            notifyDataSetChanged();
        }
    }
}
