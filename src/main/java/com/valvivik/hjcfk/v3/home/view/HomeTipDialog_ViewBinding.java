/*
 * Fills and clears HomeTipDialog's two bound fields: the constructor looks up each id under a
 * source view and casts the result, and unbind sets both fields back to null.
 */
package com.valvivik.hjcfk.v3.home.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvivik.hjcfk.R;

public class HomeTipDialog_ViewBinding implements Unbinder {
    private HomeTipDialog target;

    @UiThread
    public HomeTipDialog_ViewBinding(HomeTipDialog target) {
        // Uses the target itself as the root in which to search for the child views.
        this(target, target);
    }

    @UiThread
    public HomeTipDialog_ViewBinding(HomeTipDialog target, View source) {
        this.target = target;

        target.mAddPhoto = Utils.findRequiredViewAsType(source, R.id.add_photo, "field 'mAddPhoto'", LinearLayout.class);
        target.mBtnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'mBtnCancel'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeTipDialog target = this.target;
        // A second unbind throws, because target is set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAddPhoto = null;
        target.mBtnCancel = null;
    }
}
