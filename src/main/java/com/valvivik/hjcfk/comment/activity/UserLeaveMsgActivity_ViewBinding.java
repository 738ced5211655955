/*
 * Connects views found under a root view to fields of the activity, and later clears them. The
 * one-argument constructor uses the window's decor view as that root. The two-argument one looks
 * up the back arrow, tab group and pager by id and throws if any is missing or has the wrong type.
 * unbind may run only once; afterwards the activity's view fields are null and the back arrow no
 * longer calls onViewClicked.
 */
package com.valvivik.hjcfk.comment.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.view.NoScrollViewPager;

/**
 * Binds the tab group and the pager of UserLeaveMsgActivity; the back arrow finishes the screen.
 */
public class UserLeaveMsgActivity_ViewBinding implements Unbinder {
    /**
     * Becomes null in unbind, which is how a second unbind call is detected.
     */
    private UserLeaveMsgActivity target;

    /**
     * Kept only so that unbind can detach the click listener it set.
     */
    private View ivBackView;

    @UiThread
    public UserLeaveMsgActivity_ViewBinding(UserLeaveMsgActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UserLeaveMsgActivity_ViewBinding(final UserLeaveMsgActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        ivBackView = view;
        // ButterKnife's debouncing listener ignores rapid repeat taps, so a quick double tap on
        // the back arrow calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", RadioGroup.class);
        target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", NoScrollViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserLeaveMsgActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are nulled, so a repeat call reaches the exception above
        // instead of clearing twice.
        this.target = null;

        target.mTabLayout = null;
        target.mViewpager = null;

        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }
}
