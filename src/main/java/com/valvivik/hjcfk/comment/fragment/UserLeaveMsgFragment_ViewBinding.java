/*
 * Finds the list, refresh layout, no-network tip and empty layout under the fragment's root view
 * and stores them in the fragment's fields. unbind sets those fields back to null. Each lookup
 * throws an exception naming the field if the id is absent or the view has a different type. No
 * listeners are attached, so unbinding only drops references.
 */
package com.valvivik.hjcfk.comment.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.view.EmptyLayout;
import com.valvivik.hjcfk.view.MyNoNetTip;
import com.valvivik.hjcfk.view.layout.DiySwipeRefreshLayout;

/**
 * Binds the list, refresh layout, no-network tip and empty view of UserLeaveMsgFragment.
 */
public class UserLeaveMsgFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which lets unbind reject a second call.
     */
    private UserLeaveMsgFragment target;

    @UiThread
    public UserLeaveMsgFragment_ViewBinding(UserLeaveMsgFragment target, View source) {
        this.target = target;

        target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ListView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", DiySwipeRefreshLayout.class);
        target.mNoNettip = Utils.findRequiredViewAsType(source, R.id.noNettip, "field 'mNoNettip'", MyNoNetTip.class);
        target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserLeaveMsgFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first, so calling unbind again throws instead of silently repeating.
        this.target = null;

        target.lv = null;
        target.swipeRefreshLayout = null;
        target.mNoNettip = null;
        target.emptyLayout = null;
    }
}
