/*
 * Finds the fragment's five views in its inflated layout by id and assigns them to its fields, and
 * unbind sets those fields back to null. Create it only after the layout is inflated. Call unbind
 * only once: it clears its own target, so a second call throws IllegalStateException.
 */
package com.valvivik.hjcfk.operation.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvivik.hjcfk.R;
import com.valvivik.hjcfk.view.EmptyLayout;
import com.valvivik.hjcfk.view.MyNoNetTip;
import com.valvivik.hjcfk.view.layout.DiySwipeRefreshLayout;

/**
 * Binds the views of BuildedTicketChildFragment from its inflated layout.
 */
public class BuildedTicketChildFragment_ViewBinding implements Unbinder {
    private BuildedTicketChildFragment target;

    @UiThread
    public BuildedTicketChildFragment_ViewBinding(BuildedTicketChildFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view is of another class, and
        // puts the quoted field name into that error message.
        target.mNoNetTip = Utils.findRequiredViewAsType(source, R.id.ll_nonettip, "field 'mNoNetTip'", MyNoNetTip.class);
        target.mPb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'mPb'", ProgressBar.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", DiySwipeRefreshLayout.class);
        target.lv = Utils.findRequiredViewAsType(source, R.id.lv, "field 'lv'", ListView.class);
        target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", EmptyLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BuildedTicketChildFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first means a repeated unbind fails at the check above.
        this.target = null;

        target.mNoNetTip = null;
        target.mPb = null;
        target.swipeRefreshLayout = null;
        target.lv = null;
        target.emptyLayout = null;
    }
}
