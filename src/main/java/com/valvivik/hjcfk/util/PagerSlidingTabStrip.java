/*
 * Keeps a tab row in step with a ViewPager. The page change listener records the current page and
 * its scroll offset, scrolls the strip to center the moving tab, and triggers onDraw, which uses
 * those two fields to slide the indicator between neighbouring tabs. Selection lives on the tab
 * views through setSelected and is refreshed after every add, remove and page select. setViewPager
 * may be called before or after tabs are added; until a pager is set, tapping a tab does nothing.
 */
package com.valvivik.hjcfk.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * Tab strip for a ViewPager: the tab views added with addTab share the width equally, a tap on a tab
 * shows its page, the current tab is selected and an indicator line under it follows the paging.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    /**
     * The scroll view's single child. The index of a child view equals the index of its page.
     */
    private final LinearLayout mTabsContainer;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int mIndicatorHeight;
    private final int mUnderlineHeight;
    private ViewPager mPager;
    /**
     * mCurrentPosition is the page whose tab the indicator starts from, and the offset is how far
     * (0 to 1) it has moved toward the next tab. onPageScrolled sets both; updateSelection resets
     * the offset to 0.
     */
    private int mCurrentPosition = 0;
    private float mCurrentPositionOffset = 0f;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // fillViewport stretches the container to the scroll view's width, so the weighted tabs
        // share that width when they fit.
        setFillViewport(true);
        // A ViewGroup skips onDraw unless this is cleared, and the underline and indicator are
        // painted there.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        float density = getResources().getDisplayMetrics().density;
        mIndicatorHeight = (int) (2 * density);
        // The indicator is 2dp truncated to whole pixels. The underline is at least 1px, because
        // 0.5dp at density 1 would truncate to 0.
        mUnderlineHeight = Math.max(1, (int) (0.5f * density));
    }

    public void setViewPager(ViewPager pager) {
        mPager = pager;
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                mCurrentPosition = position;
                mCurrentPositionOffset = positionOffset;
                View tab = mTabsContainer.getChildAt(position);
                if (tab != null) {
                    // Centers the moving tab: its left edge, plus the offset's share of its width,
                    // minus half of the remaining viewport. For example, left 200, width 100,
                    // offset 0.5 and view width 400 give 200 + 50 - 150 = 100.
                    // HorizontalScrollView clamps this to the scrollable range, so tabs that fit
                    // the screen never scroll.
                    scrollTo(tab.getLeft() + (int) (positionOffset * tab.getWidth()) - (getWidth() - tab.getWidth()) / 2, 0);
                }
                // Redraws so the indicator follows the new offset.
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                updateSelection(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Syncs the selection to the pager's current page immediately, since the listener only
        // reports later changes.
        updateSelection(pager.getCurrentItem());
    }

    public void addTab(View tab) {
        // The new tab goes at the end. The click listener looks up the tab's index when it is
        // clicked, so it stays correct after removeTab shifts the tabs.
        final int position = mTabsContainer.getChildCount();
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPager != null) {
                    mPager.setCurrentItem(mTabsContainer.indexOfChild(v));
                }
            }
        });
        // Width 0 with weight 1 gives every tab an equal share of the container.
        mTabsContainer.addView(tab, position, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
        // Reapplies the selection so a tab added at the current page's index shows as selected.
        updateSelection(mPager != null ? mPager.getCurrentItem() : mCurrentPosition);
    }

    /** Removes count tabs starting at index */
    public void removeTab(int index, int count) {
        mTabsContainer.removeViews(index, count);
        // Without a pager the selection falls back to the first tab. With a pager, an index past
        // the last tab leaves no tab selected.
        updateSelection(mPager != null ? mPager.getCurrentItem() : 0);
    }

    public void removeAllTab() {
        mTabsContainer.removeAllViews();
        mCurrentPosition = 0;
        mCurrentPositionOffset = 0f;
        invalidate();
    }

    /**
     * Clearing the offset snaps the indicator fully onto the selected tab.
     */
    private void updateSelection(int position) {
        mCurrentPosition = position;
        mCurrentPositionOffset = 0f;
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            mTabsContainer.getChildAt(i).setSelected(i == position);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        mPaint.setColor(Color.parseColor("#1A000000"));
        // The underline spans the container's full width along the bottom edge. It is drawn before
        // the indicator, so the indicator covers it.
        canvas.drawRect(0, height - mUnderlineHeight, mTabsContainer.getWidth(), height, mPaint);
        View tab = mTabsContainer.getChildAt(mCurrentPosition);
        // When no tab exists at the current position (no tabs, or a position past the end), only
        // the underline is drawn.
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = mTabsContainer.getChildAt(mCurrentPosition + 1);
        if (mCurrentPositionOffset > 0f && next != null) {
            // Both edges move toward the next tab in proportion to the offset. With left 0, next
            // left 100 and offset 0.25, the indicator's left edge is at 25, so it slides and also
            // resizes between tabs of different widths.
            left += (next.getLeft() - left) * mCurrentPositionOffset;
            right += (next.getRight() - right) * mCurrentPositionOffset;
        }
        mPaint.setColor(Color.parseColor("#F27243"));
        canvas.drawRect(left, height - mIndicatorHeight, right, height, mPaint);
    }
}
