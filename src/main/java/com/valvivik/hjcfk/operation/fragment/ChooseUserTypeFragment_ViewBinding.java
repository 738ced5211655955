/*
 * Wires the fragment's banner image and four RelativeLayout rows. Each view is found by id, cast
 * into its field and given a debouncing click listener that passes the clicked view on. Each found
 * view is also kept in a private field, so unbind can still remove its listener after the
 * fragment's fields are nulled. Bind once after inflation and unbind once, because a second unbind
 * throws IllegalStateException.
 */
package com.valvivik.hjcfk.operation.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvivik.hjcfk.R;

/**
 * Binds the banner and the four user-type rows of ChooseUserTypeFragment; every one of them calls
 * onViewClicked.
 */
public class ChooseUserTypeFragment_ViewBinding implements Unbinder {
    private ChooseUserTypeFragment target;

    /**
     * These are kept apart from the fragment's fields so unbind can still reach each view and
     * detach its listener after those fields are set to null.
     */
    private View bannerImageView;
    private View rlUserForgetView;
    private View rlUserFocusView;
    private View rlUserMostView;
    private View rlUserSelfView;

    @UiThread
    public ChooseUserTypeFragment_ViewBinding(final ChooseUserTypeFragment target, View source) {
        this.target = target;

        // One local is reused for each of the five lookups in turn.
        View view;
        // findRequiredView throws when the id is missing, and its message names both the field and
        // the click method.
        view = Utils.findRequiredView(source, R.id.banner_image, "field 'bannerImage' and method 'onViewClicked'");
        // castView checks the found view against ImageView and throws on a mismatch.
        target.bannerImage = Utils.castView(view, R.id.banner_image, "field 'bannerImage'", ImageView.class);
        bannerImageView = view;
        // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
        // still being handled, so a fast double tap reaches onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_user_forget, "field 'rlUserForget' and method 'onViewClicked'");
        target.rlUserForget = Utils.castView(view, R.id.rl_user_forget, "field 'rlUserForget'", RelativeLayout.class);
        rlUserForgetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_user_focus, "field 'rlUserFocus' and method 'onViewClicked'");
        target.rlUserFocus = Utils.castView(view, R.id.rl_user_focus, "field 'rlUserFocus'", RelativeLayout.class);
        rlUserFocusView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_user_most, "field 'rlUserMost' and method 'onViewClicked'");
        target.rlUserMost = Utils.castView(view, R.id.rl_user_most, "field 'rlUserMost'", RelativeLayout.class);
        rlUserMostView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_user_self, "field 'rlUserSelf' and method 'onViewClicked'");
        target.rlUserSelf = Utils.castView(view, R.id.rl_user_self, "field 'rlUserSelf'", RelativeLayout.class);
        rlUserSelfView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ChooseUserTypeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target before anything else makes any later unbind fail at the check above
        // instead of touching fields that are already cleared.
        this.target = null;

        target.bannerImage = null;
        target.rlUserForget = null;
        target.rlUserFocus = null;
        target.rlUserMost = null;
        target.rlUserSelf = null;

        // Each listener is removed from its kept view. The anonymous listeners capture target, so
        // once they are removed the views no longer hold a reference back to the fragment.
        bannerImageView.setOnClickListener(null);
        bannerImageView = null;
        rlUserForgetView.setOnClickListener(null);
        rlUserForgetView = null;
        rlUserFocusView.setOnClickListener(null);
        rlUserFocusView = null;
        rlUserMostView.setOnClickListener(null);
        rlUserMostView = null;
        rlUserSelfView.setOnClickListener(null);
        rlUserSelfView = null;
    }
}
