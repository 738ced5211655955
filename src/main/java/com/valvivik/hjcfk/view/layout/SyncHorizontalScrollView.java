/*
 * Shows or hides two arrow ImageViews that the caller supplies, based on the first child's width
 * and the scroll position. The arrows are recomputed after every layout and every scroll change.
 * Nothing happens until setSomeParam supplies a view, both arrows, an activity and the width to
 * compare against.
 */
package com.valvivik.hjcfk.view.layout;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

/**
 * 横向滚动的导航栏：内容比屏幕宽时显示左右箭头，滚到最左隐藏左箭头，滚到最右隐藏右箭头。
 */
public class SyncHorizontalScrollView extends HorizontalScrollView {
    private View mView;
    private ImageView mLeftImage;
    private ImageView mRightImage;
    private int mWindowWidth = 0;
    private Activity mContext;

    public SyncHorizontalScrollView(Context context) {
        super(context);
    }

    public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSomeParam(View view, ImageView leftImage, ImageView rightImage, Activity context, int windowWidth) {
        mContext = context;
        mView = view;
        mLeftImage = leftImage;
        mRightImage = rightImage;
        mWindowWidth = windowWidth;
        // If the content has not been laid out yet, its width is 0 and both arrows hide until the
        // next onLayout.
        showAndHideArrow();
    }

    private void showAndHideArrow() {
        if (mContext == null || mView == null || mLeftImage == null || mRightImage == null) {
            return;
        }
        View content = getChildAt(0);
        // Content no wider than the given window width needs no arrows.
        if (content == null || content.getWidth() <= mWindowWidth) {
            mLeftImage.setVisibility(View.GONE);
            mRightImage.setVisibility(View.GONE);
            return;
        }
        int x = getScrollX();
        mLeftImage.setVisibility(x <= 0 ? View.GONE : View.VISIBLE);
        // The right arrow hides once the right edge is visible. For example, a width of 400,
        // content of 1000 and scrollX 600 give 1000 >= 1000, so it hides.
        mRightImage.setVisibility(x + getWidth() >= content.getWidth() ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs after the child is laid out, when its width is known.
        showAndHideArrow();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        showAndHideArrow();
    }
}
