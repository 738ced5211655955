/*
 * Extends SwipeRefreshLayout with a Mode that gates pull-to-refresh (through canChildScrollUp) and
 * pull-up loading (through canLoad). dispatchTouchEvent records the down position; on each move it
 * checks whether the finger has travelled upward past the touch slop while the content view is at
 * its bottom. If so, it sets mLoading and calls onLoad. mLoading then blocks further calls until
 * the caller calls setLoading(false). While loading, dispatchDraw paints a four-colour strip along
 * the bottom that slides right and is redrawn every animation frame.
 */
package com.valvivik.hjcfk.view.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 下拉刷新 + 上拉加载更多。下拉由 SwipeRefreshLayout 完成；内容到底后继续上拉时回调 OnLoadListener，
 * 加载期间在底部画一条滚动的彩色进度条，直到 setLoading(false)。
 */
public class DiySwipeRefreshLayout extends SwipeRefreshLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
    }

    public interface OnLoadListener {
        void onLoad();
    }

    /**
     * The default allows only pull-to-refresh; loading needs PULL_FROM_END or BOTH.
     */
    private Mode mMode = Mode.PULL_FROM_START;
    private OnLoadListener mLoadListener;
    private boolean mLoading;
    // 为 true 时列表不满一屏也能上拉加载
    private boolean mLoadNoFull;
    /**
     * Default strip colours as ARGB ints, replaced by setBottomColor.
     */
    private int[] mBottomColors = {0xFF4285F4, 0xFFEA4335, 0xFFFBBC05, 0xFF34A853};
    private final Paint mPaint = new Paint();
    /**
     * The minimum upward travel before a pull counts as a load gesture.
     */
    private final int mTouchSlop;
    /**
     * The strip is 4 dp tall.
     */
    private final int mBarHeight;
    /**
     * The y of the current gesture's ACTION_DOWN, used to measure how far the finger has pulled
     * up.
     */
    private float mDownY;

    public DiySwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public DiySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mBarHeight = (int) (4 * getResources().getDisplayMetrics().density);
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setOnLoadListener(OnLoadListener listener) {
        mLoadListener = listener;
    }

    public boolean isLoading() {
        return mLoading;
    }

    public void setLoading(boolean loading) {
        mLoading = loading;
        // Redraws so the strip starts; once mLoading is false, dispatchDraw stops rescheduling and
        // the strip disappears.
        invalidate();
    }

    public void setLoadNoFull(boolean loadNoFull) {
        mLoadNoFull = loadNoFull;
    }

    /** 同时设置顶部和底部进度条的颜色（颜色资源 id） */
    public void setColor(int colorRes1, int colorRes2, int colorRes3, int colorRes4) {
        setTopColor(colorRes1, colorRes2, colorRes3, colorRes4);
        setBottomColor(colorRes1, colorRes2, colorRes3, colorRes4);
    }

    public void setTopColor(int colorRes1, int colorRes2, int colorRes3, int colorRes4) {
        setColorSchemeResources(colorRes1, colorRes2, colorRes3, colorRes4);
    }

    public void setBottomColor(int colorRes1, int colorRes2, int colorRes3, int colorRes4) {
        Context c = getContext();
        // Resource ids are resolved to colour ints once here; dispatchDraw uses the ints directly.
        mBottomColors = new int[]{ContextCompat.getColor(c, colorRes1), ContextCompat.getColor(c, colorRes2),
                ContextCompat.getColor(c, colorRes3), ContextCompat.getColor(c, colorRes4)};
    }

    /** 不允许下拉刷新的模式下，告诉父类内容还能往上滚，下拉手势就不会触发刷新 */
    @Override
    public boolean canChildScrollUp() {
        if (mMode != Mode.PULL_FROM_START && mMode != Mode.BOTH) {
            return true;
        }
        return super.canChildScrollUp();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger has moved up: a down at 800 and a move to 760 gives 40,
                // which is compared with the touch slop.
                if (canLoad(mDownY - ev.getY())) {
                    setLoading(true);
                    // canLoad has already checked that the listener is non-null.
                    mLoadListener.onLoad();
                }
                break;
            default:
                break;
        }
        // The event is always passed on, so the list keeps scrolling while a load starts.
        return super.dispatchTouchEvent(ev);
    }

    private boolean canLoad(float pullUp) {
        if ((mMode != Mode.PULL_FROM_END && mMode != Mode.BOTH) || mLoadListener == null || mLoading
                || isRefreshing() || !isEnabled() || pullUp <= mTouchSlop) {
            return false;
        }
        View target = getTarget();
        // Can't scroll down means the content is at its bottom. Can scroll up means the content is
        // longer than the view; mLoadNoFull waives that check. A short list that fits cannot
        // scroll either way, so it loads only when mLoadNoFull is set.
        return target != null && !target.canScrollVertically(1) && (mLoadNoFull || target.canScrollVertically(-1));
    }

    // 父类在构造时先加入了圆形进度 View，布局里的内容 View 排在它后面
    private View getTarget() {
        // Returns null when only the parent's own child exists, so canLoad refuses.
        return getChildCount() > 1 ? getChildAt(getChildCount() - 1) : null;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!mLoading) {
            return;
        }
        int w = getWidth();
        int h = getHeight();
        // The width is split into one segment per colour; the minimum of 1 keeps the modulo below
        // from dividing by zero.
        int seg = Math.max(1, w / mBottomColors.length);
        int n = mBottomColors.length;
        // Advances by 1 every 4 ms, so the strip moves 250 px per second.
        long t = System.currentTimeMillis() / 4;
        // shift is how far the pattern has moved into a segment, and first counts whole segments
        // passed. Example: with w = 400, seg = 100 and t = 250, shift is 50 and first is 2, so
        // segment 0 covers 50..150 with colour 2. At t = 199 and t = 200 the band near x = 100 has
        // colour 3 in both frames, so the colours move smoothly.
        int shift = (int) (t % seg);
        int first = (int) ((t / seg) % n);
        // Starting at -1 fills the gap left of the first shifted segment, and going to n covers
        // the right edge.
        for (int i = -1; i <= n; i++) {
            // The double modulo keeps the index non-negative when i - first is negative.
            mPaint.setColor(mBottomColors[((i - first) % n + n) % n]);
            int left = i * seg + shift;
            canvas.drawRect(left, h - mBarHeight, left + seg, h, mPaint);
        }
        // Schedules the next frame; the early return above ends the animation once loading stops.
        postInvalidateOnAnimation();
    }
}
