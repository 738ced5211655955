/*
 * The constructor finds six views in source by id and assigns them to SelectTimeView's fields.
 * Each findRequiredViewAsType call fails with an exception when the view is missing or has the
 * wrong type, naming the field in its message. unbind clears the same fields and may run only once
 * per binding.
 */
package com.valvivik.hjcfk.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvivik.hjcfk.R;

/**
 * Binds SelectTimeView fields to the views of its content layout; every lookup is required.
 */
public class SelectTimeView_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value here marks the bindings as already cleared.
     */
    private SelectTimeView target;

    @UiThread
    public SelectTimeView_ViewBinding(SelectTimeView target, View source) {
        this.target = target;

        target.rlTitle = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTitle'", RelativeLayout.class);
        target.tvOk = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'tvOk'", TextView.class);
        target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
        target.wvTag = Utils.findRequiredViewAsType(source, R.id.wv_tag, "field 'wvTag'", TimeWheelView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectTimeView target = this.target;
        // A second unbind throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlTitle = null;
        target.tvOk = null;
        target.tvCancel = null;
        target.tvTime = null;
        target.llContent = null;
        target.wvTag = null;
    }
}
