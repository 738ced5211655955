/*
 * Draws a window of rows from the adapter, centered on currentItem and shifted by scrollingOffset
 * pixels. Drags feed doScroll directly. Flings, animated setCurrentItem calls and the final settle
 * run through one Scroller, whose positions computeScroll turns into doScroll deltas. doScroll
 * steps currentItem once the offset passes half a row, and justify animates whatever offset
 * remains back to zero. The rows live in an unattached LinearLayout that is rebuilt around
 * currentItem after each change and drawn with a canvas translation; every row is taken to be as
 * tall as the first.
 */
package com.valvivik.hjcfk.view.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import java.util.LinkedList;
import java.util.List;

/**
 * Vertical wheel picker. Shows the adapter's items around the current one, scrolls by drag and
 * fling, settles on the nearest item and reports item changes, scrolling and clicks to listeners.
 */
public class WheelView extends View {

    private static final int SCROLLING_DURATION = 400;
    private static final int DEF_VISIBLE_ITEMS = 5;

    private WheelViewAdapter viewAdapter;
    private int currentItem = 0;
    private int visibleItems = DEF_VISIBLE_ITEMS;
    /**
     * Measured height of the first row, taken as every row's height; 0 until a measure pass. Touch
     * is ignored and setCurrentItem does not animate while it is 0.
     */
    private int itemHeight = 0;
    /**
     * Drawn over the rows across the full width at the center row, outside the clip and the
     * padding.
     */
    private Drawable centerDrawable;

    // Items around the current one, drawn (not attached) below the wheel window
    private LinearLayout itemsLayout;
    /**
     * Adapter index of the first row in itemsLayout; it can be negative, and rows with such
     * indexes are empty items.
     */
    private int firstItem;

    // Pixels the items are moved from the rest position of currentItem; positive shows earlier items
    private int scrollingOffset;
    /**
     * True between the start and finish notifications sent to scroll listeners.
     */
    private boolean isScrollingPerformed;
    /**
     * True while the Scroller is settling or running an animated setCurrentItem; it turns off the
     * edge stop in computeScroll.
     */
    private boolean justifying;
    private final Scroller scroller;
    /**
     * Last Scroller Y seen, so computeScroll passes only the change since the previous frame to
     * doScroll; it is reset to 0 before each new Scroller run.
     */
    private int lastScrollY;
    private final GestureDetector gestureDetector;

    private final List<OnWheelChangedListener> changingListeners = new LinkedList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> scrollingListeners = new LinkedList<OnWheelScrollListener>();
    private final List<OnWheelClickedListener> clickingListeners = new LinkedList<OnWheelClickedListener>();

    /**
     * Any change or invalidation from the adapter drops the built rows, so they are rebuilt on the
     * next layout or draw.
     */
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            invalidateWheel();
        }

        @Override
        public void onInvalidated() {
            invalidateWheel();
        }
    };

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context, new DecelerateInterpolator());
        gestureDetector = new GestureDetector(context, new SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops any fling or settle in progress.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                startScrolling();
                // distanceY is the previous position minus the new one, so it is negated: dragging
                // down gives a positive delta, which shows earlier items.
                doScroll((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                startScrolling();
                lastScrollY = 0;
                justifying = false;
                // The fling starts from 0 with very wide bounds; computeScroll stops it at the
                // ends of the list instead.
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -0x7FFFFFFF / 2, 0x7FFFFFFF / 2);
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Taps count only after a measure pass and while no scroll is under way.
                if (itemHeight > 0 && !isScrollingPerformed) {
                    int distance = (int) e.getY() - getHeight() / 2;
                    // Rounds the distance from the center to whole rows, away from zero. With 50
                    // px rows in a 250 px view, a tap at y 200 gives 75+25=100 and index
                    // currentItem+2; y 140 gives 40, the current item; y 90 gives -60,
                    // currentItem-1.
                    distance += distance > 0 ? itemHeight / 2 : -itemHeight / 2;
                    int index = currentItem + distance / itemHeight;
                    if (isValidItemIndex(index)) {
                        for (OnWheelClickedListener listener : clickingListeners) {
                            listener.onItemClicked(WheelView.this, index);
                        }
                    }
                }
                return true;
            }
        });
        // With long press off, a finger held still before dragging still produces onScroll
        // callbacks.
        gestureDetector.setIsLongpressEnabled(false);
    }

    public void setVisibleItems(int count) {
        // Changing the count rebuilds the rows and requests a new measure, since the wheel asks
        // for itemHeight times this count.
        visibleItems = count;
        invalidateWheel();
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        // The observer moves from the old adapter to the new one, so only the current adapter can
        // trigger rebuilds.
        if (this.viewAdapter != null) {
            this.viewAdapter.unregisterDataSetObserver(dataObserver);
        }
        this.viewAdapter = viewAdapter;
        if (this.viewAdapter != null) {
            this.viewAdapter.registerDataSetObserver(dataObserver);
        }
        invalidateWheel();
    }

    public void setCenterDrawable(Drawable drawable) {
        centerDrawable = drawable;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * Out-of-range indexes are ignored. When animated and already laid out, the wheel scrolls to the
     * item and the scrolling listeners are told when it starts and finishes.
     */
    public void setCurrentItem(int index, boolean animated) {
        if (!isValidItemIndex(index) || index == currentItem) {
            return;
        }
        if (animated && itemHeight > 0) {
            startScrolling();
            lastScrollY = 0;
            justifying = true;
            scroller.forceFinished(true);
            // Scrolls by the rows between the two items, less any offset already shown. From item
            // 2 to item 5 with 50 px rows and no offset, the distance is -150, which doScroll
            // turns into three steps, each reported to change listeners.
            scroller.startScroll(0, 0, 0, (currentItem - index) * itemHeight - scrollingOffset, SCROLLING_DURATION);
            postInvalidateOnAnimation();
        } else {
            // Without animation, or before any measure, the wheel jumps directly and scroll
            // listeners are not called.
            scrollingOffset = 0;
            changeCurrentItem(index);
        }
    }

    private void changeCurrentItem(int index) {
        int old = currentItem;
        currentItem = index;
        // The rows are rebuilt around the new item before listeners are told.
        invalidateWheel();
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, old, index);
        }
    }

    private boolean isValidItemIndex(int index) {
        return viewAdapter != null && index >= 0 && index < viewAdapter.getItemsCount();
    }

    private void invalidateWheel() {
        // Dropping the layout makes the next measure or draw call buildItems.
        itemsLayout = null;
        requestLayout();
        invalidate();
    }

    // Builds the item views from visibleItems / 2 + 1 before the current item to as many after it
    private void buildItems() {
        if (itemsLayout == null) {
            itemsLayout = new LinearLayout(getContext());
            itemsLayout.setOrientation(LinearLayout.VERTICAL);
        } else {
            itemsLayout.removeAllViews();
        }
        if (viewAdapter == null) {
            return;
        }
        // One extra row on each side fills the gap while the items are shifted by up to a row; for
        // example, 5 visible items give half 3 and seven rows, from currentItem-3 to
        // currentItem+3.
        int half = visibleItems / 2 + 1;
        firstItem = currentItem - half;
        for (int i = firstItem; i <= currentItem + half; i++) {
            // Indexes outside the adapter get empty items, so the rows near either end stay
            // aligned.
            View view = isValidItemIndex(i) ? viewAdapter.getItem(i, null, itemsLayout)
                    : viewAdapter.getEmptyItem(null, itemsLayout);
            if (view != null) {
                itemsLayout.addView(view);
            }
        }
    }

    private void measureItems(int width) {
        if (itemsLayout == null) {
            buildItems();
        }
        // A width of 0 lets the rows take their own width.
        int widthSpec = width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        itemsLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        itemsLayout.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // The layout is never attached, so it is laid out here by hand before it can be drawn.
        itemsLayout.layout(0, 0, itemsLayout.getMeasuredWidth(), itemsLayout.getMeasuredHeight());
        if (itemsLayout.getChildCount() > 0) {
            itemHeight = itemsLayout.getChildAt(0).getMeasuredHeight();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // The available width is passed only when it is exact; otherwise the rows measure freely
        // and their width decides this view's width.
        measureItems(widthMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(widthMeasureSpec) : 0);
        int width = resolveSize(itemsLayout.getMeasuredWidth() + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        // The height asks for visibleItems rows; for example, 5 rows of 50 px need 250 px plus
        // padding.
        int height = resolveSize(itemHeight * visibleItems + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The rows are measured again at the final content width.
        measureItems(right - left - getPaddingLeft() - getPaddingRight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        if (itemsLayout == null || itemsLayout.getWidth() == 0) {
            // Builds and measures the rows when a change has dropped them since the last layout.
            measureItems(getWidth() - getPaddingLeft() - getPaddingRight());
        }
        int center = getHeight() / 2;
        canvas.save();
        canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        // Puts the center of row currentItem at the view's center. For a height of 250, 50 px rows
        // and currentItem-firstItem of 3, the translation is 125-25-150 = -50, so that row spans
        // 100 to 150 before scrollingOffset is added.
        canvas.translate(getPaddingLeft(), center - itemHeight / 2 - (currentItem - firstItem) * itemHeight + scrollingOffset);
        itemsLayout.draw(canvas);
        canvas.restore();
        if (centerDrawable != null) {
            // The bounds span the whole width, padding included, and are one row tall at the
            // center.
            centerDrawable.setBounds(0, center - itemHeight / 2, getWidth(), center + itemHeight / 2);
            centerDrawable.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events are consumed even when the wheel cannot scroll.
        if (!isEnabled() || viewAdapter == null || itemHeight == 0) {
            return true;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            // Stops the parent from taking over the gesture, so an enclosing scrolling container
            // cannot steal vertical drags.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // A release settles at once only when no fling is running; a running fling settles from
        // computeScroll when it ends.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            justify();
        }
        return true;
    }

    // Moves the items by delta pixels, stepping the current item each half item passed
    private void doScroll(int delta) {
        scrollingOffset += delta;
        int count = viewAdapter.getItemsCount();
        int pos = currentItem;
        // Each loop stops at the ends. With 50 px rows at item 3, offset 0 and delta 60, the item
        // becomes 2 and the offset 10. From item 1, a delta of 130 reaches item 0 with 80 left,
        // which the clamp cuts to 50.
        while (scrollingOffset > itemHeight / 2 && pos > 0) {
            pos--;
            scrollingOffset -= itemHeight;
        }
        while (scrollingOffset < -itemHeight / 2 && pos < count - 1) {
            pos++;
            scrollingOffset += itemHeight;
        }
        // No scrolling past the first or last item by more than one item
        scrollingOffset = Math.max(-itemHeight, Math.min(itemHeight, scrollingOffset));
        // A step rebuilds the rows and tells change listeners once for the net change, however
        // many rows were passed.
        if (pos != currentItem) {
            changeCurrentItem(pos);
        } else {
            invalidate();
        }
    }

    @Override
    public void computeScroll() {
        // Returns at once when the Scroller is not running.
        if (!scroller.computeScrollOffset()) {
            return;
        }
        int y = scroller.getCurrY();
        int delta = y - lastScrollY;
        lastScrollY = y;
        if (delta != 0) {
            doScroll(delta);
        }
        // True at the first item with the rows pulled down, or at the last item with them pulled
        // up.
        boolean atEdge = (currentItem == 0 && scrollingOffset > 0)
                || (currentItem == viewAdapter.getItemsCount() - 1 && scrollingOffset < 0);
        // A fling stops once it has pulled a full row past an end, which the clamp in doScroll
        // makes the most it can reach; settle animations are exempt.
        if (!justifying && atEdge && Math.abs(scrollingOffset) >= itemHeight) {
            scroller.forceFinished(true);
        }
        if (scroller.isFinished()) {
            // When the Scroller ends, justify decides what follows: a leftover offset starts
            // another settle, and an offset of zero ends the scroll.
            justify();
        } else {
            postInvalidateOnAnimation();
        }
    }

    // Settles on the nearest item, then reports the end of scrolling
    private void justify() {
        if (scrollingOffset != 0) {
            justifying = true;
            lastScrollY = 0;
            // Scrolls by the negated offset, so the last frame leaves it at 0. The offset is
            // within half a row except past an end, where no further step is possible, so a settle
            // never changes the item.
            scroller.startScroll(0, 0, 0, -scrollingOffset, SCROLLING_DURATION);
            postInvalidateOnAnimation();
        } else {
            justifying = false;
            finishScrolling();
        }
    }

    private void startScrolling() {
        // The flag makes repeated calls during one scroll notify listeners only once.
        if (!isScrollingPerformed) {
            isScrollingPerformed = true;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        if (isScrollingPerformed) {
            isScrollingPerformed = false;
            for (OnWheelScrollListener listener : scrollingListeners) {
                listener.onScrollingFinished(this);
            }
        }
        // Redraws even when no scroll was under way.
        invalidate();
    }
}
