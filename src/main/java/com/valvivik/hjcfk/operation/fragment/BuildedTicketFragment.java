/*
 * Hosts the three ticket status tabs: a ViewPager of BuildedTicketChildFragment pages linked to a
 * TabLayout whose tabs use custom TextViews. Page changes recolour the tabs so only the selected
 * one is red. refreshTicketTab events from the children append counts to the first two titles.
 * When this fragment becomes visible, it forwards onVisible to the child on the current page.
 */
package com.valvivik.hjcfk.operation.fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.base.BaseLazyLoadFragment;
import com.valvivik.hjcfk.operation.adapter.BuildedTicketPagerAdapter;
import com.valvivik.hjcfk.operation.eventBusBean.EventTicketTab;

import org.simple.eventbus.Subscriber;

public class BuildedTicketFragment extends BaseLazyLoadFragment implements ViewPager.OnPageChangeListener {

    @BindView(R.id.ticket_tabLayout)
    TabLayout ticketTabLayout;
    @BindView(R.id.ticket_viewPager)
    ViewPager ticketViewPager;
    /**
     * Indexes match the positions in refreshTicketTab events: positions 0 and 1 receive counts and
     * 2 never does.
     */
    private String[] titles = new String[]{"待生效", "进行中", "已结束"};
    Unbinder unbinder;
    BuildedTicketPagerAdapter adapter = null;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_builded_ticket, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void initData() {
        adapter = new BuildedTicketPagerAdapter(getChildFragmentManager(), titles);
        ticketViewPager.setAdapter(adapter);
        // With the limit equal to the page count, no page is destroyed when swiped away, so every
        // child keeps its list.
        ticketViewPager.setOffscreenPageLimit(titles.length);//预加载
        ticketTabLayout.setupWithViewPager(ticketViewPager);
        // Each tab gets a plain TextView so its text and colour can be changed directly; the casts
        // in refreshTicketTab and onPageSelected rely on this.
        for (int i = 0; i < ticketTabLayout.getTabCount(); i++) {
            TextView textView = new TextView(getActivity());
            textView.setGravity(Gravity.CENTER);
            textView.setText(ticketViewPager.getAdapter().getPageTitle(i));
            textView.setTextColor(getResources().getColor(R.color.tabGray));
            ticketTabLayout.getTabAt(i).setCustomView(textView);
        }
        // Page 0 is selected at start, so it is coloured red here, before any onPageSelected call.
        TextView textView = (TextView) ticketTabLayout.getTabAt(0).getCustomView();
        textView.setTextColor(getResources().getColor(R.color.tabRed));
        ticketViewPager.addOnPageChangeListener(this);
        hideProgressDialog();
    }

    @Subscriber(tag = "refreshTicketTab")
    public void refreshTicketTab(final EventTicketTab eventTab) {
        if (eventTab != null) {
            if (eventTab.getPosition() != 2) {//已结束无角标
                int position = eventTab.getPosition();
                TextView itemTab = (TextView) ticketTabLayout.getTabAt(position).getCustomView();
                itemTab.setText(titles[position] + "(" + eventTab.getNumber() + ")");
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(final int position) {
        for (int i = 0; i < ticketTabLayout.getTabCount(); i++) {
            TextView textView = (TextView) ticketTabLayout.getTabAt(i).getCustomView();
            textView.setTextColor(getResources().getColor(R.color.tabGray));
        }
        TextView textView = (TextView) ticketTabLayout.getTabAt(position).getCustomView();
        textView.setTextColor(getResources().getColor(R.color.tabRed));
    }

    @Override
    public void onPageScrollStateChanged(final int state) {

    }

    @Override
    protected void onVisible() {
        super.onVisible();
        BuildedTicketChildFragment item = (BuildedTicketChildFragment) adapter.getItem(ticketViewPager.getCurrentItem());
        if (item != null) {
            item.onVisible();
        }
    }
}
