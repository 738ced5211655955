/*
 * Adapter that gives a ListView exactly one disabled row, an EmptyLayout with an icon and a tip,
 * so an empty list still shows a message. The two-argument constructor or one of the static
 * factories picks a preset icon and tip. setHeight stores a height and calls notifyDataSetChanged
 * so the row is rebuilt, and getView applies that height to the layout.
 */
package com.valvivik.hjcfk.other.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.view.EmptyLayout;

/**
 * Single-row ListView adapter that shows an EmptyLayout (icon and tip) in place of an empty list.
 */
public class EmptyAdapter extends BaseAdapter {

    private Context mContext;

    /**
     * 0 or less keeps EmptyLayout's default height (screen height less 50dp).
     */
    private int mHeight = -1;

    /**
     * Default icon and tip used by the one-argument constructor; the three-argument constructor
     * overwrites both.
     */
    private int mImageResId = R.drawable.ic_empty_orderlist;

    private String mTip = "暂无数据";

    public EmptyAdapter(Context context) {
        mContext = context;
    }

    public EmptyAdapter(Context context, int imageResId, String tip) {
        this(context);
        mImageResId = imageResId;
        mTip = tip;
    }

    /**
     * Each factory below only pairs a drawable with a fixed tip; the order, dish, activity, notice
     * and message lists each get their own preset.
     */
    public static EmptyAdapter getNewOrderEmptyAdapter(Context context) {
        return new EmptyAdapter(context, R.drawable.ic_neworder_empty, "暂无新订单");
    }

    public static EmptyAdapter getUnFinishedEmptyAdapter(Context context) {
        return new EmptyAdapter(context, R.drawable.ic_unfinished_empty, "暂无待出餐订单");
    }

    public static EmptyAdapter getFinishedEmptyAdapter(Context context) {
        return new EmptyAdapter(context, R.drawable.ic_finished_empty, "暂无已出餐订单");
    }

    public static EmptyAdapter getRefundEmptyAdapter(Context context) {
        return new EmptyAdapter(context, R.drawable.ic_refund_empty, "暂无退单");
    }

    public static EmptyAdapter getChooseDishEmptyAdapter(Context context) {
        return new EmptyAdapter(context, R.drawable.ic_empty_dishlist, "暂无可选菜品");
    }

    /** 专享活动 tab 0 "可报名" */
    public static EmptyAdapter getActionTab1EmptyAdapter(Context context) {
        return new EmptyAdapter(context, R.drawable.no_activity_icon, "暂无可报名的活动");
    }

    /** 专享活动 tab 1 "已参加" */
    public static EmptyAdapter getActionTab2EmptyAdapter(Context context) {
        return new EmptyAdapter(context, R.drawable.no_activity_icon, "暂无已参加的活动");
    }

    public static EmptyAdapter getNoticeEmptyAdapter(Context context) {
        return new EmptyAdapter(context, R.drawable.gg_none, "暂无公告");
    }

    public static EmptyAdapter getMessageEmptyAdapter(Context context) {
        return new EmptyAdapter(context, R.drawable.news_none, "暂无消息");
    }

    public void setHeight(int height) {
        mHeight = height;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Always one row, whatever the data, so the ListView never shows as blank.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        // The row carries no data object, so callers of getItem always get null.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // The empty row is no list item, so item clicks never reach it.
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled EmptyLayout is reused; otherwise a new one is built with the stored height.
        EmptyLayout emptyLayout = convertView instanceof EmptyLayout ? (EmptyLayout) convertView : new EmptyLayout(mContext, mHeight);
        // Only a positive height is applied here, so when mHeight is 0 or less a reused view keeps
        // whatever height it already had.
        if (mHeight > 0) {
            emptyLayout.setHeight(mHeight);
        }
        // Icon and tip are set on every call, so a reused view always shows this adapter's preset.
        emptyLayout.setEmptyTip(mImageResId, mTip);
        return emptyLayout;
    }
}
