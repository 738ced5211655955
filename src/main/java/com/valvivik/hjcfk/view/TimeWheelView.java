/*
 * A ScrollView that holds a vertical LinearLayout of TextViews: mOffset blank rows, one row per
 * item, then mOffset blank rows. When layout params exist, the view's height is set to 2*offset+1
 * rows, so a scrollY of index*itemHeight places that item in the middle row. During a scroll,
 * onScrollChanged recolours the item nearest the middle. After the finger lifts, a runnable polls
 * every 50 ms until scrollY stops changing, then rounds to the nearest item and smooth-scrolls
 * onto it.
 */
package com.valvivik.hjcfk.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：一列文字，选中项居中并高亮，上下各留 offset 行；停止滚动后对齐到最近的一项。
 */
public class TimeWheelView extends ScrollView {
    private static final int SELECTED_COLOR = Color.parseColor("#333333");
    private static final int NORMAL_COLOR = Color.parseColor("#BBBBBB");

    private LinearLayout mViews;
    private final List<String> mItems = new ArrayList<>();
    /**
     * Read only by setItems, which uses it for the padding rows and the height, so set it before
     * calling setItems.
     */
    private int mOffset = 1;
    /**
     * Zero until setItems measures a row; the scroll handlers do nothing while it is zero.
     */
    private int mItemHeight = 0;
    // mItems 中的下标（不含上下补的空行）
    private int mSelectedIndex = 0;
    /**
     * The scroll position from the last poll; a different value on the next poll means a fling is
     * still running.
     */
    private int mInitialY;
    private final Runnable mScrollerTask = new Runnable() {
        @Override
        public void run() {
            // Still moving, so sample again in 50 ms rather than snapping mid-fling.
            if (mInitialY != getScrollY()) {
                mInitialY = getScrollY();
                postDelayed(this, 50);
                return;
            }
            if (mItemHeight == 0) {
                return;
            }
            // For example, with a row height of 100 and scrollY 230, 2.3 rounds to 2, so the wheel
            // settles at 200 on the third item.
            int index = Math.round(getScrollY() / (float) mItemHeight);
            mSelectedIndex = Math.max(0, Math.min(index, mItems.size() - 1));
            smoothScrollTo(0, mSelectedIndex * mItemHeight);
            refreshItemColor();
        }
    };

    public TimeWheelView(Context context) {
        super(context);
        init(context);
    }

    public TimeWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setVerticalScrollBarEnabled(false);
        mViews = new LinearLayout(context);
        mViews.setOrientation(LinearLayout.VERTICAL);
        addView(mViews);
    }

    public void setOffset(int offset) {
        mOffset = offset;
    }

    public void setItems(List<String> items) {
        mItems.clear();
        mItems.addAll(items);
        mViews.removeAllViews();
        for (int i = 0; i < mOffset; i++) {
            mViews.addView(createView(""));
        }
        for (String item : mItems) {
            mViews.addView(createView(item));
        }
        for (int i = 0; i < mOffset; i++) {
            mViews.addView(createView(""));
        }
        View first = mViews.getChildAt(0);
        // All rows share the same text size, padding and single-line setting, so the first row's
        // unconstrained height is used as the height of every row.
        first.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mItemHeight = first.getMeasuredHeight();
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            // For example, offset 1 with rows of 120 px gives 360 px: three rows visible, with the
            // selected row in the middle.
            lp.height = mItemHeight * (mOffset * 2 + 1);
            setLayoutParams(lp);
        }
        refreshItemColor();
    }

    private TextView createView(String text) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        tv.setSingleLine(true);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        // 12 dp of padding on every side sets the row height along with the 18 sp text.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        tv.setPadding(padding, padding, padding, padding);
        return tv;
    }

    // 选中项（视图中第 mSelectedIndex + mOffset 行）深色，其余浅色
    private void refreshItemColor() {
        // Children include the leading blank rows, so the selected item's row index is
        // mSelectedIndex + mOffset. The cast holds because setItems adds only TextViews.
        for (int i = 0; i < mViews.getChildCount(); i++) {
            ((TextView) mViews.getChildAt(i)).setTextColor(i == mSelectedIndex + mOffset ? SELECTED_COLOR : NORMAL_COLOR);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mItemHeight > 0 && !mItems.isEmpty()) {
            // Uses the same rounding and clamping as the settle runnable, so the highlight follows
            // the row passing through the middle.
            int index = Math.max(0, Math.min(Math.round(t / (float) mItemHeight), mItems.size() - 1));
            if (index != mSelectedIndex) {
                mSelectedIndex = index;
                refreshItemColor();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            mInitialY = getScrollY();
            // Clears any poll still pending from an earlier gesture, so only one poller runs at a
            // time.
            removeCallbacks(mScrollerTask);
            postDelayed(mScrollerTask, 50);
        }
        return super.onTouchEvent(ev);
    }

    public void setSeletion(final int position) {
        mSelectedIndex = position;
        refreshItemColor();
        // Posted so the scroll runs after pending layout, when the content has a height to scroll
        // within. Colour and index update at once.
        post(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(0, position * mItemHeight);
            }
        });
    }

    public int getSeletedIndex() {
        return mSelectedIndex;
    }
}
